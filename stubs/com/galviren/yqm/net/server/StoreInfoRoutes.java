/*
 * The backend stand-in's answers for the store page (part of BackendServer), from state
 * seeded by store-info-seed.json beside it: a store's figures of a period ("0" today, "1" last
 * month, "2" yesterday, "3" this week) against the period compared (patrols, scoring and pass
 * rates; a period without figures reads as zeros), its rectifications of the period counted by
 * status with their rates, and its most frequent problems; and the sync of a store's devices with
 * the cloud, which answers for the stores of store_seed.json.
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
import java.util.HashMap;
import java.util.Map;

import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class StoreInfoRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/store-info-seed.json";

    private StoreInfoRoutes() {
    }

    private static JsonObject read(String path) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void register(BackendServer server) throws IOException {
        JsonObject seed = read(SEED);
        JsonArray stores = read(StoreRoutes.SEED).getAsJsonArray("stores");

        server.signedIn("GET /api/tenant-patrol/app/userDataSummary/store/V2", call -> {
            String store = call.text("storeId");
            String period = call.query.getOrDefault("type", "0");
            JsonObject summaries = seed.getAsJsonObject("summaries");
            JsonObject figures = summaries.has(store) ? summaries.getAsJsonObject(store).getAsJsonObject(period) : null;
            JsonObject zero = new JsonObject();
            zero.addProperty("patrolCount", 0);
            zero.addProperty("evaluateScoreRate", 0.0);
            zero.addProperty("inspectionPassRate", 0.0);
            JsonObject data = new JsonObject();
            data.add("currentSummary", figures == null ? zero : figures.get("current"));
            data.add("compareSummary", figures == null ? zero : figures.get("compare"));
            data.add("rectifyData", rectifications(seed.getAsJsonArray("rectifications"), store, period));
            JsonArray problems = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("problems")) {
                if (store.equals(element.getAsJsonObject().get("storeId").getAsString())
                        && period.equals(element.getAsJsonObject().get("period").getAsString())) {
                    problems.add(element);
                }
            }
            data.add("frequentProblemRank", problems);
            return ok(data);
        });
        server.signedIn("POST /api/tenant-system/monitor/device/syncStoreDevice", call -> {
            for (JsonElement element : stores) {
                if (element.getAsJsonObject().get("storeId").getAsString().equals(call.text("storeId"))) {
                    return ok("success");
                }
            }
            return fail(400, "门店不存在");
        });
    }

    /** The store's rectifications of the period, counted by status, each count with its rate. */
    private static JsonObject rectifications(JsonArray rows, String store, String period) {
        Map<String, Integer> counts = new HashMap<>();
        int total = 0;
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            if (store.equals(row.get("storeId").getAsString()) && period.equals(row.get("period").getAsString())) {
                counts.merge(row.get("status").getAsString(), 1, Integer::sum);
                total++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", Integer.parseInt(period));
        data.addProperty("rectifyTotal", total);
        String[][] fields = {{"complete", "completeCount", "completeRate"}, {"toAudit", "toAuditCount", "toAuditRate"},
                {"toRectify", "toRectifyCount", "toRectifyRate"}};
        for (String[] field : fields) {
            int count = counts.getOrDefault(field[0], 0);
            data.addProperty(field[1], count);
            data.addProperty(field[2], total == 0 ? "0%" : Math.round(count * 100.0 / total) + "%");
        }
        return data;
    }
}
