package com.aliyun.emas.apm.settings;

import org.json.JSONObject;

/** Turns the settings of one key into that product's rule; the JSON is null when the key is absent. */
public interface EventRuleTransform {
    EventRule transformRule(JSONObject result);
}
