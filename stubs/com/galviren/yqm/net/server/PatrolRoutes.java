/*
 * The backend stand-in's answers for the patrol task, record and picture check screens (part of
 * BackendServer): inspection records page by page (the records of inspection-seed.json with those
 * of patrol-seed.json), narrowed by store name and kind and sorted as asked. Their data is seeded
 * from patrol-seed.json beside seed.json.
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
import java.util.Comparator;
import java.util.List;

import static com.galviren.yqm.net.server.BackendServer.ok;
import static com.galviren.yqm.net.server.InspectionRoutes.PATROL;

final class PatrolRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/patrol-seed.json";

    private final JsonObject data;
    private final List<JsonObject> records = new ArrayList<>();

    private PatrolRoutes(JsonObject data) {
        this.data = data;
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
        PatrolRoutes routes = new PatrolRoutes(read(SEED));
        for (JsonElement record : read(InspectionRoutes.SEED).getAsJsonArray("records")) {
            routes.records.add(record.getAsJsonObject());
        }
        for (JsonElement record : routes.data.getAsJsonArray("records")) {
            routes.records.add(record.getAsJsonObject());
        }
        server.signedIn("GET " + PATROL + "monitorRecord/query/V2", routes::monitorRecords);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** A page of records: storeName within the name, patrolType equal, sorted by "field,desc|asc". */
    private synchronized Object monitorRecords(BackendServer.Call call) {
        String name = call.text("storeName");
        String type = call.text("patrolType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if ((name == null || name.isEmpty() || text(record, "patrolName").contains(name))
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
}
