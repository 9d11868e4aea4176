package com.aliyun.emas.apm.custom.event;

import com.aliyun.emas.apm.Apm;

import java.util.Map;

/** The app's entry point for custom events; events tracked before the component starts are dropped. */
public final class ApmCustomEvent {
    private ApmCustomEvent() {}

    public static void addEvent(String name, Map<String, String> dimensions, Map<String, Double> metrics) {
        CustomEventManager manager = Apm.getComponent(CustomEventManager.class);
        if (manager == null) {
            return;
        }
        manager.addEvent(new CustomEvent(name, dimensions, metrics));
    }
}
