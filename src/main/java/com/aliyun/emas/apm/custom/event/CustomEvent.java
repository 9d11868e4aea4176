/*
 * Immutable holder for one tracked event. The time is taken when the object is built, so it is the
 * tracking time, not the time the event is written or sent.
 */
package com.aliyun.emas.apm.custom.event;

import java.util.Map;

/** One event the app tracks: a name with optional dimensions (text) and metrics (numbers). */
public final class CustomEvent {
    private final String name;
    private final Map<String, String> dimensions;
    private final Map<String, Double> metrics;
    private final long time;

    public CustomEvent(String name, Map<String, String> dimensions, Map<String, Double> metrics) {
        this.name = name;
        // The maps are stored as passed, so changes the caller makes to them later show up in what
        // gets written.
        this.dimensions = dimensions;
        this.metrics = metrics;
        this.time = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getDimensions() {
        return dimensions;
    }

    public Map<String, Double> getMetrics() {
        return metrics;
    }

    public long getTime() {
        return time;
    }
}
