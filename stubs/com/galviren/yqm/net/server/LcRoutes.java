/*
 * The backend stand-in's answer for the LC live and playback screens (part of BackendServer,
 * reached through TpLinkRoutes' queryVideoExistByMonth for type "LC"): which days of a month an LC
 * camera holds recordings, asked of the LC open-API cloud (queryLocalRecords, one day at a time,
 * with the open-API module's token) as the backend reads them from that cloud.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mm.android.mobilecommon.AppConsume.BusinessException;
import com.mm.android.mobilecommon.openapi.HttpSend;
import com.mm.android.mobilecommon.openapi.TokenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class LcRoutes {
    private LcRoutes() {
    }

    /**
     * The days of queryMonth (yyyy-MM) up to today on which the camera deviceSerial holds records
     * on channelNo, each as recDay (yyyy-MM-dd) with local "1" (kept on the camera).
     */
    static Object videoDays(BackendServer.Call call) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM").parse(call.text("queryMonth")));
        } catch (ParseException | NullPointerException e) {
            return fail(500, "bad month");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        int monthIndex = day.get(Calendar.MONTH);
        JsonArray days = new JsonArray();
        while (day.get(Calendar.MONTH) == monthIndex && day.getTimeInMillis() <= now) {
            String date = format.format(day.getTime());
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", TokenHelper.getInstance().subAccessToken);
            params.put("deviceId", call.text("deviceSerial"));
            params.put("channelId", call.text("channelNo"));
            params.put("beginTime", date + " 00:00:00");
            params.put("endTime", date + " 23:59:59");
            params.put("type", "All");
            params.put("count", "1");
            try {
                if (HttpSend.execute(params, "queryLocalRecords", 10000).getAsJsonArray("records").size() > 0) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("recDay", date);
                    entry.addProperty("local", "1");
                    days.add(entry);
                }
            } catch (BusinessException e) {
                return fail(500, e.getMessage());
            }
            day.add(Calendar.DATE, 1);
        }
        return ok(days);
    }
}
