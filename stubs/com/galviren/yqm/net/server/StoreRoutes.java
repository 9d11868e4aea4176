/*
 * The backend stand-in's answers for the store screens and the patrol tab (part of BackendServer),
 * from state seeded by store_seed.json beside it: the stores (number, name, address, place, status,
 * hours, labels, managers, whether the user collects them) and the label list; a store's cameras
 * are those the stores' camera lists hold for it (BackendServer.cameras, each online as its cloud
 * holds it). The patrol list pages the stores found by part of their name or number, by group (the group or any
 * below it, from the group tree of main_seed.json), label, cameras (some or none) and collected
 * only, with each store's distance from the phone's place (km), nearest first when asked; a
 * store is collected and let go. A store's
 * detail lists its labels and its camera count; the store pages add a store (it needs a name and a
 * number no store has) and change one. A store's construction: the steps (each with its progress),
 * the users a foreman or supervisor is picked from (found by part of the name or phone), and the
 * store's record, added once (then updated) with a step, both users and the planned period; it
 * reads as not started before the period, on schedule while its progress keeps up with the part of
 * the period gone, else behind.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import static com.galviren.yqm.net.server.BackendServer.API;
import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class StoreRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/store_seed.json";

    private final JsonArray stores;
    private final JsonArray labels;
    private final JsonArray steps;
    private final JsonArray users;
    private final JsonArray constructions;
    private final JsonArray groupTree;
    /** The server whose stores' camera lists hold each store's cameras. */
    private BackendServer server;

    private StoreRoutes(JsonObject seed) {
        stores = seed.getAsJsonArray("stores");
        labels = seed.getAsJsonArray("labels");
        steps = seed.getAsJsonArray("progressSteps");
        users = seed.getAsJsonArray("progressUsers");
        constructions = seed.getAsJsonArray("constructions");
        JsonArray tree;
        try {
            tree = JsonParser.parseString(new String(Files.readAllBytes(new File(MainRoutes.SEED).toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("groupTree");
        } catch (IOException e) {
            tree = new JsonArray();
        }
        groupTree = tree;
    }

    static void register(BackendServer server) throws IOException {
        StoreRoutes routes = new StoreRoutes(JsonParser.parseString(
                new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        routes.server = server;
        server.signedIn("GET " + API + "store/admin/detail", routes::detail);
        server.signedIn("POST " + API + "store/admin/add", routes::add);
        server.signedIn("POST " + API + "store/admin/update", routes::update);
        server.signedIn("GET " + API + "label/list", call -> ok(routes.labels));
        server.signedIn("GET " + API + "user/listShopManagerByStoreId", routes::managers);
        server.signedIn("GET /api/tenant-patrol/patrol/store/queryAllStore/V2", routes::patrolStores);
        server.signedIn("POST /api/tenant-patrol/storeCollections/add", call -> routes.collect(call.text("storeInfoId"), true));
        server.signedIn("DELETE /api/tenant-patrol/storeCollections", call -> routes.collect(call.query.get("storeInfoId"), false));
        String construction = "/api/store-construction/";
        server.signedIn("GET " + construction + "constructionProgress/all", call -> ok(routes.steps));
        server.signedIn("GET " + API + "user/admin/list", routes::progressUsers);
        server.signedIn("GET " + construction + "constructionStore/pageQuery", routes::constructions);
        server.signedIn("GET " + construction + "constructionStore/detail", routes::constructionDetail);
        server.signedIn("POST " + construction + "constructionStore/add", call -> routes.saveConstruction(call, false));
        server.signedIn("POST " + construction + "constructionStore/update", call -> routes.saveConstruction(call, true));
    }

    private JsonObject store(String id) {
        for (JsonElement element : stores) {
            if (element.getAsJsonObject().get("storeId").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray labelsOf(JsonObject store) {
        JsonArray found = new JsonArray();
        for (JsonElement label : labels) {
            if (store.getAsJsonArray("labelIds").contains(label.getAsJsonObject().get("labelId"))) {
                found.add(label.deepCopy());
            }
        }
        return found;
    }

    private synchronized Object detail(BackendServer.Call call) {
        JsonObject store = store(call.query.getOrDefault("storeId", ""));
        if (store == null) {
            return fail(404, "门店不存在");
        }
        JsonObject detail = new JsonObject();
        for (String field : new String[] {"storeId", "storeName", "shopNumber", "address", "adCode", "gcj02Lat", "gcj02Lng",
                "storeStatus", "businessStartTime", "businessEndTime", "storeGroupId"}) {
            detail.add(field, store.get(field));
        }
        detail.addProperty("monitorDeviceCount", String.valueOf(server.cameras(store.get("storeId").getAsString()).size()));
        detail.add("labelList", labelsOf(store));
        return ok(detail);
    }

    private synchronized Object add(BackendServer.Call call) {
        String name = call.text("storeName");
        String number = call.text("shopNumber");
        if (name == null || name.trim().isEmpty() || number == null || number.trim().isEmpty()) {
            return fail(400, "门店名称和编号不能为空");
        }
        for (JsonElement element : stores) {
            if (number.equals(element.getAsJsonObject().get("shopNumber").getAsString())) {
                return fail(400, "门店编号已存在");
            }
        }
        JsonObject store = new JsonObject();
        store.addProperty("storeId", "s" + (stores.size() + 1));
        store.addProperty("storeName", name);
        store.addProperty("shopNumber", number);
        store.addProperty("storeStatus", 1);
        store.addProperty("businessStartTime", "");
        store.addProperty("businessEndTime", "");
        store.addProperty("storeGroupId", "");
        store.addProperty("collected", false);
        store.add("labelIds", new JsonArray());
        store.add("managers", new JsonArray());
        place(store, call);
        stores.add(store);
        return ok(store.get("storeId"));
    }

    private synchronized Object update(BackendServer.Call call) {
        JsonObject store = store(String.valueOf(call.text("storeInfoId")));
        if (store == null) {
            return fail(404, "门店不存在");
        }
        for (String field : new String[] {"storeName", "shopNumber"}) {
            String value = call.text(field);
            if (value != null && !value.trim().isEmpty()) {
                store.addProperty(field, value);
            }
        }
        place(store, call);
        return ok(store.get("storeId"));
    }

    private static void place(JsonObject store, BackendServer.Call call) {
        store.addProperty("address", call.text("address") == null ? "" : call.text("address"));
        store.addProperty("adCode", call.text("adCode") == null ? "" : call.text("adCode"));
        store.addProperty("gcj02Lat", call.text("gcj02Lat") == null ? 0 : Double.parseDouble(call.text("gcj02Lat")));
        store.addProperty("gcj02Lng", call.text("gcj02Lng") == null ? 0 : Double.parseDouble(call.text("gcj02Lng")));
    }

    private synchronized Object managers(BackendServer.Call call) {
        JsonObject store = store(call.query.getOrDefault("storeId", ""));
        return store == null ? fail(404, "门店不存在") : ok(store.getAsJsonArray("managers").deepCopy());
    }

    private synchronized Object progressUsers(BackendServer.Call call) {
        String key = call.query.getOrDefault("blurry", "");
        JsonArray found = new JsonArray();
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("name").getAsString().contains(key) || user.get("phone").getAsString().contains(key)) {
                found.add(user.deepCopy());
            }
        }
        return ok(found);
    }

    private static JsonObject find(JsonArray all, String field, String value) {
        for (JsonElement element : all) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A record as the app reads it: with its step, users' names and how it keeps to plan. */
    private JsonObject shown(JsonObject record) {
        JsonObject row = record.deepCopy();
        JsonObject step = find(steps, "id", record.get("constructionProgressId").getAsString());
        int progress = Integer.parseInt(step.get("progress").getAsString());
        row.addProperty("constructionProgressName", step.get("name").getAsString());
        row.addProperty("constructionProgress", progress);
        for (String role : new String[] {"foreman", "supervision"}) {
            JsonObject user = find(users, "userId", record.get(role + "UserId").getAsString());
            row.addProperty(role + "UserName", user.get("name").getAsString());
            row.addProperty(role + "UserAccountName", user.get("phone").getAsString());
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long start = format.parse(record.get("planStartTime").getAsString()).getTime();
            long end = format.parse(record.get("planEndTime").getAsString()).getTime();
            long now = System.currentTimeMillis();
            double due = end <= start ? 100 : Math.min(100, 100.0 * (now - start) / (end - start));
            row.addProperty("processEstimation", now < start ? "0" : progress >= due ? "1" : "2");
        } catch (ParseException e) {
            row.addProperty("processEstimation", "2");
        }
        return row;
    }

    private synchronized Object constructions(BackendServer.Call call) {
        JsonArray content = new JsonArray();
        for (JsonElement element : constructions) {
            if (element.getAsJsonObject().get("storeId").getAsString().equals(call.query.getOrDefault("storeIds", ""))) {
                content.add(shown(element.getAsJsonObject()));
            }
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("totalElements", content.size());
        return ok(page);
    }

    private synchronized Object constructionDetail(BackendServer.Call call) {
        JsonObject record = find(constructions, "id", call.query.getOrDefault("constructionStoreId", ""));
        if (record == null) {
            return fail(404, "施工记录不存在");
        }
        JsonObject detail = shown(record);
        detail.addProperty("constructionStoreId", record.get("id").getAsString());
        detail.add("picList", record.get("pictureList"));
        JsonArray history = new JsonArray();
        history.add(detail);
        return ok(history);
    }

    private synchronized Object saveConstruction(BackendServer.Call call, boolean update) {
        String store = call.text("storeId");
        if (store == null || store(store) == null) {
            return fail(404, "门店不存在");
        }
        if (find(steps, "id", String.valueOf(call.text("constructionProgressId"))) == null
                || find(users, "userId", String.valueOf(call.text("foremanUserId"))) == null
                || find(users, "userId", String.valueOf(call.text("supervisionUserId"))) == null
                || call.text("planStartTime") == null || call.text("planEndTime") == null) {
            return fail(400, "施工信息不完整");
        }
        JsonObject record = update ? find(constructions, "id", String.valueOf(call.text("id"))) : find(constructions, "storeId", store);
        if (update && record == null) {
            return fail(404, "施工记录不存在");
        }
        if (!update && record != null) {
            return fail(400, "该门店已有施工记录");
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", "c" + (constructions.size() + 1));
            record.addProperty("storeId", store);
            constructions.add(record);
        }
        for (String field : new String[] {"constructionProgressId", "foremanUserId", "supervisionUserId", "planStartTime", "planEndTime", "remark"}) {
            record.addProperty(field, call.text(field) == null ? "" : call.text(field));
        }
        record.add("pictureList", call.body.has("pictureList") ? call.body.get("pictureList") : new JsonArray());
        return ok(shown(record));
    }

    private static boolean within(JsonArray nodes, String wanted, String groupId, boolean inside) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            boolean here = inside || wanted.equals(node.get("id").getAsString());
            if (here && groupId.equals(node.get("id").getAsString())) {
                return true;
            }
            if (node.has("children") && within(node.getAsJsonArray("children"), wanted, groupId, here)) {
                return true;
            }
        }
        return false;
    }

    /** Kilometres between two places on the earth (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A store as the patrol list shows it. */
    private JsonObject row(JsonObject store, Double lat, Double lng) {
        JsonObject row = new JsonObject();
        for (String field : new String[] {"storeId", "storeName", "shopNumber", "storeStatus", "businessStartTime", "businessEndTime"}) {
            row.addProperty(field, store.get(field).getAsString());
        }
        row.addProperty("storeInfoAddress", store.get("address").getAsString());
        row.addProperty("gcj02Lat", store.get("gcj02Lat").getAsString());
        row.addProperty("gcj02Lng", store.get("gcj02Lng").getAsString());
        row.addProperty("isCollected", store.get("collected").getAsBoolean() ? "1" : "0");
        int online = 0;
        JsonArray devices = new JsonArray();
        for (JsonElement device : server.cameras(store.get("storeId").getAsString())) {
            JsonObject copy = device.getAsJsonObject().deepCopy();
            boolean on = VideoRoutes.status(copy);
            online += on ? 1 : 0;
            copy.addProperty("deviceOnlineStatus", on ? "1" : "0");
            devices.add(copy);
        }
        row.addProperty("onlineDeviceCount", String.valueOf(online));
        row.addProperty("offlineDeviceCount", String.valueOf(devices.size() - online));
        row.add("monitorDeviceDtos", devices);
        if (lat != null && lng != null) {
            row.addProperty("distance", String.format(Locale.ROOT, "%.2f",
                    distance(lat, lng, store.get("gcj02Lat").getAsDouble(), store.get("gcj02Lng").getAsDouble())));
        }
        return row;
    }

    private static Double number(String text) {
        try {
            return text == null || text.isEmpty() || "0".equals(text) ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private synchronized Object patrolStores(BackendServer.Call call) {
        Double lat = number(call.query.get("locationLat"));
        Double lng = number(call.query.get("locationLng"));
        String only = call.query.get("storeId");
        String name = call.query.getOrDefault("storeName", "");
        String group = call.query.getOrDefault("deviceGroupId", "");
        String label = call.query.getOrDefault("labelIds", "");
        String devices = call.query.getOrDefault("haveDevice", "");
        boolean collectedOnly = "1".equals(call.query.get("isCollected"));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement element : stores) {
            JsonObject store = element.getAsJsonObject();
            int count = server.cameras(store.get("storeId").getAsString()).size();
            if ((only == null || only.equals(store.get("storeId").getAsString()))
                    && (store.get("storeName").getAsString().contains(name) || store.get("shopNumber").getAsString().contains(name))
                    && (group.isEmpty() || within(groupTree, group, store.get("storeGroupId").getAsString(), false))
                    && (label.isEmpty() || store.getAsJsonArray("labelIds").contains(new com.google.gson.JsonPrimitive(label)))
                    && (!"haveDevice".equals(devices) || count > 0) && (!"noDevice".equals(devices) || count == 0)
                    && (!collectedOnly || store.get("collected").getAsBoolean())) {
                found.add(row(store, lat, lng));
            }
        }
        if ("1".equals(call.query.get("locationOrder")) && lat != null && lng != null) {
            found.sort(java.util.Comparator.comparingDouble(row -> Double.parseDouble(row.get("distance").getAsString())));
        }
        int page = Integer.parseInt(call.query.getOrDefault("page", "0"));
        int size = Integer.parseInt(call.query.getOrDefault("size", String.valueOf(Math.max(1, found.size()))));
        JsonArray content = new JsonArray();
        for (int n = page * size; n < Math.min(found.size(), (page + 1) * size); n++) {
            content.add(found.get(n));
        }
        JsonObject result = new JsonObject();
        result.add("content", content);
        result.addProperty("totalElements", found.size());
        return ok(result);
    }

    private synchronized Object collect(String storeId, boolean collected) {
        JsonObject store = store(String.valueOf(storeId));
        if (store == null) {
            return fail(404, "门店不存在");
        }
        store.addProperty("collected", collected);
        return ok(null);
    }
}
