// Stand-in for the DJX API server (the short-drama SDK's backend, which cannot be had here): a small working
// replacement on 127.0.0.1 for the calls the SDK makes. POST token/register?siteid= with the form fields did,
// sdk_did, ouid_params and need_bind_user_right issues a fresh token per request, valid for EXPIRE_SECONDS, for
// the device's user (a device without a did is given one); POST user/bind_did acknowledges the binding.
package com.bytedance.sdk.djx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class DJXApiServer {
    /** Seconds a token stays valid. */
    static final long EXPIRE_SECONDS = 30L * 24 * 3600;
    /** Milliseconds before expiry after which the SDK renews its token. */
    static final long RENEW_MS = 24L * 3600 * 1000;
    /** Per did, the id of the user registered for it. */
    static final Map<String, String> users = new ConcurrentHashMap<>();

    private DJXApiServer() {
    }

    /** Serves the API on 127.0.0.1:port (0: any free port), points DJXSdk.apiHost at it and returns the started server. */
    public static HttpServer serve(int port) {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/djx/token/register", exchange -> answer(exchange, register(exchange)));
        server.createContext("/djx/user/bind_did", exchange -> answer(exchange, "{\"code\":0,\"msg\":\"success\"}"));
        server.start();
        DJXSdk.apiHost = "http://127.0.0.1:" + server.getAddress().getPort() + "/djx";
        return server;
    }

    private static String register(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (form(query == null ? "" : query).getOrDefault("siteid", "").isEmpty()) {
            return "{\"code\":1,\"msg\":\"siteid missing\"}";
        }
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String did = form.getOrDefault("did", "");
        if (did.isEmpty()) did = Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
        String user = users.computeIfAbsent(did, key -> Integer.toString(users.size() + 1));
        return "{\"code\":0,\"msg\":\"success\",\"did\":" + JSONObject.quote(did) + ",\"data\":{\"token\":\""
                + UUID.randomUUID().toString().replace("-", "") + "\",\"expire\":" + EXPIRE_SECONDS + ",\"min\":" + RENEW_MS
                + ",\"sync_history\":false,\"user_config\":{\"user_id\":\"" + user + "\",\"user_type\":1}}}";
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
