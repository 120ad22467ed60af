// Stand-in for BunnyCDN storage (not reachable here): an HTTP server on 127.0.0.1; PUT stores the body under its path, GET serves it, DELETE removes it.
package com.bunnycdn.storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps files in memory by raw path on the loopback address, serving storage and pull zone from
 * one URL: a GET without an AccessKey is allowed as through a pull zone, but any key sent must
 * match, and a directory path is not listed but gives 404.
 */
public final class StorageServer {
    private record StoredFile(byte[] body, String contentType) {
    }

    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final String accessKey;
    private final HttpServer server;

    private StorageServer(int port, String accessKey) throws IOException {
        this.accessKey = accessKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) that takes requests carrying this AccessKey. */
    public static StorageServer start(int port, String accessKey) throws IOException {
        return new StorageServer(port, accessKey);
    }

    /** http://127.0.0.1:PORT/ : the storage and the pull base both. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String key = exchange.getRequestHeaders().getFirst("AccessKey");
        int code;
        byte[] body = new byte[0];
        if ((!method.equals("GET") || key != null) && !accessKey.equals(key)) {
            code = 401;
        } else if (method.equals("PUT")) {
            files.put(path, new StoredFile(exchange.getRequestBody().readAllBytes(), exchange.getRequestHeaders().getFirst("Content-Type")));
            code = 201;
        } else if (method.equals("GET") && files.containsKey(path)) {
            StoredFile file = files.get(path);
            body = file.body();
            if (file.contentType() != null) {
                exchange.getResponseHeaders().set("Content-Type", file.contentType());
            }
            code = 200;
        } else if (method.equals("DELETE") && files.remove(path) != null) {
            code = 200;
        } else {
            code = method.matches("GET|DELETE") ? 404 : 405;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
