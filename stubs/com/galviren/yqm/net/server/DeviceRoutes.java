/*
 * The backend stand-in's answers for the device page (part of BackendServer): a device's channels
 * by serial, its SD card's space and state and the card's recovery (a format), the picture flip
 * per channel, the device's location, its deletion and status reports. Devices are seeded from
 * device-seed.json beside seed.json; location names come from video-seed.json's locations. A
 * device the seed lacks is made of the cameras the stores' lists hand out (BackendServer.cameraLists),
 * so each call finds a camera a store lists; a location change and a deletion act on those cameras
 * too, so the lists show the change.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.galviren.yqm.net.server.BackendServer.API;
import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class DeviceRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/device-seed.json";

    private final JsonObject data;
    private final JsonArray locations;
    private final BackendServer server;

    private DeviceRoutes(JsonObject data, JsonArray locations, BackendServer server) {
        this.data = data;
        this.locations = locations;
        this.server = server;
    }

    private static JsonObject read(String path) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(path).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void register(BackendServer server) {
        DeviceRoutes routes = new DeviceRoutes(read(SEED), read(VideoRoutes.SEED).getAsJsonArray("locations"), server);
        String device = API + "app/monitorDevice/";
        server.signedIn("GET " + API + "device/channel/find/bySn", routes::channels);
        server.signedIn("GET " + device + "getDeviceSdcardSpace", routes::sdcardSpace);
        server.signedIn("GET " + device + "deviceSdcardStatus", routes::sdcardStatus);
        server.signedIn("GET " + device + "recoverSDCard", routes::recover);
        server.signedIn("POST " + device + "mirror", routes::mirror);
        server.signedIn("POST " + device + "updateLocationById", routes::updateLocation);
        server.signedIn("POST " + device + "deleteDevice", routes::delete);
        server.signedIn("POST " + device + "reportStatus", routes::reportStatus);
    }

    /**
     * The device with this serial: device-seed.json's, else one of the cameras the stores' lists
     * hold for it (its channels, with the card the first carries: none when it carries none).
     */
    private JsonObject device(String sn) {
        for (JsonElement element : data.getAsJsonArray("devices")) {
            if (element.getAsJsonObject().get("monitorDeviceSn").getAsString().equals(sn)) {
                return element.getAsJsonObject();
            }
        }
        JsonArray channels = new JsonArray();
        for (JsonArray[] listed : listed("monitorDeviceSn", String.valueOf(sn))) {
            channels.addAll(listed[1]);
        }
        if (channels.size() == 0) {
            return null;
        }
        JsonObject first = channels.get(0).getAsJsonObject();
        JsonObject device = new JsonObject();
        device.add("sdcard", first.has("sdcard") ? first.get("sdcard")
                : JsonParser.parseString("{\"status\": \"empty\", \"total\": \"0\", \"used\": \"0\"}"));
        device.add("channels", channels);
        return device;
    }

    /** The cameras of the stores' lists whose field name holds value, each with its list. */
    private List<JsonArray[]> listed(String name, String value) {
        List<JsonArray[]> found = new ArrayList<>();
        for (JsonArray list : server.cameraLists()) {
            JsonArray one = new JsonArray();
            for (JsonElement camera : list) {
                JsonObject c = camera.getAsJsonObject();
                if (c.has(name) && c.get(name).getAsString().equals(value)) {
                    one.add(c);
                }
            }
            if (one.size() > 0) {
                found.add(new JsonArray[]{list, one});
            }
        }
        return found;
    }

    private synchronized Object channels(BackendServer.Call call) {
        JsonObject device = device(call.text("deviceSn"));
        return device == null ? fail(404, "设备不存在") : ok(device.getAsJsonArray("channels").deepCopy());
    }

    private synchronized Object sdcardSpace(BackendServer.Call call) {
        JsonObject device = device(call.text("deviceSn"));
        if (device == null) {
            return fail(404, "设备不存在");
        }
        JsonObject card = device.getAsJsonObject("sdcard");
        JsonObject space = new JsonObject();
        space.add("total", card.get("total"));
        space.add("used", card.get("used"));
        return ok(space);
    }

    private synchronized Object sdcardStatus(BackendServer.Call call) {
        JsonObject device = device(call.text("deviceSn"));
        if (device == null) {
            return fail(404, "设备不存在");
        }
        JsonObject status = new JsonObject();
        status.add("status", device.getAsJsonObject("sdcard").get("status"));
        return ok(status);
    }

    /** Formats the card: it is empty and normal afterwards; a device without a card can't. */
    private synchronized Object recover(BackendServer.Call call) {
        JsonObject device = device(call.text("deviceSn"));
        if (device == null) {
            return fail(404, "设备不存在");
        }
        JsonObject card = device.getAsJsonObject("sdcard");
        if ("empty".equals(card.get("status").getAsString())) {
            return fail(400, "无存储卡");
        }
        card.addProperty("status", "normal");
        card.addProperty("used", "0");
        return ok(null);
    }

    private synchronized Object mirror(BackendServer.Call call) {
        JsonObject device = device(call.text("deviceId"));
        String direction = call.text("direction");
        if (device == null || !("reverse".equals(direction) || "normal".equals(direction))) {
            return fail(400, "参数错误");
        }
        for (JsonElement element : device.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            if (channel.get("channelNo").getAsString().equals(call.text("channelId"))) {
                channel.addProperty("reverseStatus", direction);
                return ok(null);
            }
        }
        return fail(404, "通道不存在");
    }

    private synchronized Object updateLocation(BackendServer.Call call) {
        JsonObject location = null;
        for (JsonElement element : locations) {
            if (element.getAsJsonObject().get("deviceLocationId").getAsString().equals(call.text("locationId"))) {
                location = element.getAsJsonObject();
            }
        }
        if (location == null) {
            return fail(400, "请选择监控位置");
        }
        List<JsonObject> cameras = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("devices")) {
            for (JsonElement channel : element.getAsJsonObject().getAsJsonArray("channels")) {
                if (channel.getAsJsonObject().get("monitorId").getAsString().equals(call.text("monitorId"))) {
                    cameras.add(channel.getAsJsonObject());
                }
            }
        }
        for (JsonArray[] listed : listed("monitorId", String.valueOf(call.text("monitorId")))) {
            for (JsonElement camera : listed[1]) {
                cameras.add(camera.getAsJsonObject());
            }
        }
        if (cameras.isEmpty()) {
            return fail(404, "设备不存在");
        }
        for (JsonObject camera : cameras) {
            camera.addProperty("locationId", location.get("deviceLocationId").getAsString());
            camera.addProperty("locationName", location.get("location").getAsString());
        }
        return ok(null);
    }

    /** Deletes the devices the list names (serial and type), all or none. */
    private synchronized Object delete(BackendServer.Call call) {
        JsonArray list = call.body == null ? null : call.body.getAsJsonArray("list");
        if (list == null || list.size() == 0) {
            return fail(400, "参数错误");
        }
        JsonArray devices = data.getAsJsonArray("devices");
        for (JsonElement element : list) {
            String sn = element.getAsJsonObject().get("deviceSn").getAsString();
            if (device(sn) == null && listed("monitorDeviceSn", sn).isEmpty()) {
                return fail(404, "设备不存在");
            }
        }
        for (JsonElement element : list) {
            String sn = element.getAsJsonObject().get("deviceSn").getAsString();
            devices.remove(device(sn));
            for (JsonArray[] listed : listed("monitorDeviceSn", sn)) {
                for (JsonElement camera : listed[1]) {
                    listed[0].remove(camera);
                }
            }
        }
        return ok(null);
    }

    private synchronized Object reportStatus(BackendServer.Call call) {
        String sn = String.valueOf(call.text("deviceSn"));
        return device(sn) == null && listed("monitorDeviceSn", sn).isEmpty() ? fail(404, "设备不存在") : ok(null);
    }
}
