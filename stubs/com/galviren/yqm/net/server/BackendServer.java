/*
 * Stand-in for the app's backend (the server the earlier-version screens call through ServiceApi):
 * a small HTTP server on loopback that answers ServiceApi's paths from state it keeps, seeded from
 * seed.json beside it: accounts with passwords and phones, companies with their permission trees,
 * and the installation package's version. Sign-in checks the password; a sign-in issues a one-time
 * uuid, getToken turns it into a session token, and every call that needs a session answers 401
 * without a known token. Codes sent to a phone are kept per phone (sentCode reads them), and each
 * goes out as an SMS to the listener set (the phone). Routes are keyed "METHOD path"; later screens add theirs in the same way.
 * It also stands in for the object storage uploads go to: ossInfo names <base>/oss/ and the bucket
 * "yqm", a PUT under it keeps the bytes and a GET gives them back (stored reads them).
 * It keeps the stores that several routes share: the inspection records (the record list and a
 * record's detail read them, a saved evaluation adds one), the stores' camera lists (a store's
 * cameras are those listed with its id; the lists hand them out, the device page's calls and a
 * transfer change them) and the cameras' installation check records
 * (the installation history reads them, an audit's submit and revoke add to them).
 */
package com.galviren.yqm.net.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BackendServer {
    public static final String SEED = "stubs/com/galviren/yqm/net/server/seed.json";
    static final String API = "/api/tenant-system/";

    /** One request as a route sees it: the query, the JSON body and the signed-in session. */
    public static final class Call {
        public final Map<String, String> query;
        public final JsonObject body;
        public final Session session;

        Call(Map<String, String> query, JsonObject body, Session session) {
            this.query = query;
            this.body = body;
            this.session = session;
        }

        public String text(String name) {
            if (body != null && body.has(name) && !body.get(name).isJsonNull()) {
                return body.get(name).getAsString();
            }
            return query.get(name);
        }
    }

    public interface Route {
        Object answer(Call call);
    }

    /** Hears each SMS the backend sends, as the phone it goes to receives it. */
    public interface SmsListener {
        void received(String phone, String text);
    }

    public static final class Session {
        public final JsonObject account;
        public final long companyId;

        Session(JsonObject account, long companyId) {
            this.account = account;
            this.companyId = companyId;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Map<String, Route> open = new HashMap<>();
    private final Map<String, Route> signedIn = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JsonObject> signIns = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** The phone that receives the SMS sent, or null. */
    private SmsListener sms;
    private final Map<String, String> resets = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    /** The inspection records, oldest first: the seeds' and those saved since. */
    private final List<JsonObject> records = new ArrayList<>();
    /** The stores' camera lists, each the very array a store's list hands out. */
    private final List<JsonArray> cameraLists = new ArrayList<>();
    /** The cameras' installation check records, oldest first. */
    private final List<JsonObject> checkRecords = new ArrayList<>();
    public static final String BUCKET = "yqm";
    private HttpServer http;
    private String base;

    public BackendServer(File seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        SignInRoutes.register(this);
        InspectionRoutes.register(this);
        StoreTaskRoutes.register(this);
        MainRoutes.register(this);
        VideoRoutes.register(this);
        DeviceRoutes.register(this);
        TpLinkRoutes.register(this);
        ConnectRoutes.register(this);
        AuditRoutes.register(this);
        EvaluationRoutes.register(this);
        Evaluation2Routes.register(this);
        StoreRoutes.register(this);
        PatrolRoutes.register(this);
        OfflineRoutes.register(this);
        HomeRoutes.register(this);
        AiRoutes.register(this);
        StoreInfoRoutes.register(this);
        ProjectRoutes.register(this);
    }

    public void open(String key, Route route) {
        open.put(key, route);
    }

    public void signedIn(String key, Route route) {
        signedIn.put(key, route);
    }

    /** The route that answers key so far (a later part hands on to it what it does not hold). */
    Route signedInRoute(String key) {
        return signedIn.get(key);
    }

    /** Starts on a free loopback port and returns the base URL to store as SERVICE_IP_V1. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.createContext("/oss/", this::storage);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return base;
    }

    /** Stops the server; not under the lock, which a request still being answered may be waiting for. */
    public void stop() {
        HttpServer server;
        synchronized (this) {
            server = http;
            http = null;
        }
        if (server != null) {
            server.stop(0);
        }
    }

    public synchronized void setSmsListener(SmsListener listener) {
        sms = listener;
    }

    /** The last code sent to this phone, or null. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    /** The bytes stored under this object URL, or null. */
    public synchronized byte[] stored(String url) {
        return objects.get(url.startsWith(base) ? "/" + url.substring(base.length()) : url);
    }

    synchronized String base() {
        return base;
    }

    /** Keeps bytes in the object storage under path (/oss/yqm/...), as an upload does. */
    synchronized void keep(String path, byte[] bytes) {
        objects.put(path, bytes);
    }

    synchronized void addRecord(JsonObject record) {
        records.add(record);
    }

    /** The inspection records, oldest first. */
    synchronized List<JsonObject> records() {
        return new ArrayList<>(records);
    }

    /** The record with this id, or null. */
    synchronized JsonObject record(String id) {
        for (JsonObject record : records) {
            if (record.get("monitorRecordId").getAsString().equals(id)) {
                return record;
            }
        }
        return null;
    }

    synchronized void addCameraList(JsonArray cameras) {
        cameraLists.add(cameras);
    }

    /** The stores' camera lists, as the lists hand them out. */
    synchronized List<JsonArray> cameraLists() {
        return new ArrayList<>(cameraLists);
    }

    /** The cameras the stores' lists hold for this store (their storeInfoId), as the lists hold them. */
    synchronized JsonArray cameras(String storeId) {
        JsonArray found = new JsonArray();
        for (JsonArray list : cameraLists) {
            for (JsonElement camera : list) {
                JsonElement store = camera.getAsJsonObject().get("storeInfoId");
                if (store != null && store.getAsString().equals(storeId)) {
                    found.add(camera);
                }
            }
        }
        return found;
    }

    synchronized void addCheckRecord(JsonObject record) {
        checkRecords.add(record);
    }

    /** The installation check records, oldest first. */
    synchronized List<JsonObject> checkRecords() {
        return new ArrayList<>(checkRecords);
    }

    private void storage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        int status;
        byte[] answer = new byte[0];
        synchronized (this) {
            if ("PUT".equals(exchange.getRequestMethod()) && path.startsWith("/oss/" + BUCKET + "/")) {
                objects.put(path, bytes);
                status = 200;
            } else if ("GET".equals(exchange.getRequestMethod()) && objects.containsKey(path)) {
                answer = objects.get(path);
                status = 200;
            } else {
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public synchronized JsonObject account(String name) {
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (name.equals(account.get("account").getAsString())) {
                return account;
            }
        }
        return null;
    }

    synchronized JsonObject accountByPhone(String phone) {
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (phone != null && phone.equals(account.get("phone").getAsString())) {
                return account;
            }
        }
        return null;
    }

    synchronized JsonObject company(long id) {
        for (JsonElement element : seed.getAsJsonArray("companies")) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject seed() {
        return seed;
    }

    synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        if (sms != null) {
            sms.received(phone, "验证码 " + code + "，请勿告诉他人");
        }
        return code;
    }

    /** Whether the code matches the last one sent to the phone; a matching code is used up. */
    synchronized boolean takeCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    synchronized String newSignIn(JsonObject account) {
        String uuid = UUID.randomUUID().toString();
        signIns.put(uuid, account);
        return uuid;
    }

    synchronized JsonObject takeSignIn(String uuid) {
        return uuid == null ? null : signIns.remove(uuid);
    }

    synchronized String newSession(JsonObject account, long companyId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(account, companyId));
        return token;
    }

    synchronized void endSession(String token) {
        sessions.remove(token);
    }

    synchronized String newReset(String phone) {
        String token = UUID.randomUUID().toString();
        resets.put(token, phone);
        return token;
    }

    synchronized String takeReset(String token) {
        return token == null ? null : resets.remove(token);
    }

    static JsonObject ok(Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("message", "success");
        result.add("data", new Gson().toJsonTree(data));
        return result;
    }

    static JsonObject fail(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String key = exchange.getRequestMethod() + " " + path;
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonObject body = null;
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    body = JsonParser.parseString(text).getAsJsonObject();
                } else if (text.startsWith("[")) {
                    // A list body is kept as "list".
                    body = new JsonObject();
                    body.add("list", JsonParser.parseString(text));
                }
            }
            Route route = open.get(key);
            Session session = null;
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                if (token != null) {
                    session = sessions.get(token);
                }
            }
            if (route == null) {
                route = signedIn.get(key);
                if (route != null && session == null) {
                    reply(exchange, 401, fail(401, "登录已过期，请重新登录"));
                    return;
                }
            }
            if (route == null) {
                reply(exchange, 404, fail(404, "no such path: " + key));
                return;
            }
            Object answer = route.answer(new Call(query, body, session));
            if (session != null && answer == SignInRoutes.END_SESSION) {
                endSession(token);
                answer = ok(null);
            }
            reply(exchange, 200, answer);
        } catch (RuntimeException e) {
            reply(exchange, 500, fail(500, String.valueOf(e)));
        }
    }

    private void reply(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A name given more than once (a list) keeps its values joined with commas.
            query.merge(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8),
                    (first, next) -> first + "," + next);
        }
        return query;
    }

    static JsonArray array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }
}
