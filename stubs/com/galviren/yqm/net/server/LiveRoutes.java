/*
 * The backend stand-in's answers for the live-video screens (part of BackendServer): a cloud
 * camera's channels by serial, its picture flip (mirror) and its monitoring location. The cameras
 * are seeded from live-seed.json (serials of the Hik cloud stand-in's cameras); the location names
 * come from video-seed.json's locations.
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

import static com.galviren.yqm.net.server.BackendServer.API;
import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class LiveRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/live-seed.json";

    private final JsonArray cameras;
    private final JsonArray locations;

    private LiveRoutes(JsonArray cameras, JsonArray locations) {
        this.cameras = cameras;
        this.locations = locations;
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
        LiveRoutes routes = new LiveRoutes(read(SEED).getAsJsonArray("cameras"),
                read(VideoRoutes.SEED).getAsJsonArray("locations"));
        server.signedIn("GET " + API + "device/channel/find/bySn", routes::bySn);
        server.signedIn("POST " + API + "app/monitorDevice/mirror", routes::mirror);
        server.signedIn("POST " + API + "app/monitorDevice/updateLocationById", routes::updateLocation);
    }

    private JsonObject camera(String key, String value) {
        for (JsonElement element : cameras) {
            if (value != null && value.equals(element.getAsJsonObject().get(key).getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The channels of the camera with this serial. */
    private synchronized Object bySn(BackendServer.Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement element : cameras) {
            if (element.getAsJsonObject().get("monitorDeviceSn").getAsString().equals(call.text("deviceSn"))) {
                found.add(element.getAsJsonObject().deepCopy());
            }
        }
        return ok(found);
    }

    /** Sets a channel's picture to "normal" or "reverse". */
    private synchronized Object mirror(BackendServer.Call call) {
        String direction = call.text("direction");
        if (!"normal".equals(direction) && !"reverse".equals(direction)) {
            return fail(400, "direction must be normal or reverse");
        }
        for (JsonElement element : cameras) {
            JsonObject camera = element.getAsJsonObject();
            if (camera.get("monitorDeviceSn").getAsString().equals(call.text("deviceId"))
                    && camera.get("channelNo").getAsString().equals(call.text("channelId"))) {
                camera.addProperty("reverseStatus", direction);
                return ok("success");
            }
        }
        return fail(404, "设备不存在");
    }

    /** Moves a camera to another monitoring location. */
    private synchronized Object updateLocation(BackendServer.Call call) {
        JsonObject camera = camera("monitorId", call.text("monitorId"));
        if (camera == null) {
            return fail(404, "设备不存在");
        }
        for (JsonElement element : locations) {
            JsonObject location = element.getAsJsonObject();
            if (location.get("deviceLocationId").getAsString().equals(call.text("locationId"))) {
                camera.addProperty("locationId", location.get("deviceLocationId").getAsString());
                camera.addProperty("locationName", location.get("location").getAsString());
                return ok("success");
            }
        }
        return fail(400, "请选择监控位置");
    }
}
