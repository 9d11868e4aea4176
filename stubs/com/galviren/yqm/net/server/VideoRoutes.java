/*
 * The backend stand-in's answers for the video and device screens (part of BackendServer): device
 * locations, the store search, the stores' cameras (those of the stores' lists, BackendServer.cameras;
 * a camera's online state is its cloud's: com.videogo.cloud.VirtualCloud for Hik, SMBCloudStandIn
 * for TP-Link, the LC open-API cloud for LC), which move between stores, and a camera's
 * installation check records (the server's, BackendServer.checkRecords: the seeded ones and those
 * an audit's submit and revoke add). Their data is seeded from video-seed.json beside seed.json.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltatia.smbcloudsdk.SMBCloudStandIn;
import com.mm.android.mobilecommon.AppConsume.BusinessException;
import com.mm.android.mobilecommon.openapi.HttpSend;
import com.mm.android.mobilecommon.openapi.TokenHelper;
import com.videogo.cloud.VirtualCloud;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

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
        server.signedIn("GET " + API + "monitor/device/listMonitorDevice", routes::storeDevices);
        server.signedIn("GET /api/renovation-management/deviceCheckRecord/listByDeviceId", routes::checkRecords);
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

    /** The cameras of a store, each with its cloud's online state. */
    private synchronized Object storeDevices(BackendServer.Call call) {
        JsonArray found = server.cameras(call.text("storeInfoId")).deepCopy();
        for (JsonElement element : found) {
            status(element.getAsJsonObject());
        }
        return ok(found);
    }

    /**
     * Sets a camera's status ("true" online) as its cloud holds it: a Hik (EZ cloud) camera by its
     * serial, a TP-Link camera by its device index, an LC camera as the open-API cloud answers
     * deviceInfo; and says whether it is online.
     */
    static boolean status(JsonObject camera) {
        String type = camera.has("deviceType") ? camera.get("deviceType").getAsString() : "";
        boolean online = false;
        if (type.contains("HK") || type.contains("YSY")) {
            VirtualCloud.Device cloud = VirtualCloud.get().find(camera.get("monitorDeviceSn").getAsString());
            online = cloud != null && cloud.online;
        } else if (type.contains("TP") && camera.has("deviceIndex")) {
            SMBCloudStandIn.Device cloud = SMBCloudStandIn.INSTANCE.getDevices().get(camera.get("deviceIndex").getAsString());
            online = cloud != null && cloud.getOnline();
        } else if (type.contains("LC")) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", TokenHelper.getInstance().subAccessToken);
            params.put("deviceId", camera.get("monitorDeviceSn").getAsString());
            try {
                online = HttpSend.execute(params, "deviceInfo", 10000).get("status").getAsInt() == 1;
            } catch (BusinessException e) {
                online = false;
            }
        }
        camera.addProperty("status", String.valueOf(online));
        return online;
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

    /** Moves a store's camera to another store, at the location given (an NVR has none). */
    private synchronized Object changeStore(BackendServer.Call call) {
        JsonObject device = null;
        for (JsonArray list : server.cameraLists()) {
            for (JsonElement element : list) {
                JsonObject camera = element.getAsJsonObject();
                if (camera.get("monitorDeviceSn").getAsString().equals(call.text("monitorDeviceSn"))
                        && camera.get("monitorId").getAsString().equals(call.text("monitorId"))) {
                    device = camera;
                }
            }
        }
        if (device == null) {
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
