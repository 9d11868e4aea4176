/*
 * Robolectric tests that drive the push plugin through the Flutter engine of the real
 * MainActivity, invoking methods on its channel as Dart would and checking the replies,
 * native-to-Dart calls, "YqmPush" log markers, notifications in the tray and the inbox's shared
 * preferences. Each test edits manifest meta-data in place, launches the launcher activity and
 * wraps its engine in a DartPlayer. Static fields outlive a test in the same JVM, so setUp returns
 * the registration gate, the vendor request flag, the push service connection and the init worker
 * to a new process's state. tearDown destroys every activity a test launched.
 */
package com.galviren.yqm.pushadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.alibaba.sdk.android.push.PushCloud;
import com.galviren.yqm.MainActivity;
import com.galviren.yqm.start.DartPlayer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/** The push plugin as GeneratedPluginRegistrant registers it in MainActivity's engine. */
@RunWith(RobolectricTestRunner.class)
public class YqmPushPluginTest {
    /**
     * The method channel that every invoke in these tests targets.
     */
    static final String PUSH = "com.galviren.yqm/yqm_push";
    /**
     * Every activity launch() built, including earlier ones when a test launches twice, so
     * tearDown can destroy all of them.
     */
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();
    private Application app;
    /**
     * main and dart always point to the latest launch; a second launch() replaces both.
     */
    private ActivityController<MainActivity> main;
    private DartPlayer dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With this set, starting an activity that no app declares fails, as it does on a device.
        shadowOf(app).checkActivities(true);
        // The plugin's process-wide state starts as in a new process.
        synchronized (YqmPushPlugin.registrationGate) {
            YqmPushPlugin.registrationGate.state = PushRegistrationGate.State.IDLE;
            YqmPushPlugin.registrationGate.waiters.clear();
        }
        // Cleared so vendor registration can be requested again in this test.
        ThirdPushRegistrar.requested = false;
        PushCloud.disconnect();
        // The worker's looper is quit and the field set to null, so this test's first initialize
        // does not run on a worker left by an earlier test.
        if (YqmPushPlugin.initializationWorker != null) {
            YqmPushPlugin.initializationWorker.getLooper().quitSafely();
            YqmPushPlugin.initializationWorker = null;
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> each : launched) {
            // Activities a test already took through destroy are skipped.
            if (!each.get().isDestroyed()) {
                each.pause().stop().destroy();
            }
        }
    }

    private void launch() {
        // The package's launch intent names the manifest's launcher activity; setup() takes a new
        // instance through create, start and resume, with a new engine each time.
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        launched.add(main);
        // Replies and recorded native-to-Dart calls belong to this engine only, so after a second
        // launch, callsOf sees only the new engine's calls.
        dart = new DartPlayer(main.get().getFlutterEngine());
    }

    private void meta(String key, String value) throws Exception {
        // The installed app's meta-data bundle is changed in place; the plugin reads it at call
        // time, as appCredentialsComeFromTheMetaData shows by setting keys after launch.
        Bundle meta = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString(key, value);
    }

    private void keys() throws Exception {
        // Padded with spaces on purpose: getAppCredentials answers "3345", trimmed.
        meta("com.galviren.yqm.push.APP_KEY", " 3345 ");
        meta("com.galviren.yqm.push.APP_SECRET", "s3cr3t");
    }

    /** MainActivity launched with the push keys set and initialize answered. */
    private void initialized() throws Exception {
        keys();
        launch();
        // "success null" is a successful reply whose value is null.
        assertEquals("success null", dart.invoke(PUSH, "initialize", null).toString());
    }

    /**
     * Keeps only "YqmPush" messages that start with the given marker, so tests can count how often
     * a step such as registration began.
     */
    private static List<String> pushLog(String tag) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YqmPush")) {
            if (item.msg.startsWith(tag)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    /**
     * Reports one process for the package with importance CACHED, so the plugin sees the app as
     * not in the foreground and posts messages as notifications instead of sending them to Dart.
     */
    private void background() {
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> pending() {
        return (List<Map<String, Object>>) dart.invoke(PUSH, "listPending", null).value;
    }

    /**
     * Keys and values alternate, so args("a", 1, "b", 2) gives {a=1, b=2}; an odd count throws at
     * pairs[i + 1]. Map equality lets the result be compared with maps the plugin sends.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void initializeRegistersTheDeviceAndSendsItsIdToDart() throws Exception {
        initialized();
        String deviceId = (String) dart.invoke(PUSH, "getDeviceId", null).value;
        assertNotNull(deviceId);
        assertEquals(1, dart.callsOf("deviceIdChanged").size());
        assertEquals(deviceId, dart.callsOf("deviceIdChanged").get(0).call.arguments);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // initialize creates six channels; "151124" is the one background messages use, as
        // backgroundMessageIsNotifiedAndItsTapReachesDart checks.
        assertEquals(6, manager.getNotificationChannels().size());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("151124").getImportance());
        // Later calls of this engine are answered at once, without registering again.
        assertEquals("success null", dart.invoke(PUSH, "initialize", null).toString());
        // The second initialize left no second begin marker, so it did not register again.
        assertEquals(1, pushLog("[PUSH_REGISTER_BEGIN]").size());
    }

    @Test
    public void initializeWithoutKeysAnswersConfigMissing() {
        launch();
        // Neither APP_KEY nor APP_SECRET is set, so initialize fails and no device id exists.
        assertEquals("push_config_missing", dart.invoke(PUSH, "initialize", null).errorCode);
        assertNull(dart.invoke(PUSH, "getDeviceId", null).value);
    }

    @Test
    public void disabledPushSkipsInitialization() throws Exception {
        meta("com.galviren.yqm.push.DISABLED", "TRUE");
        launch();
        assertEquals("success null", dart.invoke(PUSH, "initialize", null).toString());
        assertTrue(pushLog("[PUSH_REGISTER_BEGIN]").isEmpty());
        assertNull(dart.invoke(PUSH, "getDeviceId", null).value);
    }

    @Test
    public void oneRegistrationRunsWhileOtherInitializeCallsWait() throws Exception {
        keys();
        launch();
        // Both calls are sent straight through the DartExecutor with their own Reply objects, so
        // both are in flight before either is answered.
        DartPlayer.Reply first = new DartPlayer.Reply();
        DartPlayer.Reply second = new DartPlayer.Reply();
        for (DartPlayer.Reply reply : new DartPlayer.Reply[] {first, second}) {
            main.get().getFlutterEngine().getDartExecutor().handleMessageFromDart(PUSH,
                    StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("initialize", null)), reply);
        }
        // Both run on the init worker before the service answers the registration.
        shadowOf(YqmPushPlugin.initializationWorker.getLooper()).idle();
        assertFalse(first.answered || second.answered);
        ShadowLooper.idleMainLooper();
        assertEquals("success null", first.toString());
        assertEquals("success null", second.toString());
        assertEquals(1, pushLog("[PUSH_REGISTER_BEGIN]").size());
        assertEquals(1, pushLog("[PUSH_REGISTER_WAIT]").size());
        // "waiters=2" shows that one registration answered both callers.
        assertTrue(pushLog("[PUSH_REGISTER_READY]").get(0).endsWith("waiters=2"));

        // A new engine of the same process reuses the registration.
        launch();
        assertEquals("success null", dart.invoke(PUSH, "initialize", null).toString());
        assertEquals(1, pushLog("[PUSH_REGISTER_BEGIN]").size());
        assertEquals(1, dart.callsOf("deviceIdChanged").size());
    }

    @Test
    public void failedRegistrationAnswersEveryWaiterAndCanBeRetried() throws Exception {
        keys();
        launch();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The current network is kept so that it can be restored for the retry.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, initialize fails with network_unavailable, and the gate allows a
        // later initialize to register again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DartPlayer.Reply failed = dart.invoke(PUSH, "initialize", null);
        assertEquals("network_unavailable", failed.errorCode);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertEquals("success null", dart.invoke(PUSH, "initialize", null).toString());
        // Only the successful attempt sent a device id.
        assertEquals(1, dart.callsOf("deviceIdChanged").size());
    }

    @Test
    public void vendorChannelsRegisterOnlyWithTheirMetaData() throws Exception {
        meta("com.xiaomi.push.id", "id=2882303761");
        meta("com.xiaomi.push.key", "5412");
        // The Huawei id is left as an unfilled build placeholder; only Xiaomi is requested, and
        // the other five vendors are logged as skipped.
        meta("com.huawei.hms.client.appid", "${HUAWEI_APP_ID}");
        initialized();
        assertEquals(Collections.singletonList("[PUSH_VENDOR_REQUESTED] vendor=xiaomi"),
                pushLog("[PUSH_VENDOR_REQUESTED]"));
        assertEquals(5, pushLog("[PUSH_VENDOR_SKIPPED]").size());
    }

    /** A service whose device id shows up only after some reads. */
    private static final class LateDeviceId implements com.alibaba.sdk.android.push.CloudPushService {
        int reads;
        final int readyAt;

        LateDeviceId(int readyAt) {
            this.readyAt = readyAt;
        }

        @Override
        public String getDeviceId() {
            return ++reads >= readyAt ? "dev-" + reads : null;
        }

        @Override
        public void register(Context context, com.alibaba.sdk.android.push.CommonCallback callback) {}
    }

    @Test
    public void deviceIdIsReadAgainEverySecondUpToTenTimes() {
        launch();
        // The plugin instance is taken from the engine's registry so the retry can be scheduled
        // directly.
        YqmPushPlugin plugin = (YqmPushPlugin) main.get().getFlutterEngine().getPlugins().get(YqmPushPlugin.class);
        LateDeviceId late = new LateDeviceId(3);
        plugin.scheduleDeviceIdRetry(late, "sdk_success", 1);
        // After 999 ms there are no reads yet; the clock then moves on to 3000 ms, giving one read
        // per second, and the third read returns the id.
        ShadowLooper.idleMainLooper(999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, late.reads);
        ShadowLooper.idleMainLooper(2001, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(3, late.reads);
        assertEquals("dev-3", dart.callsOf("deviceIdChanged").get(0).call.arguments);

        // This service never returns an id: within 60 s it is read ten times, then one timeout is
        // logged and Dart gets no second id.
        LateDeviceId never = new LateDeviceId(Integer.MAX_VALUE);
        plugin.scheduleDeviceIdRetry(never, "sdk_success", 1);
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(10, never.reads);
        assertEquals(1, pushLog("[PUSH_DEVICE_ID_TIMEOUT]").size());
        assertEquals(1, dart.callsOf("deviceIdChanged").size());
    }

    @Test
    public void appCredentialsComeFromTheMetaData() throws Exception {
        launch();
        // getAppCredentials answers null until both meta-data values are present.
        assertNull(dart.invoke(PUSH, "getAppCredentials", null).value);
        meta("com.galviren.yqm.push.APP_KEY", " 3345 ");
        assertNull(dart.invoke(PUSH, "getAppCredentials", null).value);
        meta("com.galviren.yqm.push.APP_SECRET", "s3cr3t");
        assertEquals(args("appKey", "3345", "appSecret", "s3cr3t"), dart.invoke(PUSH, "getAppCredentials", null).value);
    }

    @Test
    public void registerForNotificationsAnswersAtOnce() {
        launch();
        assertEquals("success null", dart.invoke(PUSH, "registerForNotifications", null).toString());
        // The channel answers unregister as not implemented.
        assertTrue(dart.invoke(PUSH, "unregister", null).notImplemented);
    }

    /** The user taps the notification with this title in the tray. */
    private void tap(String title) throws Exception {
        // Sends the content intent of each notification with that title, then idles the main
        // looper so what it starts runs.
        for (Notification shown : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (title.equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                shown.contentIntent.send();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void inboxKeepsOpenedNotificationsUntilAcknowledged() throws Exception {
        initialized();
        // " acct-1 " is stored trimmed; the blank key set later leaves "" on the events opened
        // after it.
        dart.invoke(PUSH, "setAccountKey", args("accountKey", " acct-1 "));
        // A JSON summary becomes a map payload; the id arrives as the Integer 7.
        PushCloud.current().sendNotification("151120", "Store check", "{\"moduleType\":\"inspection\",\"id\":7}", null);
        ShadowLooper.idleMainLooper();
        tap("Store check");
        dart.invoke(PUSH, "setAccountKey", args("accountKey", " "));
        background();
        PushCloud.current().sendNotification("151118", "Order 12", "Updated", Collections.singletonMap("payload", "x"));
        ShadowLooper.idleMainLooper();
        tap("Order 12");
        // One pendingChanged call per tap.
        assertEquals(2, dart.callsOf("pendingChanged").size());

        List<Map<String, Object>> events = pending();
        assertEquals(2, events.size());
        Map<String, Object> check = events.get(0);
        Map<String, Object> order = events.get(1);
        assertEquals("emas_notification", check.get("source"));
        assertEquals(args("moduleType", "inspection", "id", 7), check.get("payload"));
        assertEquals("acct-1", check.get("accountKey"));
        assertEquals("", order.get("accountKey"));
        // This notification carries no message id, so its event id is "fallback-" followed by 24
        // hex digits.
        assertTrue(((String) order.get("eventId")).matches("fallback-[0-9a-f]{24}"));

        // bindPending fills in a missing account key only.
        dart.invoke(PUSH, "bindPending", args("eventId", order.get("eventId"), "accountKey", "acct-2"));
        dart.invoke(PUSH, "bindPending", args("eventId", check.get("eventId"), "accountKey", "acct-3"));
        events = pending();
        assertEquals("acct-1", events.get(0).get("accountKey"));
        assertEquals("acct-2", events.get(1).get("accountKey"));

        // Acknowledging as consumed marks the stored event acknowledged in the "events_v1" JSON
        // and drops it from pending; "later" keeps it, and "ignored" drops it.
        dart.invoke(PUSH, "ack", args("eventId", check.get("eventId"), "disposition", "consumed"));
        assertTrue(app.getSharedPreferences("yqm_push_inbox", Context.MODE_PRIVATE)
                .getString("events_v1", "").contains("\"state\":\"acknowledged\""));
        assertEquals(1, pending().size());
        dart.invoke(PUSH, "ack", args("eventId", order.get("eventId"), "disposition", "later"));
        assertEquals(1, pending().size());
        dart.invoke(PUSH, "ack", args("eventId", order.get("eventId"), "disposition", "ignored"));
        assertTrue(pending().isEmpty());
    }

    @Test
    public void foregroundMessageReachesDart() throws Exception {
        initialized();
        // In the foreground, the content's JSON is parsed into the payload, its "content" field
        // becomes the body, and no notification is posted.
        PushCloud.current().sendMessage("m-1", "Alarm", "{\"content\":\"Door open\",\"deviceId\":\"c9\"}");
        ShadowLooper.idleMainLooper();
        List<DartPlayer.Inbound> calls = dart.callsOf("foregroundMessage");
        assertEquals(1, calls.size());
        assertEquals(args("title", "Alarm", "body", "Door open",
                "payload", args("content", "Door open", "deviceId", "c9")), calls.get(0).call.arguments);
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void backgroundMessageIsNotifiedAndItsTapReachesDart() throws Exception {
        initialized();
        background();
        PushCloud.current().sendMessage("m-2", "Alarm", "Door open");
        ShadowLooper.idleMainLooper();
        assertTrue(dart.callsOf("foregroundMessage").isEmpty());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("151124", shown.getChannelId());
        assertEquals("Door open", shown.extras.getString(Notification.EXTRA_TEXT));

        // The tap opens YqmPushOpenActivity, which records the event, finishes at once and starts
        // MainActivity as single-top.
        shown.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(YqmPushOpenActivity.class.getName(), tap.getComponent().getClassName());
        YqmPushOpenActivity open = Robolectric.buildActivity(YqmPushOpenActivity.class, tap).setup().get();
        assertTrue(open.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals(1, dart.callsOf("pendingChanged").size());
        Intent relaunch = shadowOf(open).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        // The relaunch reaches the running MainActivity as a new intent; the "yqm_push_event"
        // extra is gone afterwards, and the event stays listed once under its message id.
        main.newIntent(relaunch);
        ShadowLooper.idleMainLooper();
        assertEquals(2, dart.callsOf("pendingChanged").size());
        assertFalse(relaunch.hasExtra("yqm_push_event"));
        List<Map<String, Object>> events = pending();
        assertEquals(1, events.size());
        assertEquals("m-2", events.get(0).get("eventId"));
        assertEquals("transparent_message", events.get(0).get("source"));
        assertEquals("Door open", events.get(0).get("body"));
    }

    @Test
    public void vendorNotificationOpensTheAppWithTheEvent() throws Exception {
        initialized();
        // The two MfrMessageActivity classes, in the push and debug.push packages, are each given
        // a vendor tap.
        Class<?>[] activities = {com.galviren.yqm.push.MfrMessageActivity.class,
                com.galviren.yqm.debug.push.MfrMessageActivity.class};
        for (int i = 0; i < activities.length; i++) {
            Intent tap = new Intent().setClassName(app, activities[i].getName())
                    .putExtra("title", "Exam").putExtra("summary", "Starts at 9")
                    .putExtra("ext", "{\"messageId\":\"v-" + i + "\",\"payload\":\"{\\\"moduleType\\\":\\\"learning\\\"}\"}");
            @SuppressWarnings("unchecked")
            android.app.Activity vendor = Robolectric.buildActivity(
                    (Class<? extends android.app.Activity>) activities[i], tap).setup().get();
            assertTrue(vendor.isFinishing());
            Intent relaunch = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
            assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // The events are delivered only after the looper runs, giving one pendingChanged call per
        // vendor tap.
        ShadowLooper.idleMainLooper();
        assertEquals(2, dart.callsOf("pendingChanged").size());
        List<Map<String, Object>> events = pending();
        assertEquals(2, events.size());
        assertEquals("vendor_notification", events.get(0).get("source"));
        assertEquals(args("moduleType", "learning"), events.get(0).get("payload"));
    }
}
