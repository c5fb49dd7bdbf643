/*
 * Keeps the app's settings in one private SharedPreferences file named "MyPrefs", behind static
 * getters and setters that are each tied to one fixed string key. The two private helpers fetch
 * the file again on every call, so any Context of the app reads and writes the same values. There
 * is no instance state, and callers never open the file themselves.
 */
package com.syrivo.iso;

import android.content.Context;

// The app's settings, kept in SharedPreferences; a value never set reads as "".
public class MyPrefs {

    private static String get(Context context, String key) {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background. A get
        // that follows a set therefore already sees the new value, which AppTest relies on when it
        // sets the user id just before starting an activity.
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getUser_id(Context context) {
        // Order sends this value as USER_ID. Before any set it is "", and an empty id is posted as
        // it is.
        return get(context, "user_id");
    }

    public static void setUser_id(Context context, String value) {
        set(context, "user_id", value);
    }

    public static void setUser_name(Context context, String value) {
        set(context, "user_name", value);
    }

    public static String getEmail(Context context) {
        return get(context, "email");
    }

    public static void setEmail(Context context, String value) {
        set(context, "email", value);
    }

    public static String getMobile(Context context) {
        return get(context, "mobile");
    }

    public static void setMobile(Context context, String value) {
        set(context, "mobile", value);
    }

    public static void setPassword(Context context, String value) {
        set(context, "password", value);
    }

    public static void setDate(Context context, String value) {
        set(context, "date", value);
    }

    public static void setC_name(Context context, String value) {
        set(context, "c_name", value);
    }

    public static void setIndustry(Context context, String value) {
        set(context, "industry", value);
    }

    public static void setBusiness(Context context, String value) {
        set(context, "business", value);
    }

    public static void setAddress(Context context, String value) {
        set(context, "address", value);
    }

    public static void setZip(Context context, String value) {
        set(context, "state", value);
    }
}
