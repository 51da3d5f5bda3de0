// Stand-in for the app's server, which can't be had: a small working HTTP server on 127.0.0.1 (a free
// port) with in-memory data seeded from seed.json. Every answer is computed from the request and that
// data. The tests and the start commands run it in-process and point the app's base URLs at it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One endpoint: answers a request with a body (JSON text, or bytes for images). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A parsed request: the path without its slashes at both ends, query and form parameters, headers, session. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;
        String session;
        String newSession;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String param(String name, String def) {
            String value = param(name);
            return value == null || value.isEmpty() ? def : value;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        public List<String> params(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<String>() : values;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The part of the path after the registered prefix. */
        public String rest(String prefix) {
            return path.length() > prefix.length() ? path.substring(prefix.length() + 1) : "";
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();
    /** session token → user id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Every request received, newest last ("GET app/common/version ?a=b"), for the tests. */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final Data data;

    public StubServer() throws IOException {
        data = Data.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        OldApi.register(this);
        OldAccountApi.register(this);
        NewApi.register(this);
        OldQuestionApi.register(this);
        OldBuildingApi.register(this);
        NewHomeApi.register(this);
        NewMineApi.register(this);
        OldListApi.register(this);
        Images.register(this);
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** "http://127.0.0.1:port/" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void on(String path, Handler handler) {
        exact.put(trim(path), handler);
    }

    /** Answers every path below prefix (path parameters). */
    public void onPrefix(String prefix, Handler handler) {
        prefixes.put(trim(prefix), handler);
    }

    // ---- sessions ----

    public String userId(Request request) {
        return request.session == null ? null : sessions.get(request.session);
    }

    public JSONObject user(Request request) {
        String id = userId(request);
        return id == null ? null : data.find("users", "userId", id);
    }

    /** Starts a session for the user; the answer sets its cookie. */
    public void login(Request request, String userId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        request.newSession = token;
        request.session = token;
    }

    public void logout(Request request) {
        if (request.session != null) {
            sessions.remove(request.session);
        }
    }

    // ---- OLD envelope: resultCode (0 = success) + resultInfo + info ----

    public static String ok(Object info) {
        JSONObject json = new JSONObject(true);
        json.put("resultCode", 0);
        json.put("resultInfo", "success");
        json.put("info", info == null ? "" : info);
        return json.toJSONString();
    }

    public static String fail(int code, String message) {
        JSONObject json = new JSONObject(true);
        json.put("resultCode", code);
        json.put("resultInfo", message);
        json.put("info", "");
        return json.toJSONString();
    }

    /** One page of the list: {pageInfo:{currentPage,pageSize,total,lastPageNumber}, result:[...]} */
    public static JSONObject page(List<?> all, int currentPage, int pageSize) {
        int size = Math.max(pageSize, 1);
        int page = Math.max(currentPage, 1);
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        JSONObject pageInfo = new JSONObject(true);
        pageInfo.put("currentPage", page);
        pageInfo.put("pageSize", size);
        pageInfo.put("total", all.size());
        pageInfo.put("lastPageNumber", Math.max(1, (all.size() + size - 1) / size));
        JSONObject result = new JSONObject(true);
        result.put("pageInfo", pageInfo);
        result.put("result", new JSONArray(new ArrayList<Object>(all.subList(from, to))));
        return result;
    }

    // ---- plumbing ----

    static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Request request = new Request(exchange.getRequestMethod(), path(exchange.getRequestURI()), body);
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            String type = request.header("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
            }
            request.session = cookie(request.header("cookie"), "SESSION");
            if (request.session == null) {
                request.session = request.header("token");
            }
            log.add(request.method + " " + request.path + " " + request.params);
            Handler handler = exact.get(request.path);
            if (handler == null) {
                String best = null;
                for (String prefix : prefixes.keySet()) {
                    if (request.path.startsWith(prefix + "/") && (best == null || prefix.length() > best.length())) {
                        best = prefix;
                    }
                }
                handler = best == null ? null : prefixes.get(best);
            }
            if (handler == null) {
                send(exchange, 404, "text/plain", "no such path: " + request.path);
                return;
            }
            Object answer = handler.handle(request);
            if (request.newSession != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + request.newSession + "; Path=/");
            }
            if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
            } else if (answer instanceof String && ((String) answer).startsWith("<")) {
                send(exchange, 200, "text/html; charset=utf-8", (String) answer);
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        answer instanceof String ? (String) answer : JSON.toJSONString(answer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /**
     * The request's path without its slashes at both ends, "//" read as "/": a request line
     * "GET //merse/newHouseDetail/2" (a base ending in "/" and a path beginning with one) is parsed
     * by the URI class as authority "merse" and path "/newHouseDetail/2", so the authority goes back
     * in front of the path.
     */
    static String path(java.net.URI uri) {
        String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            raw = "/" + uri.getRawAuthority() + raw;
        }
        raw = raw.replaceAll("/{2,}", "/");
        try {
            return trim(new java.net.URI(raw.startsWith("/") ? raw : "/" + raw).getPath());
        } catch (java.net.URISyntaxException e) {
            return trim(raw);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, List<String>> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
        }
    }

    private static String cookie(String header, String name) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }
}
