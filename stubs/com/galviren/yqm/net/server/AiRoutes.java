/*
 * The backend stand-in's answers for the AI alarm list (part of BackendServer), from ai-seed.json
 * beside it: the alarms, newest first, paged and narrowed by area (the store group or any group
 * below it, main_seed.json's tree; "-2" is every area), part of the store's name or number, camera
 * location, problem type and capture days (captureTimeList: the first day, then the last); each
 * alarm's picture is drawn once and kept in the object storage. Also the dictionary entries of a
 * dictionary by name (the AI problem types), sorted by dictSort, and the camera locations.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

final class AiRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/ai-seed.json";

    private AiRoutes() {
    }

    private static JsonObject read(String path) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void register(BackendServer server) {
        JsonObject seed = read(SEED);
        JsonArray tree = read(MainRoutes.SEED).getAsJsonArray("groupTree");
        JsonArray alarms = seed.getAsJsonArray("alarms");
        for (JsonElement element : alarms) {
            JsonObject alarm = element.getAsJsonObject();
            String path = "/oss/" + BackendServer.BUCKET + "/ai/" + alarm.get("id").getAsString() + ".png";
            server.keep(path, picture(alarm.get("content").getAsString()));
            alarm.addProperty("picturePath", path);
        }
        server.signedIn("GET /api/aialarm", call -> alarms(server, call, alarms, tree));
        server.signedIn("GET /api/dictDetail", call -> {
            List<JsonObject> entries = new ArrayList<>();
            JsonObject dicts = seed.getAsJsonObject("dicts");
            String name = call.text("dictName");
            if (name != null && dicts.has(name)) {
                for (JsonElement element : dicts.getAsJsonArray(name)) {
                    entries.add(element.getAsJsonObject());
                }
            }
            entries.sort(Comparator.comparingInt(entry -> entry.get("dictSort").getAsInt()));
            return page(entries, number(call, "page", 0), number(call, "size", 10));
        });
        server.signedIn("GET /evaluate/listDeviceLocation", call -> {
            JsonObject result = new JsonObject();
            result.addProperty("code", "200");
            result.addProperty("message", "success");
            result.add("data", seed.getAsJsonArray("locations"));
            return result;
        });
    }

    private static Object alarms(BackendServer server, BackendServer.Call call, JsonArray alarms, JsonArray tree) {
        String area = call.text("areaId");
        String store = call.text("shopNumber");
        String location = call.text("locationId");
        String problem = call.text("problemId");
        String[] days = call.text("captureTimeList") == null ? new String[0] : call.text("captureTimeList").split(",");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : alarms) {
            JsonObject alarm = element.getAsJsonObject();
            String day = alarm.get("pictureTime").getAsString().substring(0, 10);
            if ((empty(area) || "-2".equals(area) || within(tree, area, alarm.get("areaId").getAsString(), false))
                    && (empty(store) || alarm.get("storeName").getAsString().contains(store) || alarm.get("shopNumber").getAsString().contains(store))
                    && (empty(location) || location.equals(alarm.get("locationId").getAsString()))
                    && (empty(problem) || problem.equals(alarm.get("problemId").getAsString()))
                    && (days.length < 1 || empty(days[0]) || day.compareTo(days[0]) >= 0)
                    && (days.length < 2 || empty(days[1]) || day.compareTo(days[1]) <= 0)) {
                JsonObject answer = alarm.deepCopy();
                answer.addProperty("pictureUrl", server.base() + alarm.get("picturePath").getAsString().substring(1));
                found.add(answer);
            }
        }
        found.sort(Comparator.comparing((JsonObject alarm) -> alarm.get("pictureTime").getAsString()).reversed());
        return page(found, number(call, "page", 0), number(call, "size", 10));
    }

    /** Whether group id is area or lies below it in the tree (inside: an ancestor was area). */
    private static boolean within(JsonArray level, String area, String id, boolean inside) {
        for (JsonElement element : level) {
            JsonObject group = element.getAsJsonObject();
            boolean here = inside || area.equals(group.get("id").getAsString());
            if (here && id.equals(group.get("id").getAsString())) {
                return true;
            }
            if (group.has("children") && within(group.getAsJsonArray("children"), area, id, here)) {
                return true;
            }
        }
        return false;
    }

    /** A page of entries in the list pages' form: content and totalElements. */
    private static JsonObject page(List<JsonObject> entries, int page, int size) {
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(entries.size(), (page + 1) * size); i++) {
            content.add(entries.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("content", content);
        result.addProperty("totalElements", entries.size());
        return result;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static int number(BackendServer.Call call, String name, int fallback) {
        String text = call.text(name);
        return text == null || text.isEmpty() ? fallback : Integer.parseInt(text);
    }

    /** The alarm's picture: its finding written on a plain ground (PatrolRoutes draws its captures so too). */
    static byte[] picture(String content) {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x7E2B2B));
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        g.drawString(content, 12, 90);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
