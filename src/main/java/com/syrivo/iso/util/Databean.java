/*
 * Holds one order as the strings read from the server's reply, and nothing can change it after
 * construction. All six constructor parameters are Strings, so Order's call must pass them in the
 * order id, number, date, price, cancelled, approved. A swapped pair would still compile and would
 * quietly mix up the fields.
 */
package com.syrivo.iso.util;

// One order as the adapters read it; cancelled and approved are each "0" or "1".
public class Databean {
    private String id, orderNo, date, price, cancelled, approved;

    public Databean(String id, String orderNo, String date, String price, String cancelled, String approved) {
        this.id = id;
        this.orderNo = orderNo;
        this.date = date;
        this.price = price;
        this.cancelled = cancelled;
        this.approved = approved;
    }

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public String getCancelled() {
        return cancelled;
    }

    public String getApproved() {
        return approved;
    }
}
