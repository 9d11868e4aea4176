package com.lorreno.opensdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.lorreno.opensdk.LcCloud;
import com.lorreno.opensdk.media.realtime.LCOpenSDK_PlayRealWindow;
import com.lorreno.opensdk.media.realtime.listener.LCOpenSDK_PlayRealListener;
import com.mm.android.mobilecommon.openapi.OpenApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The play windows' states and listener events, over the open API and the stand-in player. */
@RunWith(RobolectricTestRunner.class)
public class PlayWindowTest {
    private OpenApiServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = LcCloud.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LCOpenSDK_PlayRealWindow realWindow() {
        LCOpenSDK_PlayRealWindow window = new LCOpenSDK_PlayRealWindow();
        window.initPlayWindow(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()), 0, true);
        window.setPlayRealListener(new LCOpenSDK_PlayRealListener() {
            @Override
            public void onPlayLoading(int winID) {
                events.add("loading");
            }

            @Override
            public void onPlayBegin(int winID, String context) {
                events.add("begin");
            }

            @Override
            public void onResolutionChanged(int winID, int width, int height) {
                events.add("size " + width + "x" + height);
            }

            @Override
            public void onPlayFail(int winID, String code, String msg, int resultSource) {
                events.add("fail " + code + " " + resultSource);
            }
        });
        return window;
    }

    @Test
    public void liveViewLoadsThenBeginsAndStops() throws Exception {
        LCOpenSDK_PlayRealWindow window = realWindow();
        window.playRtspReal(new LCOpenSDK_ParamReal(LcCloud.TOKEN, LcCloud.DEVICE, 0, "key", "", 0, false, true, -1, ""));
        LcCloud.await(() -> events.contains("begin"));
        assertEquals("loading", events.get(0));
        assertTrue(events.contains("size 1920x1080"));
        assertEquals("PLAYING", window.getPlayState());
        window.stopRtspReal(false);
        assertEquals("STOPPED", window.getPlayState());
    }

    @Test
    public void unknownDeviceFailsWithTheOpenApiCode() throws Exception {
        LCOpenSDK_PlayRealWindow window = realWindow();
        window.playRtspReal(new LCOpenSDK_ParamReal(LcCloud.TOKEN, "NOSUCHDEVICE", 0, "key", "", 0, false, true, -1, ""));
        LcCloud.await(() -> events.stream().anyMatch(e -> e.startsWith("fail")));
        assertEquals("fail DV1002 99", events.get(events.size() - 1));
        assertEquals("STOPPED", window.getPlayState());
    }
}
