// Replacement for the app's server, which can't be had here: the API that the app calls, on the
// JDK's HTTP server, listening on loopback only, over an in-memory Store seeded from seed.json.
package com.ralveren.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.ByteStreams;
import com.ralveren.shsdata.api.ApiTransport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers POST /api/{group}/{method}?userID=&loginKey=&fromClient= with a JSON body of the
 * method's arguments, as com.ralveren.shsdata.api.ApiTransport sends them. Each operation is
 * registered by name from the *Ops classes. A refused call answers 401 or 403 with its reason.
 * Beside the API: POST /upload?userID=&loginKey=&name= stores the body as an image of the
 * signed-in user and answers its stored name (name's extension kept); GET /images/{name} serves
 * a stored image; GET /privacy serves the privacy page (privacy.html beside seed.json).
 */
public class ReplacementServer {
    public static final int DEFAULT_PORT = 8780;

    /**
     * One API method: reads its arguments from the request and returns the answer to send as
     * JSON.
     */
    public interface Operation {
        Object run(Request request) throws IOException;
    }

    private final HttpServer http;
    private final Store store;
    private final ObjectMapper mapper = ApiTransport.createMapper();
    private final Map<String, Operation> operations = new HashMap<>();

    private ReplacementServer(int port, Store store) throws IOException {
        this.store = store;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::handleApi);
        http.createContext("/upload", this::handleUpload);
        http.createContext("/images/", this::handleImage);
        http.createContext("/privacy", this::handlePrivacy);
        AppOps.register(this);
        GalleryOps.register(this);
        ProfileOps.register(this);
        PayOps.register(this);
    }

    /**
     * Starts a server over a store seeded from seed.json; port 0 takes a free port.
     */
    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(port, Store.seeded());
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Replacement server listening on " + server.getUrl());
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * The base URL for DataConfig, ending in "/".
     */
    public String getUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public ObjectMapper getMapper() {
        return mapper;
    }

    /**
     * Registers an operation under its path, "group/method".
     */
    public void register(String path, Operation operation) {
        operations.put(path, operation);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Operation operation = operations.get(path);
        try {
            if (operation == null) {
                send(exchange, 404, "text/plain", ("no operation " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonNode args = mapper.readTree(ByteStreams.toByteArray(exchange.getRequestBody()));
            Request request = new Request(this, args, parseQuery(exchange.getRequestURI().getRawQuery()), baseUrl(exchange));
            Object answer;
            synchronized (store) {
                answer = operation.run(request);
            }
            send(exchange, 200, "application/json; charset=utf-8", mapper.writeValueAsBytes(answer));
        } catch (Request.Refused refused) {
            send(exchange, refused.status, "text/plain", refused.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            byte[] body = ByteStreams.toByteArray(exchange.getRequestBody());
            String stored;
            synchronized (store) {
                new Request(this, mapper.createObjectNode(), query, baseUrl(exchange)).requireCaller();
                String name = query.getOrDefault("name", "");
                int dot = name.lastIndexOf('.');
                stored = "up" + store.nextId() + (dot >= 0 ? name.substring(dot).toLowerCase() : ".jpg");
                store.images.put(stored, body);
            }
            send(exchange, 200, "text/plain", stored.getBytes(StandardCharsets.UTF_8));
        } catch (Request.Refused refused) {
            send(exchange, refused.status, "text/plain", refused.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        byte[] image;
        synchronized (store) {
            image = store.image(name);
        }
        if (image == null) {
            send(exchange, 404, "text/plain", ("no image " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(name);
            send(exchange, 200, type != null ? type : "application/octet-stream", image);
        }
    }

    private void handlePrivacy(HttpExchange exchange) throws IOException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("privacy.html")) {
            send(exchange, 200, "text/html; charset=utf-8", ByteStreams.toByteArray(in));
        }
    }

    /**
     * This server as the caller reached it, ending in "/".
     */
    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null ? "http://" + host + "/" : getUrl();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }
}
