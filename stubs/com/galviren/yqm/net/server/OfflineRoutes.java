/*
 * The backend stand-in's answer for the offline inspection page (part of BackendServer): the
 * stores of inspection-seed.json around a place, within a range (km, 5 when not given) of their
 * positions in offline-seed.json, narrowed by a name or shop number, nearest first, each with its
 * distance (km, one decimal) and cameras.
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

import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;
import static com.galviren.yqm.net.server.InspectionRoutes.PATROL;

final class OfflineRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/offline-seed.json";

    private OfflineRoutes() {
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
        JsonArray stores = read(InspectionRoutes.SEED).getAsJsonArray("stores");
        JsonObject positions = read(SEED).getAsJsonObject("positions");
        server.signedIn("POST " + PATROL + "patrol/store/queryStoresByLocation", call -> {
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(call.text("locationLat"));
                lng = Double.parseDouble(call.text("locationLng"));
            } catch (NullPointerException | NumberFormatException e) {
                return fail(400, "位置无效");
            }
            String range = call.text("range");
            double limit = range == null ? 5 : Double.parseDouble(range);
            String keyword = call.text("description");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : stores) {
                JsonObject store = element.getAsJsonObject();
                String id = store.get("id").getAsString();
                if (!positions.has(id)) {
                    continue;
                }
                JsonObject at = positions.getAsJsonObject(id);
                double km = distance(lat, lng, at.get("lat").getAsDouble(), at.get("lng").getAsDouble());
                String name = store.get("storeName").getAsString();
                String number = store.get("shopNumber").getAsString();
                if (km > limit || (keyword != null && !keyword.isEmpty() && !name.contains(keyword) && !number.contains(keyword))) {
                    continue;
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("storeInfoId", id);
                entry.addProperty("storeName", name);
                entry.addProperty("shopNumber", number);
                entry.add("addressDetail", store.get("address"));
                entry.addProperty("distance", Math.round(km * 10) / 10.0);
                entry.add("monitorDeviceDtos", server.cameras(id));
                found.add(entry);
            }
            found.sort(Comparator.comparingDouble(entry -> entry.get("distance").getAsDouble()));
            JsonArray list = new JsonArray();
            found.forEach(list::add);
            return ok(list);
        });
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
