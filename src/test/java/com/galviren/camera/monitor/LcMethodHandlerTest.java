/*
 * Exercises LcMethodHandler on the monitor_lc channel through MainActivity's engine. An
 * OpenApiServer is started for each test and its address goes into the lc.openapi.host property,
 * and VirtualLan is reset to hold the LAN devices. Calls answered at once go through
 * DartPlayer.invoke; calls answered later go through start(), and the test then passes time
 * itself. awaitEvent polls the event lines, idling the looper for 50 ms and sleeping for real
 * between checks. tearDown destroys the SDK, then the activity, then the server, and last clears
 * the property.
 */
package com.galviren.camera.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.IpPrefix;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.company.NetSDK.VirtualLan;
import com.galviren.yqm.MainActivity;
import com.galviren.yqm.start.DartPlayer;
import com.mm.android.mobilecommon.openapi.OpenApiServer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowWifiInfo;

/** LcMethodHandler's jobs through com.galviren.yqm/monitor_lc, with MonitorPlugin as MainActivity's engine holds it. */
@RunWith(RobolectricTestRunner.class)
public class LcMethodHandlerTest {
    static final String LC = "com.galviren.yqm/monitor_lc";
    static final String EVENTS = "com.galviren.yqm/monitor_lc_events";
    static final String LAN = "com.galviren.yqm/monitor_lan_discovery";
    /**
     * The one device serial that the server, VirtualLan and every test use.
     */
    static final String DEVICE = "LC0000000001";
    private Application app;
    private ActivityController<MainActivity> main;
    private DartPlayer dart;
    private OpenApiServer cloud;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // VirtualLan holds static state, so it is reset before each test.
        VirtualLan.reset();
        cloud = OpenApiServer.start();
        // Set before the activity is built, and cleared in tearDown.
        System.setProperty("lc.openapi.host", cloud.address());
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        dart = new DartPlayer(main.get().getFlutterEngine());
    }

    @After
    public void tearDown() {
        // destroySdk runs while the engine still exists, even if a test left a player running.
        dart.invoke(LC, "destroySdk", null);
        if (!main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
        cloud.stop();
        System.clearProperty("lc.openapi.host");
    }

    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private DartPlayer.Reply call(String method, Object... pairs) {
        return dart.invoke(LC, method, args(pairs));
    }

    private void init() {
        // initSdk needs accessToken, appId, appSecret and host together; here the host is a name
        // under the .invalid domain.
        assertEquals("success true", call("initSdk", "accessToken", "lctoken", "appId", "lcapp",
                "appSecret", "lcsecret", "host", "openapi.example.invalid").toString());
    }

    /** Time passes until an event holding the text arrives (at most 10 s). */
    private String awaitEvent(String text) {
        // 200 rounds of 50 ms looper time plus 50 ms of sleep: about 10 s in each kind of time.
        for (int i = 0; i < 200; i++) {
            // Events are added to this list from other threads, so it is locked while it is read,
            // which keeps concurrent adds from breaking the loop.
            synchronized (dart.received) {
                for (String line : dart.received) {
                    // Only lines from the LC event channel count; the text may sit anywhere in the
                    // line.
                    if (line.startsWith("event " + EVENTS) && line.contains(text)) {
                        return line;
                    }
                }
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The failure lists every line received, which shows which events did arrive.
        throw new AssertionError("no event " + text + " in " + dart.received);
    }

    private static void pass(long ms) {
        for (long step = 0; step < ms; step += 100) {
            ShadowLooper.idleMainLooper(Math.min(100, ms - step), TimeUnit.MILLISECONDS);
            try {
                // 20 ms of real time per step, more than the Hik tests give, for this SDK's
                // threads.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void view(int id) {
        // createView answers success with the new view's id.
        assertEquals("success " + id, dart.createView(id, "monitor_lc_view", null).toString());
    }

    @Test
    public void initSdkAndDestroySdk() {
        // Before initSdk, preview is refused with SDK_NOT_INITIALIZED.
        assertEquals("SDK_NOT_INITIALIZED", call("startPreview", "viewId", "1", "deviceSerial", DEVICE).errorCode);
        // Without appSecret and host, initSdk is refused.
        assertEquals("INVALID_ARGS", call("initSdk", "accessToken", "lctoken", "appId", "lcapp").errorCode);
        init();
        view(1);
        assertEquals("success null", call("startPreview", "viewId", "1", "deviceSerial", DEVICE, "channelNo", 0).toString());
        // The SDK's worker releases the window; its view must leave on the main thread.
        List<Throwable> uncaught = java.util.Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            assertEquals("success null", call("destroySdk").toString());
            pass(1000);
        } finally {
            // The earlier handler is restored in finally, even when destroySdk fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // An empty list prints as "[]", so any caught throwable shows in the failure.
        assertEquals("[]", uncaught.toString());
        assertEquals("SDK_NOT_INITIALIZED", call("startPreview", "viewId", "1", "deviceSerial", DEVICE).errorCode);
    }

    @Test
    public void aDownloadThatFailedToStartLeavesTheNextOneFree() {
        Map<String, Object> segment = args("key", "d1", "deviceSerial", DEVICE, "channelNo", 0,
                "startTime", 0L, "endTime", 1000L, "recordId", DEVICE + "_2");
        // Without init, the download fails to start; the rest checks that this failure does not
        // block the next download with the same key.
        assertEquals("LC_SDK_ERROR", dart.invoke(LC, "downloadRecordSegment", segment).errorCode);
        init();
        DartPlayer.Reply download = start("downloadRecordSegment", segment);
        assertEquals("success null", call("cancelDownload", "key", "d1").toString());
        // The LC handler answers a cancel with the lower-case download_cancelled code.
        assertEquals("download_cancelled", download.errorCode);
    }

    @Test
    public void liveViewStartsPausesResumesAndStops() {
        init();
        dart.listen(EVENTS, null);
        view(2);
        Map<String, Object> ids = args("viewId", "2", "deviceSerial", DEVICE, "channelNo", 0);
        assertEquals("success null", dart.invoke(LC, "startPreview", ids).toString());
        // awaitEvent never removes lines, so the list is cleared so that the later "playing" check
        // cannot match this older event.
        awaitEvent("\"status\": \"playing\"");
        dart.received.clear();
        assertEquals("success null", dart.invoke(LC, "pausePreview", ids).toString());
        awaitEvent("\"status\": \"paused\"");
        assertEquals("success null", dart.invoke(LC, "resumePreview", ids).toString());
        awaitEvent("\"status\": \"playing\"");
        dart.received.clear();
        assertEquals("success true", call("switchDefinition", "viewId", "2", "definition", "sd").toString());
        awaitEvent("\"definition\": \"sd\"");
        // Switching definition produces a second "playing" event after the definition event.
        awaitEvent("\"status\": \"playing\"");
        assertEquals("success true", call("setMuted", "viewId", "2", "muted", false).toString());
        awaitEvent("\"isMuted\": false");
        assertEquals("success null", dart.invoke(LC, "stopPreview", ids).toString());
        awaitEvent("\"status\": \"stopped\"");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playbackListsSegmentsPlaysPausesSeeksChangesSpeedAndStops() {
        init();
        dart.listen(EVENTS, null);
        view(3);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> segments = (List<Map<String, Object>>) call("queryRecordSegments",
                "deviceSerial", DEVICE, "channelNo", 0, "startTime", now - 3 * 3600_000L, "endTime", now).value;
        // The server returns two segments; the second is the normal record with id DEVICE_2, and
        // its times are read as Long.
        assertEquals(2, segments.size());
        assertEquals("alarm", segments.get(0).get("recordType"));
        Map<String, Object> record = segments.get(1);
        assertEquals(DEVICE + "_2", record.get("recordId"));
        assertEquals("normal", record.get("recordType"));
        long start = (Long) record.get("startTime");
        long end = (Long) record.get("endTime");

        Map<String, Object> ids = args("viewId", "3", "deviceSerial", DEVICE, "channelNo", 0);
        Map<String, Object> play = new HashMap<>(ids);
        // Playback needs the segment's times and recordId on top of the view and channel ids.
        play.putAll(args("startTime", start, "endTime", end, "recordId", DEVICE + "_2"));
        assertEquals("success null", dart.invoke(LC, "startPlayback", play).toString());
        awaitEvent("\"status\": \"playing\"");
        awaitEvent("\"position\": ");
        assertEquals("success null", dart.invoke(LC, "pausePlayback", ids).toString());
        awaitEvent("\"status\": \"paused\"");
        assertEquals("success null", dart.invoke(LC, "resumePlayback", ids).toString());
        // Cleared before the seek, so only events from the seek itself can match.
        dart.received.clear();
        assertEquals("success null", call("seekPlayback", "viewId", "3", "targetTime", start + 600_000L).toString());
        awaitEvent("\"seekComplete\": true");
        // A target after the segment's end is refused with LC_SEEK_UNAVAILABLE.
        assertEquals("LC_SEEK_UNAVAILABLE", call("seekPlayback", "viewId", "3", "targetTime", end + 1000L).errorCode);
        assertEquals("success true", call("setPlaybackSpeed", "viewId", "3", "speed", 2.0).toString());
        awaitEvent("\"playbackSpeed\": 2.0");
        // Speed 2.0 is accepted, while 3.0 is refused with INVALID_SPEED.
        assertEquals("INVALID_SPEED", call("setPlaybackSpeed", "viewId", "3", "speed", 3.0).errorCode);
        assertEquals("success null", dart.invoke(LC, "stopPlayback", ids).toString());
        awaitEvent("\"status\": \"stopped\"");
    }

    /** A call whose answer comes later; the test lets time pass itself. */
    private DartPlayer.Reply start(String method, Map<String, Object> arguments) {
        DartPlayer.Reply reply = new DartPlayer.Reply();
        main.get().getFlutterEngine().getDartExecutor().handleMessageFromDart(LC,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), reply);
        // One idle runs the call's first main-thread steps, but the answer can come later.
        ShadowLooper.idleMainLooper();
        return reply;
    }

    @Test
    public void captureRecordDownloadPtzTalkAndFlip() throws Exception {
        init();
        dart.listen(EVENTS, null);
        view(4);
        Map<String, Object> ids = args("viewId", "4", "deviceSerial", DEVICE, "channelNo", 0);
        dart.invoke(LC, "startPreview", ids);
        awaitEvent("\"status\": \"playing\"");

        String picture = (String) call("capture", "viewId", "4").value;
        assertTrue(picture, new File(picture).length() > 0);
        // startRecord returns the file path at once, and stopRecord later returns the same path.
        String video = (String) call("startRecord", "viewId", "4").value;
        awaitEvent("\"isRecording\": true");
        // 1.2 s of recording gives the file some data.
        pass(1200);
        assertEquals(video, call("stopRecord", "viewId", "4").value);
        assertTrue(new File(video).length() > 0);

        Map<String, Object> ptz = new HashMap<>(ids);
        ptz.putAll(args("direction", "up", "action", "start"));
        assertEquals(true, ((Map<?, ?>) dart.invoke(LC, "ptzControl", ptz).value).get("success"));
        // The same request on channel 1 answers with success false.
        ptz.put("channelNo", 1);
        assertEquals(false, ((Map<?, ?>) dart.invoke(LC, "ptzControl", ptz).value).get("success"));
        // The move reaches the server on another thread, so the test waits up to 100 steps for it.
        for (int i = 0; i < 100 && cloud.device(DEVICE).ptzMoves.isEmpty(); i++) {
            pass(100);
        }
        // The server holds exactly one move, the one shown.
        assertEquals("[0:0:500]", cloud.device(DEVICE).ptzMoves.toString());

        assertEquals("success null", call("startTalk", "viewId", "4").toString());
        awaitEvent("\"isTalking\": true");
        assertEquals("success null", call("stopTalk", "viewId", "4").toString());
        awaitEvent("\"isTalking\": false");

        assertEquals("success true", call("setImageFlipped", "deviceSerial", DEVICE, "channelNo", 0, "flipped", true).toString());
        // The flip is stored on the server as direction "reverse" for channel "0".
        assertEquals("reverse", cloud.device(DEVICE).direction.get("0"));

        long now = System.currentTimeMillis();
        Map<String, Object> segment = args("key", "d1", "deviceSerial", DEVICE, "channelNo", 0,
                "startTime", now - 3600_000L, "endTime", now - 1800_000L, "recordId", DEVICE + "_2");
        // The first download stays pending, so a second one with the same segment is refused with
        // LC_DOWNLOAD_BUSY.
        DartPlayer.Reply download = start("downloadRecordSegment", segment);
        assertEquals("LC_DOWNLOAD_BUSY", dart.invoke(LC, "downloadRecordSegment", segment).errorCode);
        // Waits up to 300 steps of pass(100) for the first download to write its file.
        for (int i = 0; i < 300 && !download.answered; i++) {
            pass(100);
        }
        assertTrue(download.toString(), new File((String) download.value).length() > 0);
        // After the finished download the slot is free again, and this new one is cancelled before
        // it ends.
        DartPlayer.Reply cancelled = start("downloadRecordSegment", segment);
        assertEquals("success null", call("cancelDownload", "key", "d1").toString());
        assertEquals("download_cancelled", cancelled.errorCode);
    }

    @Test
    public void deviceInfoCapabilityOnlineStorageFormatAndUnboundInfo() {
        init();
        Map<?, ?> info = (Map<?, ?>) call("getDeviceInfo", "deviceSerial", DEVICE, "channelNo", 0).value;
        assertEquals("Camera 1", info.get("deviceName"));
        assertEquals(true, info.get("isOnline"));
        assertEquals(true, info.get("supportPtz"));
        // Sizes come back as Integer values, so they are compared with int literals.
        assertEquals(32768, info.get("diskTotalSpace"));
        Map<?, ?> capability = (Map<?, ?>) call("getDeviceCapability", "deviceSerial", DEVICE, "channelNo", 0).value;
        assertEquals(true, capability.get("supportTalk"));
        assertEquals("success true", call("isDeviceOnline", "deviceSerial", DEVICE, "isBoundToCurrentUser", true).toString());
        // The server's online flag is switched off for the unbound-user check, then switched back
        // on for the rest of the test.
        cloud.device(DEVICE).online = false;
        assertEquals("success false", call("isDeviceOnline", "deviceSerial", DEVICE, "isBoundToCurrentUser", false).toString());
        cloud.device(DEVICE).online = true;

        Map<?, ?> storage = (Map<?, ?>) call("getStorageInfo", "deviceSerial", DEVICE).value;
        assertEquals("normal", storage.get("diskStatus"));
        assertEquals(8192, storage.get("diskUsedSpace"));
        assertEquals("success true", call("formatStorage", "deviceSerial", DEVICE).toString());
        storage = (Map<?, ?>) call("getStorageInfo", "deviceSerial", DEVICE).value;
        // Right after formatting, the disk reports "formatting" and no used space.
        assertEquals("formatting", storage.get("diskStatus"));
        assertEquals(0, storage.get("diskUsedSpace"));

        Map<?, ?> unbound = (Map<?, ?>) call("queryUnboundDeviceInfo", "deviceId", DEVICE).value;
        // The SoftAP Wi-Fi name is DAP- followed by the device id.
        assertEquals("DAP-" + DEVICE, unbound.get("softAPModeWifiName"));
        assertEquals(true, unbound.get("wifiConfigModeOptional"));
        // An unknown device id fails with the server's error code DV1002 as the reply's code.
        assertEquals("DV1002", call("queryUnboundDeviceInfo", "deviceId", "LC9999").errorCode);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void provisioningThroughSoftApQuickConfigAndTheDeviceHotspot() throws Exception {
        init();
        VirtualLan.Device device = VirtualLan.bySerial(DEVICE);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The hotspot call answers only once a network becomes available, so it is started without
        // waiting.
        DartPlayer.Reply hotspot = start("connectDeviceHotspot", args("ssid", "DAP-" + DEVICE, "password", "device-ap"));
        Network network = ShadowNetwork.newInstance(21);
        LinkProperties link = new LinkProperties();
        link.addRoute(new RouteInfo((IpPrefix) null, InetAddress.getByName("127.0.0.10")));
        // The link properties are attached before onAvailable fires, so they are in place when the
        // network is reported.
        shadowOf(connectivity).setLinkProperties(network, link);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        pass(100);
        assertEquals("success true", hotspot.toString());
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("DAP-" + DEVICE);
        // Sets the phone's current Wi-Fi to the device hotspot, which getConnectedWifi then
        // reports.
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        Map<String, Object> connected = (Map<String, Object>) call("getConnectedWifi").value;
        assertEquals("DAP-" + DEVICE, connected.get("ssid"));
        assertEquals("127.0.0.10", connected.get("gatewayIp"));

        List<Map<String, Object>> seen = (List<Map<String, Object>>) call("getSoftApWifiList",
                "deviceIp", "127.0.0.10", "deviceCredential", "admin123").value;
        assertEquals("Shop-WiFi", seen.get(0).get("ssid"));
        Map<String, Object> softAp = args("ssid", "Shop-WiFi", "password", "pw123456", "deviceIp", "127.0.0.10",
                "deviceSerial", DEVICE, "deviceCredential", "admin123");
        // SoftAP provisioning answers after the device has taken the router password.
        assertEquals("success null", dart.invoke(LC, "startSoftApProvision", softAp).toString());
        assertEquals("pw123456", device.joinedKey);
        // A second run is cancelled while it waits; its LC_CANCELLED answer arrives after a short
        // pass.
        DartPlayer.Reply cancelled = start("startSoftApProvision", softAp);
        assertEquals("success null", call("cancelSoftApProvision").toString());
        pass(100);
        assertEquals("LC_CANCELLED", cancelled.errorCode);

        assertEquals("success null", call("startQuickProvision", "deviceSerial", DEVICE, "ssid", "Shop-WiFi",
                "password", "quick-pw").toString());
        // Quick provisioning runs on its own thread, so real sleeps, up to about 5 s, wait for the
        // device to get the key.
        for (int i = 0; i < 100 && !"quick-pw".equals(device.joinedKey); i++) {
            Thread.sleep(50);
        }
        assertEquals("quick-pw", device.joinedKey);
        assertEquals("success null", call("stopQuickProvision").toString());
        // A blank SSID is refused with INVALID_ARGS.
        assertEquals("INVALID_ARGS", call("startQuickProvision", "deviceSerial", DEVICE, "ssid", " ").errorCode);
    }

    @Test
    public void softApProvisioningAfterARefusedLoginSucceedsWithTheRightPassword() {
        init();
        Map<String, Object> softAp = args("ssid", "Shop-WiFi", "password", "pw123456", "deviceIp", "127.0.0.10",
                "deviceSerial", DEVICE, "deviceCredential", "wrong");
        DartPlayer.Reply refused = start("startSoftApProvision", softAp);
        // 33 s of looper time, in 330 steps, let the refused login end with an error.
        pass(33000);
        assertEquals("LC_SOFTAP_-1", refused.errorCode);
        softAp.put("deviceCredential", "admin123");
        // The same map with the right credential succeeds at once, so the refused attempt leaves
        // nothing blocking the next.
        assertEquals("success null", dart.invoke(LC, "startSoftApProvision", softAp).toString());
        assertEquals("pw123456", VirtualLan.bySerial(DEVICE).joinedKey);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void imouLanSearchFindsTheDeviceAndNetworkModifyMovesIt() {
        // The LAN discovery channel works without initSdk; the imou source finds the single device
        // at its current address.
        List<Map<String, Object>> found = (List<Map<String, Object>>) dart.invoke(LAN, "search",
                args("session", 1, "source", "imou")).value;
        assertEquals(1, found.size());
        assertEquals(DEVICE, found.get(0).get("serial"));
        assertEquals("127.0.0.10", found.get(0).get("ip"));

        List<Object> wanted = new ArrayList<>();
        wanted.add(args("mac", "3c:ef:8c:00:00:01", "serial", DEVICE));
        // The device to change is named by MAC and serial, and networkPrepare reports that it can
        // be modified.
        List<Map<String, Object>> prepared = (List<Map<String, Object>>) dart.invoke(LAN, "networkPrepare",
                args("session", 2, "group", "imou", "devices", wanted)).value;
        assertEquals(true, prepared.get(0).get("canModify"));
        // Sets a static address (dhcp false) and passes the current address as expectedIp.
        Map<String, Object> change = args("session", 2, "mac", "3c:ef:8c:00:00:01", "username", "admin",
                "password", "admin123", "ip", "127.0.0.12", "mask", "255.255.255.0", "gateway", "127.0.0.1",
                "dhcp", false, "expectedIp", "127.0.0.10");
        assertEquals(true, ((Map<?, ?>) dart.invoke(LAN, "networkModify", change).value).get("success"));
        assertEquals("127.0.0.12", VirtualLan.bySerial(DEVICE).ip);
        // Session 2 is closed, and a new search under session 3 finds the device at its new
        // address.
        dart.invoke(LAN, "networkClose", args("session", 2));
        found = (List<Map<String, Object>>) dart.invoke(LAN, "search", args("session", 3, "source", "imou")).value;
        assertEquals("127.0.0.12", found.get(0).get("ip"));
    }
}
