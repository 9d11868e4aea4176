/*
 * The backend stand-in's answers for the store screens and the patrol tab (part of BackendServer),
 * from state seeded by store_seed.json beside it: the stores (number, name, address, place, status,
 * hours, labels, managers, cameras, whether the user collects them) and the label list. A store's
 * detail lists its labels and its camera count; the store pages add a store (it needs a name and a
 * number no store has) and change one.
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

import static com.galviren.yqm.net.server.BackendServer.API;
import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class StoreRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/store_seed.json";

    private final JsonArray stores;
    private final JsonArray labels;

    private StoreRoutes(JsonObject seed) {
        stores = seed.getAsJsonArray("stores");
        labels = seed.getAsJsonArray("labels");
    }

    static void register(BackendServer server) throws IOException {
        StoreRoutes routes = new StoreRoutes(JsonParser.parseString(
                new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        server.signedIn("GET " + API + "store/admin/detail", routes::detail);
        server.signedIn("POST " + API + "store/admin/add", routes::add);
        server.signedIn("POST " + API + "store/admin/update", routes::update);
        server.signedIn("GET " + API + "label/list", call -> ok(routes.labels));
        server.signedIn("GET " + API + "user/listShopManagerByStoreId", routes::managers);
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
        detail.addProperty("monitorDeviceCount", String.valueOf(store.getAsJsonArray("devices").size()));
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
        store.add("devices", new JsonArray());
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
}
