/*
 * The backend stand-in's answers for the installation audit (part of BackendServer): the stores
 * with the devices to audit (searched by name or number, page by page), a store's audit submitted
 * (one picture record per device, each naming one of the store's devices) and revoked, whether a
 * store has a submission to revoke, a device replaced by a scanned one, and a Hik/EZ device's
 * video encryption switched and the cloud's capture of a camera (on the camera cloud,
 * com.videogo.cloud.VirtualCloud; the capture is kept in the object storage). A submit and a
 * revoke each add a check record per device, a replacement one for its device (remark: old and new
 * serial), to the server's installation history
 * (BackendServer.checkRecords). Stores are seeded from audit-seed.json.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.videogo.cloud.VirtualCloud;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.galviren.yqm.net.server.BackendServer.API;
import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class AuditRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/audit-seed.json";
    static final String RECORD = "/api/renovation-management/deviceCheckRecord/";

    private final BackendServer server;
    private final JsonArray stores;
    /** The submitted records of each store, by store id. */
    private final Map<String, JsonArray> submissions = new HashMap<>();

    private AuditRoutes(BackendServer server, JsonArray stores) {
        this.server = server;
        this.stores = stores;
    }

    static void register(BackendServer server) {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(new File(SEED).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        AuditRoutes routes = new AuditRoutes(server, seed.getAsJsonArray("stores"));
        server.signedIn("GET " + RECORD + "storeDevices/v2", routes::storeDevices);
        server.signedIn("GET " + RECORD + "findToRevoked", routes::findToRevoked);
        server.signedIn("POST " + RECORD + "revokedRecord", routes::revoke);
        server.signedIn("POST " + RECORD + "submit", routes::submit);
        server.signedIn("POST " + API + "app/monitorDevice/appScanDeleteDevice", routes::replace);
        server.signedIn("POST /api/open-service/cloud/hikvision/device/encryptTurnOffOrOn", routes::encrypt);
        server.signedIn("GET " + API + "app/monitorDevice/capture", routes::capture);
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private synchronized Object storeDevices(BackendServer.Call call) {
        String text = call.text("storeParam") == null ? "" : call.text("storeParam").toLowerCase();
        int page = number(call.text("page"), 0);
        int size = number(call.text("size"), 20);
        JsonArray found = new JsonArray();
        for (JsonElement element : stores) {
            JsonObject store = element.getAsJsonObject();
            if (store.get("storeName").getAsString().toLowerCase().contains(text)
                    || store.get("shopNumber").getAsString().toLowerCase().contains(text)) {
                found.add(store);
            }
        }
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            content.add(found.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("totalElements", String.valueOf(found.size()));
        return ok(data);
    }

    private JsonObject store(String storeId) {
        for (JsonElement element : stores) {
            if (element.getAsJsonObject().get("storeId").getAsString().equals(storeId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The store and device of a monitor id, or null. */
    private JsonObject[] device(String key, String value) {
        for (JsonElement element : stores) {
            for (JsonElement device : element.getAsJsonObject().getAsJsonArray("devices")) {
                if (device.getAsJsonObject().get(key).getAsString().equals(value)) {
                    return new JsonObject[]{element.getAsJsonObject(), device.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** Adds a device's check record to the installation history, made by by (else the user signed in), now. */
    private void history(BackendServer.Call call, String deviceId, String storeId, String type, String by, String remark, String pictureUrl) {
        JsonObject record = new JsonObject();
        record.addProperty("id", "audit-" + (server.checkRecords().size() + 1));
        record.addProperty("deviceId", deviceId);
        record.addProperty("storeId", storeId);
        record.addProperty("companyId", String.valueOf(call.session.companyId));
        record.addProperty("type", type);
        record.addProperty("createBy", by.isEmpty() ? call.session.account.get("userName").getAsString() : by);
        record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        record.addProperty("remark", remark);
        record.addProperty("pictureUrl", pictureUrl);
        server.addCheckRecord(record);
    }

    private synchronized Object findToRevoked(BackendServer.Call call) {
        return ok(submissions.containsKey(call.text("storeId")));
    }

    private synchronized Object revoke(BackendServer.Call call) {
        String storeId = call.text("storeId");
        if (submissions.remove(storeId) == null) {
            return fail(400, "没有可撤销的提交");
        }
        for (JsonElement device : store(storeId).getAsJsonArray("devices")) {
            device.getAsJsonObject().remove("pictureUrl");
            history(call, device.getAsJsonObject().get("monitorId").getAsString(), storeId, "revoke", "", "", "");
        }
        return ok(null);
    }

    private synchronized Object submit(BackendServer.Call call) {
        if (call.body == null || !call.body.has("list") || call.body.getAsJsonArray("list").size() == 0) {
            return fail(400, "没有可提交的记录");
        }
        JsonArray records = call.body.getAsJsonArray("list");
        String storeId = null;
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            JsonObject[] found = record.has("deviceId") ? device("monitorId", record.get("deviceId").getAsString()) : null;
            if (found == null || !record.has("pictureUrl") || record.get("pictureUrl").getAsString().isEmpty()) {
                return fail(400, "记录无效");
            }
            String id = found[0].get("storeId").getAsString();
            if (storeId != null && !storeId.equals(id)) {
                return fail(400, "记录不属于同一门店");
            }
            storeId = id;
        }
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            device("monitorId", record.get("deviceId").getAsString())[1].add("pictureUrl", record.get("pictureUrl"));
            history(call, record.get("deviceId").getAsString(), storeId, "submit", text(record, "registerName"),
                    text(record, "remark"), record.get("pictureUrl").getAsString());
        }
        submissions.put(storeId, records.deepCopy());
        return ok(null);
    }

    private synchronized Object replace(BackendServer.Call call) {
        JsonObject[] found = device("monitorDeviceSn", String.valueOf(call.text("deviceSn")));
        String scanned = call.text("confirmDeviceSn");
        if (found == null || scanned == null || scanned.isEmpty()) {
            return fail(404, "设备不存在");
        }
        found[1].addProperty("monitorDeviceSn", scanned);
        history(call, found[1].get("monitorId").getAsString(), found[0].get("storeId").getAsString(), "replace", "",
                call.text("deviceSn") + " -> " + scanned, "");
        return ok(null);
    }

    private synchronized Object encrypt(BackendServer.Call call) {
        VirtualCloud.Device device = VirtualCloud.get().find(call.text("deviceSerial"));
        if (device == null) {
            return fail(404, "设备不存在");
        }
        synchronized (VirtualCloud.get()) {
            device.encrypted = !device.encrypted;
        }
        return ok(device.encrypted);
    }

    /**
     * The cloud's capture of an online camera's channel: a picture (the channel's frame, drawn with
     * the serial, channel and time) kept in the object storage; its address is answered.
     */
    private Object capture(BackendServer.Call call) {
        String sn = call.text("deviceSn");
        VirtualCloud.Device device = VirtualCloud.get().find(sn);
        if (device == null || !device.online) {
            return fail(400, "设备不在线");
        }
        long now = System.currentTimeMillis();
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2B4C7E));
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        g.drawString(sn + " #" + call.text("channelNo") + " " + now, 12, 90);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String path = "/oss/" + BackendServer.BUCKET + "/capture/" + sn + "_" + now + ".png";
        server.keep(path, png.toByteArray());
        JsonObject data = new JsonObject();
        data.addProperty("picUrl", server.base() + path.substring(1));
        data.addProperty("picTime", now);
        data.addProperty("status", "1");
        return ok(data);
    }
}
