/*
 * Stand-in for the IAP server (the payment and material service), which can't be had here: a plain
 * HTTP server on 127.0.0.1 serving the paths the payment SDK calls. It reads the parameters as
 * NetworkBase.paramEncrypt sends them (AES-GCM under a key made from the app key it is given) or
 * plain, and answers from what it was sent and what its caller gave it. Every purchase check is
 * answered unpaid.
 */
package iapserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IapServer {
    private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();
    private static final String[] ORDER_FIELDS = {"uid", "productCode", "telnonoProductId", "amount", "currencyType"};

    private final Gson gson = new Gson();
    private final String appKey;
    private final Map<String, JsonElement> materials = new ConcurrentHashMap<>();
    private final Map<String, Long> countdownEnds = new ConcurrentHashMap<>();
    /** Orders by number; only the server's one thread touches them. */
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private HttpServer server;

    public IapServer(String appKey) {
        this.appKey = appKey;
    }

    /** The material config (JSON) that /material/obtain/listMaterial answers for this app id. */
    public void putMaterial(String appId, String configJson) {
        materials.put(appId, JsonParser.parseString(configJson));
    }

    /** When (System.currentTimeMillis) the countdown of this placement ends. */
    public void putCountdownEnd(String placementKey, long endMillis) {
        countdownEnds.put(placementKey, endMillis);
    }

    /** Starts listening on a free port and returns the server's URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Whether a purchase check finds the purchase paid: never, here. */
    protected boolean paid(Map<String, Object> check) {
        return false;
    }

    /** The number save gives an order, made from what was sent. */
    protected String orderNumber(Map<String, Object> order) {
        return order.get("productCode") + "-" + order.get("telnonoProductId") + "-" + (orders.size() + 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> sent = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), MAP);
        if (sent != null && sent.get("data") instanceof String) {
            sent = decrypt((String) sent.get("data"));
        }
        Map<String, Object> reply = sent == null ? reply(20003, "request parameter AES decrypt error", null)
                : answer(exchange.getRequestURI().getPath(), sent);
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private Map<String, Object> answer(String path, Map<String, Object> sent) {
        switch (path) {
            case "/material/obtain/listMaterial": {
                JsonElement config = materials.get(String.valueOf(sent.get("appid")));
                return config == null ? reply(20002, "product code error", null) : reply(0, "success", config);
            }
            case "/material/obtain/timeLeft": {
                Long end = countdownEnds.get(String.valueOf(sent.get("placementKey")));
                return end == null ? reply(20005, "no time limit for this placement", null)
                        : reply(0, "success", Collections.singletonMap("timeLeft", Math.max(0, (end - System.currentTimeMillis() + 999) / 1000)));
            }
            case "/order/save":
                for (String field : ORDER_FIELDS) {
                    if (sent.get(field) == null) {
                        return reply(20004, "request parameter missing: " + field, null);
                    }
                }
                String orderNum = orderNumber(sent);
                sent.put("orderNum", orderNum);
                orders.put(orderNum, sent);
                return reply(0, "success", sent);
            case "/order/checkUpOrder": {
                boolean purchaseCheck = sent.containsKey("orderNum");
                Map<String, Object> order = purchaseCheck ? orders.get(String.valueOf(sent.get("orderNum")))
                        : findByTransaction(sent.get("originTransactionId"));
                if (order == null) {
                    return reply(20005, "no order found", null);
                }
                if (purchaseCheck) {
                    order.put("originTransactionId", sent.get("transactionId"));
                    order.put("payStatus", paid(sent) ? 1 : 0);
                }
                return reply(0, "success", order);
            }
            case "/order/getOrderList": {
                List<Map<String, Object>> found = new ArrayList<>();
                Object ids = sent.get("originTransactionIdList");
                for (Map<String, Object> order : orders.values()) {
                    if (ids instanceof List && ((List<?>) ids).contains(order.get("originTransactionId"))) {
                        found.add(order);
                    }
                }
                return reply(0, "success", Collections.singletonMap("orderList", found));
            }
            default:
                return reply(404, "no such path: " + path, null);
        }
    }

    private Map<String, Object> findByTransaction(Object transactionId) {
        for (Map<String, Object> order : orders.values()) {
            if (transactionId != null && transactionId.equals(order.get("originTransactionId"))) {
                return order;
            }
        }
        return null;
    }

    private Map<String, Object> decrypt(String data) {
        try {
            byte[] bytes = Base64.getDecoder().decode(data);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(appKey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, bytes, 0, 12));
            return gson.fromJson(new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8), MAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }
}
