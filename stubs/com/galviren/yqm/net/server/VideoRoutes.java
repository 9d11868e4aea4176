/*
 * The backend stand-in's answers for the video and device screens (part of BackendServer): device
 * locations, the store search, the stores' cameras (a Hik camera's online state is the camera
 * cloud's, com.videogo.cloud.VirtualCloud), which move between stores, and a camera's
 * installation check records (the server's, BackendServer.checkRecords: the seeded ones and those
 * an audit's submit and revoke add). Their data is seeded from video-seed.json beside seed.json.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.videogo.cloud.VirtualCloud;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.galviren.yqm.net.server.BackendServer.API;
import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class VideoRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/video-seed.json";

    private final JsonObject data;
    private final BackendServer server;

    private VideoRoutes(JsonObject data, BackendServer server) {
        this.data = data;
        this.server = server;
    }

    /** The cameras of the stores this part does not hold (those of InspectionRoutes). */
    private BackendServer.Route earlierStoreDevices;

    static void register(BackendServer server) {
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(new File(SEED).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        VideoRoutes routes = new VideoRoutes(data, server);
        server.addCameraList(data.getAsJsonArray("devices"));
        for (JsonElement record : data.getAsJsonArray("checkRecords")) {
            server.addCheckRecord(record.getAsJsonObject());
        }
        server.signedIn("GET " + API + "device/location/listAll", call -> ok(data.getAsJsonArray("locations")));
        server.signedIn("GET /api/tenant-patrol/evaluate/listByStoreNameOrNum", routes::searchStores);
        server.signedIn("POST " + API + "app/monitorDevice/changeStore", routes::changeStore);
        routes.earlierStoreDevices = server.signedInRoute("GET " + API + "monitor/device/listMonitorDevice");
        server.signedIn("GET " + API + "monitor/device/listMonitorDevice", routes::storeDevices);
        server.signedIn("GET /api/renovation-management/deviceCheckRecord/listByDeviceId", routes::checkRecords);
    }

    /** The device with this serial, or null. */
    synchronized JsonObject device(String sn) {
        for (JsonElement element : data.getAsJsonArray("devices")) {
            if (element.getAsJsonObject().get("monitorDeviceSn").getAsString().equals(sn)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(array)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Stores whose name or number hold the typed text, as label (name) and value (id). */
    private synchronized Object searchStores(BackendServer.Call call) {
        String text = call.text("nameOrNum") == null ? "" : call.text("nameOrNum").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            if (store.get("storeName").getAsString().toLowerCase().contains(text)
                    || store.get("shopNumber").getAsString().toLowerCase().contains(text)) {
                JsonObject option = new JsonObject();
                option.addProperty("label", store.get("storeName").getAsString());
                option.addProperty("value", store.get("storeInfoId").getAsString());
                option.addProperty("catalog", store.get("shopNumber").getAsString());
                found.add(option);
            }
        }
        return ok(found);
    }

    /** The cameras of a store; a Hik (EZ cloud) camera's online state is the camera cloud's. */
    private synchronized Object storeDevices(BackendServer.Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("devices")) {
            if (element.getAsJsonObject().get("storeInfoId").getAsString().equals(call.text("storeInfoId"))) {
                found.add(element.getAsJsonObject().deepCopy());
            }
        }
        if (found.size() == 0 && earlierStoreDevices != null) {
            Object earlier = earlierStoreDevices.answer(call);
            if (earlier instanceof JsonObject && ((JsonObject) earlier).get("code").getAsInt() == 200) {
                found = ((JsonObject) earlier).getAsJsonArray("data").deepCopy();
            }
        }
        for (JsonElement element : found) {
            JsonObject camera = element.getAsJsonObject();
            String type = camera.has("deviceType") ? camera.get("deviceType").getAsString() : "";
            if (type.contains("HK") || type.contains("YSY")) {
                VirtualCloud.Device cloud = VirtualCloud.get().find(camera.get("monitorDeviceSn").getAsString());
                camera.addProperty("status", String.valueOf(cloud != null && cloud.online));
            }
        }
        return ok(found);
    }

    /** A device's installation check records, newest first. */
    private synchronized Object checkRecords(BackendServer.Call call) {
        if (call.text("deviceId") == null) {
            return fail(400, "deviceId is required");
        }
        JsonArray found = new JsonArray();
        for (JsonObject record : server.checkRecords()) {
            if (record.get("deviceId").getAsString().equals(call.text("deviceId"))) {
                found.add(record.deepCopy());
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) {
            newestFirst.add(found.get(i));
        }
        return ok(newestFirst);
    }

    /** Moves a device to another store, at the location given (an NVR has none). */
    private synchronized Object changeStore(BackendServer.Call call) {
        JsonObject device = device(call.text("monitorDeviceSn"));
        if (device == null || !device.get("monitorId").getAsString().equals(call.text("monitorId"))) {
            return fail(404, "设备不存在");
        }
        if (find("stores", "storeInfoId", call.text("storeInfoId")) == null) {
            return fail(404, "门店不存在");
        }
        String locationId = call.text("locationId") == null ? "" : call.text("locationId");
        JsonObject location = find("locations", "deviceLocationId", locationId);
        if (location == null && !device.get("deviceType").getAsString().endsWith("NVR")) {
            return fail(400, "请选择监控位置");
        }
        device.addProperty("storeInfoId", call.text("storeInfoId"));
        device.addProperty("locationId", locationId);
        device.addProperty("locationName", location == null ? "" : location.get("location").getAsString());
        return ok("success");
    }
}
