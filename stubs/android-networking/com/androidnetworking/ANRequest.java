/*
 * Stand-in for Fast Android Networking's request: posts the body parameters form-encoded with
 * HttpURLConnection on a background thread and hands the server's JSON reply, or the failure,
 * to the listener on the main thread.
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

public class ANRequest {
    private final String url;
    private final StringBuilder body = new StringBuilder();

    ANRequest(String url) {
        this.url = url;
    }

    public ANRequest addBodyParameter(String key, String value) {
        try {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /**
     * The priority is ignored in this stub, unlike the library, which orders queued requests by
     * it.
     */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        // Every request gets its own new thread in this stub, unlike the library, which runs
        // requests from its own queue.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
                Scanner reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                JSONObject response = new JSONObject(reply.hasNext() ? reply.next() : "");
                connection.disconnect();
                main.post(() -> listener.onResponse(response));
            } catch (Exception e) {
                main.post(() -> listener.onError(new ANError(e)));
            }
        }).start();
    }
}
