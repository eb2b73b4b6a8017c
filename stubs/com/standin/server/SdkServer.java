/*
 * Stand-in for the game SDK's server, which can't be had here: a small HTTP server on 127.0.0.1
 * that keeps users, codes, roles and orders in memory. Requests are form-encoded POSTs answered
 * with {"code":0,"msg":"ok","data":{...}}; an error has a non-zero code. A sent code and a reset
 * password are printed and readable from the server object.
 */
package com.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    /** The port that src/main/assets/sdk_config.properties names. */
    public static final int PORT = 18080;

    /** Pay result codes of /v1/auth/queryOrder. */
    public static final int PAID = 200, UNKNOWN = 201, PENDING = 202;

    // What the init gives; a test may change it before the game's init.
    public List<String> loginTypes = new ArrayList<>(Arrays.asList("13", "1", "8", "6"));
    public boolean closeBdMailVerify = false;
    public boolean onGoToPUrl = true;
    public String onGoToPUrlData = "http://127.0.0.1:" + PORT + "/center";
    public boolean showLoginServicesAndPrivacyPolicy = true;
    public boolean showFacebookLargeBtn = false;
    public int status = 0;
    /** The pay mode the order's pay types come with: "2" Google Play, "4" web pay, "7" OneStore, else the chooser. */
    public String payMode = "1";

    private static class User {
        String uid, username, password, token, email;
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    private final Map<String, Integer> orders = new HashMap<>();
    private final List<String> finishedOrders = new ArrayList<>();
    private int nextUid = 10001;

    public SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static SdkServer start() throws IOException {
        SdkServer server = new SdkServer(PORT);
        server.http.start();
        System.out.println("[SdkServer] listening on http://127.0.0.1:" + PORT);
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String codeFor(String email) {
        return codes.get(email);
    }

    public synchronized String passwordOf(String account) {
        User user = users.get(account);
        return user == null ? null : user.password;
    }

    public synchronized String emailOf(String account) {
        User user = users.get(account);
        return user == null ? null : user.email;
    }

    public synchronized boolean hasUser(String account) {
        return users.containsKey(account);
    }

    public synchronized void addUser(String email, String password) {
        newUser(email, email, password).email = email;
    }

    public synchronized List<Map<String, String>> roles() {
        return new ArrayList<>(roles);
    }

    public synchronized List<String> orders() {
        return new ArrayList<>(orders.keySet());
    }

    public synchronized void markPaid(String orderNo) {
        orders.put(orderNo, PAID);
    }

    public synchronized List<String> finishedOrders() {
        return new ArrayList<>(finishedOrders);
    }

    private User newUser(String key, String username, String password) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.username = username;
        user.password = password;
        user.token = newToken();
        users.put(key, user);
        return user;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private User byToken(Map<String, String> p) {
        for (User user : users.values()) {
            if (user.uid.equals(p.get("uid")) && user.token.equals(p.get("token"))) {
                return user;
            }
        }
        return null;
    }

    /** Checks and uses up the code last sent to the email. */
    private boolean takeCode(String email, String code) {
        if (code == null || !code.equals(codes.get(email))) {
            return false;
        }
        codes.remove(email);
        return true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        String type = "application/json";
        try {
            // Every GET, for any path, answers an HTML page that echoes the path and query, in
            // place of the web pages the init and the order point at.
            if ("GET".equals(exchange.getRequestMethod())) {
                type = "text/html";
                answer = "<html><body><h1>" + path + "</h1><p>" + exchange.getRequestURI().getQuery() + "</p></body></html>";
            } else {
                synchronized (this) {
                    answer = route(path, parse(body)).toString();
                }
            }
        } catch (JSONException e) {
            answer = "{\"code\":500,\"msg\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static JSONObject userData(User user) throws JSONException {
        return new JSONObject().put("uid", user.uid).put("username", user.username).put("token", user.token);
    }

    private JSONObject route(String path, Map<String, String> p) throws JSONException {
        String email = p.getOrDefault("email", "");
        switch (path) {
            case "/v1/sdk/init":
                return ok(new JSONObject()
                    .put("loginTypes", new JSONArray(loginTypes))
                    .put("status", status)
                    .put("productConfig", new JSONObject()
                        .put("closeBdMailVerify", closeBdMailVerify)
                        .put("onGoToPUrl", onGoToPUrl)
                        .put("onGoToPUrlData", onGoToPUrlData)
                        .put("showLoginServicesAndPrivacyPolicy", showLoginServicesAndPrivacyPolicy)
                        .put("showFacebookLargeBtn", showFacebookLargeBtn)));
            case "/v1/user/login": {
                User user = users.get(email);
                if (user == null || !user.password.equals(p.get("password"))) {
                    return error(1001, "Wrong email or password");
                }
                user.token = newToken();
                return ok(userData(user));
            }
            case "/v1/user/guest": {
                String key = "guest:" + p.get("deviceId");
                User user = users.get(key);
                return ok(userData(user != null ? user : newUser(key, "guest" + nextUid, "")));
            }
            case "/v1/user/third": {
                String uid = p.getOrDefault("uid", "");
                String id = uid.isEmpty() || "null".equals(uid) ? p.getOrDefault("accessToken", "") : uid;
                if (id.isEmpty()) {
                    return error(1002, "No account from the provider");
                }
                String key = p.get("openType") + ":" + id;
                User user = users.get(key);
                String name = p.getOrDefault("userName", "");
                return ok(userData(user != null ? user : newUser(key, name.isEmpty() ? key : name, "")));
            }
            case "/v1/user/sendCode": {
                if (!email.contains("@")) {
                    return error(1003, "Invalid email");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(email, code);
                System.out.println("[SdkServer] code for " + email + " (type " + p.get("type") + "): " + code);
                return ok(new JSONObject());
            }
            case "/v1/user/register": {
                if (users.containsKey(email)) {
                    return error(1004, "This email is already registered");
                }
                if (!takeCode(email, p.get("code"))) {
                    return error(1005, "Wrong code");
                }
                User user = newUser(email, email, p.get("password"));
                user.email = email;
                return ok(userData(user));
            }
            case "/v1/user/resetPassword": {
                User user = users.get(p.get("account"));
                if (user == null) {
                    return error(1006, "No such account");
                }
                if (!takeCode(email, p.get("code"))) {
                    return error(1005, "Wrong code");
                }
                user.password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
                System.out.println("[SdkServer] new password of " + p.get("account") + " sent to " + email + ": " + user.password);
                return ok(new JSONObject());
            }
            case "/v1/user/bindEmail": {
                User user = byToken(p);
                if (user == null) {
                    return error(1007, "Not logged in");
                }
                if (!takeCode(email, p.get("code"))) {
                    return error(1005, "Wrong code");
                }
                user.email = email;
                return ok(new JSONObject());
            }
            case "/v1/user/destroy": {
                User user = byToken(p);
                if (user == null) {
                    return error(1007, "Not logged in");
                }
                users.values().remove(user);
                return ok(new JSONObject());
            }
            case "/v1/role/report":
                roles.add(p);
                return ok(new JSONObject());
            case "/v1/pay/types":
                return ok(new JSONObject().put("mode", payMode).put("payTypes", new JSONArray()
                    .put(new JSONObject().put("showName", "Card").put("params", "card"))
                    .put(new JSONObject().put("showName", "PayPal").put("params", "paypal"))));
            case "/v1/pay/order": {
                String orderNo = "SO" + (orders.size() + 1) + "-" + p.get("productOrderId");
                // An order stays PENDING until a test calls markPaid, since nothing here takes a
                // payment.
                orders.put(orderNo, PENDING);
                return ok(new JSONObject().put("orderNo", orderNo)
                    .put("payUrl", "http://127.0.0.1:" + PORT + "/pay?orderNo=" + orderNo));
            }
            case "/v1/auth/queryOrder":
                return ok(new JSONObject().put("resultCode", orders.getOrDefault(p.get("orderNo"), UNKNOWN)));
            case "/v1/pay/finish":
                finishedOrders.add(p.get("orderId"));
                return ok(new JSONObject());
            default:
                return error(404, "No such call: " + path);
        }
    }
}
