/*
 * The backend stand-in's answers for the patrol task, record and picture check screens (part of
 * BackendServer): inspection records page by page (the server's records: those of
 * inspection-seed.json, those of patrol-seed.json and those saved since), narrowed by store (a
 * store's records are those under its name, as StoreRoutes holds it), by a name or shop number
 * and kind, and sorted as asked; patrol tasks by status,
 * name or id with their progress, and the user's tasks in which a store still waits; a task's
 * stores by status (the stores of StoreRoutes), a store marked as needing no handling, and done by
 * a record saved (InspectionRoutes keeps it); a
 * store's automatic captures of a day, by camera location and kind of capture, each picture kept
 * in the object storage (drawn once, under its seeded path) and answered by its full address.
 * Their data is seeded from patrol-seed.json beside seed.json.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.galviren.yqm.net.server.BackendServer.ok;
import static com.galviren.yqm.net.server.InspectionRoutes.PATROL;

final class PatrolRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/patrol-seed.json";

    private final JsonObject data;
    /** notHandle for the task stores this part does not hold. */
    private BackendServer.Route earlierNotHandle;
    /** The record save (InspectionRoutes), which keeps the record. */
    private BackendServer.Route earlierSaveRecord;
    /** The store detail (StoreRoutes), which names a store by its id. */
    private BackendServer.Route storeDetail;
    private final BackendServer server;

    private PatrolRoutes(JsonObject data, BackendServer server) {
        this.data = data;
        this.server = server;
    }

    private static JsonObject read(String path) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(path).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void register(BackendServer server) {
        PatrolRoutes routes = new PatrolRoutes(read(SEED), server);
        for (JsonElement record : routes.data.getAsJsonArray("records")) {
            server.addRecord(record.getAsJsonObject());
        }
        for (JsonElement element : routes.data.getAsJsonArray("pictures")) {
            JsonObject picture = element.getAsJsonObject();
            String path = "/oss/" + BackendServer.BUCKET + "/" + picture.get("pictureUrl").getAsString();
            server.keep(path, AiRoutes.picture(picture.get("deviceName").getAsString() + " " + picture.get("createTime").getAsString()));
            picture.addProperty("picturePath", path);
        }
        routes.storeDetail = server.signedInRoute("GET " + BackendServer.API + "store/admin/detail");
        server.signedIn("GET " + PATROL + "monitorRecord/query/V2", routes::monitorRecords);
        server.signedIn("GET " + PATROL + "patrolTask/appList", routes::tasks);
        server.signedIn("GET " + PATROL + "patrolTaskDetail/appList", routes::taskStores);
        server.signedIn("GET " + PATROL + "patrolTask/findByStoreIdAndUserId", routes::storeTasks);
        routes.earlierNotHandle = server.signedInRoute("POST " + PATROL + "patrolTaskDetail/notHandle");
        server.signedIn("POST " + PATROL + "patrolTaskDetail/notHandle", routes::notHandle);
        routes.earlierSaveRecord = server.signedInRoute("POST " + PATROL + "evaluate/saveRecord");
        server.signedIn("POST " + PATROL + "evaluate/saveRecord", routes::saveRecord);
        server.signedIn("POST " + PATROL + "evaluate/listAutoPicture", routes::pictures);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /**
     * A page of records: of the store newStoreId (its name; storeName then also within its shop
     * number, as the store page sends it), storeName within the name, patrolType equal, sorted by
     * "field,desc|asc".
     */
    private synchronized Object monitorRecords(BackendServer.Call call) {
        String name = call.text("storeName");
        String type = call.text("patrolType");
        String storeId = call.text("newStoreId");
        JsonObject store = null;
        if (storeId != null && !storeId.isEmpty()) {
            JsonObject answer = (JsonObject) storeDetail.answer(new BackendServer.Call(Collections.singletonMap("storeId", storeId), null, call.session));
            if (!answer.has("data")) {
                return answer;
            }
            store = answer.getAsJsonObject("data");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : server.records()) {
            if ((store == null || text(store, "storeName").equals(text(record, "patrolName")))
                    && (name == null || name.isEmpty() || text(record, "patrolName").contains(name)
                        || store != null && text(store, "shopNumber").contains(name))
                    && (type == null || type.isEmpty() || type.equals(text(record, "patrolType")))) {
                found.add(record);
            }
        }
        String sort = call.text("sort");
        if (sort != null && sort.contains(",")) {
            String field = sort.substring(0, sort.indexOf(','));
            Comparator<JsonObject> order = "score".equals(field) || "problemCount".equals(field)
                    ? Comparator.comparingDouble(record -> text(record, field).isEmpty() ? 0 : Double.parseDouble(text(record, field)))
                    : Comparator.comparing(record -> text(record, field));
            found.sort(sort.endsWith(",asc") ? order : order.reversed());
        }
        int size = call.text("size") == null ? 10 : Integer.parseInt(call.text("size"));
        int from = (call.text("page") == null ? 0 : Integer.parseInt(call.text("page"))) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            page.add(found.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", String.valueOf(found.size()));
        result.add("content", page);
        return ok(result);
    }
    private static int number(BackendServer.Call call, String name, int otherwise) {
        String value = call.text(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    /** The page of found that page and size name, with the count of all. */
    private static JsonObject page(BackendServer.Call call, List<JsonObject> found) {
        int size = number(call, "size", 10);
        int from = number(call, "page", 0) * size;
        JsonArray content = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            content.add(found.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalElements", found.size());
        result.add("content", content);
        return result;
    }

    /** A task as the lists show it: its fields and how many of its stores are done. */
    private static JsonObject task(JsonObject task) {
        JsonObject row = task.deepCopy();
        row.remove("details");
        int done = 0;
        for (JsonElement detail : task.getAsJsonArray("details")) {
            if ("1".equals(text(detail.getAsJsonObject(), "detailStatus"))) {
                done++;
            }
        }
        row.addProperty("taskDetailDone", String.valueOf(done));
        row.addProperty("targetCount", String.valueOf(task.getAsJsonArray("details").size()));
        return row;
    }

    /** Tasks by id, or by status (empty: all) and a name within the mission name, newest first. */
    private synchronized Object tasks(BackendServer.Call call) {
        String id = call.text("patrolTaskId");
        String status = call.text("taskStatus");
        String name = call.text("missionName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (id != null ? id.equals(text(task, "patrolTaskId"))
                    : (status == null || status.isEmpty() || status.equals(text(task, "taskStatus")))
                    && (name == null || name.isEmpty() || text(task, "missionName").contains(name))) {
                found.add(task(task));
            }
        }
        found.sort(Comparator.comparing((JsonObject task) -> text(task, "patrolTaskId")).reversed());
        return ok(page(call, found));
    }

    private JsonObject findTask(String id) {
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            if (text(element.getAsJsonObject(), "patrolTaskId").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The stores of a task in one status, each with the task's name, kind and model. */
    private synchronized Object taskStores(BackendServer.Call call) {
        JsonObject task = findTask(call.text("patrolTaskId"));
        if (task == null) {
            return BackendServer.fail(400, "任务不存在");
        }
        String status = call.text("detailStatus");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : task.getAsJsonArray("details")) {
            JsonObject detail = element.getAsJsonObject();
            if (status == null || status.isEmpty() || status.equals(text(detail, "detailStatus"))) {
                JsonObject row = detail.deepCopy();
                for (String field : new String[]{"patrolTaskId", "missionName", "taskType", "modelId", "modelTotalScore"}) {
                    if (task.has(field)) {
                        row.add(field, task.get(field));
                    }
                }
                found.add(row);
            }
        }
        return ok(page(call, found));
    }

    /** The signed-in user's tasks in which this store (storeId) still waits, each with the store's taskDetailId. */
    private synchronized Object storeTasks(BackendServer.Call call) {
        String store = call.text("storeId");
        String user = call.session.account.get("userName").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            for (JsonElement detail : task.getAsJsonArray("details")) {
                if (user.equals(text(task, "inspector")) && text(detail.getAsJsonObject(), "storeInfoId").equals(store)
                        && "0".equals(text(detail.getAsJsonObject(), "detailStatus"))) {
                    JsonObject row = task(task);
                    row.addProperty("taskDetailId", text(detail.getAsJsonObject(), "taskDetailId"));
                    found.add(row);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalElements", found.size());
        result.add("content", new com.google.gson.Gson().toJsonTree(found));
        return ok(result);
    }

    /** A waiting store of a task needs no handling: it moves to status "3" with the remark. */
    private synchronized Object notHandle(BackendServer.Call call) {
        String id = call.text("patrolTaskDetailId");
        for (JsonElement task : data.getAsJsonArray("tasks")) {
            for (JsonElement element : task.getAsJsonObject().getAsJsonArray("details")) {
                JsonObject detail = element.getAsJsonObject();
                if (text(detail, "taskDetailId").equals(id)) {
                    if (!"0".equals(text(detail, "detailStatus"))) {
                        return BackendServer.fail(400, "门店已处理");
                    }
                    detail.addProperty("detailStatus", "3");
                    detail.addProperty("noHandleRemark", call.text("noHandleRemark"));
                    return ok(true);
                }
            }
        }
        // The offline inspection tasks' stores (InspectionRoutes) are kept there.
        return earlierNotHandle != null ? earlierNotHandle.answer(call) : BackendServer.fail(400, "任务门店不存在");
    }
    /** A record kept (InspectionRoutes keeps it): its task's store (taskDetailId) is done ("1"), with the record's id, time, problems and score. */
    private synchronized Object saveRecord(BackendServer.Call call) {
        JsonObject answer = (JsonObject) earlierSaveRecord.answer(call);
        if (answer.get("code").getAsInt() != 200) {
            return answer;
        }
        List<JsonObject> records = server.records();
        JsonObject record = records.get(records.size() - 1);
        for (JsonElement task : data.getAsJsonArray("tasks")) {
            for (JsonElement element : task.getAsJsonObject().getAsJsonArray("details")) {
                JsonObject detail = element.getAsJsonObject();
                if (text(detail, "taskDetailId").equals(call.text("taskDetailId"))) {
                    detail.addProperty("detailStatus", "1");
                    detail.add("completeTime", record.get("createTime"));
                    detail.add("problemCount", record.get("problemCount"));
                    detail.add("scoreRecord", record.get("score"));
                    detail.add("monitorRecordId", record.get("monitorRecordId"));
                }
            }
        }
        return answer;
    }
    /** A store's captures of a day (dateStr), of one location and kind (interval, "0" all), a page. */
    private synchronized Object pictures(BackendServer.Call call) {
        String store = call.text("storeInfoId");
        String day = call.text("dateStr");
        String location = call.text("locationId");
        String kind = call.text("interval");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("pictures")) {
            JsonObject picture = element.getAsJsonObject();
            if (text(picture, "storeId").equals(store) && (day == null || text(picture, "createTime").startsWith(day))
                    && (location == null || location.isEmpty() || location.equals(text(picture, "locationId")))
                    && (kind == null || "0".equals(kind) || kind.equals(text(picture, "interval")))) {
                JsonObject answer = picture.deepCopy();
                answer.remove("picturePath");
                answer.addProperty("pictureUrl", server.base() + picture.get("picturePath").getAsString().substring(1));
                found.add(answer);
            }
        }
        int size = number(call, "pageSize", 10);
        int from = number(call, "page", 0) * size;
        JsonArray content = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            content.add(found.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", "200");
        result.addProperty("message", "success");
        result.add("data", content);
        return result;
    }
}
