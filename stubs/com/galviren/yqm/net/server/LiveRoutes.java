/*
 * The backend stand-in's answer for the Hik live and playback screens (part of BackendServer):
 * which days of a month a Hik cloud camera holds recordings, read from the cameras of the Hik
 * cloud stand-in (com.videogo.cloud.VirtualCloud), as the backend reads them from that cloud.
 * TpLinkRoutes' queryVideoExistByMonth hands the cameras of type "HK" here.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.videogo.cloud.VirtualCloud;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class LiveRoutes {
    private LiveRoutes() {
    }

    /**
     * The days of queryMonth (yyyy-MM) on which the camera deviceSerial holds recordings, each as
     * recDay (yyyy-MM-dd) with local "1" (kept on the camera).
     */
    static Object hikVideoDays(BackendServer.Call call) {
        VirtualCloud.Device device = VirtualCloud.get().find(call.text("deviceSerial"));
        if (device == null) {
            return fail(500, "device not found");
        }
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM").parse(call.text("queryMonth")));
        } catch (ParseException | NullPointerException e) {
            return fail(500, "bad month");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int month = day.get(Calendar.MONTH);
        JsonArray days = new JsonArray();
        while (day.get(Calendar.MONTH) == month) {
            long start = day.getTimeInMillis();
            day.add(Calendar.DATE, 1);
            boolean recorded;
            synchronized (VirtualCloud.get()) {
                recorded = !device.records(start, day.getTimeInMillis()).isEmpty();
            }
            if (recorded) {
                JsonObject entry = new JsonObject();
                entry.addProperty("recDay", format.format(start));
                entry.addProperty("local", "1");
                days.add(entry);
            }
        }
        return ok(days);
    }
}
