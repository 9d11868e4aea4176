/*
 * The backend stand-in's answers for store tasks (part of BackendServer): tasks listed running or
 * ended, for the company or one store; a task's range; the days of a month with each store's
 * record (fed back, to correct, not fed back); the records of one day; feeding a day back; the
 * detail and correction histories of an item record, and a correction sent (a record whose
 * corrections are all sent is fed back again, and leaves the records to correct); withdrawing and
 * deleting a task. Tasks, stores and the records already made are seeded from storetask.json
 * beside it (a record's day is given as days from today); the records of other days are made as
 * they are asked for. The seed's pictures are object paths (/oss/...): each is kept in the object
 * storage (drawn once) and answered by its full address.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.UnaryOperator;

final class StoreTaskRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/storetask.json";
    /** A day's record: fed back, fed back with items to correct, not fed back today, not fed back and past. */
    static final String DONE = "1";
    static final String CORRECTING = "2";
    static final String TODAY = "0";
    static final String MISSED = "4";

    private final JsonObject seed;
    private final Map<String, JsonObject> records = new LinkedHashMap<>();
    private int nextId = 1;
    /** The server whose object storage holds the seed's pictures. */
    private BackendServer server;

    private StoreTaskRoutes(JsonObject seed) {
        this.seed = seed;
        for (JsonElement element : BackendServer.array(seed, "records")) {
            JsonObject made = element.getAsJsonObject();
            String day = day(addDays(today(), made.get("dayOffset").getAsInt()));
            JsonObject record = record(made.get("missionId").getAsString(), made.get("storeId").getAsString(), day);
            record.addProperty("status", made.get("status").getAsString());
            JsonObject mission = mission(made.get("missionId").getAsString());
            for (JsonElement i : made.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject().deepCopy();
                item.addProperty("missionRecordId", record.get("id").getAsString());
                item.addProperty("missionItemName", itemName(mission, item.get("missionItemId").getAsString()));
                item.addProperty("createTime", day + " 10:00:00");
                JsonArray histories = new JsonArray();
                for (JsonElement h : item.getAsJsonArray("histories")) {
                    JsonObject history = h.getAsJsonObject();
                    history.addProperty("missionItemRecordId", item.get("id").getAsString());
                    history.addProperty("missionRecordId", record.get("id").getAsString());
                    history.addProperty("missionItemName", item.get("missionItemName").getAsString());
                    history.addProperty("createTime", day + " 12:00:00");
                    history.add("historyItemList", history.remove("rounds"));
                    histories.add(history);
                }
                item.add("historyList", histories);
                item.remove("histories");
                record.getAsJsonArray("items").add(item);
            }
        }
    }

    static void register(BackendServer server) throws IOException {
        StoreTaskRoutes routes = new StoreTaskRoutes(JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject());
        routes.server = server;
        paths(routes.seed, path -> {
            server.keep(path, AiRoutes.picture(path.substring(path.lastIndexOf('/') + 1)));
            return path;
        });
        server.signedIn("GET /app/mission/queryAll", routes::queryAll);
        server.signedIn("GET /app/mission/queryGroup", routes::queryGroup);
        server.signedIn("GET /app/mission/storeDateStatistics", routes::storeDateStatistics);
        server.signedIn("GET /app/mission/dateStatistics", routes::dateStatistics);
        server.signedIn("GET /app/mission/dailyRecords", routes::dailyRecords);
        server.signedIn("POST /app/mission/finishMission", routes::finishMission);
        server.signedIn("GET /app/mission/detailByItemRecordId", routes::detailByItemRecordId);
        server.signedIn("GET /app/mission/historyByMissionRecordId", routes::historyByMissionRecordId);
        server.signedIn("POST /api/missionItemRecordHistory/correct", routes::correct);
        server.signedIn("POST /api/mission/withdrawMission", routes::withdrawMission);
        server.signedIn("POST /api/mission/deleteMission", routes::deleteMission);
        // the to-do page's store tasks
        server.signedIn("GET /app/mission/todo", routes::todo);
        server.signedIn("GET /app/mission/listByStatus", routes::listByStatus);
    }

    // ---- answers

    private synchronized Object queryAll(BackendServer.Call call) {
        boolean ended = "1".equals(call.text("expiredMission"));
        String storeId = call.text("storeId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("missions")) {
            JsonObject mission = element.getAsJsonObject();
            if (ended != isEnded(mission) || (storeId != null && !stores(mission).contains(storeId))) {
                continue;
            }
            JsonObject task = mission.deepCopy();
            task.remove("paths");
            task.remove("labels");
            task.remove("stores");
            List<String> stores = stores(mission);
            task.addProperty("storeCount", stores.size());
            task.addProperty("toDayCompleteCount", completeCount(mission, day(today())));
            task.addProperty("yesterdayCompleteCount", completeCount(mission, day(addDays(today(), -1))));
            if (storeId != null) {
                JsonObject today = record(mission.get("id").getAsString(), storeId, day(today()));
                JsonObject store = store(storeId);
                task.addProperty("storeId", storeId);
                task.addProperty("storeAddress", store.get("storeAddress").getAsString());
                task.addProperty("shopNumber", store.get("storeNumber").getAsString());
                task.addProperty("latestStoreMissionRecordId", today.get("id").getAsString());
                task.addProperty("storeDayCompleteStatus", isFedBack(today) ? "1" : "0");
            }
            found.add(task);
        }
        JsonObject page = page(found, call, "content");
        page.addProperty("totalElements", found.size());
        return result(page);
    }

    /** The running tasks' stores whose today is not fed back yet, one row each (the to-do page). */
    private synchronized Object todo(BackendServer.Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("missions")) {
            JsonObject mission = element.getAsJsonObject();
            if (isEnded(mission)) {
                continue;
            }
            for (String storeId : stores(mission)) {
                JsonObject today = record(mission.get("id").getAsString(), storeId, day(today()));
                if (isFedBack(today)) {
                    continue;
                }
                JsonObject task = mission.deepCopy();
                task.remove("paths");
                task.remove("labels");
                task.remove("stores");
                task.addProperty("storeId", storeId);
                task.addProperty("storeName", store(storeId).get("storeName").getAsString());
                task.addProperty("latestStoreMissionRecordId", today.get("id").getAsString());
                found.add(task);
            }
        }
        JsonObject page = page(found, call, "content");
        page.addProperty("totalElements", found.size());
        return result(page);
    }

    /** The records of one review status ("1": sent back to correct), newest first (the to-do page). */
    private synchronized Object listByStatus(BackendServer.Call call) {
        String wanted = "1".equals(call.text("auditStatus")) ? CORRECTING : call.text("auditStatus");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records.values()) {
            if (!isFedBack(record) || !record.get("status").getAsString().equals(wanted)) {
                continue;
            }
            JsonObject mission = mission(record.get("missionId").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("id", record.get("id").getAsString());
            row.addProperty("missionId", mission.get("id").getAsString());
            row.addProperty("missionName", mission.get("missionName").getAsString());
            row.addProperty("storeId", record.get("storeId").getAsString());
            row.addProperty("storeName", store(record.get("storeId").getAsString()).get("storeName").getAsString());
            row.addProperty("recordStatus", record.get("status").getAsString());
            row.addProperty("taskDeadline", record.get("day").getAsString() + " " + mission.get("taskEndTime").getAsString());
            found.add(0, row);
        }
        JsonObject page = page(found, call, "content");
        page.addProperty("totalElements", found.size());
        return result(page);
    }

    private synchronized Object queryGroup(BackendServer.Call call) {
        JsonObject mission = mission(call.text("missionId"));
        if (mission == null) {
            return failure("no such task");
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupName", mission.get("groupName").getAsString());
        group.add("missionGroupPathDtos", mission.get("paths"));
        group.add("missionIncludeLabelDtos", mission.get("labels"));
        group.add("missionExcludeLabelDtos", new JsonArray());
        return result(group);
    }

    private synchronized Object storeDateStatistics(BackendServer.Call call) {
        JsonObject mission = mission(call.text("missionId"));
        String storeId = call.text("storeId");
        if (mission == null || !stores(mission).contains(storeId)) {
            return failure("no such task for this store");
        }
        JsonArray days = new JsonArray();
        for (String day : days(mission, call.text("beginTime"), call.text("endTime"))) {
            JsonObject record = record(mission.get("id").getAsString(), storeId, day);
            JsonObject entry = new JsonObject();
            entry.addProperty("dayTime", day + " 00:00:00");
            entry.addProperty("missionRecordId", record.get("id").getAsString());
            entry.addProperty("missionStatus", status(record, day));
            entry.add("missionItemRecordDtoList", record.get("items"));
            days.add(entry);
        }
        return result(days);
    }

    private synchronized Object dateStatistics(BackendServer.Call call) {
        JsonObject mission = mission(call.text("missionId"));
        if (mission == null) {
            return failure("no such task");
        }
        JsonArray days = new JsonArray();
        int all = stores(mission).size();
        for (String day : days(mission, call.text("beginTime"), call.text("endTime"))) {
            int complete = completeCount(mission, day);
            JsonObject entry = new JsonObject();
            entry.addProperty("allCount", String.valueOf(all));
            entry.addProperty("completeCount", String.valueOf(complete));
            entry.addProperty("completeRate", all == 0 ? 0f : complete / (float) all);
            entry.addProperty("createTime", day + " 00:00:00");
            days.add(entry);
        }
        return result(days);
    }

    private synchronized Object dailyRecords(BackendServer.Call call) {
        JsonObject mission = mission(call.text("missionId"));
        if (mission == null) {
            return failure("no such task");
        }
        String day = call.text("dayTime") == null ? "" : call.text("dayTime").split(" ")[0];
        String blurry = call.text("blurry") == null ? "" : call.text("blurry");
        List<JsonObject> found = new ArrayList<>();
        for (String storeId : stores(mission)) {
            JsonObject store = store(storeId);
            if (!store.get("storeName").getAsString().contains(blurry) && !store.get("storeNumber").getAsString().contains(blurry)) {
                continue;
            }
            JsonObject record = record(mission.get("id").getAsString(), storeId, day);
            JsonObject entry = new JsonObject();
            entry.addProperty("missionRecordId", record.get("id").getAsString());
            entry.addProperty("status", status(record, day));
            entry.addProperty("storeName", store.get("storeName").getAsString());
            entry.addProperty("storeNumber", store.get("storeNumber").getAsString());
            found.add(entry);
        }
        JsonObject page = page(found, call, "recordList");
        page.addProperty("total", found.size());
        return result(page);
    }

    private synchronized Object finishMission(BackendServer.Call call) {
        JsonObject record = records.get(call.text("missionRecordId"));
        if (record == null || !record.get("storeId").getAsString().equals(call.text("storeId"))) {
            return shop(400, "no such task record");
        }
        if (isFedBack(record)) {
            return shop(400, "already fed back");
        }
        JsonObject mission = mission(record.get("missionId").getAsString());
        JsonArray items = new JsonArray();
        JsonArray sent = call.body.getAsJsonArray("missionItemRecordDtos");
        for (JsonElement element : sent) {
            JsonObject dto = element.getAsJsonObject();
            JsonArray pictures = dto.has("pictureUrls") ? dto.getAsJsonArray("pictureUrls") : new JsonArray();
            if (pictures.size() == 0) {
                return shop(400, "every item needs a picture");
            }
            JsonObject item = new JsonObject();
            // an id no item holds yet, the seed's included
            String id;
            do {
                id = "ir" + nextId++;
            } while (item(id) != null);
            item.addProperty("id", id);
            item.addProperty("missionItemId", Integer.parseInt(dto.get("missionItemId").getAsString()));
            item.addProperty("missionItemName", itemName(mission, dto.get("missionItemId").getAsString()));
            item.addProperty("missionRecordId", record.get("id").getAsString());
            item.addProperty("remark", dto.has("remark") && !dto.get("remark").isJsonNull() ? dto.get("remark").getAsString() : "");
            item.addProperty("status", DONE);
            item.addProperty("createTime", now());
            item.addProperty("feedbackTime", now());
            item.add("pictureUrls", pictures);
            item.add("historyList", new JsonArray());
            items.add(item);
        }
        if (items.size() != mission.getAsJsonArray("planModelItems").size()) {
            return shop(400, "every item is to be fed back");
        }
        record.add("items", items);
        record.addProperty("status", DONE);
        return shop(200, "success");
    }

    private synchronized Object detailByItemRecordId(BackendServer.Call call) {
        JsonObject item = item(call.text("missionItemRecordId"));
        return item == null ? failure("no such item record") : result(item);
    }

    private synchronized Object historyByMissionRecordId(BackendServer.Call call) {
        JsonObject record = records.get(call.text("missionRecordId"));
        if (record == null) {
            return failure("no such task record");
        }
        JsonArray found = new JsonArray();
        for (JsonElement i : record.getAsJsonArray("items")) {
            for (JsonElement h : i.getAsJsonObject().getAsJsonArray("historyList")) {
                if (h.getAsJsonObject().get("status").getAsString().equals(call.text("status"))) {
                    found.add(h);
                }
            }
        }
        return result(found);
    }

    private synchronized Object correct(BackendServer.Call call) {
        JsonObject record = records.get(call.text("missionRecordId"));
        if (record == null) {
            return shop(400, "no such task record");
        }
        JsonArray operations = call.body.getAsJsonArray("operateList");
        for (JsonElement element : operations) {
            JsonObject operation = element.getAsJsonObject();
            JsonObject history = history(record, operation.get("historyId").getAsString());
            if (history == null) {
                return shop(400, "no such history");
            }
            JsonArray pictures = operation.has("historyPictureList") ? operation.getAsJsonArray("historyPictureList") : new JsonArray();
            if (pictures.size() == 0) {
                return shop(400, "a correction needs a picture");
            }
        }
        for (JsonElement element : operations) {
            JsonObject operation = element.getAsJsonObject();
            JsonObject history = history(record, operation.get("historyId").getAsString());
            JsonObject round = new JsonObject();
            round.addProperty("id", "hr" + nextId++);
            round.addProperty("historyId", history.get("id").getAsString());
            round.addProperty("remark", operation.has("remark") && !operation.get("remark").isJsonNull() ? operation.get("remark").getAsString() : "");
            round.addProperty("type", "2");
            round.addProperty("createTime", now());
            round.add("pictureList", operation.get("historyPictureList"));
            history.getAsJsonArray("historyItemList").add(round);
            history.addProperty("status", "2");
        }
        // An item none of whose histories still waits for a correction is fed back again; a record
        // none of whose items waits leaves the records to correct.
        boolean waiting = false;
        for (JsonElement i : record.getAsJsonArray("items")) {
            JsonObject item = i.getAsJsonObject();
            boolean itemWaits = false;
            for (JsonElement h : item.getAsJsonArray("historyList")) {
                itemWaits |= "1".equals(h.getAsJsonObject().get("status").getAsString());
            }
            if (!itemWaits && CORRECTING.equals(item.get("status").getAsString())) {
                item.addProperty("status", DONE);
            }
            waiting |= itemWaits;
        }
        if (!waiting) {
            record.addProperty("status", DONE);
        }
        return shop(200, "success");
    }

    private synchronized Object withdrawMission(BackendServer.Call call) {
        JsonObject mission = mission(call.text("id"));
        if (mission == null || isEnded(mission)) {
            return shop(400, "no such running task");
        }
        mission.addProperty("endTime", now());
        return shop(200, "success");
    }

    private synchronized Object deleteMission(BackendServer.Call call) {
        JsonObject mission = mission(call.text("id"));
        if (mission == null) {
            return shop(400, "no such task");
        }
        seed.getAsJsonArray("missions").remove(mission);
        return shop(200, "success");
    }

    // ---- state

    private JsonObject mission(String id) {
        for (JsonElement element : seed.getAsJsonArray("missions")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject store(String id) {
        for (JsonElement element : seed.getAsJsonArray("stores")) {
            if (element.getAsJsonObject().get("storeId").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> stores(JsonObject mission) {
        List<String> ids = new ArrayList<>();
        for (JsonElement element : mission.getAsJsonArray("stores")) {
            ids.add(element.getAsString());
        }
        return ids;
    }

    private static String itemName(JsonObject mission, String itemId) {
        for (JsonElement element : mission.getAsJsonArray("planModelItems")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(itemId)) {
                return element.getAsJsonObject().get("itemName").getAsString();
            }
        }
        return "";
    }

    /** The record of a task, store and day, made (not fed back) when first asked for. */
    private JsonObject record(String missionId, String storeId, String day) {
        String id = "r-" + missionId + "-" + storeId + "-" + day;
        JsonObject record = records.get(id);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", id);
            record.addProperty("missionId", missionId);
            record.addProperty("storeId", storeId);
            record.addProperty("day", day);
            record.add("items", new JsonArray());
            records.put(id, record);
        }
        return record;
    }

    private JsonObject item(String id) {
        for (JsonObject record : records.values()) {
            for (JsonElement element : record.getAsJsonArray("items")) {
                if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject history(JsonObject record, String id) {
        for (JsonElement i : record.getAsJsonArray("items")) {
            for (JsonElement h : i.getAsJsonObject().getAsJsonArray("historyList")) {
                if (h.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return h.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean isFedBack(JsonObject record) {
        return record.has("status");
    }

    private static String status(JsonObject record, String day) {
        if (isFedBack(record)) {
            return record.get("status").getAsString();
        }
        return day.equals(day(today())) ? TODAY : MISSED;
    }

    private int completeCount(JsonObject mission, String day) {
        int count = 0;
        for (String storeId : stores(mission)) {
            if (isFedBack(record(mission.get("id").getAsString(), storeId, day))) {
                count++;
            }
        }
        return count;
    }

    private static boolean isEnded(JsonObject mission) {
        return parse(mission.get("endTime").getAsString()).getTime() < System.currentTimeMillis();
    }

    /** The task's days from begin to end (each a day or a time), within its period and not after today. */
    private static List<String> days(JsonObject mission, String begin, String end) {
        List<String> days = new ArrayList<>();
        Date from = parse(begin);
        Date to = parse(end);
        Date first = parse(mission.get("beginTime").getAsString());
        Date last = parse(mission.get("endTime").getAsString());
        Date today = today();
        for (Date day = from; !day.after(to) && !day.after(today); day = addDays(day, 1)) {
            if (!day.before(parse(day(first))) && !day.after(last)) {
                days.add(day(day));
            }
        }
        return days;
    }

    // ---- answers' shapes and dates

    private static JsonObject page(List<JsonObject> all, BackendServer.Call call, String name) {
        int page = call.text("page") == null ? 0 : Integer.parseInt(call.text("page"));
        int size = call.text("size") == null ? 10 : Integer.parseInt(call.text("size"));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            content.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add(name, content);
        return result;
    }

    private JsonObject result(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("message", "success");
        result.add("data", paths(data.deepCopy(), path -> server.base() + path.substring(1)));
        return result;
    }

    /** Each object path (/oss/...) within element replaced, in place, by what named makes of it. */
    private static JsonElement paths(JsonElement element, UnaryOperator<String> named) {
        if (element.isJsonPrimitive() && element.getAsString().startsWith("/oss/")) {
            return new JsonPrimitive(named.apply(element.getAsString()));
        }
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(paths(entry.getValue(), named));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, paths(array.get(i), named));
            }
        }
        return element;
    }

    private static JsonObject failure(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.addProperty("message", message);
        return result;
    }

    private static JsonObject shop(int status, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("message", message);
        return result;
    }

    private static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** A day or a time as the app sends it. */
    private static Date parse(String text) {
        try {
            return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.ROOT).parse(text);
        } catch (ParseException | NullPointerException e) {
            throw new IllegalArgumentException("not a date: " + text);
        }
    }
}
