/*
 * Exercises OblatixMethodHandler on the monitor_oblatix channel through a real MainActivity, using
 * the static helpers shared with HikCloudMethodHandlerTest. call sends one encoded method and
 * advances app time until the reply is answered. Events posted on the events channel are read back
 * through the shared events helper. Most tests first run initSdk and create a shown platform view,
 * whose argument map (view id, serial, channel) later calls reuse or extend with the shared with
 * helper. The tests cover the SDK lifecycle, live view and playback status events, capture, record
 * and download files, PTZ, talk and flip, device info and storage, and provisioning.
 */
package com.galviren.camera.monitor;

import static com.galviren.camera.monitor.HikCloudMethodHandlerTest.args;
import static com.galviren.camera.monitor.HikCloudMethodHandlerTest.events;
import static com.galviren.camera.monitor.HikCloudMethodHandlerTest.pass;
import static com.galviren.camera.monitor.HikCloudMethodHandlerTest.show;
import static com.galviren.camera.monitor.HikCloudMethodHandlerTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galviren.yqm.MainActivity;
import com.galviren.yqm.start.DartPlayer;
import com.videogo.cloud.VirtualCloud;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.File;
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
import org.robolectric.shadows.ShadowLooper;

/** OblatixMethodHandler's jobs on com.galviren.yqm/monitor_oblatix, with MonitorPlugin as MainActivity's engine registers it. */
@RunWith(RobolectricTestRunner.class)
public class OblatixMethodHandlerTest {
    static final String OBLATIX = "com.galviren.yqm/monitor_oblatix";
    static final String EVENTS = "com.galviren.yqm/monitor_oblatix_events";
    private Application app;
    private ActivityController<MainActivity> main;
    private DartPlayer dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VirtualCloud.get().reset();
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        dart = new DartPlayer(main.get().getFlutterEngine());
    }

    @After
    public void tearDown() {
        if (!main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
    }

    /** A call from Dart, answered while time passes for the app and the SDK's threads. */
    private DartPlayer.Reply call(String method, Object arguments) {
        DartPlayer.Reply reply = new DartPlayer.Reply();
        main.get().getFlutterEngine().getDartExecutor().handleMessageFromDart(OBLATIX,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), reply);
        ShadowLooper.idleMainLooper();
        // The loop waits at most 100 steps of 100 ms, which is about 10 s of app time. A reply
        // still unanswered after that is returned as it is, and the test's assertions then fail on
        // it.
        for (int i = 0; i < 100 && !reply.answered; i++) {
            pass(100);
        }
        return reply;
    }

    private DartPlayer.Reply init() {
        // The key and token come from VirtualCloud, with the token issued for "oauth-1", so the
        // handler authenticates against the virtual cloud.
        return call("initSdk", args("appKey", VirtualCloud.APP_KEY, "accessToken", VirtualCloud.accessTokenFor("oauth-1")));
    }

    private Map<String, Object> view(int id, String serial) {
        // The view is created and shown before its arguments are used. viewId is sent as a String
        // while channelNo stays an int.
        dart.createView(id, "monitor_oblatix_view", null);
        show(main, id);
        return args("viewId", String.valueOf(id), "deviceSerial", serial, "channelNo", 1);
    }

    @Test
    public void initSdkAndDestroySdk() {
        // initSdk without an appKey is rejected with INVALID_ARGS.
        assertEquals("INVALID_ARGS", call("initSdk", args("accessToken", "at.1")).errorCode);
        assertEquals("success true", init().toString());
        Map<String, Object> v = view(1, "C10000001");
        assertEquals("success null", call("startPreview", v).toString());
        pass(1000);
        // Capture returns a file path only after the preview has played for a second.
        assertTrue(call("capture", v).value instanceof String);

        // The SDK's players and views go with it.
        assertEquals("success null", call("destroySdk", null).toString());
        // After destroySdk, capture still succeeds but returns null, and startPreview on the same
        // view id fails with VIEW_NOT_FOUND.
        assertEquals("success null", call("capture", v).toString());
        assertEquals("VIEW_NOT_FOUND", call("startPreview", v).errorCode);
    }

    @Test
    public void liveViewReportsItsStatus() {
        init();
        dart.listen(EVENTS, null);
        Map<String, Object> v = view(1, "C10000001");
        assertEquals("success null", call("startPreview", v).toString());
        pass(1500);
        String seen = events(dart);
        assertTrue(seen, seen.contains("{\"status\": \"connecting\"}"));
        assertTrue(seen, seen.contains("{\"status\": \"playing\"}"));

        call("pausePreview", v);
        pass(300);
        assertTrue(events(dart).contains("{\"status\": \"paused\"}"));
        call("resumePreview", v);
        pass(1000);
        assertTrue(events(dart).contains("{\"status\": \"playing\"}"));
        // switchDefinition answers true straight away, and the definition event follows only after
        // time passes.
        assertEquals(true, call("switchDefinition", with(v, "definition", "sd")).value);
        pass(1000);
        seen = events(dart);
        assertTrue(seen, seen.contains("{\"definition\": \"sd\"}"));
        assertEquals(true, call("setMuted", with(v, "muted", false)).value);
        // The mute event is already present without any pass.
        assertTrue(events(dart).contains("{\"isMuted\": false}"));

        call("stopPreview", v);
        pass(300);
        // After stopPreview, capture has nothing to grab and returns null.
        assertEquals(null, call("capture", v).value);
    }

    @Test
    public void playbackOfRecordSegments() {
        init();
        dart.listen(EVENTS, null);
        Map<String, Object> v = view(1, "C10000001");
        // This is the start of the previous whole hour. At 10:37 it gives 09:00, so the range
        // 09:00 to 10:00 lies wholly in the past.
        long hour = System.currentTimeMillis() / 3600000L * 3600000L - 3600000L;
        Map<String, Object> range = with(v, "startTime", hour, "endTime", hour + 3600000L);
        List<?> segments = (List<?>) call("queryRecordSegments", range).value;
        // The virtual cloud's hour holds six segments, the first an alarm and the second a normal
        // recording.
        assertEquals(6, segments.size());
        assertEquals("alarm", ((Map<?, ?>) segments.get(0)).get("recordType"));
        assertEquals("normal", ((Map<?, ?>) segments.get(1)).get("recordType"));

        call("startPlayback", range);
        pass(1500);
        String seen = events(dart);
        assertTrue(seen, seen.contains("{\"status\": \"playing\"}"));
        assertTrue(seen, seen.contains("{\"position\": "));
        call("pausePlayback", v);
        pass(300);
        assertTrue(events(dart).contains("{\"status\": \"paused\"}"));
        call("resumePlayback", v);
        pass(300);
        assertTrue(events(dart).contains("{\"status\": \"playing\"}"));
        assertEquals(true, call("seekPlayback", with(v, "targetTime", hour + 1800000L)).value);
        pass(500);
        seen = events(dart);
        assertTrue(seen, seen.contains("\"seekComplete\": true"));
        assertEquals(true, call("setPlaybackSpeed", with(v, "speed", 2)).value);
        pass(500);
        assertTrue(events(dart).contains("{\"playbackSpeed\": 2.0}"));
        assertEquals("success null", call("stopPlayback", v).toString());
        pass(500);
        seen = events(dart);
        assertTrue(seen, seen.contains("{\"status\": \"stopped\"}"));
        // Only the text after "stopped" is searched, so no position event may arrive once playback
        // has stopped.
        assertFalse(seen, seen.substring(seen.indexOf("stopped")).contains("position"));
    }

    @Test
    public void captureRecordAndDownloadWriteTheirFiles() {
        init();
        Map<String, Object> v = view(1, "C10000001");
        call("startPreview", v);
        pass(1000);
        assertTrue(new File((String) call("capture", v).value).length() > 0);
        call("startRecord", v);
        pass(1000);
        assertTrue(new File((String) call("stopRecord", v).value).length() > 0);

        long now = System.currentTimeMillis();
        // The segment runs from 20 minutes to about 18 minutes before now. Its key is what
        // cancelDownload later names.
        Map<String, Object> segment = with(v, "key", "k1", "startTime", now - 1200000L, "endTime", now - 1100000L);
        assertTrue(new File((String) call("downloadRecordSegment", segment).value).length() > 0);
        segment.put("key", "k2");
        // The second download is sent without waiting for its answer. cancelDownload with key k2
        // then ends it with download_cancelled.
        DartPlayer.Reply cancelled = new DartPlayer.Reply();
        main.get().getFlutterEngine().getDartExecutor().handleMessageFromDart(OBLATIX,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("downloadRecordSegment", segment)), cancelled);
        call("cancelDownload", args("key", "k2"));
        pass(300);
        assertEquals("download_cancelled", cancelled.errorCode);
    }

    @Test
    public void ptzTalkAndImageFlip() {
        init();
        dart.listen(EVENTS, null);
        Map<String, Object> v = view(1, "C10000001");
        call("startPreview", v);
        pass(1000);
        assertEquals(true, ((Map<?, ?>) call("ptzControl", with(v, "direction", "left", "action", "start")).value).get("success"));
        pass(300);
        assertEquals(true, ((Map<?, ?>) call("ptzControl", with(v, "direction", "left", "action", "stop")).value).get("success"));
        // The pan position is checked in the virtual cloud, so start and stop must have moved the
        // device, not only answered.
        assertTrue(VirtualCloud.get().find("C10000001").panPosition != 0);

        assertEquals(true, call("startTalk", v).value);
        pass(500);
        assertTrue(events(dart).contains("{\"isTalking\": true}"));
        call("stopTalk", v);
        pass(300);
        assertTrue(events(dart).contains("{\"isTalking\": false}"));

        assertEquals(true, call("setImageFlipped", with(v, "flipped", true)).value);
        // The flip setting is stored in the "monitor_oblatix_image_flip" preferences, and
        // getDeviceInfo reads it back as imageFlipped.
        assertTrue(app.getSharedPreferences("monitor_oblatix_image_flip", 0).getAll().containsValue(true));
        assertEquals(true, ((Map<?, ?>) call("getDeviceInfo", v).value).get("imageFlipped"));
    }

    @Test
    public void deviceInfoOnlineAndStorage() {
        init();
        // Device info, capability and online state need only a serial, with no view or preview.
        Map<?, ?> info = (Map<?, ?>) call("getDeviceInfo", args("deviceSerial", "C10000001")).value;
        assertEquals("前门", info.get("deviceName"));
        assertEquals(true, info.get("supportPtz"));
        Map<?, ?> capability = (Map<?, ?>) call("getDeviceCapability", args("deviceSerial", "C10000002")).value;
        assertEquals(false, capability.get("supportPtz"));
        assertEquals(true, call("isDeviceOnline", args("deviceSerial", "C10000001")).value);
        assertEquals(false, call("isDeviceOnline", args("deviceSerial", "C10000003")).value);

        Map<String, Object> c2 = args("deviceSerial", "C10000002");
        // Formatting turns C10000002's unformatted disk into normal, as the next storage query
        // shows.
        assertEquals("unformatted", ((Map<?, ?>) call("getStorageInfo", c2).value).get("diskStatus"));
        assertEquals(true, call("formatStorage", c2).value);
        assertEquals("normal", ((Map<?, ?>) call("getStorageInfo", c2).value).get("diskStatus"));
    }

    @Test
    public void quickAndApProvisionBringTheDeviceOnline() {
        init();
        Map<String, Object> serial = args("deviceSerial", "C20000001");
        assertEquals(false, ((Map<?, ?>) call("queryProvisioningDeviceInfo", serial).value).get("isOnline"));
        Map<String, Object> wifi = with(serial, "routerSsid", "Office", "routerPassword", "pw123456");

        assertEquals(true, call("startQuickProvision", wifi).value);
        // Quick provisioning gets 5 s of app time before it is stopped. The router SSID then shows
        // up in the virtual cloud and the device reports online.
        pass(5000);
        call("stopQuickProvision", null);
        assertEquals("Office", VirtualCloud.get().find("C20000001").wifiSsid);
        assertEquals(true, ((Map<?, ?>) call("queryProvisioningDeviceInfo", serial).value).get("isOnline"));

        // The virtual cloud is reset before AP provisioning, so that path runs against the cloud's
        // starting state.
        VirtualCloud.get().reset();
        assertEquals(true, call("startApProvision", with(wifi, "verifyCode", "PROVIS", "hotspotSsid", "SoftAP_C20000001")).value);
        pass(3000);
        assertEquals("Office", VirtualCloud.get().find("C20000001").wifiSsid);
    }
}
