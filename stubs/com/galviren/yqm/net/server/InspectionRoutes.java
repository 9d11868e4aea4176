/*
 * The backend stand-in's answers for the inspection screens (part of BackendServer): roles, a
 * store's related users, evaluation models and their items, the records of a checked patrol task, a shop's sub-standard items,
 * inspection records and their share links, a patrol task's stores left to evaluate, a store's
 * cameras, evaluation records saved (a saved record completes its task's store; a record without problems needs no results), and a task's store marked as needing no inspection. Their data is seeded from inspection-seed.json beside seed.json.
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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static com.galviren.yqm.net.server.BackendServer.API;
import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class InspectionRoutes {
    static final String PATROL = "/api/tenant-patrol/";
    static final String SEED = "stubs/com/galviren/yqm/net/server/inspection-seed.json";

    private final JsonObject data;
    private final Map<String, String> shareLinks = new HashMap<>();

    private InspectionRoutes(JsonObject data) {
        this.data = data;
    }

    static void register(BackendServer server) {
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(new File(SEED).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Each item carries its path of names, as the server gives it ("/category/sub/item/").
        for (Map.Entry<String, JsonElement> model : data.getAsJsonObject("modelItems").entrySet()) {
            addPaths(model.getValue().getAsJsonArray(), "/");
        }
        InspectionRoutes routes = new InspectionRoutes(data);
        server.signedIn("GET " + API + "role/list", call -> ok(data.getAsJsonArray("roles")));
        server.signedIn("POST " + API + "store/getStoreRelatedUsers", routes::relatedUsers);
        server.signedIn("GET " + PATROL + "evaluationModel/appAllModels", call -> {
            JsonObject page = new JsonObject();
            page.addProperty("totalElements", data.getAsJsonArray("models").size());
            page.add("content", data.getAsJsonArray("models"));
            return ok(page);
        });
        server.signedIn("GET " + PATROL + "evaluationModel/appList", call -> {
            JsonObject page = new JsonObject();
            page.addProperty("totalElements", data.getAsJsonArray("models").size());
            page.add("content", data.getAsJsonArray("models"));
            return ok(page);
        });
        // The items of a model as the earlier template screens ask for them: the bare tree.
        server.signedIn("GET /api/evaluationItem", call -> {
            JsonObject items = data.getAsJsonObject("modelItems");
            String model = call.text("modelId");
            return model != null && items.has(model) ? items.get(model) : new JsonArray();
        });
        server.signedIn("GET " + PATROL + "evaluate/listFullRecordsByDetailId", call -> {
            JsonObject records = data.getAsJsonObject("taskRecords");
            String id = call.text("taskDetailId");
            return id != null && records.has(id) ? ok(records.get(id)) : fail(400, "任务不存在");
        });
        server.signedIn("GET /api/project/subStandardItem", call -> {
            JsonObject items = data.getAsJsonObject("subStandardItems");
            String shop = call.text("shopNo");
            return ok(shop != null && items.has(shop) ? items.get(shop) : new JsonArray());
        });
        server.signedIn("GET " + PATROL + "monitorRecord/detail", call -> {
            JsonObject record = routes.record(call.text("monitorRecordId"));
            return record == null ? fail(400, "记录不存在") : ok(record);
        });
        server.signedIn("POST " + PATROL + "monitorRecord/sharePut", routes::share);
        server.signedIn("GET " + PATROL + "evaluationItem/modelItem", call -> {
            JsonObject model = routes.model(call.text("modelId"));
            if (model == null) {
                return fail(400, "模板不存在");
            }
            JsonObject detail = new JsonObject();
            detail.add("model", model);
            detail.add("itemList", data.getAsJsonObject("modelItems").get(call.text("modelId")));
            return ok(detail);
        });
        server.signedIn("GET " + PATROL + "patrolTaskDetail/queryLeftStoresByTaskId", routes::leftStores);
        server.signedIn("GET " + API + "monitor/device/listMonitorDevice", call -> {
            JsonObject store = routes.store(call.text("storeInfoId"));
            return store == null ? fail(400, "门店不存在") : ok(store.has("devices") ? store.get("devices") : new JsonArray());
        });
        server.signedIn("POST " + PATROL + "evaluate/saveRecord", routes::saveRecord);
        server.signedIn("POST " + PATROL + "patrolTaskDetail/notHandle", routes::notHandle);
    }

    synchronized JsonObject store(String id) {
        for (JsonElement element : data.getAsJsonArray("stores")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    synchronized JsonObject record(String id) {
        for (JsonElement element : data.getAsJsonArray("records")) {
            if (element.getAsJsonObject().get("monitorRecordId").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    synchronized JsonObject model(String id) {
        for (JsonElement element : data.getAsJsonArray("models")) {
            if (element.getAsJsonObject().get("evaluationModelId").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The stores of a task not evaluated yet. */
    private static void addPaths(JsonArray items, String parent) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String path = parent + item.get("itemName").getAsString() + "/";
            item.addProperty("fullPath", path);
            if (item.has("children")) {
                addPaths(item.getAsJsonArray("children"), path);
            }
        }
    }

    private synchronized Object leftStores(BackendServer.Call call) {
        JsonObject tasks = data.getAsJsonObject("tasks");
        String id = call.text("taskId");
        if (id == null || !tasks.has(id)) {
            return fail(400, "任务不存在");
        }
        JsonArray left = new JsonArray();
        for (JsonElement element : tasks.getAsJsonObject(id).getAsJsonArray("details")) {
            JsonObject detail = element.getAsJsonObject();
            if (detail.has("done")) {
                continue;
            }
            JsonObject store = store(detail.get("storeInfoId").getAsString());
            JsonObject entry = new JsonObject();
            entry.add("taskDetailId", detail.get("taskDetailId"));
            entry.add("storeInfoId", detail.get("storeInfoId"));
            entry.add("storeShopNumber", store.get("shopNumber"));
            entry.add("storeAddress", store.get("address"));
            left.add(entry);
        }
        return ok(left);
    }

    /** The evaluation records saved, oldest first. */
    synchronized JsonArray savedRecords() {
        if (!data.has("savedRecords")) {
            data.add("savedRecords", new JsonArray());
        }
        return data.getAsJsonArray("savedRecords");
    }

    /** Keeps a record of a known store; its task's store (taskDetailId) is then done. */
    private synchronized Object saveRecord(BackendServer.Call call) {
        if (call.body == null || store(call.text("storeInfoId")) == null) {
            return fail(400, "门店不存在");
        }
        boolean noProblems = call.body.has("noProblems") && call.body.get("noProblems").getAsBoolean();
        if (!noProblems && (!call.body.has("recordList") || call.body.getAsJsonArray("recordList").size() == 0)) {
            return fail(400, "没有评估结果");
        }
        savedRecords().add(call.body);
        JsonObject detail = detail(call.text("taskDetailId"));
        if (detail != null) {
            detail.addProperty("done", true);
        }
        return ok(null);
    }

    /** A task's store that needs no inspection: done, with the reason as its remark. */
    private synchronized Object notHandle(BackendServer.Call call) {
        JsonObject detail = call.body == null ? null : detail(call.text("patrolTaskDetailId"));
        if (detail == null) {
            return fail(400, "任务门店不存在");
        }
        detail.addProperty("done", true);
        detail.add("noHandleRemark", call.body.get("noHandleRemark"));
        return ok(true);
    }

    private JsonObject detail(String detailId) {
        for (Map.Entry<String, JsonElement> task : data.getAsJsonObject("tasks").entrySet()) {
            for (JsonElement element : task.getValue().getAsJsonObject().getAsJsonArray("details")) {
                JsonObject detail = element.getAsJsonObject();
                if (detail.get("taskDetailId").getAsString().equals(detailId)) {
                    return detail;
                }
            }
        }
        return null;
    }

    /** A record's share link: made on the first share, the same one afterwards. */
    private synchronized Object share(BackendServer.Call call) {
        String id = call.text("id");
        if (record(id) == null) {
            return fail(400, "记录不存在");
        }
        return ok(shareLinks.computeIfAbsent(id, key -> "share/" + UUID.randomUUID().toString().replace("-", "")));
    }

    private synchronized Object relatedUsers(BackendServer.Call call) {
        JsonObject store = store(call.text("storeId"));
        if (store == null) {
            return fail(400, "门店不存在");
        }
        JsonArray users = store.getAsJsonArray("users");
        JsonObject pager = call.body.has("pager") ? call.body.getAsJsonObject("pager") : new JsonObject();
        int size = pager.has("pageSize") ? pager.get("pageSize").getAsInt() : users.size();
        int from = (pager.has("pageNum") ? pager.get("pageNum").getAsInt() : 0) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(users.size(), from + size); i++) {
            page.add(users.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("content", page);
        result.addProperty("total", String.valueOf(users.size()));
        return ok(result);
    }
}
