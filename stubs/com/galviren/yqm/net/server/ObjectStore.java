/*
 * Stand-in for the app's object storage (the OSS bucket AliOssUtils uploads to): a small HTTP
 * server on loopback that keeps each object PUT to it and serves it back on GET. Its address is
 * what the setting oss.endpoint is set to.
 */
package com.galviren.yqm.net.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public final class ObjectStore {
    private final Map<String, byte[]> objects = new HashMap<>();
    private HttpServer http;

    /** Starts on a free loopback port and returns the bucket's address. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The object stored under this path ("folder/name"), or null. */
    public synchronized byte[] get(String path) {
        return objects.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] answer = new byte[0];
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                byte[] bytes = in.readAllBytes();
                synchronized (this) {
                    objects.put(path, bytes);
                }
            }
        } else {
            byte[] stored = get(path);
            if (stored == null) {
                status = 404;
            } else {
                answer = stored;
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
