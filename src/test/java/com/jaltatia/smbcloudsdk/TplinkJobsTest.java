/*
 * Runs the app's MainActivity under Robolectric and sends method calls on the monitor_tplink
 * channel as Dart would, reading replies and event traffic through DartPlayer. setUp resets
 * SMBCloudStandIn, starts the activity from its launch intent and listens on the events channel.
 * Each test signs in with initSdk and then drives jobs; the sign-in is public, or private when
 * server fields are given. tearDown calls destroySdk before destroying the activity. call()
 * encodes the call with the standard codec, hands it to the engine's DartExecutor and pumps the
 * looper until a reply arrives. Replies are compared as text, such as success true, or error
 * followed by a code and a message.
 */
package com.jaltatia.smbcloudsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.galviren.yqm.MainActivity;
import com.galviren.yqm.start.DartPlayer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.File;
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

/**
 * TplinkMethodHandler's jobs on com.galviren.yqm/monitor_tplink, through MonitorPlugin as GeneratedPluginRegistrant adds
 * it to MainActivity's engine, against the stand-in cloud and cameras.
 */
@RunWith(RobolectricTestRunner.class)
public class TplinkJobsTest {
    /**
     * Both names must match the channels the handler registers; statuses() filters received lines
     * by EVENTS.
     */
    static final String TP = "com.galviren.yqm/monitor_tplink";
    static final String EVENTS = "com.galviren.yqm/monitor_tplink_events";
    private Application app;
    private ActivityController<MainActivity> main;
    private DartPlayer dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SMBCloudStandIn.INSTANCE.reset();
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        dart = new DartPlayer(main.get().getFlutterEngine());
        // Listening before any job means status events from the views are already collected in
        // dart.received.
        dart.listen(EVENTS, null);
    }

    @After
    public void tearDown() {
        // destroySdk goes over the channel, so it is sent while the activity and its engine still
        // exist; the activity is destroyed only if a test has not already done so.
        call("destroySdk", null);
        if (!main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
    }

    /**
     * Arguments are read as key-value pairs, so args("viewId", "7") gives {viewId=7}. Keys must be
     * Strings, and an odd count throws.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Time passes for the app in steps, with real time between them for the SDK's own threads. */
    private static void pass(long ms) {
        // pass(250) runs steps of 100, 100 and 50 ms, with a 5 ms sleep after each.
        for (long step = 0; step < ms; step += 100) {
            ShadowLooper.idleMainLooper(Math.min(100, ms - step), TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored instead of swallowed.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A call from Dart and its answer, giving the app up to 10 s. */
    private String call(String method, Object arguments) {
        DartPlayer.Reply reply = new DartPlayer.Reply();
        main.get().getFlutterEngine().getDartExecutor().handleMessageFromDart(TP,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), reply);
        // The reply reads no answer until the handler answers; up to 100 rounds of 100 ms give 10
        // s of looper time.
        for (int i = 0; i < 100 && reply.toString().equals("no answer"); i++) {
            pass(100);
        }
        return reply.toString();
    }

    private String signIn() {
        return call("initSdk", args("username", "owner@example.com", "password", "Camera#2024", "projectId", "project-1"));
    }

    /** The statuses the handler sent for a view, repeats folded. */
    private List<String> statuses(String viewId) {
        List<String> out = new ArrayList<>();
        // A copy is walked so that lines added during the loop cannot disturb it.
        for (String line : new ArrayList<>(dart.received)) {
            if (line.startsWith("event " + EVENTS) && line.contains("\"viewId\": \"" + viewId + "\"")
                    && line.contains("\"status\": \"")) {
                // Keeps only the letters of the status value: a line with "status": "playing"
                // gives playing.
                String status = line.replaceAll(".*\"status\": \"([a-zA-Z]*)\".*", "$1");
                // Repeats are folded: playing, playing, paused becomes playing, paused.
                if (out.isEmpty() || !out.get(out.size() - 1).equals(status)) {
                    out.add(status);
                }
            }
        }
        return out;
    }

    private static String path(String reply) {
        // Drops the success prefix and the quotes and undoes escaped slashes: success
        // "\/tmp\/a.png" gives /tmp/a.png.
        return reply.replaceAll("^success \"(.*)\"$", "$1").replace("\\/", "/");
    }

    @Test
    public void initSdkSignsInCachesTheSessionEncryptedAndRestoresAHandedBackOne() {
        // No projectId is passed for the refused attempt.
        String wrong = call("initSdk", args("username", "owner@example.com", "password", "bad"));
        // The error reply carries the SDK's message for the code.
        assertTrue(wrong, wrong.startsWith("error") && wrong.contains("账号或密码错误"));

        assertEquals("success true", signIn());
        String token = SMBCloudStandIn.INSTANCE.getSessionToken();
        String cached = app.getSharedPreferences("monitor_tplink_auth", Context.MODE_PRIVATE).getString("session", "");
        assertTrue(cached.length() > 0);
        // The cache is non-empty yet does not contain the token, so the token is not stored as
        // plain text.
        assertFalse(cached.contains(token));
        // A session Dart hands back (token, bizToken, stun URL) is restored without a new sign-in.
        assertEquals("success null", call("destroySdk", null));
        // destroySdk clears the cached session.
        assertEquals("", app.getSharedPreferences("monitor_tplink_auth", Context.MODE_PRIVATE).getString("session", ""));
        assertEquals("success true", call("initSdk", args("username", "owner@example.com", "password", "Camera#2024",
                "projectId", "project-1", "token", token, "bizToken", "biz-" + token, "stunUrl", "stun://127.0.0.1:3478")));
        assertEquals(token, SMBCloudStandIn.INSTANCE.getSessionToken());

        assertEquals("success null", call("destroySdk", null));
        // serverUrl and the ports make this a private sign-in with its own account.
        assertEquals("success true", call("initSdk", args("username", "admin", "password", "Admin#2024",
                "serverUrl", "127.0.0.1", "serverPort", 8888, "appPort", 8080, "projectId", "project-1")));
    }

    @Test
    public void liveViewFollowsItsControlsAndSavesPicturesAndRecordings() {
        signIn();
        // The platform view is created under id 7, and jobs name it by the string 7.
        dart.createView(7, "monitor_tplink_view", null);
        assertEquals("success null", call("startPreview", args("viewId", "7", "deviceSerial", "DEV-IPC-0001", "channelNo", 1)));
        pass(1000);
        call("pausePreview", args("viewId", "7"));
        pass(300);
        call("resumePreview", args("viewId", "7"));
        pass(300);
        assertTrue(call("switchDefinition", args("viewId", "7", "definition", "sd")).startsWith("success"));
        assertTrue(call("setMuted", args("viewId", "7", "muted", Boolean.TRUE)).startsWith("success"));
        // This camera has no fisheye lens, so the mode is refused; the warehouse camera below
        // accepts it.
        assertTrue(call("setFisheyeMode", args("viewId", "7", "fisheyeMode", "panorama")).startsWith("error NOT_SUPPORTED"));
        // The PTZ reply is a map, and each start is followed by a stop.
        assertEquals("success {\"success\": true}", call("ptzControl", args("viewId", "7", "deviceSerial", "DEV-IPC-0001",
                "channelNo", 1, "direction", "up", "action", "start")));
        call("ptzControl", args("viewId", "7", "deviceSerial", "DEV-IPC-0001", "channelNo", 1, "direction", "up", "action", "stop"));
        assertTrue(call("startTalk", args("viewId", "7")).startsWith("success"));
        assertTrue(call("stopTalk", args("viewId", "7")).startsWith("success"));

        // capture replies with the picture's path, which must name a non-empty file.
        assertTrue(new File(path(call("capture", args("viewId", "7")))).length() > 0);
        call("startRecord", args("viewId", "7"));
        pass(2000);
        String video = call("stopRecord", args("viewId", "7"));
        pass(500);
        call("stopPreview", args("viewId", "7"));
        pass(300);
        // The recording reply is checked only after the preview has stopped.
        assertTrue(video, video.startsWith("success"));
        // containsAll checks that the states occurred, not their order.
        assertEquals(Boolean.TRUE, statuses("7").containsAll(java.util.Arrays.asList("playing", "paused", "stopped")));

        // The warehouse camera has a fisheye lens.
        dart.createView(9, "monitor_tplink_view", null);
        call("startPreview", args("viewId", "9", "deviceSerial", "DEV-IPC-0002", "channelNo", 1));
        pass(1000);
        assertEquals("success null", call("setFisheyeMode", args("viewId", "9", "fisheyeMode", "panorama")));
    }

    @Test
    public void playbackPlaysARecordedSegmentOfTheDay() {
        signIn();
        // Times here are in milliseconds; the range is one day, 86_400_000 ms.
        String segments = call("queryRecordSegments", args("deviceSerial", "DEV-IPC-0001",
                "startTime", 1700000000000L, "endTime", 1700086400000L));
        // Sorted by start: the 08:00 timing segment before the 12:30 motion one.
        assertTrue(segments, segments.indexOf("\"normal\"") > 0 && segments.indexOf("\"normal\"") < segments.indexOf("\"alarm\""));
        // The lazy .*? takes the first startTime, which is the earliest segment.
        long start = Long.parseLong(segments.replaceAll(".*?\"startTime\": ([0-9]+).*", "$1"));

        dart.createView(8, "monitor_tplink_view", null);
        // The playback range is 600_000 ms, ten minutes from the segment's start.
        assertEquals("success null", call("startPlayback", args("viewId", "8", "deviceSerial", "DEV-IPC-0001",
                "startTime", start, "endTime", start + 600_000L)));
        pass(2000);
        call("pausePlayback", args("viewId", "8"));
        pass(300);
        call("resumePlayback", args("viewId", "8"));
        // The seek lands halfway, five minutes in.
        assertTrue(call("seekPlayback", args("viewId", "8", "targetTime", start + 300_000L)).startsWith("success"));
        assertTrue(call("setPlaybackSpeed", args("viewId", "8", "speed", 2)).startsWith("success"));
        pass(1000);
        call("stopPlayback", args("viewId", "8"));
        pass(300);
        // The statuses go into the failure message, so a failing run shows what arrived.
        assertTrue(statuses("8").toString(), statuses("8").containsAll(java.util.Arrays.asList("playing", "paused", "stopped")));
    }

    @Test
    public void deviceInfoCapabilityStorageFlipAndFormat() {
        signIn();
        assertEquals("success true", call("isDeviceOnline", args("deviceSerial", "DEV-IPC-0001")));
        assertTrue(call("getDeviceCapability", args("deviceSerial", "DEV-IPC-0001")).contains("\"supportPtz\": true"));
        assertTrue(call("getStorageInfo", args("deviceSerial", "DEV-IPC-0001")).contains("\"diskStatus\": \"normal\""));
        assertEquals("success true", call("setImageFlipped", args("deviceSerial", "DEV-IPC-0001", "flipped", Boolean.TRUE)));
        // The flip set just before is read back through getDeviceInfo.
        assertTrue(call("getDeviceInfo", args("deviceSerial", "DEV-IPC-0001")).contains("\"imageFlipped\": true"));

        // A disk the camera reports unformatted (the warehouse camera's) is formatted; a normal one is left alone.
        assertEquals("success false", call("formatStorage", args("deviceSerial", "DEV-IPC-0001")));
        assertEquals("success true", call("formatStorage", args("deviceSerial", "DEV-IPC-0002")));
    }

    @Test
    public void onboardingFindsConfiguresAndActivatesANewCamera() {
        signIn();
        // TPQRDEV-IPC-0001 belongs to a camera that is already bound.
        assertTrue(call("queryDeviceSdkStatus", args("qrString", "TPQRDEV-IPC-0001")).contains("\"isBound\": true"));
        assertEquals("success true", call("startSmartConfig", args("qrString", "TPQRDEV-IPC-0003", "ssid", "Shop-WiFi",
                "password", "wifi-pass", "timeoutSeconds", 30)));
        call("stopSmartConfig", null);
        assertTrue(call("tpSoftApScanWifi", args("gatewayIp", "127.0.0.3", "port", 80)).contains("Shop-WiFi"));
        // auth 3 and encryption 4 are the same values the SDK test passes in TPWifiScanResult.
        call("tpSoftApSendWifi", args("gatewayIp", "127.0.0.3", "port", 80, "ssid", "Shop-WiFi", "password", "x", "auth", 3, "encryption", 4));
        // 1 means the camera reports that it joined the network.
        assertEquals("success 1", call("tpSoftApConnectStatus", args("gatewayIp", "127.0.0.3", "port", 80)));
        call("tpSoftApStop", null);
        // Before activation the status reads Unactivated.
        assertTrue(call("checkActivateStatus", args("qrCode", "TPQRDEV-IPC-0003", "projectId", "project-1")).contains("Unactivated"));
        assertTrue(call("activateDevice", args("deviceId", "DEV-IPC-0003", "projectId", "project-1", "password", "admin",
                "qrString", "TPQRDEV-IPC-0003")).startsWith("success"));
        // The quotes matter: without them, Activated would also match Unactivated.
        assertTrue(call("checkActivateStatus", args("qrCode", "TPQRDEV-IPC-0003", "projectId", "project-1")).contains("\"Activated\""));
    }

    @Test
    public void privateServerFindsAndAddsACamera() {
        assertEquals("success true", call("initSdk", args("username", "admin", "password", "Admin#2024",
                "serverUrl", "127.0.0.1", "serverPort", 8888, "appPort", 8080, "projectId", "project-1")));
        // Looking up the QR string finds the camera at its local address.
        assertTrue(call("queryPrivateDevice", args("qrCode", "TPQRDEV-IPC-0003")).contains("\"ip\": \"127.0.0.3\""));
        assertTrue(call("activatePrivateDevice", args("ip", "127.0.0.3", "port", 80, "deviceType", 0, "password", "admin"))
                .startsWith("success"));
        // The dispatch reply names the camera by its MAC, which the next two jobs take.
        assertTrue(call("dispatchPrivateServer", args("ip", "127.0.0.3", "port", 80, "password", "admin", "projectId", "project-1"))
                .contains("A0-B1-C2-D3-E4-03"));
        assertEquals("success {\"deviceId\": \"DEV-IPC-0003\"}", call("addPrivateDevice", args("mac", "A0-B1-C2-D3-E4-03",
                "password", "admin", "projectId", "project-1")));
        assertEquals("success {\"deviceId\": \"DEV-IPC-0003\"}", call("queryPrivateProjectDevice", args("mac", "A0-B1-C2-D3-E4-03",
                "password", "admin", "projectId", "project-1")));
        // The added camera's details can now be fetched by its id.
        assertTrue(call("requestDeviceDetail", args("deviceId", "DEV-IPC-0003")).startsWith("success"));
    }
}
