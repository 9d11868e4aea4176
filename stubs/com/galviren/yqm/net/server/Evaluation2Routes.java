/*
 * The backend stand-in's answers for the second evaluation flow (part of BackendServer): a store's
 * capture library, the pictures and videos taken on site (already in the object storage) kept
 * per company and store in memory, added one at a time, listed, and deleted by id.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class Evaluation2Routes {
    static final String LIBRARY = "/api/tenant-patrol/storeCaptureLibrary/";

    /** The library of each store, by company and store. */
    private final Map<String, JsonArray> libraries = new HashMap<>();
    private int nextId = 1;

    static void register(BackendServer server) {
        Evaluation2Routes routes = new Evaluation2Routes();
        server.signedIn("GET " + LIBRARY + "findByStoreId", routes::library);
        server.signedIn("POST " + LIBRARY + "save", routes::save);
        server.signedIn("POST " + LIBRARY + "deleteList", routes::delete);
    }

    private JsonArray of(BackendServer.Call call, String storeId) {
        return libraries.computeIfAbsent(call.session.companyId + "/" + storeId, k -> new JsonArray());
    }

    private synchronized Object library(BackendServer.Call call) {
        String store = call.text("storeId");
        return store == null ? fail(400, "缺少门店") : ok(of(call, store).deepCopy());
    }

    private synchronized Object save(BackendServer.Call call) {
        String store = call.text("storeId");
        if (store == null || call.text("pictureUrl") == null) {
            return fail(400, "缺少门店或附件");
        }
        JsonObject entry = call.body.deepCopy();
        String id = String.valueOf(nextId++);
        entry.addProperty("id", id);
        of(call, store).add(entry);
        return ok(id);
    }

    private synchronized Object delete(BackendServer.Call call) {
        JsonElement ids = call.body == null ? null : call.body.has("ids") ? call.body.get("ids") : call.body.get("list");
        if (ids == null || !ids.isJsonArray()) {
            return fail(400, "未选择附件");
        }
        for (JsonArray library : libraries.values()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                for (int i = library.size() - 1; i >= 0; i--) {
                    if (library.get(i).getAsJsonObject().get("id").getAsString().equals(id.getAsString())) {
                        library.remove(i);
                    }
                }
            }
        }
        return ok(null);
    }
}
