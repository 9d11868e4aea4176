// Stand-in for the APM gateway (apm-gateway.aliyuncs.com), a server no one can run here: it listens on
// 127.0.0.1 (an ephemeral port), checks each report's signature (x-apm-* headers: HMAC-SHA256 with the
// app's secret over the app key and the MD5 of the gzipped body), keeps what arrives, and answers the
// settings pull with the settings it was given. Point the app at it with the apm.gateway.online and
// apm.gateway.pre settings (urlOf).
package com.aliyun.emas.apm.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ApmGateway implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    /** Reports whose signature held, in arrival order. */
    public final List<Report> reports = Collections.synchronizedList(new ArrayList<>());
    /** How many requests were refused (unknown app, bad signature or body). */
    public volatile int refused;
    private volatile String settings = "{}";
    private volatile Consumer<Report> listener;

    public ApmGateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The gateway's base address for one environment, e.g. http://127.0.0.1:PORT/online. */
    public String urlOf(String environment) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + environment;
    }

    public void addApp(String appKey, String appSecret) {
        secrets.put(appKey, appSecret);
    }

    /** The JSON the settings pull answers: one object per key ("lag", "customEvent", ...). */
    public void setSettings(String json) {
        settings = json;
    }

    public void setListener(Consumer<Report> listener) {
        this.listener = listener;
    }

    /** The reports whose path ends with this one, e.g. "log/upload". */
    public List<Report> reportsTo(String pathEnd) {
        List<Report> found = new ArrayList<>();
        synchronized (reports) {
            for (Report report : reports) {
                if (report.path.endsWith(pathEnd)) {
                    found.add(report);
                }
            }
        }
        return found;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String appKey = exchange.getRequestHeaders().getFirst("x-apm-app-key");
        String secret = appKey == null ? null : secrets.get(appKey);
        String signature = exchange.getRequestHeaders().getFirst("x-apm-signature");
        if (secret == null || !"EMAS-HMAC-V1".equals(exchange.getRequestHeaders().getFirst("x-apm-signature-algorithm"))
                || !"POST".equals(exchange.getRequestMethod())
                || signature == null || !signature.equals(sign(appKey, secret, body))) {
            refused++;
            answer(exchange, 403, "{\"error\":\"signature\"}");
            return;
        }
        String json;
        try {
            json = "gzip".equals(exchange.getRequestHeaders().getFirst("x-apm-compression"))
                    ? new String(readAll(new GZIPInputStream(new ByteArrayInputStream(body))), StandardCharsets.UTF_8)
                    : new String(body, StandardCharsets.UTF_8);
        } catch (IOException e) {
            refused++;
            answer(exchange, 400, "{\"error\":\"body\"}");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Report report = new Report(path, appKey, json);
        reports.add(report);
        Consumer<Report> current = listener;
        if (current != null) {
            current.accept(report);
        }
        answer(exchange, 200, path.endsWith("settings/pull") ? settings : "{\"success\":true}");
    }

    private static String sign(String appKey, String secret, byte[] body) {
        try {
            String md5 = hex(MessageDigest.getInstance("MD5").digest(body));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal((appKey + md5).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One report as it arrived: its path (with the environment's prefix), app key and JSON body. */
    public static final class Report {
        public final String path;
        public final String appKey;
        public final String json;

        Report(String path, String appKey, String json) {
            this.path = path;
            this.appKey = appKey;
            this.json = json;
        }

        @Override
        public String toString() {
            return path + " " + json;
        }
    }
}
