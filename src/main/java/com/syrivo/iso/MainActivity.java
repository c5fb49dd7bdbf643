/*
 * Loads orders through Order's unchanged onCreate and changes only show, which Order calls with
 * the parsed list. Here show keeps the orders whose cancelled flag parses to 0 and whose approved
 * flag parses to anything other than 0, and hands just those to NotifyAdapter on the list Order
 * created.
 */
package com.syrivo.iso;

import com.syrivo.iso.Adapter.NotifyAdapter;
import com.syrivo.iso.util.Databean;

import java.util.ArrayList;

// Notifications: the user's orders, loaded as Order loads them, that are approved and not cancelled.
public class MainActivity extends Order {

    @Override
    void show(ArrayList<Databean> orders) {
        ArrayList<Databean> approved = new ArrayList<Databean>();
        for (Databean order : orders) {
            // The flags are compared as integers, so "1" and "01" both count as set. A flag that
            // is not a number makes parseInt throw NumberFormatException inside the reply
            // callback. Example with the seeded orders: 1002 (cancelled "0", approved "1") is
            // kept, while 1001 (not approved) and 1003 (cancelled) are dropped.
            if (Integer.parseInt(order.getCancelled()) == 0 && Integer.parseInt(order.getApproved()) != 0) {
                approved.add(order);
            }
        }
        list.setAdapter(new NotifyAdapter(this, approved));
    }
}
