/*
 * Lists order notifications in a RecyclerView, one row per Databean in the list passed to the
 * constructor. Each bound row shows an approval message built from the bean's order number and
 * date. Tapping a row opens the Order activity. A separate cancelOrder helper posts an order id to
 * the server's cancel endpoint while a modal progress dialog is shown.
 */
package com.syrivo.iso.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.syrivo.iso.Order;
import com.syrivo.iso.R;
import com.syrivo.iso.util.Databean;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.View> {
    /**
     * The constructor stores this reference without copying it, so the item count and bound rows
     * follow this list; changes to it need a matching notify call on the adapter.
     */
    ArrayList<Databean> data;
    Context context;
    String id;

    /**
     * Caches the row's two text views and its clickable container so binding does not repeat
     * findViewById. The name hides android.view.View, which is why that type is written out in
     * full here.
     */
    public class View extends RecyclerView.ViewHolder {
        public TextView name, tame;
        public LinearLayout layout_;

        public View(@NonNull android.view.View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            tame = itemView.findViewById(R.id.tame);
            layout_ = itemView.findViewById(R.id.layout_);
        }
    }

    public NotifyAdapter(Context context, ArrayList<Databean> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public View onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passes attachToRoot false because RecyclerView attaches the row itself.
        android.view.View v = LayoutInflater.from(context).inflate(R.layout.notif_layout, viewGroup, false);

        return new View(v);
    }

    @Override
    public void onBindViewHolder(@NonNull View view, final int position) {
        // Example: order number 42 reads "Your order number 42 is approved." followed by a line
        // break and the payment prompt.
        view.name.setText("Your order number " + data.get(position).getOrderNo() + " is approved. \nMake payment to complete it. ");
        view.tame.setText(data.get(position).getDate());

        // A new listener replaces the old one on every bind, so a recycled holder never keeps the
        // previous row's handler. It starts Order with no extras.
        view.layout_.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                Intent intent = new Intent(context, Order.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Shows a dialog the user cannot cancel and posts the id as ORDER_ID. Both callbacks dismiss
     * the dialog, so the screen does not stay blocked.
     */
    private void cancelOrder(String id) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("  wait...  ");
        progressDialog.show();

        AndroidNetworking.initialize(context);
        AndroidNetworking.post("http://iso-app.example/iso/cancel_order.php")
                .addBodyParameter("ORDER_ID", id)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("data", "" + response);
                        progressDialog.dismiss();

                        try {
                            // Only status 1 shows a toast and every other status is silent. A
                            // missing or non-integer status is caught and only logged.
                            if (response.getInt("status") == 1) {
                                Toast.makeText(context, "Cancelled", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("Tag", e.toString());

                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed request only closes the dialog and shows no message.
                        progressDialog.dismiss();
                    }
                });
    }
}
