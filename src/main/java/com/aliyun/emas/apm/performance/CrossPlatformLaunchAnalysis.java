/*
 * Collects launch marks in static state under one lock, from any thread and at any time, and turns
 * them into a single report once two things hold: a launch end was marked and attach has supplied
 * the reporter, startup clock and logger. Both endColdLaunch and attach call reportIfEnded, so
 * whichever comes second sends the report, and the reported flag keeps it to one. The payload is
 * built inside the lock from all marks held at that moment, and the send happens outside it. Marks
 * made after the report are kept but never sent.
 */
package com.aliyun.emas.apm.performance;

import com.aliyun.emas.apm.StartupTime;
import com.aliyun.emas.apm.logger.Logger;
import com.aliyun.emas.apm.report.ReportData;
import com.aliyun.emas.apm.report.Reporter;
import com.aliyun.emas.apm.report.Sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cold launch as the cross-platform (Dart) side marks it: stages it starts and ends or adds
 * whole, built-in stages and attributes, and the launch end. The end sends one launch report: the
 * process start to the end, the Application's own steps (ApplicationInjector) and the stages. Marks
 * made before the performance component starts are kept, and the report waits for it.
 */
public final class CrossPlatformLaunchAnalysis {
    /**
     * Guards every static field below; buildPayload reads them only while reportIfEnded holds it.
     */
    private static final Object LOCK = new Object();
    private static boolean customColdLaunchEndTime;
    /**
     * 0 stands for no end yet, so an end passed as 0 leaves the launch open and a later end still
     * counts.
     */
    private static long coldLaunchEnd;
    private static boolean reported;
    /**
     * Stage name to {start, end}, where an end of 0 marks a stage still open, which the report
     * leaves out; a name put again keeps its first position in the report's order.
     */
    private static final Map<String, long[]> stages = new LinkedHashMap<>();
    /**
     * Each entry is {name, start, end} with the times boxed as Long; duplicate names are all
     * reported.
     */
    private static final List<Object[]> builtInStages = new ArrayList<>();
    private static final Map<String, Object> builtInAttributes = new LinkedHashMap<>();
    private static CrossPlatformLaunchAnalysis attached;

    private final Reporter reporter;
    private final StartupTime startupTime;
    private final Logger logger;

    private CrossPlatformLaunchAnalysis(Reporter reporter, StartupTime startupTime, Logger logger) {
        this.reporter = reporter;
        this.startupTime = startupTime;
        this.logger = logger;
    }

    /** The performance component's start: a launch that already ended is reported now. */
    static CrossPlatformLaunchAnalysis attach(Reporter reporter, StartupTime startupTime, Logger logger) {
        CrossPlatformLaunchAnalysis analysis = new CrossPlatformLaunchAnalysis(reporter, startupTime, logger);
        synchronized (LOCK) {
            attached = analysis;
        }
        reportIfEnded();
        return analysis;
    }

    /** With true the launch ends only when the app says so; recorded in the report. */
    public static void setCustomColdLaunchEndTime(boolean isCustom) {
        synchronized (LOCK) {
            customColdLaunchEndTime = isCustom;
        }
    }

    /** The first end counts; later ones are ignored. */
    public static void endColdLaunch(long timestamp) {
        synchronized (LOCK) {
            if (coldLaunchEnd != 0) {
                return;
            }
            coldLaunchEnd = timestamp;
        }
        reportIfEnded();
    }

    public static void startStage(String stageName, long timestamp) {
        synchronized (LOCK) {
            // Starting a name again replaces its times, reopening a stage that had already ended.
            stages.put(stageName, new long[] {timestamp, 0});
        }
    }

    /** Ends a started stage; a stage never started is ignored. */
    public static void endStage(String stageName, long timestamp) {
        synchronized (LOCK) {
            long[] stage = stages.get(stageName);
            // Only the first end of an open stage is kept; a second endStage for the same start is
            // ignored.
            if (stage != null && stage[1] == 0) {
                stage[1] = timestamp;
            }
        }
    }

    public static void addStage(String stageName, long startTimestamp, long endTimestamp) {
        synchronized (LOCK) {
            // Overwrites any stage of the same name; an end of 0 leaves it out of the report like
            // an open stage.
            stages.put(stageName, new long[] {startTimestamp, endTimestamp});
        }
    }

    public static void setBuiltInAttribute(String key, Object value) {
        synchronized (LOCK) {
            builtInAttributes.put(key, value);
        }
    }

    public static void addBuiltInStage(String stageName, long startTimestamp, long endTimestamp) {
        synchronized (LOCK) {
            builtInStages.add(new Object[] {stageName, startTimestamp, endTimestamp});
        }
    }

    private static void reportIfEnded() {
        CrossPlatformLaunchAnalysis analysis;
        JSONObject payload;
        synchronized (LOCK) {
            analysis = attached;
            // Returns until both attach and an end have happened, and after the one report.
            if (analysis == null || coldLaunchEnd == 0 || reported) {
                return;
            }
            // Set before building, so a build error is logged and the launch report is not tried
            // again.
            reported = true;
            try {
                payload = analysis.buildPayload();
            } catch (JSONException e) {
                analysis.logger.e("launch report build error", e);
                return;
            }
        }
        // Called outside the lock, so marks from other threads don't wait on the reporter.
        analysis.reporter.report(new ReportData("launch", System.currentTimeMillis(),
                analysis.startupTime.getEpochMillis(), payload, new Sdk("1.2.0", "performance"), null,
                1.0f, null, null, null, null, false, null));
    }

    private JSONObject buildPayload() throws JSONException {
        long start = startupTime.getEpochMillis();
        JSONObject payload = new JSONObject();
        payload.put("type", "coldLaunch");
        payload.put("customEndTime", customColdLaunchEndTime);
        payload.put("startTime", start);
        payload.put("endTime", coldLaunchEnd);
        // The start is the startup clock's epoch time, so the end is expected on that same scale:
        // start 1000 and end 3500 give a duration of 2500.
        payload.put("duration", coldLaunchEnd - start);
        JSONArray appStages = new JSONArray();
        // The Application steps are taken as elapsed readings and converted to epoch time, unlike
        // the stage marks, which are used as given.
        appStages.put(appStage("constructor", ApplicationInjector.constructorStartMs, ApplicationInjector.constructorEndMs));
        appStages.put(appStage("attachBaseContext", ApplicationInjector.attachBaseContextStartMs, ApplicationInjector.attachBaseContextEndMs));
        appStages.put(appStage("onCreate", ApplicationInjector.onCreateStartMs, ApplicationInjector.onCreateEndMs));
        payload.put("appStages", appStages);
        JSONArray stageList = new JSONArray();
        for (Map.Entry<String, long[]> entry : stages.entrySet()) {
            // Open stages, those with an end of 0, are skipped.
            if (entry.getValue()[1] != 0) {
                stageList.put(stage(entry.getKey(), entry.getValue()[0], entry.getValue()[1]));
            }
        }
        payload.put("stages", stageList);
        JSONArray builtIn = new JSONArray();
        for (Object[] stage : builtInStages) {
            builtIn.put(stage((String) stage[0], (Long) stage[1], (Long) stage[2]));
        }
        payload.put("builtInStages", builtIn);
        JSONObject attributes = new JSONObject();
        for (Map.Entry<String, Object> entry : builtInAttributes.entrySet()) {
            // wrap turns maps, collections and arrays into their JSON forms; a key set twice keeps
            // its last value.
            attributes.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
        }
        payload.put("builtInAttributes", attributes);
        return payload;
    }

    private JSONObject appStage(String name, long startElapsed, long endElapsed) throws JSONException {
        // Converts both ends through startupTime so the app stages line up with startTime in the
        // payload.
        return stage(name, startupTime.toEpochMillis(startElapsed), startupTime.toEpochMillis(endElapsed));
    }

    private static JSONObject stage(String name, long start, long end) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("start", start);
        json.put("end", end);
        // End minus start with no check, e.g. 200 and 450 give 250; an end before the start gives
        // a negative duration.
        json.put("duration", end - start);
        return json;
    }
}
