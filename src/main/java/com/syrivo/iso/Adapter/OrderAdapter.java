/*
 * Shows the user's orders as RecyclerView rows with order number, date, price and a status label
 * taken from each Databean's cancelled and approved flags. The status decides which controls
 * appear: the pay button for approved orders, the pending controls for unapproved ones, and
 * neither for cancelled ones. The row buttons post a cancellation for that order's id, open
 * Payment, or place a phone call. Cancellation goes through cancelOrder, which blocks the screen
 * with a progress dialog until the request answers.
 */
package com.syrivo.iso.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.syrivo.iso.Payment;
import com.syrivo.iso.R;
import com.syrivo.iso.util.Databean;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.View> {
    ArrayList<Databean> data;
    Context context;
    String id;

    /**
     * Its fields map to views in order_layout. delete, pend_app and call are containers that act
     * as buttons.
     */
    public class View extends RecyclerView.ViewHolder {
        public TextView name, tame, is_approved,order,price;
        public LinearLayout delete,pend_app,call;

        public View(@NonNull android.view.View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            tame = itemView.findViewById(R.id.tame);
            is_approved = itemView.findViewById(R.id.is_approved);
            order = itemView.findViewById(R.id.order);
            delete = itemView.findViewById(R.id.delete);
            pend_app = itemView.findViewById(R.id.pend_app);
            price = itemView.findViewById(R.id.price);
            call = itemView.findViewById(R.id.call);
         }
    }

    public OrderAdapter(Context context, ArrayList<Databean> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public View onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        android.view.View v = LayoutInflater.from(context).inflate(R.layout.order_layout, viewGroup, false);

        return new View(v);
    }

    @Override
    public void onBindViewHolder(@NonNull View view, final int position) {
        view.name.setText(data.get(position).getOrderNo());
        view.tame.setText(data.get(position).getDate());
        // A price of 500 shows as "500 /-".
        view.price.setText(data.get(position).getPrice()+" /-");

        // Restores the default colour first, because a recycled holder may still carry the red set
        // for a cancelled row.
        view.is_approved.setTextColor(view.tame.getTextColors());
        // Both flags go through Integer.parseInt, so they must hold integer strings or binding
        // throws. Any non-zero cancelled value wins over the approval flag. Example: cancelled "0"
        // with approved "1" shows Approved with the pay button, while cancelled "1" shows
        // Cancelled in red whatever approved holds.
        if(Integer.parseInt(data.get(position).getCancelled())==0){
            if(Integer.parseInt(data.get(position).getApproved())==0) {
                view.is_approved.setText("Pending");
                // Every branch sets all three visibilities, so a reused row never keeps the
                // controls from its previous status.
                view.price.setVisibility(android.view.View.VISIBLE);
                view.order.setVisibility(android.view.View.GONE);
                view.pend_app.setVisibility(android.view.View.VISIBLE);
            }else {
                view.is_approved.setText("Approved");
                view.order.setVisibility(android.view.View.VISIBLE);
                view.price.setVisibility(android.view.View.VISIBLE);
                view.pend_app.setVisibility(android.view.View.GONE);
            }

        }else  {
                view.is_approved.setText("Cancelled");
                view.is_approved.setTextColor(Color.RED);
                view.order.setVisibility(android.view.View.GONE);
                view.price.setVisibility(android.view.View.GONE);
                view.pend_app.setVisibility(android.view.View.GONE);
        }
        // Sends the id of the bean at the bound position. The list is not changed here, so the row
        // keeps showing its old status until the data is reloaded.
        view.delete.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                cancelOrder(data.get(position).getId());
            }
        });

        view.order.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Opens Payment with no extras, so nothing about this order is passed along.
                Intent intent = new Intent(context,Payment.class);
                context.startActivity(intent);
            }
        });

        view.call.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // ACTION_CALL dials at once instead of opening the dialer, which Android allows
                // only when the app holds the CALL_PHONE permission. The number is fixed and not
                // taken from the order.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:5550100000"));
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Sends the same request as the notification list but shows a toast on error. Both callbacks
     * dismiss the dialog before doing anything else.
     */
    private void cancelOrder(String id) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("  wait...  ");
        progressDialog.show();

        AndroidNetworking.initialize(context);
        AndroidNetworking.post("http://iso-app.example/iso/cancel_order.php")
                .addBodyParameter("ORDER_ID",id)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("data",""+response);
                        progressDialog.dismiss();

                        try {
                            // Any status other than 1 is silent. A missing or non-integer status
                            // is caught and only logged.
                            if (response.getInt("status") == 1) {
                                Toast.makeText(context, "Cancelled",Toast.LENGTH_SHORT).show();
                            } }
                        catch (Exception e){
                            Log.e("Tag", e.toString());

                        } }
                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Network error. Try after Sometime...", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
