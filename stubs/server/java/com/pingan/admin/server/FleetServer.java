// Stand-in for the fleet server: the HTTP front, which reads each "module.action" call and answers {"code", "message", "data"}.
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A small fleet server on loopback. Each request names one operation in its path
 * ({@code /vehicle.listVehicle}); its fields come as GET parameters or a JSON body. An operation
 * is answered by its own handler when one is registered, else by its verb ({@link Verbs}).
 * Every operation but the sign-in ones needs a valid token, else the answer is code -1.
 *
 * <p>Start it alone with {@code main} (port from {@code cheoa.server.port}, default 8765), or
 * in-process with {@link #start()} / {@link #start(int)} and {@link #stop()}; port 0 takes any free
 * port and {@link #getBaseUrl()} tells the address to give the app as {@code cheoa.server}.
 */
public class FleetServer {

    /** Answers one operation; returns the reply's data (null for none). */
    public interface Operation {
        JsonNode handle(Call call) throws Refused;
    }

    /** A refused request: its code and message go back to the app. */
    public static class Refused extends Exception {
        final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call: its operation, its fields and, when signed in, the user. */
    public static class Call {
        public final String operation;
        public final String module;
        public final String action;
        public final ObjectNode params;
        public final FleetStore store;
        /** The signed-in user; null for the open operations. */
        public ObjectNode user;

        Call(String operation, ObjectNode params, FleetStore store) {
            this.operation = operation;
            int dot = operation.indexOf('.');
            this.module = operation.substring(0, dot);
            this.action = operation.substring(dot + 1);
            this.params = params;
            this.store = store;
        }

        /** The field's text, or null when absent or empty. */
        public String text(String name) {
            JsonNode value = params.get(name);
            return value == null || value.isNull() || value.asText().isEmpty() ? null : value.asText();
        }

        /** The signed-in user's company id. */
        public String companyId() {
            return user == null ? null : user.path("companyId").asText();
        }
    }

    static final ObjectMapper JSON = new ObjectMapper();
    /** The UserApi fields that come with every request and are no part of the data. */
    static final Set<String> SESSION_FIELDS = Set.of("token", "version", "versionCode", "uniq");
    /** The default port, also the app's default server address. */
    public static final int DEFAULT_PORT = 8765;

    private static FleetServer running;

    private final HttpServer http;
    private final FleetStore store;
    private final Map<String, Operation> handlers = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    /** Answers the paths that name no operation ("/bucket/key"); null: none. */
    private HttpHandler files;

    private FleetServer(int port) throws IOException {
        store = FleetStore.load();
        SignIn.register(this);
        Monitor.register(this);
        Fleet.register(this);
        Files.register(this);
        Home.register(this);
        Messages.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the shared server on the port of the cheoa.server.port setting, unless it runs. */
    public static synchronized FleetServer start() throws IOException {
        return start(Integer.getInteger("cheoa.server.port", DEFAULT_PORT));
    }

    /** Starts the shared server on the given port (0: any free port) with fresh seed data, unless it runs. */
    public static synchronized FleetServer start(int port) throws IOException {
        if (running == null) {
            running = new FleetServer(port);
        }
        return running;
    }

    /** Stops the shared server; its data is dropped. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The running shared server, or null. */
    public static synchronized FleetServer get() {
        return running;
    }

    public static void main(String[] args) throws IOException {
        FleetServer server = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("Fleet server stand-in at " + server.getBaseUrl()
                + " (demo manager phone " + server.store.demoPhone() + ")");
    }

    /** The address to give the app, e.g. http://127.0.0.1:8765/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public FleetStore getStore() {
        return store;
    }

    /** The last SMS code made for the phone, or null. */
    public String getLastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode(phone);
        }
    }

    /** Registers the handler of one operation; it needs a signed-in user. */
    public void handle(String operation, Operation handler) {
        handlers.put(operation, handler);
    }

    /** Registers the handler of an operation that needs no sign-in (null: the verb rules). */
    public void handleOpen(String operation, Operation handler) {
        open.add(operation);
        if (handler != null) {
            handlers.put(operation, handler);
        }
    }

    /** Registers the handler of the paths that name no operation, e.g. stored photos ("/bucket/key"). */
    public void handleFiles(HttpHandler handler) {
        files = handler;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String operation = exchange.getRequestURI().getPath().substring(1);
        ObjectNode reply = JSON.createObjectNode();
        if (operation.indexOf('/') > 0 && files != null) {
            files.handle(exchange);
            return;
        }
        if (operation.indexOf('.') <= 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        try {
            ObjectNode params = params(exchange);
            JsonNode data;
            synchronized (store) {
                data = answer(operation, params);
            }
            reply.put("code", 0).put("message", "成功").set("data", data);
        } catch (Refused e) {
            reply.put("code", e.code).put("message", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply.put("code", 500).put("message", "服务器错误: " + e);
        }
        byte[] body = JSON.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonNode answer(String operation, ObjectNode params) throws Refused {
        Call call = new Call(operation, params, store);
        if (!open.contains(operation)) {
            call.user = store.userByToken(call.text("token"));
            if (call.user == null) {
                throw new Refused(-1, "登录已失效，请重新登录");
            }
        }
        Operation handler = handlers.get(operation);
        if (handler != null) {
            return handler.handle(call);
        }
        return Verbs.handle(call);
    }

    /** The query's fields, then the JSON body's; a text value holding a JSON list or object is read as one. */
    private static ObjectNode params(HttpExchange exchange) throws IOException {
        ObjectNode params = JSON.createObjectNode();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.set(name, value.startsWith("[") || value.startsWith("{") ? parse(value) : params.textNode(value));
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (body.length > 0) {
                JsonNode json = JSON.readTree(body);
                if (json.isObject()) {
                    params.setAll((ObjectNode) json);
                }
            }
        }
        return params;
    }

    private static JsonNode parse(String value) {
        try {
            return JSON.readTree(value);
        } catch (IOException e) {
            return JSON.getNodeFactory().textNode(value);
        }
    }
}
