/*
 * Implements the four TplinkAuthSession.Driver steps for one login request, using the account,
 * region, app type and password captured at construction. loadSession builds a JSON token bundle
 * from the call arguments or reads the stored one. restoreSession logs in with such a bundle,
 * renewSession logs in with the password, and saveSession writes a bundle back in the record
 * format that loadSession checks. Both login paths first install a TplinkTokenExpiredHandler
 * tagged with requestId and the auth session's current generation. The isPrivate flag picks
 * between the private and public SDK calls and token checks.
 */
package com.galviren.camera.monitor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils;

import io.flutter.plugin.common.MethodCall;

import kotlinx.coroutines.CoroutineScope;

/**
 * Authentication driver for one login attempt. It supplies a token bundle from the call arguments or
 * the encrypted token cache, restores or renews the TP-Link cloud login, and saves new tokens.
 */
class TplinkDriverCallback implements TplinkAuthSession.Driver {
    public final TplinkMethodHandler handler;
    public final long requestId;
    public final MethodCall call;
    public final String identity;
    public final boolean isPrivate;
    public final String account;
    public final String region;
    public final int appType;
    public final boolean supportV2;
    public final String password;
    public final CoroutineScope coroutineScope;

    public TplinkDriverCallback(TplinkMethodHandler handler, long requestId, MethodCall call, String identity,
            boolean isPrivate, String account, String region, int appType, boolean supportV2, String password,
            CoroutineScope coroutineScope) {
        this.handler = handler;
        this.requestId = requestId;
        this.call = call;
        this.identity = identity;
        this.isPrivate = isPrivate;
        this.account = account;
        this.region = region;
        this.appType = appType;
        this.supportV2 = supportV2;
        this.password = password;
        this.coroutineScope = coroutineScope;
    }

    @Override
    public final String loadSession() {
        MethodCall call = this.call;
        String token = call.argument("token");
        // A non-empty "token" argument wins over the cache and is returned without validation.
        // Missing optional fields become "", authType defaults to "RSA", and supportV2 is true
        // unless the argument is exactly false, so a missing supportV2 gives true.
        if (token != null && !token.isEmpty()) {
            JsonObject bundle = new JsonObject();
            bundle.addProperty("token", token);
            String bizToken = call.argument("bizToken");
            bundle.addProperty("bizToken", bizToken == null ? "" : bizToken);
            String stunUrl = call.argument("stunUrl");
            bundle.addProperty("stunUrl", stunUrl == null ? "" : stunUrl);
            bundle.addProperty("supportV2", Boolean.valueOf(!Boolean.FALSE.equals(call.argument("supportV2"))));
            String authKey = call.argument("authKey");
            bundle.addProperty("authKey", authKey != null ? authKey : "");
            String authType = call.argument("authType");
            bundle.addProperty("authType", authType == null ? "RSA" : authType);
            return bundle.toString();
        }
        TplinkTokenCache tokenCache = this.handler.tokenCache;
        try {
            // With no stored record there is no session, and nothing is cleared.
            String stored = tokenCache.sessionStore.prefs.getString("session", null);
            if (stored == null) {
                return null;
            }
            JsonObject saved = new JsonParser().parse(SMBCloudSDKCommonUtils.desDecryptWithUUID(stored)).getAsJsonObject();
            // The record must be version 1 and saved for this same identity; any other record is
            // cleared below.
            if (saved.get("version").getAsInt() == 1 && this.identity.equals(saved.get("identity").getAsString())) {
                long savedAt = saved.get("savedAt").getAsLong();
                // With savedAt at 1000 ms, a now of 1000 + 1209599999 still passes while 1000 +
                // 1209600000 fails; a now earlier than savedAt, or a savedAt of zero, also fails.
                long now = System.currentTimeMillis();
                // Cached sessions are only reused for 14 days.
                if (savedAt > 0L && now >= savedAt && now - savedAt < 1209600000L) {
                    JsonObject savedToken = saved.getAsJsonObject("token");
                    // Passing the age check is not enough: a token that fails isTokenValid for
                    // this mode also clears the record.
                    if (!TplinkTokenCache.isTokenValid(savedToken, this.isPrivate)) {
                        tokenCache.clearSession();
                        return null;
                    }
                    return savedToken.toString();
                }
            }
            tokenCache.clearSession();
            return null;
        } catch (RuntimeException e) {
            tokenCache.clearSession();
            return null;
        }
    }

    @Override
    public final void renewSession(TplinkAuthResultForwarder forwarder) {
        // The generation is read before the login starts, so the expired handler is tagged with
        // the generation current at this attempt.
        long generation = this.handler.authSession.generation;
        SMBCloudSDKContext context = SMBCloudSDKContext.INSTANCE;
        context.setTokenExpiredHandler(new TplinkTokenExpiredHandler(this, this.requestId, generation));
        String password = this.password;
        if (password != null && !password.isEmpty()) {
            // 0 selects the private-login mapping, 1 the public-login mapping.
            if (this.isPrivate) {
                TplinkCloudLoginCallback callback = new TplinkCloudLoginCallback(this, forwarder, 0);
                context.cloudReqPrivateLogin(this.coroutineScope, this.region, this.appType, this.account,
                        this.password, callback);
                return;
            }
            TplinkCloudLoginCallback callback = new TplinkCloudLoginCallback(this, forwarder, 1);
            context.cloudReqPublicLogin(this.coroutineScope, this.supportV2, this.account, this.password, callback);
            return;
        }
        // Without a password no login is attempted; the forwarder receives -1 and a message
        // instead.
        forwarder.forwardResult(-1, "password is required to renew the TP-Link session", null);
    }

    @Override
    public final void restoreSession(String sessionJson) {
        JsonObject bundleObject = new JsonParser().parse(sessionJson).getAsJsonObject();
        long generation = this.handler.authSession.generation;
        SMBCloudSDKContext context = SMBCloudSDKContext.INSTANCE;
        context.setTokenExpiredHandler(new TplinkTokenExpiredHandler(this, this.requestId, generation));
        // The private path takes supportV2 from the bundle, while the public path below uses this
        // object's supportV2 field.
        if (this.isPrivate) {
            String token = bundleObject.get("token").getAsString();
            boolean supportV2 = bundleObject.get("supportV2").getAsBoolean();
            String authKey = bundleObject.get("authKey").getAsString();
            String authType = bundleObject.get("authType").getAsString();
            context.cloudPrivateLoginWithToken(this.account, token, this.region, this.appType, supportV2, authKey,
                    authType);
        } else {
            // A public restore needs non-empty bizToken and stunUrl; a bundle built from call
            // arguments without them holds "" and throws here.
            if (bundleObject.get("bizToken").getAsString().isEmpty()
                    || bundleObject.get("stunUrl").getAsString().isEmpty()) {
                throw new IllegalArgumentException("Incomplete public token bundle");
            }
            String token = bundleObject.get("token").getAsString();
            String bizToken = bundleObject.get("bizToken").getAsString();
            String stunUrl = bundleObject.get("stunUrl").getAsString();
            context.cloudPublicLoginWithToken(this.account, this.supportV2, token, bizToken, stunUrl);
        }
        TplinkMethodHandler.logDebug("authentication restored from token cache");
    }

    @Override
    public final void saveSession(String sessionJson) {
        TplinkTokenCache tokenCache = this.handler.tokenCache;
        JsonObject token = new JsonParser().parse(sessionJson).getAsJsonObject();
        // An invalid token clears the stored record instead of leaving an older one in place.
        if (!TplinkTokenCache.isTokenValid(token, this.isPrivate)) {
            tokenCache.clearSession();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // These four fields match what loadSession checks: version 1, the identity, savedAt for
        // the 14-day age limit, and the token itself.
        jsonObject.addProperty("version", (Number) 1);
        jsonObject.addProperty("identity", this.identity);
        jsonObject.addProperty("savedAt", Long.valueOf(System.currentTimeMillis()));
        jsonObject.add("token", token);
        String encrypted = SMBCloudSDKCommonUtils.desEncryptWithUUID(jsonObject.toString());
        tokenCache.sessionStore.prefs.edit().putString("session", encrypted).apply();
    }
}
