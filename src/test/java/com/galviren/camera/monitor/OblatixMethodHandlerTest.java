package com.galviren.camera.monitor;

import static com.galviren.camera.monitor.HikCloudMethodHandlerTest.args;
import static com.galviren.camera.monitor.HikCloudMethodHandlerTest.pass;
import static com.galviren.camera.monitor.HikCloudMethodHandlerTest.show;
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
        for (int i = 0; i < 100 && !reply.answered; i++) {
            pass(100);
        }
        return reply;
    }

    private DartPlayer.Reply init() {
        return call("initSdk", args("appKey", VirtualCloud.APP_KEY, "accessToken", VirtualCloud.accessTokenFor("oauth-1")));
    }

    private void p(String label, Object o) { System.out.println("XX " + label + " " + o); }

    @Test
    public void explore() {
        p("init", init());
        dart.listen(EVENTS, null);
        dart.createView(1, "monitor_oblatix_view", null);
        Map<String, Object> v = args("viewId", "1", "deviceSerial", "C10000001", "channelNo", 1);
        p("startPreview", call("startPreview", v));
        show(main, 1);
        pass(1500);
        p("pausePreview", call("pausePreview", v)); pass(300);
        p("resumePreview", call("resumePreview", v)); pass(1000);
        Map<String, Object> d = new HashMap<>(v); d.put("definition", "sd");
        p("switchDefinition", call("switchDefinition", d)); pass(1000);
        Map<String, Object> m = new HashMap<>(v); m.put("muted", false);
        p("setMuted", call("setMuted", m)); pass(300);
        p("capture", call("capture", v)); pass(300);
        p("startRecord", call("startRecord", v)); pass(2000);
        p("stopRecord", call("stopRecord", v)); pass(300);
        Map<String, Object> z = new HashMap<>(v); z.put("direction", "left"); z.put("action", "start");
        p("ptz", call("ptzControl", z)); pass(300);
        z.put("action", "stop"); p("ptzstop", call("ptzControl", z));
        p("startTalk", call("startTalk", v)); pass(1000);
        p("stopTalk", call("stopTalk", v)); pass(300);
        Map<String, Object> f = new HashMap<>(v); f.put("flipped", true);
        p("flip", call("setImageFlipped", f));
        p("getDeviceInfo", call("getDeviceInfo", v));
        p("getDeviceCapability", call("getDeviceCapability", v));
        p("isDeviceOnline", call("isDeviceOnline", v));
        p("isDeviceOnline3", call("isDeviceOnline", args("deviceSerial", "C10000003")));
        p("getStorageInfo2", call("getStorageInfo", args("deviceSerial", "C10000002")));
        p("formatStorage2", call("formatStorage", args("deviceSerial", "C10000002")));
        p("getStorageInfo2", call("getStorageInfo", args("deviceSerial", "C10000002")));
        p("stopPreview", call("stopPreview", v)); pass(300);
        long now = System.currentTimeMillis();
        Map<String, Object> q = new HashMap<>(v); q.put("startTime", now - 3600000L); q.put("endTime", now);
        p("queryRecordSegments", call("queryRecordSegments", q));
        p("startPlayback", call("startPlayback", q)); pass(1500);
        p("pausePlayback", call("pausePlayback", v)); pass(300);
        p("resumePlayback", call("resumePlayback", v)); pass(300);
        Map<String, Object> s2 = new HashMap<>(v); s2.put("targetTime", now - 1800000L);
        p("seekPlayback", call("seekPlayback", s2)); pass(500);
        Map<String, Object> sp = new HashMap<>(v); sp.put("speed", 2);
        p("setPlaybackSpeed", call("setPlaybackSpeed", sp)); pass(500);
        p("stopPlayback", call("stopPlayback", v)); pass(300);
        Map<String, Object> dl = new HashMap<>(q); dl.put("key", "k1"); dl.put("startTime", now - 1200000L); dl.put("endTime", now - 1100000L);
        p("download", call("downloadRecordSegment", dl));
        p("provInfo", call("queryProvisioningDeviceInfo", args("deviceSerial", "C20000001")));
        p("quick", call("startQuickProvision", args("routerSsid", "Office", "routerPassword", "pw123456", "deviceSerial", "C20000001")));
        pass(5000);
        p("provInfo", call("queryProvisioningDeviceInfo", args("deviceSerial", "C20000001")));
        VirtualCloud.get().reset();
        p("apSdk", call("startApProvision", args("routerSsid", "Office", "routerPassword", "pw123456", "deviceSerial", "C20000001",
                "verifyCode", "PROVIS", "hotspotSsid", "SoftAP_C20000001")));
        p("provInfo", call("queryProvisioningDeviceInfo", args("deviceSerial", "C20000001")));
        p("destroy", call("destroySdk", null));
        for (String e : dart.received) System.out.println("XE " + e);
    }
}
