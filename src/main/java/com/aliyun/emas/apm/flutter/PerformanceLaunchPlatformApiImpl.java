/*
 * Implements the launch-timing API by forwarding each call to CrossPlatformLaunchAnalysis after
 * resolving nullable arguments. A missing timestamp is replaced by System.currentTimeMillis() at
 * the moment the Java method runs, and a missing isCustom flag becomes false.
 */
package com.aliyun.emas.apm.flutter;

import com.aliyun.emas.apm.performance.CrossPlatformLaunchAnalysis;

public class PerformanceLaunchPlatformApiImpl implements GeneratedPerformanceLaunchPlatformApi.PerformanceLaunchPlatformApi {

    @Override
    public void addBuiltInStage(String stageName, Long startTimestamp, Long endTimestamp) {
        // When both timestamps are null they come from two separate clock reads, so start and end
        // may differ slightly instead of being identical.
        long startTs =
                (startTimestamp == null ? System.currentTimeMillis() : startTimestamp);
        long endTs =
                (endTimestamp == null ? System.currentTimeMillis() : endTimestamp);
        CrossPlatformLaunchAnalysis.addBuiltInStage(stageName, startTs, endTs);
    }

    @Override
    public void addStage(String stageName, Long startTimestamp, Long endTimestamp) {
        long startTs =
                (startTimestamp == null ? System.currentTimeMillis() : startTimestamp);
        // Same fallback as for the start; a null end becomes the current time.
        long endTs =
                (endTimestamp == null ? System.currentTimeMillis() : endTimestamp);
        CrossPlatformLaunchAnalysis.addStage(stageName, startTs, endTs);
    }

    @Override
    public void endColdLaunch(Long timestamp) {
        // The fallback time is when this method runs on the Java side, not when Dart issued the
        // call.
        long ts =
                (timestamp == null ? System.currentTimeMillis() : timestamp);
        CrossPlatformLaunchAnalysis.endColdLaunch(ts);
    }

    @Override
    public void endStage(String stageName, Long timestamp) {
        long ts =
                (timestamp == null ? System.currentTimeMillis() : timestamp);
        CrossPlatformLaunchAnalysis.endStage(stageName, ts);
    }

    @Override
    public void setBuiltInAttribute(String key, Object value) {
        // Passed through without conversion; value is whatever the channel codec decoded.
        CrossPlatformLaunchAnalysis.setBuiltInAttribute(key, value);
    }

    @Override
    public void setCustomColdLaunchEndTime(Boolean isCustom) {
        // A null flag is treated as false.
        boolean isCustom1 =
                (isCustom == null ? false : isCustom);
        CrossPlatformLaunchAnalysis.setCustomColdLaunchEndTime(isCustom1);
    }

    @Override
    public void startStage(String stageName, Long timestamp) {
        // Same current-time fallback as endStage, so a start and end sent without timestamps
        // measure Java-side arrival times.
        long ts =
                (timestamp == null ? System.currentTimeMillis() : timestamp);
        CrossPlatformLaunchAnalysis.startStage(stageName, ts);
    }
}
