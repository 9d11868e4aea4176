/*
 * Drives HikCloudMethodHandler through the Flutter engine that MainActivity sets up. It sends
 * encoded method calls on the monitor_hik channel as Dart would, and reads replies and
 * event-channel lines through DartPlayer. VirtualCloud is reset before each test and holds the
 * devices, record segments, storage and provisioning state that the assertions read back. Time
 * moves by idling the main looper in 100 ms steps, with short real sleeps between steps so the SDK
 * threads can progress. call() repeats this until a reply arrives. Preview and playback run only
 * on views that were created and given a surface first.
 */
package com.galviren.camera.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.galviren.yqm.MainActivity;
import com.galviren.yqm.start.DartPlayer;
import com.videogo.cloud.VirtualCloud;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;

/** HikCloudMethodHandler's jobs on com.galviren.yqm/monitor_hik, with MonitorPlugin as MainActivity's engine registers it. */
@RunWith(RobolectricTestRunner.class)
public class HikCloudMethodHandlerTest {
    /**
     * Method channel that carries every handler call in this class.
     */
    static final String HIK = "com.galviren.yqm/monitor_hik";
    /**
     * Event channel the handler uses to send status, definition, mute, position, seek, speed and
     * talk events.
     */
    static final String EVENTS = "com.galviren.yqm/monitor_hik_events";
    private Application app;
    private ActivityController<MainActivity> main;
    private DartPlayer dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // VirtualCloud is a process-wide instance, so it is reset before the activity starts and
        // each test sees the same devices with no leftover state.
        VirtualCloud.get().reset();
        // setup() runs create, start and resume for the app's launch intent, so the engine and its
        // plugins are registered before any call is sent.
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        dart = new DartPlayer(main.get().getFlutterEngine());
    }

    @After
    public void tearDown() {
        // Skips teardown when the activity is already destroyed, so it is not destroyed twice.
        if (!main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
    }

    /**
     * Reads alternating keys and values; keys must be Strings, and an odd count fails on the last
     * key with an index out of bounds.
     */
    static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A call whose answer comes later; the test lets time pass itself. */
    private DartPlayer.Reply start(String method, Object arguments) {
        DartPlayer.Reply reply = new DartPlayer.Reply();
        // Calls go straight into the DartExecutor, and the reply records a success value or an
        // error code.
        main.get().getFlutterEngine().getDartExecutor().handleMessageFromDart(HIK,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), reply);
        // One idle runs the main-thread work that is already posted, so a handler that answers on
        // the main thread has answered before this returns.
        ShadowLooper.idleMainLooper();
        return reply;
    }

    /** Time passes for the app in steps, with real time between them for the SDKs' own threads. */
    static void pass(long ms) {
        // For example, pass(250) idles 100, 100 and then 50 ms; pass(0) runs no step at all.
        for (long step = 0; step < ms; step += 100) {
            ShadowLooper.idleMainLooper(Math.min(100, ms - step), TimeUnit.MILLISECONDS);
            try {
                // About 5 ms of real time per step lets background threads post their results
                // before the next idle.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private DartPlayer.Reply call(String method, Object arguments) {
        DartPlayer.Reply reply = start(method, arguments);
        // Gives up after 100 rounds, about 10 s of looper time, and then returns the reply still
        // unanswered, so its value stays empty.
        for (int i = 0; i < 100 && !reply.answered; i++) {
            pass(100);
        }
        return reply;
    }

    /** Dart shows the view: its TextureView gets a surface, as the renderer gives it on the first draw. */
    static void show(ActivityController<MainActivity> main, int id) {
        // The platform view for this id must already exist, and its first child must be the
        // TextureView.
        android.view.ViewGroup container = (android.view.ViewGroup) main.get().getFlutterEngine()
                .getPlatformViewsController().getView(id).getView();
        android.view.TextureView texture = (android.view.TextureView) container.getChildAt(0);
        // The SurfaceTexture is named after the view id, and each view gets a 640 by 360 surface.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(id), 640, 360);
        ShadowLooper.idleMainLooper();
    }

    private DartPlayer.Reply init() {
        return call("initSdk", args("token", "oauth-1"));
    }

    /** The events Dart got since the last look, then forgets them. */
    static String events(DartPlayer dart) {
        // All lines since the last call are joined into one string and then cleared, so each check
        // sees only newer events.
        String seen = String.join("\n", dart.received);
        dart.received.clear();
        return seen;
    }

    private Map<String, Object> view(int id, String serial) {
        // Every view here is of type monitor_hik_view and is shown at once; the returned arguments
        // carry the id as a string and channel 1.
        dart.createView(id, "monitor_hik_view", null);
        show(main, id);
        return args("viewId", String.valueOf(id), "deviceSerial", serial, "channelNo", 1);
    }

    static Map<String, Object> with(Map<String, Object> base, Object... pairs) {
        // Copies the base map first, so the view arguments shared by a test stay unchanged.
        Map<String, Object> map = new HashMap<>(base);
        map.putAll(args(pairs));
        return map;
    }

    @Test
    public void initSdkAndDestroySdk() {
        // Without a token, initSdk is refused before the SDK starts.
        assertEquals("INVALID_ARGS", call("initSdk", args()).errorCode);
        assertEquals("success true", init().toString());
        Map<String, Object> v = view(1, "C10000001");
        call("startPreview", v);
        pass(1000);
        assertNotNull(call("capture", v).value);

        // After destroySdk, capture still succeeds but returns null instead of a file path,
        // because no player remains.
        assertEquals("success null", call("destroySdk", null).toString());
        assertEquals("success null", call("capture", v).toString());
    }

    @Test
    public void liveViewReportsItsStatus() {
        init();
        // Listening starts before the preview, so the early "connecting" event is not missed.
        dart.listen(EVENTS, null);
        Map<String, Object> v = view(1, "C10000001");
        assertEquals("success null", call("startPreview", v).toString());
        pass(1500);
        String seen = events(dart);
        // Events arrive as JSON text with a space after each colon, so the whole object is matched
        // literally.
        assertTrue(seen, seen.contains("{\"status\": \"connecting\"}"));
        assertTrue(seen, seen.contains("{\"status\": \"playing\"}"));

        call("pausePreview", v);
        pass(300);
        assertTrue(events(dart).contains("{\"status\": \"paused\"}"));
        call("resumePreview", v);
        pass(1000);
        assertTrue(events(dart).contains("{\"status\": \"playing\"}"));
        // switchDefinition answers true at once, while the definition event comes only after time
        // passes.
        assertEquals(true, call("switchDefinition", with(v, "definition", "sd")).value);
        pass(1000);
        seen = events(dart);
        assertTrue(seen, seen.contains("{\"definition\": \"sd\"}"));
        assertEquals(true, call("setMuted", with(v, "muted", false)).value);
        // The mute event is checked without passing time, so it has already been sent by the time
        // the call returns.
        assertTrue(events(dart).contains("{\"isMuted\": false}"));

        call("stopPreview", v);
        pass(300);
        // Once the preview has stopped, capture returns null.
        assertEquals("success null", call("capture", v).toString());
    }

    @Test
    public void playbackOfRecordSegments() {
        init();
        dart.listen(EVENTS, null);
        Map<String, Object> v = view(1, "C10000001");
        // Start of the previous whole hour: at 10:37 the value is 10:00 minus one hour, 09:00, and
        // the range runs from 09:00 to 10:00.
        long hour = System.currentTimeMillis() / 3600000L * 3600000L - 3600000L;
        Map<String, Object> range = with(v, "startTime", hour, "endTime", hour + 3600000L);
        List<?> segments = (List<?>) call("queryRecordSegments", range).value;
        // VirtualCloud lists six segments for that hour, the first an alarm record and the second
        // a normal one.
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
        // The seek flag is part of a larger object, so only the pair is matched, without braces.
        assertTrue(seen, seen.contains("\"seekComplete\": true"));
        assertEquals(true, call("setPlaybackSpeed", with(v, "speed", 2)).value);
        pass(500);
        // The integer speed 2 comes back in the event as 2.0.
        assertTrue(events(dart).contains("{\"playbackSpeed\": 2.0}"));
        assertEquals("success null", call("stopPlayback", v).toString());
        pass(500);
        // No position events follow the stop, so position reports end with playback.
        assertFalse(events(dart).contains("position"));
    }

    @Test
    public void captureRecordAndDownloadWriteTheirFiles() {
        init();
        Map<String, Object> v = view(1, "C10000001");
        call("startPreview", v);
        pass(1000);
        // capture returns the path of a file that holds data.
        assertTrue(new File((String) call("capture", v).value).length() > 0);
        call("startRecord", v);
        pass(1000);
        assertTrue(new File((String) call("stopRecord", v).value).length() > 0);

        long now = System.currentTimeMillis();
        // This segment runs from 20 to about 18 minutes before now.
        Map<String, Object> segment = with(v, "key", "k1", "startTime", now - 1200000L, "endTime", now - 1100000L);
        assertTrue(new File((String) call("downloadRecordSegment", segment).value).length() > 0);
        // The same map is reused under a new key, so the second download is tracked apart from the
        // first.
        segment.put("key", "k2");
        // Cancelled before the main thread starts it (started, the stand-in's few records are written at once).
        DartPlayer.Reply cancelled = new DartPlayer.Reply();
        // Unlike start(), no idle follows, so the download is still only queued when the cancel
        // arrives.
        main.get().getFlutterEngine().getDartExecutor().handleMessageFromDart(HIK,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("downloadRecordSegment", segment)), cancelled);
        // The cancel runs first, so the queued download answers with DOWNLOAD_CANCELLED.
        assertEquals("success null", call("cancelDownload", args("key", "k2")).toString());
        assertEquals("DOWNLOAD_CANCELLED", cancelled.errorCode);
    }

    @Test
    public void ptzTalkAndImageFlip() {
        init();
        dart.listen(EVENTS, null);
        Map<String, Object> v = view(1, "C10000001");
        call("startPreview", v);
        pass(1000);
        // ptzControl answers with a map whose success entry is checked for both start and stop.
        assertEquals(true, ((Map<?, ?>) call("ptzControl", with(v, "direction", "left", "action", "start")).value).get("success"));
        pass(300);
        assertEquals(true, ((Map<?, ?>) call("ptzControl", with(v, "direction", "left", "action", "stop")).value).get("success"));
        // The 300 ms between start and stop changed the device's pan position in VirtualCloud.
        assertTrue(VirtualCloud.get().find("C10000001").panPosition != 0);

        call("startTalk", v);
        pass(500);
        assertTrue(events(dart).contains("{\"isTalking\": true}"));
        call("stopTalk", v);
        pass(300);
        assertTrue(events(dart).contains("{\"isTalking\": false}"));

        assertEquals(true, call("setImageFlipped", with(v, "flipped", true)).value);
        // The flip setting is kept in the monitor_hik_image_flip preferences, and getDeviceInfo
        // then reports it.
        assertTrue(app.getSharedPreferences("monitor_hik_image_flip", 0).getAll().containsValue(true));
        assertEquals(true, ((Map<?, ?>) call("getDeviceInfo", v).value).get("imageFlipped"));
    }

    @Test
    public void deviceInfoOnlineAndStorage() {
        init();
        Map<?, ?> info = (Map<?, ?>) call("getDeviceInfo", args("deviceSerial", "C10000001")).value;
        assertEquals("前门", info.get("deviceName"));
        assertEquals(true, info.get("supportPtz"));
        Map<?, ?> capability = (Map<?, ?>) call("getDeviceCapability", args("deviceSerial", "C10000002")).value;
        assertEquals(false, capability.get("supportPtz"));
        assertEquals(true, call("isDeviceOnline", args("deviceSerial", "C10000001")).value);
        // VirtualCloud has C10000003 offline, so the same call answers false.
        assertEquals(false, call("isDeviceOnline", args("deviceSerial", "C10000003")).value);

        Map<String, Object> c2 = args("deviceSerial", "C10000002");
        // Formatting changes C10000002's disk status from unformatted to normal.
        assertEquals("unformatted", ((Map<?, ?>) call("getStorageInfo", c2).value).get("diskStatus"));
        assertEquals(true, call("formatStorage", c2).value);
        assertEquals("normal", ((Map<?, ?>) call("getStorageInfo", c2).value).get("diskStatus"));
    }

    @Test
    public void quickAndSdkApProvisionBringTheDeviceOnline() {
        init();
        Map<String, Object> serial = args("deviceSerial", "C20000001");
        // The device to provision starts offline and advertises the SoftAP_ hotspot prefix.
        Map<?, ?> info = (Map<?, ?>) call("queryProvisioningDeviceInfo", serial).value;
        assertEquals(false, info.get("isOnline"));
        assertEquals("SoftAP_", info.get("hotspotSsidPrefix"));
        Map<String, Object> wifi = with(serial, "routerSsid", "Office", "routerPassword", "pw123456");

        assertEquals(true, call("startQuickProvision", wifi).value);
        // Five seconds of looper time give quick provisioning time to hand the Wi-Fi settings to
        // the device before it is stopped.
        pass(5000);
        assertEquals(true, call("stopQuickProvision", null).value);
        assertEquals("Office", VirtualCloud.get().find("C20000001").wifiSsid);
        assertEquals(true, ((Map<?, ?>) call("queryProvisioningDeviceInfo", serial).value).get("isOnline"));

        // The reset returns the device to its waiting, unprovisioned state, so the AP tests start
        // like the quick one did.
        VirtualCloud.get().reset();
        // A verify code that is not the device's is refused, and the device keeps waiting.
        assertEquals("3", call("startApProvision", with(wifi, "verifyCode", "WRONG1", "hotspotSsid", "SoftAP_C20000001")).errorCode);
        assertTrue(VirtualCloud.get().find("C20000001").apMode);
        // The answer comes once the device has the settings; it then joins the Wi-Fi.
        assertEquals(true, call("startApProvision", with(wifi, "verifyCode", "PROVIS", "hotspotSsid", "SoftAP_C20000001")).value);
        pass(3000);
        assertEquals("Office", VirtualCloud.get().find("C20000001").wifiSsid);
    }

    @Test
    public void apProvisionThroughTheDeviceHotspotAfterActivation() {
        init();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Sent without waiting, because the answer only comes when a network becomes available.
        DartPlayer.Reply joined = start("connectDeviceHotspot", args("hotspotSsid", "SoftAP_C20000001"));
        assertFalse(joined.answered);
        // Every registered callback is told that a network appeared, as the system would report
        // once the phone joins the hotspot.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(5));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(true, joined.value);

        Map<String, Object> admin = args("deviceSerial", "C20000001", "adminPassword", "Admin12345");
        // The device is activated with an admin password before AP provisioning logs in with it.
        assertEquals(true, call("activateLocalDevice", admin).value);
        // No deviceIp: the provisioner logs in at the hotspot address, the setting hik.ap.host.
        assertEquals(true, call("startApProvision", with(admin, "routerSsid", "Office", "routerPassword", "pw123456",
                "verifyCode", "PROVIS", "hotspotSsid", "SoftAP_C20000001", "autoConnect", false)).value);
        // No time is passed, so the Wi-Fi SSID was already stored when the call answered.
        assertEquals("Office", VirtualCloud.get().find("C20000001").wifiSsid);
    }

    @Test
    public void lanSearchActivationAndVerificationCode() {
        init();
        Map<String, Object> serial = args("deviceSerial", "C20000001");
        // The LAN search reports the device's local address and that it is not yet activated.
        Map<?, ?> found = (Map<?, ?>) call("searchLocalDevice", serial).value;
        assertEquals("127.0.0.21", found.get("localIp"));
        assertEquals(false, found.get("isActivated"));
        // The search is stopped before activation and again before the next step.
        assertEquals(true, call("stopLocalDeviceSearch", null).value);

        Map<String, Object> admin = with(serial, "adminPassword", "Admin12345");
        assertEquals(true, call("activateLocalDevice", admin).value);
        assertEquals(true, ((Map<?, ?>) call("searchLocalDevice", serial).value).get("isActivated"));
        call("stopLocalDeviceSearch", null);
        assertEquals(true, ((Map<?, ?>) call("modifyLocalVerificationCode",
                with(admin, "verificationCode", "ABCDEF")).value).get("success"));
        assertEquals("ABCDEF", VirtualCloud.get().find("C20000001").verifyCode);

        // The LAN discovery's hikOblatix source finds the device activated.
        DartPlayer.Reply search = new DartPlayer.Reply();
        // The search goes to the LAN discovery channel declared in MonitorPluginTest, not to the
        // Hik channel.
        main.get().getFlutterEngine().getDartExecutor().handleMessageFromDart(MonitorPluginTest.LAN,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("search",
                        args("session", 1, "source", "hikOblatix"))), search);
        // Just over 10 s of looper time, so the search has finished and answered with its list.
        pass(10100);
        for (Object each : (List<?>) search.value) {
            if ("C20000001".equals(((Map<?, ?>) each).get("serial"))) {
                // After the activation above, the matching entry carries activationStatus 2.
                assertEquals(2, ((Map<?, ?>) each).get("activationStatus"));
                return;
            }
        }
        // Reached only when no entry in the list has the serial.
        throw new AssertionError("not found: " + search.value);
    }
}
