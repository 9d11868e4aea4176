/*
 * Converts a Flutter custom event message into the name and maps taken by ApmCustomEvent.addEvent.
 */
package com.aliyun.emas.apm.flutter;

import com.aliyun.emas.apm.custom.event.ApmCustomEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomEventPlatformApiImpl implements GeneratedCustomEventPlatformApi.CustomEventPlatformApi {
    /**
     * 记录自定义事件
     */
    @Override
    public void trackEvent(String eventName, List<GeneratedCustomEventPlatformApi.CustomEventMetricMessage> metrics, List<GeneratedCustomEventPlatformApi.CustomEventDimensionMessage> dimensions) {
        // Null or empty lists become null maps, not empty ones.
        Map<String, String> dimensionsMap = null;
        if (dimensions != null && !dimensions.isEmpty()) {
            dimensionsMap = new HashMap<>();
            for (GeneratedCustomEventPlatformApi.CustomEventDimensionMessage dimension : dimensions) {
                // A repeated key keeps the last value, and keys and values are copied unchanged.
                dimensionsMap.put(dimension.getKey(), dimension.getValue());
            }
        }
        Map<String, Double> metricsMap = null;
        if (metrics != null && !metrics.isEmpty()) {
            metricsMap = new HashMap<>();
            for (GeneratedCustomEventPlatformApi.CustomEventMetricMessage metric : metrics) {
                Double num = metric.getValue();
                // Metric values stay boxed Double, so a null value from the message ends up in the
                // map as null.
                metricsMap.put(metric.getKey(), num);
            }
        }
        ApmCustomEvent.addEvent(eventName, dimensionsMap, metricsMap);
    }
}
