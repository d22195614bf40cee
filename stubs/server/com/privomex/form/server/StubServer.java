package com.privomex.form.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the forum backend that can't be had: a small HTTP server on the JDK's com.sun.net.httpserver with
 * in-memory state ({@link State}) and one handler per endpoint the app calls. Requests are JSON objects POSTed to
 * {@code /<path>}; answers are {@code {"ret":int,"text":String,"data":...}}. The tests and the launcher start it
 * in-process ({@link #ensureStarted()}); {@code main} runs it on its own.
 */
public final class StubServer {
    public static final int PORT = 18631;

    /** One call to an endpoint. */
    public static final class Call {
        public final String path;
        public final JSONObject params;
        public final State.User user;
        /** the login token the app sent, or null */
        public final String token;
        public final byte[] body;
        public final String contentType;

        Call(String path, JSONObject params, String token, State.User user, byte[] body, String contentType) {
            this.path = path;
            this.params = params;
            this.token = token;
            this.user = user;
            this.body = body;
            this.contentType = contentType;
        }

        public String str(String key) {
            Object v = params.get(key);
            return v == null ? "" : String.valueOf(v);
        }

        public int num(String key) {
            String v = str(key);
            try {
                return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** An answer: a JSON envelope, or raw bytes (images). */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply ok(Object data) {
            return result(0, "", data);
        }

        public static Reply fail(int ret, String text) {
            return result(ret, text, null);
        }

        public static Reply result(int ret, String text, Object data) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ret", ret);
            m.put("text", text);
            m.put("data", data);
            return new Reply(200, "application/json; charset=utf-8", JSON.toJSONString(m).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply raw(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }
    }

    public interface Handler {
        Reply handle(Call call);
    }

    private static StubServer running;

    public final State state = new State();
    /** Every call handled, newest last (tests read it). */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private HttpServer http;

    public StubServer() {
        Endpoints.registerAll(this);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Starts the shared server on {@link #PORT} once per JVM and gives it back with fresh state. */
    public static synchronized StubServer ensureStarted() {
        // each Robolectric sandbox (SDK, graphics mode) loads its own copy of this class: the port goes to the caller's
        Object listening = System.getProperties().get(StubServer.class.getName());
        if (running == null || listening != running.http) {
            if (listening instanceof HttpServer) {
                ((HttpServer) listening).stop(0);
            }
            StubServer s = running == null ? new StubServer() : running;
            s.start(PORT);
            System.getProperties().put(StubServer.class.getName(), s.http);
            running = s;
        }
        running.state.reset();
        running.calls.clear();
        return running;
    }

    public void start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JSONObject params = parseParams(ex.getRequestURI().getRawQuery(), body, type);
            String token = ex.getRequestHeaders().getFirst("authorization");
            Call call = new Call(path, params, token, state.userByToken(token), body, type);
            calls.add(call);
            Handler h = handlers.get(path);
            reply = h == null ? new Reply(404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8)) : h.handle(call);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime())); // Qiniu's SDK takes an answer without it for a failure
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private static JSONObject parseParams(String query, byte[] body, String type) {
        JSONObject params = new JSONObject();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    params.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
        }
        if (body.length > 0 && type != null && type.contains("json")) {
            params.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
        } else if (body.length > 0 && type != null && type.contains("multipart")) {
            params.putAll(Multipart.fields(body, type));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new StubServer().start(port);
        System.out.println("stand-in server on http://localhost:" + port + "/");
        Thread.currentThread().join();
    }
}
