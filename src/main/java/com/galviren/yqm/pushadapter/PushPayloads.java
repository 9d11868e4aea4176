/*
 * Parses push extras into a JSONObject, preferring whichever of the two strings carries a nonblank
 * moduleType.
 */
package com.galviren.yqm.pushadapter;

import org.json.JSONObject;

abstract class PushPayloads {
    PushPayloads() {
    }

    /**
     * Tries extParams first, then extRaw; if neither has a moduleType, the extParams result is
     * returned, even when empty, and extRaw is dropped.
     */
    public static JSONObject pickPayload(String extParams, String extRaw) {
        JSONObject payload = parsePayload(extParams);
        if (payload.optString("moduleType").trim().length() > 0) {
            return payload;
        }
        JSONObject fallback = parsePayload(extRaw);
        if (fallback.optString("moduleType").trim().length() > 0) {
            return fallback;
        }
        return payload;
    }

    /**
     * Blank input gives an empty object, and text that is not a JSON object is kept as a string
     * under content instead of being lost.
     */
    public static JSONObject parsePayload(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(raw);
        } catch (Exception e) {
            JSONObject object = new JSONObject();
            try {
                object.put("content", raw);
            } catch (Exception ignored) {
            }
            return object;
        }
    }
}
