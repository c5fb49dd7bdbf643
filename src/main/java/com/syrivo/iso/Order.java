/*
 * Makes a RecyclerView the whole content view, then posts the stored user id to order_list.php.
 * When the JSON reply reaches the listener, each entry of its "detail" array becomes a Databean,
 * and the collected list goes to show. show is the one hook a subclass overrides. It runs only
 * after list has been assigned, so it may use list directly. Every onCreate sends the request
 * again, so a recreated activity reloads its orders.
 */
package com.syrivo.iso;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.syrivo.iso.Adapter.OrderAdapter;
import com.syrivo.iso.util.Databean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The user's orders; MainActivity loads them the same way and shows its own part of them.
public class Order extends AppCompatActivity {
    /**
     * This field is package-visible so that MainActivity's show can set its own adapter on it. It
     * is null until onCreate runs.
     */
    RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list is the only child of the content frame, which is how AppTest's rows finds it
        // with getChildAt(0).
        setContentView(list);

        AndroidNetworking.initialize(this);
        AndroidNetworking.post("http://iso-app.example/iso/order_list.php")
                .addBodyParameter("USER_ID", MyPrefs.getUser_id(this))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<Databean> orders = new ArrayList<Databean>();
                        try {
                            // A reply with no "detail" array, such as {"status":0}, throws here.
                            // The list then stays empty and show still runs. A missing key in a
                            // later entry keeps the orders already read before it.
                            JSONArray detail = response.getJSONArray("detail");
                            for (int i = 0; i < detail.length(); i++) {
                                JSONObject order = detail.getJSONObject(i);
                                orders.add(new Databean(order.getString("ID"), order.getString("ORDER_NO"),
                                        order.getString("DATE"), order.getString("PRICE"),
                                        order.getString("CANCELLED"), order.getString("APPROVED")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // show runs whether or not parsing failed, so the list always gets an
                        // adapter, possibly an empty one.
                        show(orders);
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });
    }

    void show(ArrayList<Databean> orders) {
        // The base screen shows every order, including cancelled and unapproved ones, and leaves
        // each row's status to OrderAdapter.
        list.setAdapter(new OrderAdapter(this, orders));
    }
}
