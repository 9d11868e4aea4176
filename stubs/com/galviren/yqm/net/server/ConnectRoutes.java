/*
 * The backend stand-in's answers for the device connect screens (part of BackendServer): a device
 * looked up by serial (query/bySn), its online confirmation, its verify code updated, its
 * registration for a store and the registered devices listed by serial. The devices the server
 * holds are seeded from connect-seed.json and are one of the stores' camera lists
 * (BackendServer.cameraLists: the device page finds a registered device by serial, as its channel 1); whether a Hik/EZ device is online the server learns
 * from the camera cloud (the virtual cloud, com.videogo.cloud.VirtualCloud), the way the real one
 * hears from the vendor's cloud, and a Hik/EZ device whose verify code it validates or registers
 * it adds to the account in that cloud (a wrong code is refused). bySn's status: "1" online and not registered yet, "2" online and
 * registered, "3" not online (yet).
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

final class ConnectRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/connect-seed.json";

    private final JsonArray devices;

    private ConnectRoutes(JsonArray devices) {
        this.devices = devices;
    }

    static void register(BackendServer server) {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(new File(SEED).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ConnectRoutes routes = new ConnectRoutes(seed.getAsJsonArray("devices"));
        server.addCameraList(routes.devices);
        String device = API + "app/monitorDevice/";
        server.signedIn("GET " + device + "query/bySn", routes::bySn);
        server.signedIn("GET " + device + "online/confirm", routes::confirm);
        server.signedIn("PUT " + device + "update/validCodeBySn", routes::validCode);
        server.signedIn("POST " + device + "registerMonitorDevice", routes::register);
        server.signedIn("GET " + device + "listDeviceBySn", routes::list);
    }

    private JsonObject registered(String sn) {
        for (JsonElement element : devices) {
            if (element.getAsJsonObject().get("monitorDeviceSn").getAsString().equals(sn)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static VirtualCloud.Device online(String sn) {
        VirtualCloud.Device device = VirtualCloud.get().find(sn);
        return device != null && device.online && !device.apMode ? device : null;
    }

    /**
     * Adds a camera of the virtual cloud to the account with its verify code, as the backend adds
     * it to the vendor's cloud: the account's from then on. Answers why it is refused, or null.
     */
    private static String bind(String sn, String code) {
        VirtualCloud cloud = VirtualCloud.get();
        synchronized (cloud) {
            VirtualCloud.Device device = cloud.find(sn);
            if (device == null) {
                return null;
            }
            if (!device.verifyCode.equals(code)) {
                return "设备验证码错误";
            }
            if (device.owner == VirtualCloud.Device.OWNER_OTHER) {
                return "设备已被其他用户添加";
            }
            device.owner = VirtualCloud.Device.OWNER_SELF;
            return null;
        }
    }

    private synchronized Object bySn(BackendServer.Call call) {
        String sn = call.text("deviceSerial");
        if (sn == null || sn.isEmpty()) {
            return fail(400, "序列号不能为空");
        }
        JsonObject known = registered(sn);
        VirtualCloud.Device device = online(sn);
        JsonObject data = new JsonObject();
        data.addProperty("status", device == null ? "3" : known == null ? "1" : "2");
        data.addProperty("deviceName", known != null ? known.get("deviceName").getAsString() : device != null ? device.name : "");
        return ok(data);
    }

    private synchronized Object confirm(BackendServer.Call call) {
        return online(call.text("deviceSerial")) == null ? fail(400, "设备不在线") : ok(null);
    }

    private synchronized Object validCode(BackendServer.Call call) {
        JsonObject known = registered(call.text("deviceSerial"));
        String code = call.text("validateCode");
        if (known == null || code == null || code.isEmpty()) {
            return fail(404, "设备未登记");
        }
        String refused = bind(call.text("deviceSerial"), code);
        if (refused != null) {
            return fail(400, refused);
        }
        known.addProperty("validateCode", code);
        return ok(null);
    }

    private synchronized Object register(BackendServer.Call call) {
        String sn = call.text("deviceSerial");
        String name = call.text("deviceName");
        if (sn == null || name == null || name.isEmpty()) {
            return fail(400, "参数错误");
        }
        if (registered(sn) != null) {
            return fail(400, "设备已登记");
        }
        if (online(sn) == null) {
            return fail(400, "设备不在线");
        }
        String refused = bind(sn, call.text("validateCode"));
        if (refused != null) {
            return fail(400, refused);
        }
        JsonObject device = new JsonObject();
        device.addProperty("monitorDeviceSn", sn);
        device.addProperty("deviceName", name);
        device.addProperty("deviceType", call.text("deviceType"));
        device.addProperty("shopNumber", call.text("shopNumber"));
        device.addProperty("validateCode", call.text("validateCode"));
        device.addProperty("channelNo", "1");
        device.addProperty("reverseStatus", "normal");
        devices.add(device);
        JsonObject data = new JsonObject();
        data.addProperty("deviceSerial", sn);
        return ok(data);
    }

    private synchronized Object list(BackendServer.Call call) {
        JsonArray found = new JsonArray();
        String serials = call.text("deviceSerials");
        for (String sn : serials == null ? new String[0] : serials.split(",")) {
            JsonObject known = registered(sn.trim());
            if (known != null) {
                JsonObject device = known.deepCopy();
                device.remove("validateCode");
                device.addProperty("status", online(sn.trim()) != null);
                found.add(device);
            }
        }
        return ok(found);
    }
}
