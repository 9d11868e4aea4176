/*
 * The backend stand-in's rectification projects (part of BackendServer): a store's rectification
 * notice created (createProject: the store's number with the notice's form, its problems, picture
 * addresses and remark), kept per company in memory with its id, creator and time, and listed
 * newest last (listProject, narrowed by storeSn), so a run can read back what it sent. Answers
 * as the other bare-status calls do: a status (200 when done) and a message.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.galviren.yqm.net.server.BackendServer.ok;

final class ProjectRoutes {
    static final String PROJECT = "/api/project/";

    /** The projects created, oldest first, of every company. */
    private final JsonArray projects = new JsonArray();
    private int nextId = 1;

    static void register(BackendServer server) {
        ProjectRoutes routes = new ProjectRoutes();
        server.signedIn("POST " + PROJECT + "createProject", routes::create);
        server.signedIn("GET " + PROJECT + "listProject", routes::list);
    }

    private synchronized Object create(BackendServer.Call call) {
        JsonObject answer = new JsonObject();
        if (call.text("storeSn") == null || call.body == null || !call.body.has("rectifyBusinessData")) {
            answer.addProperty("status", 400);
            answer.addProperty("message", "缺少门店或整改内容");
            return answer;
        }
        JsonObject project = call.body.deepCopy();
        String id = String.valueOf(nextId++);
        project.addProperty("id", id);
        project.addProperty("companyId", call.session.companyId);
        project.addProperty("createBy", call.session.account.get("account").getAsString());
        project.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        projects.add(project);
        answer.addProperty("status", 200);
        answer.addProperty("message", "success");
        answer.addProperty("data", id);
        return answer;
    }

    private synchronized Object list(BackendServer.Call call) {
        String store = call.text("storeSn");
        JsonArray found = new JsonArray();
        for (int i = 0; i < projects.size(); i++) {
            JsonObject project = projects.get(i).getAsJsonObject();
            if (project.get("companyId").getAsLong() == call.session.companyId
                    && (store == null || store.equals(project.get("storeSn").getAsString()))) {
                found.add(project.deepCopy());
            }
        }
        return ok(found);
    }
}
