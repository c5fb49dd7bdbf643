/*
 * Stand-in for the app's server http://iso-app.example/iso/, which can't be had here: the endpoints
 * the app posts to, on the JDK's HTTP server, with one seeded user and their orders kept in memory.
 * Start it by hand with `java stubs/server/IsoServer.java PORT`; the tests start it in process.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class IsoServer {
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

    private IsoServer() {
        users.put("1", record("ID", "1", "NAME", "Asha Rao", "EMAIL", "asha@example.com", "MOBILE", "9876543210",
                "PASSWORD", "secret", "DATE", "2026-08-01"));
        order("11", "1001", "2026-09-01", "1500", "0", "0");
        order("12", "1002", "2026-09-05", "2500", "1", "0");
        order("13", "1003", "2026-09-09", "3500", "1", "1");
    }

    private static Map<String, String> record(String... keysAndValues) {
        Map<String, String> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    private void order(String id, String number, String date, String price, String approved, String cancelled) {
        orders.put(id, record("ID", id, "USER_ID", "1", "ORDER_NO", number, "DATE", date, "PRICE", price,
                "APPROVED", approved, "CANCELLED", cancelled));
    }

    private synchronized String answer(String endpoint, Map<String, String> request) {
        switch (endpoint) {
            case "bus_reg.php":
                Map<String, String> user = users.get(request.get("USER_ID"));
                if (user == null) {
                    return "{\"status\":0}";
                }
                for (String key : new String[] {"C_NAME", "EMAIL", "MOBILE", "INDUSTRY", "BUSINESS", "ADDRESS", "ZIP"}) {
                    user.put(key, request.get(key));
                }
                return "{\"status\":1,\"detail\":" + json(user) + "}";
            case "cancel_order.php":
                Map<String, String> order = orders.get(request.get("ORDER_ID"));
                if (order == null) {
                    return "{\"status\":0}";
                }
                order.put("CANCELLED", "1");
                return "{\"status\":1}";
            case "order_list.php":
                StringBuilder list = new StringBuilder();
                for (Map<String, String> each : orders.values()) {
                    if (each.get("USER_ID").equals(request.get("USER_ID"))) {
                        list.append(list.length() == 0 ? "" : ",").append(json(each));
                    }
                }
                return "{\"status\":1,\"detail\":[" + list + "]}";
            default:
                return "{\"status\":0}";
        }
    }

    private static String json(Map<String, String> record) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> entry : record.entrySet()) {
            json.append(json.length() == 1 ? "" : ",").append(quote(entry.getKey())).append(':')
                    .append(quote(entry.getValue()));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                request.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String reply = answer(path.substring(path.lastIndexOf('/') + 1), request);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static HttpServer start(int port) throws IOException {
        IsoServer state = new IsoServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/iso/", state::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
