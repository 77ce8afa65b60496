/*
 * Stand-in for the app's own API server (the bar/shift-planning backend that APIInterfaceBlend, the
 * Url constants and the Volley requests talk to), plus the two outside services the app calls
 * (ipwhois "json/" and the YouTube Data API "playlistItems"). The real server cannot be had, so
 * this is a small working replacement: it keeps everything in an in-memory Store and answers each
 * request from what was stored or from what the request carries. Verification codes are written
 * to this server's log instead of being sent as text messages. It binds 127.0.0.1 only.
 *
 * Standalone:  java -cp <gson.jar>:<classes> backend.BackendServer [port]   (default 8080)
 * In-process:  BackendServer s = BackendServer.start(0); s.baseUrl(); ... s.stop();
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One request: method, path parameters, query, headers and the parsed JSON body. */
    public static final class Ctx {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        final HttpExchange ex;
        public final String rawBody;
        public final JsonElement body;
        public final String baseUrl;
        // Filled by Auth.require
        public JsonObject profile, employee, bar, token;

        Ctx(HttpExchange ex, String path, String rawBody, String baseUrl) {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = path;
            this.rawBody = rawBody;
            this.baseUrl = baseUrl;
            JsonElement b = null;
            if (rawBody != null && !rawBody.isBlank()) {
                try { b = JsonParser.parseString(rawBody); } catch (Exception e) { b = null; }
                if ((b == null || b.isJsonPrimitive()) && rawBody.contains("=")) {   // a form body (Volley params)
                    JsonObject f = new JsonObject();
                    for (String kv : rawBody.trim().split("&")) {
                        int i = kv.indexOf('=');
                        if (i > 0) f.addProperty(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                    }
                    b = f;
                }
            }
            this.body = b;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
                query.put(k, v);
            }
        }

        public String header(String name) { return ex.getRequestHeaders().getFirst(name); }
        public String param(String name) { return params.get(name); }
        public long longParam(String name) {
            try { return Long.parseLong(params.get(name)); } catch (Exception e) { throw new ApiError(404, "Not found."); }
        }
        /** The body as an object; an empty or non-object body gives an empty object. */
        public JsonObject bodyObject() { return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }
        public com.google.gson.JsonArray bodyArray() { return body != null && body.isJsonArray() ? body.getAsJsonArray() : new com.google.gson.JsonArray(); }
    }

    /** An HTTP reply with a status other than 200 or a body that is not JSON-from-a-handler. */
    public static final class Reply {
        final int status; final JsonElement body; final byte[] raw; final String type;
        public Reply(int status, JsonElement body) { this.status = status; this.body = body; this.raw = null; this.type = null; }
        /** A non-JSON body, e.g. an uploaded image served back. */
        public Reply(int status, byte[] raw, String type) { this.status = status; this.body = null; this.raw = raw; this.type = type; }
    }

    public interface Handler { Object handle(Ctx c) throws Exception; }

    private static final class Route {
        final String method; final String[] parts; final Handler handler;
        Route(String method, String pattern, Handler handler) { this.method = method; this.parts = split(pattern); this.handler = handler; }
    }

    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService pool;

    public BackendServer() {
        AccountApi.register(this);
        TeamApi.register(this);
        ScheduleApi.register(this);
        RequestsApi.register(this);
        SocialApi.register(this);
        OutsideApi.register(this);
    }

    /** Registers a handler for method + path pattern, e.g. "api/bars/roles/{pk}/". */
    public void on(String method, String pattern, Handler h) { routes.add(new Route(method, pattern, h)); }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newFixedThreadPool(8);
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::serve);
        s.server.start();
        log("listening on " + s.baseUrl());
        return s;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** Forgets every stored record, token and code (for tests that want a clean server). */
    public static void reset() { Store.get().clear(); Auth.clear(); Billing.reset(); }

    public static void log(String msg) { System.out.println("[backend] " + msg); System.out.flush(); }

    private void serve(HttpExchange ex) throws IOException {
        int status; JsonElement out; byte[] raw = null; String type = "application/json; charset=utf-8";
        String path = ex.getRequestURI().getPath();
        try {
            String rawBody = readAll(ex.getRequestBody());
            Ctx c = new Ctx(ex, path, rawBody, baseUrl());
            TeamApi.BASE_URL[0] = c.baseUrl;
            Object r = dispatch(c);
            if (r instanceof Reply) { status = ((Reply) r).status; out = ((Reply) r).body; raw = ((Reply) r).raw; if (raw != null) type = ((Reply) r).type; }
            else { status = r == null ? 204 : 200; out = r == null ? null : Json.toElement(r); }
        } catch (ApiError e) {
            status = e.status; out = e.body();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500; out = Json.object("detail", "Server error: " + e);
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] bytes = raw != null ? raw : out == null ? new byte[0] : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 204 || bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0 && status != 204) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        ex.close();
    }

    private Object dispatch(Ctx c) throws Exception {
        String[] segs = split(c.path);
        boolean pathMatched = false;
        for (Route r : routes) {
            if (r.parts.length != segs.length) continue;
            Map<String, String> params = new LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String p = r.parts[i];
                if (p.startsWith("{") && p.endsWith("}")) params.put(p.substring(1, p.length() - 1), segs[i]);
                else ok = p.equals(segs[i]);
            }
            if (!ok) continue;
            pathMatched = true;
            if (!r.method.equals(c.method)) continue;
            c.params.putAll(params);
            synchronized (Store.get()) { return r.handler.handle(c); }
        }
        if (pathMatched) throw new ApiError(405, "Method \"" + c.method + "\" not allowed.");
        throw new ApiError(404, "Not found.");
    }

    private static String[] split(String path) {
        List<String> l = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) l.add(dec(s));
        return l.toArray(new String[0]);
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
    }
}
