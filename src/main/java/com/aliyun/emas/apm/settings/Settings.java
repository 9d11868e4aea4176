package com.aliyun.emas.apm.settings;

import org.json.JSONException;
import org.json.JSONObject;

/** The settings the gateway answered: one JSON object per key. */
public final class Settings {
    private final JSONObject json;

    public Settings(JSONObject json) {
        this.json = json;
    }

    /** The gateway's answer; an empty or broken one gives no rules. */
    public static Settings parse(String response) {
        try {
            return new Settings(response == null ? new JSONObject() : new JSONObject(response));
        } catch (JSONException e) {
            return new Settings(new JSONObject());
        }
    }

    public JSONObject getRule(String key) {
        return json.optJSONObject(key);
    }
}
