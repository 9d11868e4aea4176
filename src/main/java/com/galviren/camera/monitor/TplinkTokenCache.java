/*
 * Stores the auth session in private SharedPreferences and checks whether a token JSON object
 * holds the fields a login mode needs.
 */
package com.galviren.camera.monitor;

import android.content.Context;

import com.google.gson.JsonObject;

final class TplinkTokenCache {
    public final SharedPrefsHolder sessionStore;
    public final LockHolder lock = new LockHolder();

    public TplinkTokenCache(Context context) {
        sessionStore = new SharedPrefsHolder(
                context.getSharedPreferences("monitor_tplink_auth", Context.MODE_PRIVATE));
    }

    public final void clearSession() {
        // apply writes to disk asynchronously, but the removal is visible in memory at once.
        sessionStore.prefs.edit().remove("session").apply();
    }

    public static boolean hasNonEmptyString(JsonObject obj, String key) {
        // A JSON null value counts as missing, as does an empty string.
        return obj.has(key) && !obj.get(key).isJsonNull() && !obj.get(key).getAsString().isEmpty();
    }

    public static boolean isTokenValid(JsonObject t, boolean isV2) {
        if (t == null || !hasNonEmptyString(t, "token")) return false;
        // Non-V2 tokens need bizToken and stunUrl; V2 tokens need any primitive supportV2, a
        // non-null authKey that may be empty, and a non-empty authType.
        if (!isV2) {
            return hasNonEmptyString(t, "bizToken") && hasNonEmptyString(t, "stunUrl");
        }
        return t.has("supportV2") && t.get("supportV2").isJsonPrimitive()
                && t.has("authKey") && !t.get("authKey").isJsonNull()
                && hasNonEmptyString(t, "authType");
    }
}
