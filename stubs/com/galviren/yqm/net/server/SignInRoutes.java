/*
 * The backend stand-in's answers for sign-in and the account (part of BackendServer): version
 * check, password and phone-code sign-in, company choice and switch, silent sign-in, activation,
 * forgotten password, password and phone change, server time, sign-out, and where uploads go.
 */
package com.galviren.yqm.net.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.galviren.yqm.net.server.BackendServer.API;
import static com.galviren.yqm.net.server.BackendServer.fail;
import static com.galviren.yqm.net.server.BackendServer.ok;

final class SignInRoutes {
    /** The code the app reads as "this account is to be activated first". */
    static final int NOT_ACTIVATED = 1001;
    static final Object END_SESSION = new Object();

    private SignInRoutes() {
    }

    static void register(BackendServer server) {
        server.open("GET " + API + "workbench/queryByPlatformAndProject", call -> {
            JsonObject version = server.seed().getAsJsonObject("version");
            if (!version.get("platform").getAsString().equals(call.text("platform"))
                    || !version.get("project").getAsString().equals(call.text("project"))) {
                return ok(null);
            }
            return ok(version);
        });
        server.open("POST " + API + "auth/login/password", call -> {
            JsonObject account = server.account(String.valueOf(call.text("loginSign")));
            if (account == null || !account.get("password").getAsString().equals(call.text("password"))) {
                return fail(400, "账号或密码错误");
            }
            if (!account.get("activated").getAsBoolean()) {
                return fail(NOT_ACTIVATED, "账号未激活");
            }
            return ok(companyChoice(server, account));
        });
        server.open("POST " + API + "auth/sendLoginCode", call -> {
            if (server.accountByPhone(call.text("phone")) == null) {
                return fail(400, "该手机号未注册");
            }
            server.sendCode(call.text("phone"));
            return ok(true);
        });
        server.open("POST " + API + "auth/login/phoneCode", call -> {
            JsonObject account = server.accountByPhone(call.text("phone"));
            if (account == null || !server.takeCode(call.text("phone"), call.text("code"))) {
                return fail(400, "验证码错误");
            }
            return ok(companyChoice(server, account));
        });
        server.open("POST " + API + "auth/login/getToken", call -> {
            JsonObject account = server.takeSignIn(call.text("uuid"));
            long companyId = call.body.get("companyId").getAsLong();
            if (account == null || !belongsTo(account, companyId)) {
                return fail(400, "登录已失效，请重新登录");
            }
            return ok(server.newSession(account, companyId));
        });
        server.open("GET " + API + "user/findPhoneByAccount", call -> {
            JsonObject account = server.account(String.valueOf(call.text("account")));
            return account == null ? fail(400, "账号不存在") : ok(account.get("phone").getAsString());
        });
        server.open("GET " + API + "auth/verify/code", call -> {
            if (server.accountByPhone(call.text("phone")) == null) {
                return fail(400, "该手机号未注册");
            }
            server.sendCode(call.text("phone"));
            return ok(null);
        });
        server.open("POST " + API + "auth/verify", call -> {
            JsonObject account = server.account(String.valueOf(call.text("account")));
            if (account == null || !account.get("phone").getAsString().equals(call.text("phone"))
                    || !server.takeCode(call.text("phone"), call.text("code"))) {
                return fail(400, "验证码错误");
            }
            account.addProperty("password", call.text("password"));
            account.addProperty("activated", true);
            return ok(null);
        });
        server.open("GET " + API + "user/getCodeForgotPassword", call -> {
            if (server.accountByPhone(call.text("phone")) == null) {
                return fail(400, "该手机号未注册");
            }
            server.sendCode(call.text("phone"));
            return ok(null);
        });
        server.open("POST " + API + "user/forgotPassValidate", call -> {
            if (!server.takeCode(call.text("phone"), call.text("code"))) {
                return fail(400, "验证码错误");
            }
            return ok(server.newReset(call.text("phone")));
        });
        server.open("POST " + API + "user/forgotPassword", call -> {
            String phone = server.takeReset(call.text("token"));
            JsonObject account = server.accountByPhone(phone);
            if (account == null || !phone.equals(call.text("phone"))) {
                return fail(400, "请重新获取验证码");
            }
            account.addProperty("password", call.text("password"));
            return ok(null);
        });
        server.open("GET " + API + "company/getServerTime", call -> ok(System.currentTimeMillis()));

        server.signedIn("GET " + API + "auth/silence", call -> {
            JsonObject company = server.company(call.session.companyId);
            JsonObject access = new JsonObject();
            access.add("menuTree", company.getAsJsonArray("menuTree"));
            access.add("permissionList", new JsonArray());
            JsonObject self = new JsonObject();
            JsonObject account = call.session.account;
            self.addProperty("userId", account.get("userId").getAsString());
            self.addProperty("userName", account.get("userName").getAsString());
            self.addProperty("account", account.get("account").getAsString());
            self.addProperty("phone", account.get("phone").getAsString());
            for (String role : new String[]{"roleName", "roleType"}) {
                if (account.has(role)) {
                    self.addProperty(role, account.get(role).getAsString());
                }
            }
            self.addProperty("companyId", String.valueOf(call.session.companyId));
            self.addProperty("companyName", company.get("companyName").getAsString());
            self.addProperty("companyCode", company.get("companyCode").getAsString());
            JsonObject result = new JsonObject();
            result.add("authorizationAccessDTO", access);
            result.add("userSelfDTO", self);
            return ok(result);
        });
        server.signedIn("GET /api/common-service/sts/info", call -> {
            JsonObject storage = new JsonObject();
            storage.addProperty("endpoint", server.base() + "oss/");
            storage.addProperty("bucketName", BackendServer.BUCKET);
            return ok(storage);
        });
        server.signedIn("GET " + API + "auth/getCurrentUserCompany", call -> ok(companies(server, call.session.account)));
        server.signedIn("POST " + API + "auth/switchCompany", call -> {
            long companyId = call.body.get("companyId").getAsLong();
            if (!belongsTo(call.session.account, companyId)) {
                return fail(400, "无权访问该公司");
            }
            return ok(server.newSession(call.session.account, companyId));
        });
        server.signedIn("POST " + API + "auth/logout", call -> END_SESSION);
        server.signedIn("POST " + API + "user/checkPassword", call ->
                ok(call.session.account.get("password").getAsString().equals(call.text("password"))));
        server.signedIn("POST " + API + "user/updateUserPassword", call -> {
            String password = call.text("password");
            if (password == null || password.length() < 6) {
                return fail(400, "密码长度不能少于6位");
            }
            call.session.account.addProperty("password", password);
            return ok(true);
        });
        server.signedIn("POST " + API + "user/sendCode", call -> {
            server.sendCode(call.text("phone"));
            return ok("sent");
        });
        server.signedIn("POST " + API + "user/checkOldPhoneCode", call ->
                ok(call.session.account.get("phone").getAsString().equals(call.text("phone"))
                        && server.takeCode(call.text("phone"), call.text("code"))));
        server.signedIn("POST " + API + "user/updatePhone", call -> {
            String phone = call.text("phone");
            if (server.accountByPhone(phone) != null) {
                return fail(400, "该手机号已被使用");
            }
            if (!server.takeCode(phone, call.text("code"))) {
                return fail(400, "验证码错误");
            }
            call.session.account.addProperty("phone", phone);
            return ok(null);
        });
    }

    private static JsonObject companyChoice(BackendServer server, JsonObject account) {
        JsonObject choice = new JsonObject();
        choice.addProperty("uuid", server.newSignIn(account));
        choice.add("companyList", companies(server, account));
        return choice;
    }

    private static JsonArray companies(BackendServer server, JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonElement id : BackendServer.array(account, "companies")) {
            JsonObject company = server.company(id.getAsLong());
            JsonObject item = new JsonObject();
            item.addProperty("id", company.get("id").getAsLong());
            item.addProperty("companyName", company.get("companyName").getAsString());
            item.addProperty("companyCode", company.get("companyCode").getAsString());
            list.add(item);
        }
        return list;
    }

    private static boolean belongsTo(JsonObject account, long companyId) {
        for (JsonElement id : BackendServer.array(account, "companies")) {
            if (id.getAsLong() == companyId) {
                return true;
            }
        }
        return false;
    }
}
