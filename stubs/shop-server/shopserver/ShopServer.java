/*
 * Stand-in for the shop's backend server, which can't be had: a small HTTP server on 127.0.0.1
 * that answers the ApiUrls endpoints the app calls, from seed.json and the state it keeps
 * (per-user data by the "token" header). Every answer holds "code":200 and the fields the app
 * reads; errors answer an HTTP 4xx status with "code" and "message".
 * Run on its own: see README ("Shop server").
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

    /** Where seed.json is read from; relative to the project's root. */
    public static final String SEED = System.getProperty("shop.seed", "stubs/shop-server/seed.json");

    private final HttpServer http;
    private JSONObject data;
    /** Feedback sent to ideaResponse: {content, userId (null when signed out)}. */
    public final List<JSONObject> feedback = new ArrayList<>();

    private ShopServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0: any free port). */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server at " + server.apiBaseUrl());
    }

    /** The value for ApiUrls.apiBaseUrl (system property shop.apiBaseUrl). */
    public String apiBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed data, with no feedback. */
    public synchronized void reset() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        feedback.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject body = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
        if (!text.startsWith("{")) {
            body.putAll(params(text));
        }
        body.putAll(query);
        String path = ex.getRequestURI().getPath().replaceFirst("^/api/", "");
        JSONObject answer;
        int status = 200;
        synchronized (this) {
            try {
                answer = answer(path, body, user(ex.getRequestHeaders().getFirst("token")));
            } catch (ShopError e) {
                status = e.status;
                answer = new JSONObject();
                answer.put("message", e.getMessage());
            }
        }
        if (answer == null) {
            status = 404;
            answer = new JSONObject();
            answer.put("message", "no such endpoint: " + path);
        }
        answer.put("code", status);
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer for one endpoint, or null when there is no such endpoint. */
    private JSONObject answer(String path, JSONObject body, JSONObject user) {
        JSONObject answer = new JSONObject();
        switch (path) {
            case "mall/common/ideaResponse": {
                String content = body.getString("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new ShopError(400, "反馈内容不能为空");
                }
                JSONObject item = new JSONObject();
                item.put("content", content);
                item.put("userId", user == null ? null : user.get("userId"));
                feedback.add(item);
                answer.put("message", "感谢您的反馈（第" + feedback.size() + "条）");
                return answer;
            }
            default:
                return null;
        }
    }

    /** The user whose token this is, or null. */
    public JSONObject user(String token) {
        if (token == null) {
            return null;
        }
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (token.equals(u.getString("token"))) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static class ShopError extends RuntimeException {
        final int status;

        ShopError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
