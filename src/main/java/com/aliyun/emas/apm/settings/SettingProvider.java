package com.aliyun.emas.apm.settings;

/** The rules the gateway sets for each kind of event, by key ("lag", "customEvent", ...). */
public interface SettingProvider {
    void setTransform(String key, EventRuleTransform transform);

    /** The rule once the settings are loaded. */
    EventRuleTask getEventRuleAsync(String key);

    /** The rule, or null while the settings are loading. */
    EventRule getEventRuleSync(String key);
}
