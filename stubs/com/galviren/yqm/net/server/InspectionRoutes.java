/*
 * The backend stand-in's answers for the inspection screens (part of BackendServer): roles, a
 * store's related users, evaluation models and their items (no model named: the first), the records of a checked patrol task, a shop's sub-standard items,
 * inspection records and their share links, a patrol task's stores left to evaluate, a store's
 * cameras, evaluation records saved (a saved record completes its task's store; a record without problems needs no results), and a task's store marked as needing no inspection. Their data is seeded from inspection-seed.json beside seed.json.
 * Each model item carries its path of names (fullPath) and the names of its first, second and
 * third levels (firstItem, secondItem, thirdItem). The records are the server's one store of
 * records (BackendServer.records): a record's detail finds any listed record, and a saved
 * evaluation becomes a record there (its store, kind, score, answered items by name and the people sent with it).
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static com.galviren.yqm.net.server.BackendServer.API;
import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class InspectionRoutes {
    static final String PATROL = "/api/tenant-patrol/";
    static final String SEED = "stubs/com/galviren/yqm/net/server/inspection-seed.json";

    private final JsonObject data;
    private final BackendServer server;
    private final Map<String, String> shareLinks = new HashMap<>();
    private int nextRecordId = 1;

    private InspectionRoutes(JsonObject data, BackendServer server) {
        this.data = data;
        this.server = server;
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
            addPaths(model.getValue().getAsJsonArray(), "/", new String[3], 0);
        }
        InspectionRoutes routes = new InspectionRoutes(data, server);
        for (JsonElement record : data.getAsJsonArray("records")) {
            server.addRecord(record.getAsJsonObject());
        }
        for (JsonElement store : data.getAsJsonArray("stores")) {
            server.addCameraList(store.getAsJsonObject().getAsJsonArray("devices"));
        }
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
            JsonObject record = server.record(call.text("monitorRecordId"));
            return record == null ? fail(400, "记录不存在") : ok(record);
        });
        server.signedIn("POST " + PATROL + "monitorRecord/sharePut", routes::share);
        // A request that names no model gets the company's template: the first of its models.
        server.signedIn("GET " + PATROL + "evaluationItem/modelItem", call -> {
            String id = call.text("modelId");
            JsonObject model = id == null || id.isEmpty() ? data.getAsJsonArray("models").get(0).getAsJsonObject() : routes.model(id);
            if (model == null) {
                return fail(400, "模板不存在");
            }
            JsonObject detail = new JsonObject();
            detail.add("model", model);
            detail.add("itemList", data.getAsJsonObject("modelItems").get(model.get("evaluationModelId").getAsString()));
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

    synchronized JsonObject model(String id) {
        for (JsonElement element : data.getAsJsonArray("models")) {
            if (element.getAsJsonObject().get("evaluationModelId").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Gives each item its path of names and the names of its levels (names: those above it). */
    private static void addPaths(JsonArray items, String parent, String[] names, int depth) {
        String[] fields = {"firstItem", "secondItem", "thirdItem"};
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String path = parent + item.get("itemName").getAsString() + "/";
            item.addProperty("fullPath", path);
            String[] levels = names.clone();
            if (depth < levels.length) {
                levels[depth] = item.get("itemName").getAsString();
            }
            for (int i = 0; i < fields.length; i++) {
                item.addProperty(fields[i], levels[i] == null ? "" : levels[i]);
            }
            if (item.has("children")) {
                addPaths(item.getAsJsonArray("children"), path, levels, depth + 1);
            }
        }
    }

    /** The model item with this id (in any model), or null. */
    private JsonObject item(JsonArray items, String id) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("evaluationItemId").getAsString().equals(id)) {
                return item;
            }
            JsonObject found = item.has("children") ? item(item.getAsJsonArray("children"), id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject item(String id) {
        for (Map.Entry<String, JsonElement> model : data.getAsJsonObject("modelItems").entrySet()) {
            JsonObject found = item(model.getValue().getAsJsonArray(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /**
     * The record a saved evaluation makes: the store's name, the kind (type) and score sent, the
     * model's total, and each item answered (by its name in the model) with
     * its score; an item answered "0" is a problem. The kind sent (0 remote patrol, 1 remote
     * evaluation, 2 on-site evaluation, 3 offline patrol) is listed as problems (patrolType "0") or
     * scores ("1"), made remotely (patrolMode "0") or at the store ("1"). The rectifiers, reviewers
     * and copied users sent (user ids) are its users of type "1", "2" and "3", by the store's
     * users' names (userName).
     */
    private JsonObject record(JsonObject body, JsonObject store) {
        JsonObject record = new JsonObject();
        record.addProperty("monitorRecordId", "saved-" + nextRecordId++);
        record.addProperty("patrolName", store.get("storeName").getAsString());
        String type = text(body, "type");
        record.addProperty("patrolType", "0".equals(type) || "3".equals(type) ? "0" : "1");
        record.addProperty("patrolMode", "0".equals(type) || "1".equals(type) ? "0" : "1");
        record.addProperty("score", text(body, "score"));
        JsonArray entries = body.has("recordList") ? body.getAsJsonArray("recordList") : new JsonArray();
        String modelId = text(body, "modelId").isEmpty() && entries.size() > 0 ? text(entries.get(0).getAsJsonObject(), "modelId") : text(body, "modelId");
        JsonObject model = model(modelId);
        record.addProperty("modelTotalScore", model == null ? "" : text(model, "totalScore"));
        JsonArray items = new JsonArray();
        int problems = 0;
        for (JsonElement entry : entries) {
            JsonArray answered = entry.getAsJsonObject().has("itemIdList") ? entry.getAsJsonObject().getAsJsonArray("itemIdList") : new JsonArray();
            for (JsonElement element : answered) {
                JsonObject answer = element.getAsJsonObject();
                JsonObject item = item(text(answer, "itemId"));
                JsonObject line = new JsonObject();
                line.addProperty("itemName", item != null ? text(item, "itemName") : text(answer, "thirdItem"));
                line.addProperty("score", text(answer, "score"));
                line.addProperty("isQualified", text(answer, "isQualified"));
                problems += "0".equals(text(answer, "isQualified")) ? 1 : 0;
                items.add(line);
            }
        }
        record.addProperty("problemCount", String.valueOf(problems));
        record.addProperty("rectifyStatus", problems > 0 ? "1" : "0");
        if (body.has("correctionDeadline")) {
            record.add("correctionDeadline", body.get("correctionDeadline"));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        record.addProperty("createTime", now);
        record.addProperty("updateTime", now);
        JsonArray users = new JsonArray();
        String[] lists = {"rectifyUsers", "checkUsers", "copyUsers"};
        for (int kind = 1; kind <= lists.length; kind++) {
            if (!body.has(lists[kind - 1]) || !body.get(lists[kind - 1]).isJsonArray()) {
                continue;
            }
            for (JsonElement id : body.getAsJsonArray(lists[kind - 1])) {
                JsonObject user = new JsonObject();
                user.addProperty("type", String.valueOf(kind));
                user.addProperty("username", id.getAsString());
                for (JsonElement element : store.getAsJsonArray("users")) {
                    if (text(element.getAsJsonObject(), "userId").equals(id.getAsString())) {
                        user.addProperty("username", text(element.getAsJsonObject(), "userName"));
                    }
                }
                users.add(user);
            }
        }
        record.add("monitorRecordUsers", users);
        record.add("records", items);
        return record;
    }

    /** The stores of a task not evaluated yet. */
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

    /** Keeps a record of a known store; its task's store (taskDetailId) is then done. */
    private synchronized Object saveRecord(BackendServer.Call call) {
        JsonObject store = call.body == null ? null : store(call.text("storeInfoId"));
        if (store == null) {
            return fail(400, "门店不存在");
        }
        boolean noProblems = call.body.has("noProblems") && call.body.get("noProblems").getAsBoolean();
        if (!noProblems && (!call.body.has("recordList") || call.body.getAsJsonArray("recordList").size() == 0)) {
            return fail(400, "没有评估结果");
        }
        server.addRecord(record(call.body, store));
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
        if (server.record(id) == null) {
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
