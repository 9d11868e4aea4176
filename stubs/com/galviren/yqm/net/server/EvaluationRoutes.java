/*
 * The backend stand-in's answers for the on-site evaluation screens and the draft box (part of
 * BackendServer): a store's sign of the day (sign-in time and place, the conclusion), withdrawn
 * or cancelled, and evaluation drafts saved, replaced, listed (newest first, by page, filtered by
 * store name), deleted and cleared. Everything is kept per company in memory.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class EvaluationRoutes {
    static final String SIGN = "/api/tenant-patrol/monitorSign/";
    static final String DRAFT = "/api/tenant-patrol/monitorRecordDraft";

    /** A store's sign of the day, by company and store. */
    private final Map<String, JsonObject> signs = new HashMap<>();
    /** The drafts by id, oldest first. */
    private final Map<String, JsonObject> drafts = new LinkedHashMap<>();
    private int nextDraftId = 1;

    static void register(BackendServer server) {
        EvaluationRoutes routes = new EvaluationRoutes();
        server.signedIn("GET " + SIGN + "query/V2", routes::sign);
        server.signedIn("POST " + SIGN + "signIn/V2", routes::signIn);
        server.signedIn("POST " + SIGN + "summary/V2", routes::summary);
        server.signedIn("POST " + SIGN + "delete/V2", routes::withdraw);
        server.signedIn("POST " + SIGN + "patrolCancel/V2", routes::withdraw);
        server.signedIn("POST " + DRAFT + "/save/V2", call -> routes.saveDraftV2(call));
        server.signedIn("PUT " + DRAFT, routes::saveDraft);
        server.signedIn("GET " + DRAFT + "/query/V2", routes::drafts);
        server.signedIn("POST " + DRAFT + "/delete/V2", routes::deleteDrafts);
        server.signedIn("DELETE " + DRAFT, routes::deleteDrafts);
        server.signedIn("POST " + DRAFT + "/clear", routes::clearDrafts);
    }

    private static String key(BackendServer.Call call, String storeId) {
        return call.session.companyId + "/" + storeId;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private synchronized Object sign(BackendServer.Call call) {
        JsonObject sign = signs.get(key(call, call.text("storeInfoId")));
        return ok(sign == null ? new JsonObject() : sign);
    }

    private synchronized Object signIn(BackendServer.Call call) {
        String store = call.text("storeInfoId");
        if (store == null || call.text("locationLng") == null || call.text("locationLat") == null) {
            return fail(400, "缺少签到位置");
        }
        JsonObject sign = signs.computeIfAbsent(key(call, store), k -> new JsonObject());
        sign.addProperty("signInTime", now());
        sign.addProperty("signInAddress", call.text("address"));
        sign.addProperty("locationLng", call.text("locationLng"));
        sign.addProperty("locationLat", call.text("locationLat"));
        return ok(null);
    }

    private synchronized Object summary(BackendServer.Call call) {
        JsonObject sign = signs.get(key(call, call.text("storeInfoId")));
        if (sign == null) {
            return fail(400, "请先签到");
        }
        sign.addProperty("summary", call.text("remark"));
        return ok(null);
    }

    private synchronized Object withdraw(BackendServer.Call call) {
        return signs.remove(key(call, call.text("storeInfoId"))) == null ? fail(400, "未签到") : ok(null);
    }

    /**
     * Keeps a draft (a new one, or the one its id names). A draft of the first kind (its evaluation
     * as JSON text in content) is answered with the draft; one sent as a record body with its id.
     */
    private synchronized Object saveDraft(BackendServer.Call call) {
        if (call.body == null) {
            return fail(400, "草稿为空");
        }
        JsonObject draft = call.body.deepCopy();
        String id = call.text("id");
        if (id == null && call.body.has("draftId") && !call.body.get("draftId").isJsonNull()) {
            id = call.body.get("draftId").getAsString();
        }
        if (id != null && !drafts.containsKey(id)) {
            return fail(400, "草稿不存在");
        }
        if (id == null) {
            id = String.valueOf(nextDraftId++);
        }
        draft.addProperty("id", id);
        draft.addProperty("companyId", call.session.companyId);
        draft.addProperty("updateTime", now());
        if (call.body.has("recordList")) {
            // a record body: the draft box shows it with its store and its content
            draft.add("contentData", call.body.deepCopy());
            draft.add("storeId", call.body.get("storeInfoId"));
        }
        drafts.put(id, draft);
        if (call.body.has("content")) {
            return ok(draft);
        }
        return ok(Integer.parseInt(id));
    }

    /**
     * A draft whose content text is a record body (the second flow's) shows that body in the draft
     * box and is answered with its id, as is any other draft without a whole evaluation (a picture
     * check's); a draft of the first flow (its content the whole evaluation with its model,
     * modelBean) is answered as that flow reads it. A draft keeps the store name its content names.
     */
    private synchronized Object saveDraftV2(BackendServer.Call call) {
        Object answer = saveDraft(call);
        if (!(answer instanceof JsonObject) || !((JsonObject) answer).has("data")
                || !((JsonObject) answer).get("data").isJsonObject()) {
            return answer;
        }
        JsonObject draft = drafts.get(((JsonObject) answer).getAsJsonObject("data").get("id").getAsString());
        String content = draft.has("content") && draft.get("content").isJsonPrimitive() ? draft.get("content").getAsString() : "";
        if (content.startsWith("{")) {
            JsonObject body = JsonParser.parseString(content).getAsJsonObject();
            if ((!draft.has("storeName") || draft.get("storeName").isJsonNull()) && body.has("storeName")) {
                // the store's name sits inside the content (a picture check's draft)
                draft.add("storeName", body.get("storeName"));
            }
            if (body.has("recordList")) {
                draft.add("contentData", body);
                return ok(Integer.parseInt(draft.get("id").getAsString()));
            }
            if (body.has("modelBean")) {
                return answer;
            }
        }
        return ok(Integer.parseInt(draft.get("id").getAsString()));
    }

    private synchronized Object drafts(BackendServer.Call call) {
        int page = call.query.containsKey("page") ? Integer.parseInt(call.query.get("page")) : 0;
        int size = call.query.containsKey("size") ? Integer.parseInt(call.query.get("size")) : 10;
        String search = null;
        for (Map.Entry<String, String> entry : call.query.entrySet()) {
            if (!entry.getKey().equals("page") && !entry.getKey().equals("size") && !entry.getValue().isEmpty()) {
                search = entry.getValue();
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject draft : drafts.values()) {
            String name = draft.has("storeName") && !draft.get("storeName").isJsonNull() ? draft.get("storeName").getAsString() : "";
            if (draft.get("companyId").getAsLong() == call.session.companyId && (search == null || name.contains(search))) {
                found.add(0, draft);
            }
        }
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            content.add(found.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("content", content);
        result.addProperty("totalElements", found.size());
        return ok(result);
    }

    private synchronized Object deleteDrafts(BackendServer.Call call) {
        JsonElement ids = call.body == null ? null : call.body.has("ids") ? call.body.get("ids") : call.body.get("list");
        if (ids == null || !ids.isJsonArray()) {
            return fail(400, "未选择草稿");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            drafts.remove(id.getAsString());
        }
        return ok(null);
    }

    private synchronized Object clearDrafts(BackendServer.Call call) {
        drafts.values().removeIf(draft -> draft.get("companyId").getAsLong() == call.session.companyId);
        return ok(null);
    }
}
