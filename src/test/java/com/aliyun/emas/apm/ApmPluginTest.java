/*
 * Each test gets a fresh in-process gateway, reached through two system properties, and a
 * MainActivity built by Robolectric whose Flutter engine receives pigeon messages through
 * DartPlayer, as Dart would send them. A test starts the APM with chosen components, sends calls,
 * then polls until the gateway has taken the expected report and reads its JSON body. Reports are
 * found by their eventId on /log/upload, or by gateway path. The default uncaught-exception
 * handler, the main looper's message logging and both gateway properties are global, so setUp and
 * tearDown save and restore them.
 */
package com.aliyun.emas.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.emas.apm.flutter.GeneratedApmPlatformApi;
import com.aliyun.emas.apm.flutter.GeneratedCustomEventPlatformApi;
import com.aliyun.emas.apm.flutter.GeneratedRemoteLogPlatformApi;
import com.aliyun.emas.apm.gateway.ApmGateway;
import com.galviren.yqm.MainActivity;
import com.galviren.yqm.start.DartPlayer;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Dart's APM calls through MainActivity's engine and the plugin GeneratedPluginRegistrant registers. */
@RunWith(RobolectricTestRunner.class)
public class ApmPluginTest {
    /**
     * Channel names are this prefix plus "Api.method", e.g.
     * "dev.flutter.pigeon.alicloud_apm.ApmPlatformApi.start".
     */
    private static final String PIGEON = "dev.flutter.pigeon.alicloud_apm.";
    /**
     * Used for APIs whose arguments are plain values (booleans, longs, strings, ints) rather than
     * generated message classes.
     */
    private static final MessageCodec<Object> STANDARD = StandardMessageCodec.INSTANCE;
    /**
     * Static because JUnit makes a new instance per test; setUp counts up so the tests get app-1,
     * app-2 and so on.
     */
    private static int apps;

    private ApmGateway gateway;
    private ActivityController<MainActivity> controller;
    private DartPlayer dart;
    private String appKey;
    /**
     * The handler in place before the test, restored in tearDown because the crash test replaces
     * it.
     */
    private Thread.UncaughtExceptionHandler hostHandler;

    @Before
    public void setUp() throws Exception {
        gateway = new ApmGateway();
        // A key of its own per test: reports of an earlier test's APM are refused.
        appKey = "app-" + (++apps);
        gateway.addApp(appKey, "secret-" + appKey);
        // One gateway URL per environment; both are cleared in tearDown.
        System.setProperty("apm.gateway.online", gateway.urlOf("online"));
        System.setProperty("apm.gateway.pre", gateway.urlOf("pre"));
        ApmOptions.setOnline(true);
        hostHandler = Thread.getDefaultUncaughtExceptionHandler();
        Context app = RuntimeEnvironment.getApplication();
        // setup() runs the activity through create, start and resume, so its Flutter engine exists
        // before DartPlayer wraps it.
        controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        dart = new DartPlayer(controller.get().getFlutterEngine());
    }

    @After
    public void tearDown() {
        // Skipped when the activity is already destroyed.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Drops any Printer left on the main looper; the lag test waits for one to appear, so it
        // must not carry over.
        Looper.getMainLooper().setMessageLogging(null);
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        System.clearProperty("apm.gateway.online");
        System.clearProperty("apm.gateway.pre");
        gateway.close();
    }

    /**
     * The arguments go as one list, as pigeon expects. The reply comes back as a list: a single
     * element holding the result, or null for a void method.
     */
    private Object call(String api, MessageCodec<Object> codec, Object... args) {
        return dart.send(PIGEON + api, new ArrayList<>(Arrays.asList(args)), codec);
    }

    private void start(String... components) {
        GeneratedApmPlatformApi.ApmOptionsMessage options = new GeneratedApmPlatformApi.ApmOptionsMessage();
        options.setAppKey(appKey);
        options.setAppSecret("secret-" + appKey);
        options.setChannel("test");
        options.setComponents(Arrays.asList(components));
        // A void method that succeeded answers [null]; any other reply fails here.
        assertEquals(Collections.singletonList(null),
                call("ApmPlatformApi.start", GeneratedApmPlatformApi.ApmPlatformApi.getCodec(), options));
    }

    /**
     * Up to 500 rounds of draining the main looper and sleeping 20 ms, about 10 s in all. Draining
     * matters because posted main-thread work runs only when the Robolectric looper is idled. The
     * final check lets a condition that turned true on the last round still pass.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("waited 10 s", condition.getAsBoolean());
    }

    /** The uploads of this event, as the gateway took them. */
    private List<JSONObject> uploads(String eventId) throws Exception {
        // Parses every body the gateway took on /log/upload and keeps those with this eventId, in
        // the order reportsTo lists them. A body with no eventId makes getString throw.
        List<JSONObject> found = new ArrayList<>();
        for (ApmGateway.Report report : gateway.reportsTo("/log/upload")) {
            JSONObject body = new JSONObject(report.json);
            if (body.getString("eventId").equals(eventId)) {
                found.add(body);
            }
        }
        return found;
    }

    private JSONObject awaitUpload(String eventId) throws Exception {
        // BooleanSupplier can't throw checked exceptions, so a parse failure is rethrown as an
        // AssertionError.
        await(() -> {
            try {
                return !uploads(eventId).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return uploads(eventId).get(0);
    }

    private static GeneratedApmPlatformApi.CustomKeyValueMessage property(String key, String value) {
        GeneratedApmPlatformApi.CustomKeyValueMessage property = new GeneratedApmPlatformApi.CustomKeyValueMessage();
        property.setKey(key);
        property.setValue(value);
        return property;
    }

    @Test
    public void userAndPropertiesSetAfterStartAreCarriedByTheCrashReportOfTheNextStart() throws Exception {
        List<Throwable> hostSaw = new ArrayList<>();
        // Installed before start, so the handler that start puts in place has this one to pass
        // crashes on to; the check after the crash relies on it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> hostSaw.add(e));
        MessageCodec<Object> codec = GeneratedApmPlatformApi.ApmPlatformApi.getCodec();
        start("crashAnalysis");
        call("ApmPlatformApi.setUserId", codec, "u-42");
        call("ApmPlatformApi.setUserNick", codec, "Ming");
        // A property with a null value; the report must not carry its key.
        call("ApmPlatformApi.setCustomProperties", codec,
                new ArrayList<>(Arrays.asList(property("store", "S-01"), property("dropped", null))));
        call("ApmPlatformApi.setCustomProperty", codec, property("shift", "night"));

        IllegalStateException crash = new IllegalStateException("camera list broke");
        // The handler is called directly rather than by throwing, so the test thread keeps
        // running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(Collections.singletonList(crash), hostSaw);
        ShadowLooper.idleMainLooper();
        // Nothing is sent at crash time; the report waits for the next start.
        assertTrue(uploads("crash").isEmpty());

        // Changed after the crash, yet the report must still name u-42, the user at crash time.
        call("ApmPlatformApi.setUserId", codec, "u-7");
        start("crashAnalysis");
        JSONObject report = awaitUpload("crash");
        assertEquals("u-42", report.getJSONObject("user").getString("id"));
        assertEquals("Ming", report.getJSONObject("user").getString("nick"));
        JSONObject payload = report.getJSONObject("payload");
        assertEquals("java.lang.IllegalStateException", payload.getJSONObject("exception").getString("type"));
        assertEquals("camera list broke", payload.getJSONObject("exception").getString("message"));
        String keys = payload.getJSONArray("customKeys").toString();
        // Checked as the array's JSON text: store with S-01 from the list call, and night from
        // setCustomProperty.
        assertTrue(keys, keys.contains("\"store\"") && keys.contains("S-01") && keys.contains("night"));
        assertFalse(keys, keys.contains("dropped"));
        assertEquals("android", report.getString("platform"));
        assertEquals("test", report.getJSONObject("app").getString("channel"));
    }

    private static GeneratedCustomEventPlatformApi.CustomEventMetricMessage metric(String key, double value) {
        GeneratedCustomEventPlatformApi.CustomEventMetricMessage metric = new GeneratedCustomEventPlatformApi.CustomEventMetricMessage();
        metric.setKey(key);
        metric.setValue(value);
        return metric;
    }

    private static GeneratedCustomEventPlatformApi.CustomEventDimensionMessage dimension(String key, String value) {
        GeneratedCustomEventPlatformApi.CustomEventDimensionMessage dimension = new GeneratedCustomEventPlatformApi.CustomEventDimensionMessage();
        dimension.setKey(key);
        dimension.setValue(value);
        return dimension;
    }

    /**
     * One event with metric seconds and dimension door=front; the [null] check makes a refused
     * call fail the test at once.
     */
    private void trackEvent(String name, double seconds) {
        assertEquals(Collections.singletonList(null), call("CustomEventPlatformApi.trackEvent",
                GeneratedCustomEventPlatformApi.CustomEventPlatformApi.getCodec(), name,
                new ArrayList<>(Collections.singletonList(metric("seconds", seconds))),
                new ArrayList<>(Collections.singletonList(dimension("door", "front")))));
    }

    @Test
    public void trackedEventsOfTheRuleReachTheGatewayWhenTheSessionIsFull() throws Exception {
        // Threshold 2 and a rule naming only open_door. The not_in_rule event is expected not to
        // count, so the second open_door makes two and the upload holds just those two, in the
        // order tracked.
        gateway.setSettings("{\"customEvent\": {\"enable\": true, \"sampleRate\": 1, \"recordThreshold\": 2,"
                + " \"events\": [{\"eventName\": \"open_door\", \"sampleRate\": 1}]}}");
        start("customEvent");
        trackEvent("open_door", 1.5);
        trackEvent("not_in_rule", 9);
        trackEvent("open_door", 2.5);

        JSONArray events = awaitUpload("custom_event").getJSONObject("payload").getJSONArray("events");
        assertEquals(2, events.length());
        assertEquals("open_door", events.getJSONObject(0).getString("name"));
        assertEquals(1.5, events.getJSONObject(0).getJSONObject("metrics").getDouble("seconds"), 0);
        assertEquals("front", events.getJSONObject(0).getJSONObject("dimensions").getString("door"));
        assertEquals(2.5, events.getJSONObject(1).getJSONObject("metrics").getDouble("seconds"), 0);
    }

    @Test
    public void goingToTheBackgroundReachesTheReporterWhichFlushesTheEvents() throws Exception {
        // Threshold 50, so one event can't fill the batch; only going to the background should
        // send it.
        gateway.setSettings("{\"customEvent\": {\"enable\": true, \"sampleRate\": 1, \"recordThreshold\": 50,"
                + " \"events\": [{\"eventName\": \"open_door\", \"sampleRate\": 1}]}}");
        start("customEvent");
        trackEvent("open_door", 3);
        // Gives any early upload time to show up before checking that none came.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(uploads("custom_event").isEmpty());

        // pause().stop() moves the activity to the background, which should flush the single
        // event.
        controller.pause().stop();
        JSONArray events = awaitUpload("custom_event").getJSONObject("payload").getJSONArray("events");
        assertEquals(1, events.length());
    }

    @Test
    public void anUnreadableLineLeftByAnEarlierStartLosesNotTheOtherEventsOfItsFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".custom.event");
        dir.mkdirs();
        // The earlier process was killed while it wrote its second event.
        Files.write(new File(dir, "earlier_1.events").toPath(),
                "{\"name\": \"open_door\", \"time\": 1}\n{\"name\": \"open_d".getBytes(StandardCharsets.UTF_8));
        // Threshold 1, so the fresh open_door event alone triggers sending.
        gateway.setSettings("{\"customEvent\": {\"enable\": true, \"sampleRate\": 1, \"recordThreshold\": 1,"
                + " \"events\": [{\"eventName\": \"open_door\", \"sampleRate\": 1}]}}");
        start("customEvent");
        trackEvent("open_door", 4);

        // The sessionId "earlier" matches the file name up to "_1", so this waits for the old
        // file's events, not the new session's.
        await(() -> gateway.reportsTo("/log/upload").stream().anyMatch(r -> r.json.contains("\"sessionId\":\"earlier\"")));
        JSONArray events = uploads("custom_event").stream().filter(body -> "earlier".equals(body.optString("sessionId")))
                .findFirst().get().getJSONObject("payload").getJSONArray("events");
        // Only the complete line survives: one event, with time 1. The cut-off second line is
        // dropped without losing it.
        assertEquals(1, events.length());
        assertEquals(1, events.getJSONObject(0).getLong("time"));
    }

    @Test
    public void coldLaunchEndSendsTheLaunchReportWithItsStages() throws Exception {
        start("performance");
        MessageCodec<Object> codec = STANDARD;
        // With a custom end time, no launch report is sent until endColdLaunch; the empty check
        // before that call confirms it.
        call("PerformanceLaunchPlatformApi.setCustomColdLaunchEndTime", codec, true);
        // splash runs from ...100 to ...400, so its duration is 300 ms.
        call("PerformanceLaunchPlatformApi.startStage", codec, "splash", 1_700_000_000_100L);
        call("PerformanceLaunchPlatformApi.endStage", codec, "splash", 1_700_000_000_400L);
        // Ends a stage never started; it is expected to be ignored, leaving two stages, splash and
        // login.
        call("PerformanceLaunchPlatformApi.endStage", codec, "never_started", 1_700_000_000_400L);
        call("PerformanceLaunchPlatformApi.addStage", codec, "login", 1_700_000_000_400L, 1_700_000_000_900L);
        // Built-in stages and attributes land in their own lists in the payload, not in stages.
        call("PerformanceLaunchPlatformApi.addBuiltInStage", codec, "engine", 1_700_000_000_000L, 1_700_000_000_050L);
        call("PerformanceLaunchPlatformApi.setBuiltInAttribute", codec, "route", "/home");
        assertTrue(uploads("launch").isEmpty());
        call("PerformanceLaunchPlatformApi.endColdLaunch", codec, 1_700_000_001_000L);

        JSONObject payload = awaitUpload("launch").getJSONObject("payload");
        assertTrue(payload.getBoolean("customEndTime"));
        assertEquals(1_700_000_001_000L, payload.getLong("endTime"));
        JSONArray stages = payload.getJSONArray("stages");
        assertEquals(2, stages.length());
        assertEquals("splash", stages.getJSONObject(0).getString("name"));
        assertEquals(300, stages.getJSONObject(0).getLong("duration"));
        assertEquals("login", stages.getJSONObject(1).getString("name"));
        assertEquals("engine", payload.getJSONArray("builtInStages").getJSONObject(0).getString("name"));
        assertEquals("/home", payload.getJSONObject("builtInAttributes").getString("route"));
        // The app's own stages are recorded alongside those from Dart; the one at index 2 must be
        // onCreate.
        assertEquals("onCreate", payload.getJSONArray("appStages").getJSONObject(2).getString("name"));
    }

    private static GeneratedRemoteLogPlatformApi.RemoteLogMessage log(String module, GeneratedRemoteLogPlatformApi.RemoteLogLevelMessage level, String text) {
        return new GeneratedRemoteLogPlatformApi.RemoteLogMessage.Builder().setModuleName(module)
                .setLevel(level).setMessage(text).build();
    }

    @Test
    public void uploadedLogHoldsTheModulesLinesAtTheLevelOrAbove() throws Exception {
        MessageCodec<Object> codec = GeneratedRemoteLogPlatformApi.RemoteLogPlatformApi.getCodec();
        start("remoteLog");
        // The level is sent as WARN's ordinal; the reply list holds the method's result, expected
        // to be 2.
        assertEquals(Collections.singletonList(2L), call("RemoteLogPlatformApi.updateLogLevel", codec,
                GeneratedRemoteLogPlatformApi.RemoteLogLevelMessage.WARN.ordinal()));
        call("RemoteLogPlatformApi.log", codec, log("door", GeneratedRemoteLogPlatformApi.RemoteLogLevelMessage.ERROR, "door jammed"));
        call("RemoteLogPlatformApi.log", codec, log("door", GeneratedRemoteLogPlatformApi.RemoteLogLevelMessage.INFO, "door opened"));
        call("RemoteLogPlatformApi.log", codec, log("door", GeneratedRemoteLogPlatformApi.RemoteLogLevelMessage.WARN, "battery low"));
        call("RemoteLogPlatformApi.log", codec, log("network", GeneratedRemoteLogPlatformApi.RemoteLogLevelMessage.ERROR, "offline"));
        // Uploads only the door module's lines.
        call("RemoteLogPlatformApi.uploadLog", codec, "door");

        await(() -> !gateway.reportsTo("/device/tlog/post").isEmpty());
        JSONObject body = new JSONObject(gateway.reportsTo("/device/tlog/post").get(0).json);
        String content = body.getJSONObject("payload").getString("content");
        // Lines read as level, module, two spaces, then text. ERROR and WARN pass the WARN level;
        // INFO and the network line must not appear.
        assertTrue(content, content.contains("ERROR door  door jammed") && content.contains("WARN door  battery low"));
        assertFalse(content, content.contains("door opened") || content.contains("offline"));
        assertFalse(body.getJSONObject("payload").getString("deviceId").isEmpty());
    }

    @Test
    public void environmentPicksTheGatewayAndLoggerLevelFiltersTheLog() throws Exception {
        MessageCodec<Object> codec = STANDARD;
        ShadowLog.clear();
        // Logger level 0 and environment 0: the settings pull must go to the pre URL and "apm
        // started" must not be logged.
        call("ApmConfigurationPlatformApi.setLoggerLevel", codec, 0);
        call("ApmConfigurationPlatformApi.setEnvironment", codec, 0);
        // Even with no components, start pulls settings, which is what the wait below relies on.
        start();
        await(() -> !gateway.reportsTo("/settings/pull").isEmpty());
        assertTrue(gateway.reportsTo("/settings/pull").get(0).path.startsWith("/pre/"));
        assertFalse(ShadowLog.getLogsForTag("Apm").stream().anyMatch(line -> line.msg.startsWith("apm started")));

        // Level 4 and environment 1: the second start must pull from the online URL and log "apm
        // started".
        call("ApmConfigurationPlatformApi.setLoggerLevel", codec, 4);
        call("ApmConfigurationPlatformApi.setEnvironment", codec, 1);
        start();
        await(() -> gateway.reportsTo("/settings/pull").size() == 2);
        assertTrue(gateway.reportsTo("/settings/pull").get(1).path.startsWith("/online/"));
        assertTrue(ShadowLog.getLogsForTag("Apm").stream().anyMatch(line -> line.msg.startsWith("apm started")));
    }

    /** Work on the main thread that takes this long (device time), the thread really busy meanwhile. */
    private static void holdMainThread(long millis) {
        // Under Robolectric, SystemClock.sleep moves the device clock on 100 ms without real
        // waiting. The real 40 ms sleep lets other threads see the main thread busy, so 600 ms of
        // device time takes about 240 ms of real time.
        for (long held = 0; held < millis; held += 100) {
            SystemClock.sleep(100);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void mainThreadHeldPastTheLagRuleIsReportedWithItsStack() throws Exception {
        gateway.setSettings("{\"lag\": {\"enable\": true, \"sampleRate\": 1, \"threshold\": 1000}}");
        start("crashAnalysis");
        Looper main = Looper.getMainLooper();
        // Lag watching shows up as a Printer on the main looper; Looper has no getter for it, so
        // the field is read by reflection.
        await(() -> ReflectionHelpers.getField(main, "mLogging") != null);

        // 600 ms stays below the 1000 ms threshold, so after waiting and draining, no lag report
        // may appear.
        new Handler(main).post(() -> holdMainThread(600));
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(uploads("lag").isEmpty());

        // 1500 ms goes past the threshold; the cost comes from the device clock, so it is at least
        // 1500.
        new Handler(main).post(() -> holdMainThread(1500));
        ShadowLooper.idleMainLooper();
        JSONObject payload = awaitUpload("lag").getJSONObject("payload");
        assertEquals(1000, payload.getLong("threshold"));
        assertTrue(payload.getLong("cost") >= 1500);
        String stacks = payload.getJSONArray("stacks").toString();
        // The stack was sampled while the main thread was held, so it must name holdMainThread.
        assertTrue(stacks, stacks.contains("holdMainThread"));
    }
}
