/*
 * The backend stand-in's answers for the main screen's tabs and the list screens (part of
 * BackendServer), from state seeded by main_seed.json beside it: the store group tree and the
 * devices' messages (each with its region, type, read status and age). Messages are paged and
 * filtered by read status, type, region (the region or any below it) and age; marking messages read
 * shows in the next page asked for. The store labels: a new label needs a name no label has yet.
 * The study resources: the group tree (its first root is the whole library) and the resources,
 * paged and found by part of their name and by group (the group or any below it).
 * The store managers: found by part of their name or phone, each with a role from the role
 * dictionary and the stores in their charge; a new manager needs a role, a name and a phone no
 * other manager has. Stores are found by part of their name or number; asked with a role, only
 * the stores that no manager of that role has yet.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.galviren.yqm.net.server.BackendServer.ok;

final class MainRoutes {
    static final String SEED = "stubs/com/galviren/yqm/net/server/main_seed.json";
    private static final long MINUTE = 60_000L;

    private MainRoutes() {
    }

    static void register(BackendServer server) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray tree = seed.getAsJsonArray("groupTree");
        JsonArray messages = seed.getAsJsonArray("deviceMessages");
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (JsonElement element : messages) {
            JsonObject message = element.getAsJsonObject();
            long at = now - message.get("minutesAgo").getAsLong() * MINUTE;
            message.addProperty("at", at);
            message.addProperty("messageTime", format.format(new Date(at)));
        }

        server.signedIn("GET /api/tenant-system/store/group/queryExistTree", call -> ok(tree));
        JsonArray studyGroups = seed.getAsJsonArray("studyGroups");
        JsonArray studyResources = seed.getAsJsonArray("studyResources");
        server.signedIn("GET /api/study-center/studyResourceGroup/getBaseTreeList", call -> ok(studyGroups));
        server.signedIn("GET /api/study-center/studyResource/pageQuery", call -> {
            int page = Integer.parseInt(call.query.getOrDefault("page", "0"));
            int size = Integer.parseInt(call.query.getOrDefault("size", "10"));
            String name = call.query.getOrDefault("name", "");
            String group = call.query.getOrDefault("groupId", "");
            boolean everyGroup = group.isEmpty() || group.equals(studyGroups.get(0).getAsJsonObject().get("id").getAsString());
            JsonArray matching = new JsonArray();
            for (JsonElement element : studyResources) {
                JsonObject resource = element.getAsJsonObject();
                if (resource.get("name").getAsString().contains(name)
                        && (everyGroup || within(studyGroups, group, resource.get("groupId").getAsString(), false))) {
                    matching.add(resource);
                }
            }
            return ok(page(matching, page, size));
        });
        JsonArray labels = seed.getAsJsonArray("labels");
        server.signedIn("GET /app/shopManager/custom/label", call -> {
            synchronized (labels) {
                return shopAnswer(200, "success", labels.deepCopy());
            }
        });
        server.signedIn("POST /app/custom/label/create", call -> {
            String name = call.text("labelName");
            if (name == null || name.trim().isEmpty()) {
                return shopAnswer(400, "标签名称不能为空", null);
            }
            synchronized (labels) {
                for (JsonElement element : labels) {
                    if (name.equals(element.getAsJsonObject().get("labelName").getAsString())) {
                        return shopAnswer(400, "标签已存在", null);
                    }
                }
                JsonObject label = new JsonObject();
                label.addProperty("labelId", "l" + (labels.size() + 1) + "-" + System.nanoTime());
                label.addProperty("labelName", name);
                label.addProperty("storesApplied", 0);
                label.addProperty("type", "2");
                labels.add(label);
            }
            return shopAnswer(200, "success", null);
        });
        shopManagerRoutes(server, seed, tree);
        server.signedIn("GET /api/tenant-patrol/deviceMessage/pageQuery", call -> {
            int page = Integer.parseInt(call.query.getOrDefault("page", "0"));
            int size = Integer.parseInt(call.query.getOrDefault("size", "10"));
            String status = call.query.getOrDefault("status", "");
            String type = call.query.getOrDefault("types", "");
            String area = call.query.getOrDefault("areaIds", "");
            long since = since(call.query.getOrDefault("messageType", ""));
            JsonArray matching = new JsonArray();
            synchronized (messages) {
                for (JsonElement element : messages) {
                    JsonObject message = element.getAsJsonObject();
                    if ((status.isEmpty() || status.equals(message.get("status").getAsString()))
                            && (type.isEmpty() || "-1".equals(type) || type.equals(message.get("type").getAsString()))
                            && (area.isEmpty() || within(tree, area, message.get("areaId").getAsString(), false))
                            && message.get("at").getAsLong() >= since) {
                        matching.add(message.deepCopy());
                    }
                }
            }
            return ok(page(matching, page, size));
        });
        // The home page's message dot: how many messages are unread (status "0").
        server.signedIn("GET /api/tenant-patrol/deviceMessage/queryNoReadCount", call -> {
            int unread = 0;
            synchronized (messages) {
                for (JsonElement element : messages) {
                    unread += "0".equals(element.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
                }
            }
            return ok(String.valueOf(unread));
        });
        server.signedIn("POST /api/tenant-patrol/deviceMessage/update", call -> {
            JsonArray ids = call.body.getAsJsonArray("ids");
            synchronized (messages) {
                for (JsonElement element : messages) {
                    JsonObject message = element.getAsJsonObject();
                    if (ids.contains(message.get("id"))) {
                        message.addProperty("status", "1");
                    }
                }
            }
            return ok("success");
        });
    }

    private static void shopManagerRoutes(BackendServer server, JsonObject seed, JsonArray tree) {
        JsonArray roles = seed.getAsJsonArray("roles");
        JsonArray stores = seed.getAsJsonArray("managerStores");
        JsonArray managers = seed.getAsJsonArray("shopManagers");
        server.signedIn("GET /api/dept/queryExistTree", call -> tree);
        server.signedIn("GET /app/shopManager/listRoleDict", call -> shopAnswer(200, "success", roles));
        server.signedIn("GET /app/shopManager/listShopManager", call -> {
            String key = call.query.getOrDefault("phoneOrName", "");
            JsonArray found = new JsonArray();
            synchronized (managers) {
                for (JsonElement element : managers) {
                    JsonObject manager = element.getAsJsonObject();
                    if (manager.get("name").getAsString().contains(key) || manager.get("phone").getAsString().contains(key)) {
                        JsonObject row = new JsonObject();
                        for (String field : new String[] {"userInfoId", "name", "phone"}) {
                            row.add(field, manager.get(field));
                        }
                        row.addProperty("roleName", roleName(roles, manager.get("roleId").getAsString()));
                        row.addProperty("storeCount", String.valueOf(manager.getAsJsonArray("storeIds").size()));
                        found.add(row);
                    }
                }
            }
            return shopAnswer(200, "success", found);
        });
        server.signedIn("GET /app/shopManager/listStore", call -> {
            String role = call.query.getOrDefault("roleId", "");
            String key = call.query.getOrDefault("storeNameOrStoreNo", "");
            JsonArray found = new JsonArray();
            synchronized (managers) {
                for (JsonElement element : stores) {
                    JsonObject store = element.getAsJsonObject();
                    boolean taken = false;
                    for (JsonElement manager : managers) {
                        taken |= role.equals(manager.getAsJsonObject().get("roleId").getAsString())
                                && manager.getAsJsonObject().getAsJsonArray("storeIds").contains(store.get("storeInfoId"));
                    }
                    if ((store.get("storeName").getAsString().contains(key) || store.get("storeNo").getAsString().contains(key)) && !taken) {
                        found.add(store.deepCopy());
                    }
                }
            }
            return shopAnswer(200, "success", found);
        });
        server.signedIn("GET /app/shopManager/getShopManagerDetail", call -> {
            synchronized (managers) {
                JsonObject manager = manager(managers, call.query.get("userId"));
                if (manager == null) {
                    return shopAnswer(404, "负责人不存在", null);
                }
                JsonObject detail = manager.deepCopy();
                detail.addProperty("roleName", roleName(roles, manager.get("roleId").getAsString()));
                JsonArray owned = new JsonArray();
                for (JsonElement store : stores) {
                    if (manager.getAsJsonArray("storeIds").contains(store.getAsJsonObject().get("storeInfoId"))) {
                        owned.add(store.deepCopy());
                    }
                }
                detail.add("storeDetailVOList", owned);
                return shopAnswer(200, "success", detail);
            }
        });
        server.signedIn("POST /app/shopManager/saveShopManager", call -> {
            String phone = call.text("phone");
            String name = call.text("name");
            String role = call.text("roleId");
            if (phone == null || phone.isEmpty() || name == null || name.isEmpty() || role == null || role.isEmpty()) {
                return shopAnswer(400, "参数不完整", null);
            }
            synchronized (managers) {
                for (JsonElement element : managers) {
                    if (phone.equals(element.getAsJsonObject().get("phone").getAsString())) {
                        return shopAnswer(400, "手机号已存在", null);
                    }
                }
                JsonObject manager = new JsonObject();
                manager.addProperty("userInfoId", "u" + (managers.size() + 1) + "-" + System.nanoTime());
                manager.addProperty("name", name);
                manager.addProperty("phone", phone);
                manager.addProperty("username", phone);
                manager.addProperty("roleId", role);
                manager.add("storeIds", call.body.has("storeIds") ? call.body.getAsJsonArray("storeIds") : new JsonArray());
                managers.add(manager);
            }
            return shopAnswer(200, "success", null);
        });
        server.signedIn("PUT /app/shopManager/updateShopManger", call -> {
            synchronized (managers) {
                JsonObject manager = manager(managers, call.text("userId"));
                if (manager == null) {
                    return shopAnswer(404, "负责人不存在", null);
                }
                manager.addProperty("phone", call.text("phone"));
                manager.addProperty("roleId", call.text("roleId"));
                manager.add("storeIds", call.body.getAsJsonArray("storeIds"));
            }
            return shopAnswer(200, "success", null);
        });
    }

    private static JsonObject manager(JsonArray managers, String userId) {
        for (JsonElement element : managers) {
            if (element.getAsJsonObject().get("userInfoId").getAsString().equals(userId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String roleName(JsonArray roles, String value) {
        for (JsonElement element : roles) {
            if (element.getAsJsonObject().get("value").getAsString().equals(value)) {
                return element.getAsJsonObject().get("label").getAsString();
            }
        }
        return "";
    }

    /** One page of a list and the list's size. */
    private static JsonObject page(JsonArray all, int page, int size) {
        JsonArray content = new JsonArray();
        for (int n = page * size; n < Math.min(all.size(), (page + 1) * size); n++) {
            content.add(all.get(n));
        }
        JsonObject result = new JsonObject();
        result.add("content", content);
        result.addProperty("totalElements", all.size());
        return result;
    }

    /** The envelope of the shop-manager calls: a status (200 is success), a message and the data. */
    private static JsonObject shopAnswer(int status, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    /** The earliest time a message of this age filter may have: "0" today, "1" 7 days, "2" 30, "3" 90. */
    private static long since(String window) {
        long now = System.currentTimeMillis();
        switch (window) {
            case "0": {
                java.util.Calendar start = java.util.Calendar.getInstance();
                start.set(java.util.Calendar.HOUR_OF_DAY, 0);
                start.set(java.util.Calendar.MINUTE, 0);
                start.set(java.util.Calendar.SECOND, 0);
                start.set(java.util.Calendar.MILLISECOND, 0);
                return start.getTimeInMillis();
            }
            case "1":
                return now - 7 * 24 * 60 * MINUTE;
            case "2":
                return now - 30 * 24 * 60 * MINUTE;
            case "3":
                return now - 90 * 24 * 60 * MINUTE;
            default:
                return Long.MIN_VALUE;
        }
    }

    /** Whether the region areaId is the region wanted or lies below it in the tree. */
    private static boolean within(JsonArray nodes, String wanted, String areaId, boolean inside) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            boolean here = inside || wanted.equals(node.get("id").getAsString());
            if (here && areaId.equals(node.get("id").getAsString())) {
                return true;
            }
            if (node.has("children") && within(node.getAsJsonArray("children"), wanted, areaId, here)) {
                return true;
            }
        }
        return false;
    }
}
