/*
 * The backend stand-in's answers for the main screen (the home page, the to-do badge and
 * the settings page; part of BackendServer), from state seeded by home-seed.json beside it: the
 * store, staff, device and patrol figures of each period ("0" today, "1" last month, "2"
 * yesterday, "3" this week) with those of the period compared; the rectifications of each period,
 * counted by status with their rates; the most frequent problems and each person's workload; the
 * to-do counts (the inspection total is the sum of its parts); the push token a device uploads;
 * the cloud devices a sync counts (online and offline, stamped with the time of the sync).
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class HomeRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/home-seed.json";
    private static final String PATROL = "/api/tenant-patrol/";

    private HomeRoutes() {
    }

    static void register(BackendServer server) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject summaries = seed.getAsJsonObject("summaries");
        Map<String, String> pushTokens = new HashMap<>();

        server.signedIn("GET " + PATROL + "app/userDataSummary", call -> {
            JsonObject period = summaries.getAsJsonObject(call.query.getOrDefault("type", "0"));
            if (period == null) {
                return fail(400, "unknown period");
            }
            JsonObject data = new JsonObject();
            data.add("currentSummary", period.get("current"));
            data.add("compareSummary", period.get("compare"));
            return ok(data);
        });
        server.signedIn("GET " + PATROL + "patrolData/rectifyDataRate/V2", call -> {
            String period = call.query.getOrDefault("summaryType", "0");
            Map<String, Integer> counts = new HashMap<>();
            int total = 0;
            for (JsonElement element : seed.getAsJsonArray("rectifications")) {
                JsonObject rectification = element.getAsJsonObject();
                if (period.equals(rectification.get("period").getAsString())) {
                    counts.merge(rectification.get("status").getAsString(), 1, Integer::sum);
                    total++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", Integer.parseInt(period));
            data.addProperty("rectifyTotal", total);
            String[][] fields = {{"complete", "completeCount", "completeRate"}, {"toAudit", "toAuditCount", "toAuditRate"},
                    {"toRectify", "toRectifyCount", "toRectifyRate"}, {"uncompleted", "uncompletedCount", "unCompletedRate"}};
            for (String[] field : fields) {
                int count = counts.getOrDefault(field[0], 0);
                data.addProperty(field[1], count);
                data.addProperty(field[2], total == 0 ? "0%" : Math.round(count * 100.0 / total) + "%");
            }
            return ok(data);
        });
        server.signedIn("GET " + PATROL + "app/userDataSummary/patrol", call -> {
            String period = call.query.getOrDefault("type", "0");
            JsonObject data = new JsonObject();
            data.add("frequentProblemRank", ofPeriod(seed.getAsJsonArray("problems"), period));
            data.add("personWorkloadData", ofPeriod(seed.getAsJsonArray("workload"), period));
            return ok(data);
        });
        server.signedIn("GET " + PATROL + "app/statistics/getTodoCount", call -> {
            JsonObject todo = seed.getAsJsonObject("todo").deepCopy();
            int monitorTodo = 0;
            for (String part : new String[]{"monitorTaskCount", "monitorRectifyCount", "monitorReviewCount"}) {
                monitorTodo += todo.get(part).getAsInt();
            }
            todo.addProperty("monitorTodoCount", String.valueOf(monitorTodo));
            todo.addProperty("monitorCount", String.valueOf(monitorTodo));
            return ok(todo);
        });
        server.signedIn("POST /api/tenant-system/user/updateUmengToken", call -> {
            synchronized (pushTokens) {
                pushTokens.put(call.session.account.get("account").getAsString(), call.text("umengDeviceToken"));
            }
            return ok("success");
        });
        server.signedIn("POST /api/tenant-system/app/monitorDevice/appSyncHkDevice", call -> {
            int online = 0;
            int total = 0;
            for (JsonElement element : seed.getAsJsonArray("cloudDevices")) {
                total++;
                online += element.getAsJsonObject().get("online").getAsBoolean() ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("deviceCount", String.valueOf(total));
            data.addProperty("onlineDeviceCount", String.valueOf(online));
            data.addProperty("offlineDeviceCount", String.valueOf(total - online));
            data.addProperty("lastSyncTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            return ok(data);
        });
    }

    private static JsonArray ofPeriod(JsonArray rows, String period) {
        JsonArray matching = new JsonArray();
        for (JsonElement element : rows) {
            if (period.equals(element.getAsJsonObject().get("period").getAsString())) {
                matching.add(element);
            }
        }
        return matching;
    }
}
