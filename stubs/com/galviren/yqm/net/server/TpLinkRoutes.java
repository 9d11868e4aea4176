/*
 * The backend stand-in's answers for the TP-Link live and playback screens (part of
 * BackendServer): which days of a month a TP-Link camera holds recordings, read from the cameras
 * of the TP-Link cloud stand-in (SMBCloudStandIn), as the backend reads them from that cloud.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltatia.smbcloudsdk.SMBCloudStandIn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.galviren.yqm.net.server.BackendServer.API;
import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class TpLinkRoutes {
    private TpLinkRoutes() {
    }

    static void register(BackendServer server) {
        server.signedIn("GET " + API + "app/monitorDevice/queryVideoExistByMonth", TpLinkRoutes::videoDays);
    }

    /**
     * The days of queryMonth (yyyy-MM) up to today on which the camera deviceSerial holds
     * recordings, each as recDay (yyyy-MM-dd) with local "1" (kept on the camera).
     */
    static Object videoDays(BackendServer.Call call) {
        if ("LC".equals(call.text("type"))) {
            return LcRoutes.videoDays(call);
        }
        if ("HK".equals(call.text("type"))) {
            return LiveRoutes.hikVideoDays(call);
        }
        String serial = call.text("deviceSerial");
        String month = call.text("queryMonth");
        if (serial == null || !SMBCloudStandIn.INSTANCE.getDevices().containsKey(serial)) {
            return fail(500, "device not found");
        }
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM").parse(month));
        } catch (ParseException | NullPointerException e) {
            return fail(500, "bad month");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        int monthIndex = day.get(Calendar.MONTH);
        JsonArray days = new JsonArray();
        while (day.get(Calendar.MONTH) == monthIndex && day.getTimeInMillis() <= now) {
            long start = SMBCloudStandIn.INSTANCE.dayStart(day.getTimeInMillis() / 1000);
            if (!SMBCloudStandIn.INSTANCE.recordings(serial, start, 3).isEmpty()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("recDay", format.format(day.getTime()));
                entry.addProperty("local", "1");
                days.add(entry);
            }
            day.add(Calendar.DATE, 1);
        }
        return ok(days);
    }
}
