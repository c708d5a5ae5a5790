package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;


/**
 * The backend stand-in: a small working replacement of the app's backend, an HTTP server on
 * 127.0.0.1 serving every path of NetworkConstants under /pol/app/. Requests are form fields (POST
 * bodies, or for GET the fields appended to the URL as BaseNetworkManager sends them); every
 * request must carry the AppKey/Nonce/CurTime/CheckSum headers; replies are
 * {"code":0,"msg":"...","data":...}, code != 0 for errors. Its state lives in {@link Store}, seeded
 * from backend/seed.json.
 */
public class BackendServer {

    static final String PREFIX = "/pol/app/";
    static final String APP_KEY = "YOUR_APP_KEY";
    static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String DEFAULT_BASE = "http://127.0.0.1:18931/pol/app/";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static final Map<String, Api> ROUTES = new HashMap<String, Api>();

    /** One endpoint: reads the request's fields and answers the reply's data (or throws ApiError). */
    interface Api {
        Object handle(Request req) throws ApiError;
    }

    /** A reply with a code other than 0, optionally with data (e.g. 31006's {accKey, isReg}). */
    static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object data;

        ApiError(int code, String msg) {
            this(code, msg, null);
        }

        ApiError(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A reply whose msg is not the default one. */
    static class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** The fields of one request. */
    static class Request {
        final Map<String, String> fields;

        Request(Map<String, String> fields) {
            this.fields = fields;
        }

        /** The field's value; "" when absent or sent as the text "null". */
        String str(String name) {
            String v = fields.get(name);
            return v == null || "null".equals(v) ? "" : v;
        }

        boolean has(String name) {
            return fields.containsKey(name) && !"null".equals(fields.get(name));
        }

        /** The field as a number; def when absent or not a number. */
        int num(String name, int def) {
            String v = str(name);
            if (v.isEmpty()) {
                return def;
            }
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static void route(String path, Api api) {
        ROUTES.put(path, api);
    }

    /**
     * Starts the server once in this JVM on the address of koudai.url_base (default
     * 127.0.0.1:18931) and returns when it listens; later calls return at once.
     */
    public static synchronized void ensureStarted() {
        if (server == null) {
            start();
        }
    }

    private static void start() {
        URI base = URI.create(System.getProperty("koudai.url_base", DEFAULT_BASE));
        String host = base.getHost() == null ? "127.0.0.1" : base.getHost();
        int port = base.getPort() < 0 ? 80 : base.getPort();
        try {
            Store.get();
            AccountApi.register();
            ContentApi.register();
            CourseApi.register();
            OrderApi.register();
            LiveApi.register();

            HttpServer s = HttpServer.create(new InetSocketAddress(host, port), 0);
            s.createContext("/", BackendServer::serve);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread takes its daemon state from the thread that starts it
            Thread starter = new Thread(s::start, "backend-stand-in-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            log("[SERVER] listening on http://" + host + ":" + port + PREFIX);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not listen on " + host + ":" + port, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("backend stand-in start interrupted", e);
        }
    }

    /** Starts the server and keeps running. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        Thread.currentThread().join();
    }

    /**
     * The last verification code the server's log carried for that number (as the user reads it
     * in the text message), or null.
     */
    public static String lastCode(String mobile) {
        return Store.get().lastCode(mobile);
    }

    /** Marks that account's order of that course paid (only tests call it). */
    public static void markOrderPaid(String accKey, String courKey) {
        Store.get().markOrderPaid(accKey, courKey);
    }

    static void log(String line) {
        System.out.println(line);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String body;
        try {
            body = answer(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = reply(-3, "服务器内部错误", null);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String answer(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        byte[] content = readAll(exchange.getRequestBody());

        if (!rawPath.startsWith(PREFIX)) {
            return reply(404, "no such path: " + rawPath, null);
        }
        String path = rawPath.substring(PREFIX.length());
        Map<String, String> fields = new HashMap<String, String>();

        if (rawQuery != null) {
            parseForm(rawQuery, fields);
        }
        if (content.length > 0) {
            parseForm(new String(content, StandardCharsets.UTF_8), fields);
        }

        Api api = ROUTES.get(path);
        Map<String, String> shown = new HashMap<String, String>(fields);
        if (shown.containsKey("password")) {
            shown.put("password", "***");
        }
        log("[HTTP] " + exchange.getRequestMethod() + " " + PREFIX + path + " " + shown);
        if (api == null) {
            return reply(404, "no such path: " + PREFIX + path, null);
        }

        String appKey = exchange.getRequestHeaders().getFirst("AppKey");
        String nonce = exchange.getRequestHeaders().getFirst("Nonce");
        String curTime = exchange.getRequestHeaders().getFirst("CurTime");
        String checkSum = exchange.getRequestHeaders().getFirst("CheckSum");
        if (!APP_KEY.equals(appKey)) {
            return reply(31001, "AppKey错误", null);
        }
        if (nonce == null || curTime == null || checkSum == null
                || !hex(digest("SHA-1", APP_SECRET + nonce + curTime)).equalsIgnoreCase(checkSum)) {
            return reply(31002, "CheckSum错误", null);
        }

        try {
            Object result;
            synchronized (Store.get()) {
                result = api.handle(new Request(fields));
            }
            if (result instanceof Reply) {
                return reply(0, ((Reply) result).msg, ((Reply) result).data);
            }
            return reply(0, "成功", result);
        } catch (ApiError e) {
            return reply(e.code, e.getMessage(), e.data);
        }
    }

    static String reply(int code, String msg, Object data) {
        JsonObject obj = new JsonObject();
        obj.addProperty("code", code);
        obj.addProperty("msg", msg);
        if (data != null) {
            obj.add("data", GSON.toJsonTree(data));
        }
        return GSON.toJson(obj);
    }

    private static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException e) {
                into.put(name, value);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static byte[] digest(String algorithm, String value) {
        try {
            return MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
