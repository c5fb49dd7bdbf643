/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves:
 * only the members this app calls. ANRequest does the real work.
 */
package com.androidnetworking;

import android.content.Context;

public class AndroidNetworking {

    /**
     * Empty in this stub, unlike the library, which sets up its networking client here.
     */
    public static void initialize(Context context) {
    }

    public static ANRequest post(String url) {
        return new ANRequest(url);
    }
}
