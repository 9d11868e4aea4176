/*
 * Tests the real-time and playback windows end to end. Each test starts the local server, opens a
 * window on a bare FrameLayout and logs listener callbacks as strings in events, then waits with
 * LcCloud.await and compares the sequence. Play calls return before their callbacks, which come
 * from other threads or through the main looper, so events is a CopyOnWriteArrayList. The last
 * test drives PlayWindow zooming and PlayRealProxy panning directly, without a server.
 */
package com.lorreno.opensdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.lorreno.common.play.PlayWindow;
import com.lorreno.opensdk.LcCloud;
import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener;
import com.lorreno.opensdk.media.playback.LCOpenSDK_PlayBackWindow;
import com.lorreno.opensdk.media.realtime.LCOpenSDK_PlayRealWindow;
import com.lorreno.opensdk.media.realtime.PlayRealProxy;
import com.lorreno.opensdk.media.realtime.listener.LCOpenSDK_PlayRealListener;
import com.mm.android.mobilecommon.openapi.OpenApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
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

    /**
     * Builds a real-time window whose listener logs loading, begin, the resolution as "size WxH"
     * and a failure as its code plus result source.
     */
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
    public void liveViewLoadsBeginsMovesAndStops() throws Exception {
        LCOpenSDK_PlayRealWindow window = realWindow();
        // The real-time tests all pass the same parameters except the device id.
        window.playRtspReal(new LCOpenSDK_ParamReal(LcCloud.TOKEN, LcCloud.DEVICE, 0, "key", "", 0, false, true, -1, ""));
        LcCloud.await(() -> events.contains("begin"));
        // loading must be the first event, ahead of begin and the resolution report.
        assertEquals("loading", events.get(0));
        assertTrue(events.contains("size 1920x1080"));
        assertEquals("PLAYING", window.getPlayState());

        // A PTZ move goes to the stream's server, here the open API's host.
        PTZControllerInfo move = new PTZControllerInfo();
        move.data.token = LcCloud.TOKEN;
        move.data.deviceId = LcCloud.DEVICE;
        move.data.channelId = "0";
        move.data.operation = "up";
        move.data.duration = 500L;
        window.controlMovePTZ(move);
        LcCloud.await(() -> !server.device(LcCloud.DEVICE).ptzMoves.isEmpty());
        // ptzMoves records channel:operation:duration, so this is a single move on channel 0 with
        // duration 500.
        assertEquals("[0:up:500]", server.device(LcCloud.DEVICE).ptzMoves.toString());

        window.stopRtspReal(false);
        // The state is already STOPPED when stopRtspReal returns, with no callback awaited.
        assertEquals("STOPPED", window.getPlayState());
    }

    @Test
    public void unknownDeviceFailsWithTheOpenApiCode() throws Exception {
        LCOpenSDK_PlayRealWindow window = realWindow();
        window.playRtspReal(new LCOpenSDK_ParamReal(LcCloud.TOKEN, "NOSUCHDEVICE", 0, "key", "", 0, false, true, -1, ""));
        LcCloud.await(() -> events.stream().anyMatch(e -> e.startsWith("fail")));
        // The open-API code reaches onPlayFail as the code, with 99 as the result source, and the
        // failed play ends STOPPED.
        assertEquals("fail DV1002 99", events.get(events.size() - 1));
        assertEquals("STOPPED", window.getPlayState());
    }

    @Test
    public void stopQueuedBehindAPlayBreaksIt() throws Exception {
        LCOpenSDK_PlayRealWindow window = realWindow();
        window.playRtspReal(new LCOpenSDK_ParamReal(LcCloud.TOKEN, LcCloud.DEVICE, 0, "key", "", 0, false, true, -1, ""));
        // Stop is called at once, before the queued play has run. loading still arrives, but begin
        // must never follow.
        window.stopRtspReal(false);
        LcCloud.await(() -> events.contains("loading"));
        // 1.5 s is enough time for an unbroken play to reach begin, so the absence of begin means
        // the stop took effect.
        Thread.sleep(1500);
        LcCloud.await(() -> true);
        assertFalse(events.toString(), events.contains("begin"));
    }

    @Test
    public void snapshotAndRecordingWriteTheirFilesOnlyWhilePlaying() throws Exception {
        LCOpenSDK_PlayRealWindow window = realWindow();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picture = new File(dir, "shot.jpg");
        File video = new File(dir, "clip.mp4");
        // snapShot returns false while nothing plays.
        assertFalse("nothing plays yet", window.snapShot(picture.getPath()));
        window.playRtspReal(new LCOpenSDK_ParamReal(LcCloud.TOKEN, LcCloud.DEVICE, 0, "key", "", 0, false, true, -1, ""));
        LcCloud.await(() -> events.contains("begin"));
        assertTrue(window.snapShot(picture.getPath()));
        // The snapshot file starts with an LCFRAME header carrying the current 1920x1080
        // resolution.
        assertTrue(Files.readAllLines(picture.toPath()).get(0).startsWith("LCFRAME 1920x1080"));
        assertTrue(window.startRecord(video.getPath(), 0, 0));
        Thread.sleep(1200);
        assertTrue(window.stopRecord());
        List<String> lines = Files.readAllLines(video.toPath());
        // Recording for about 1.2 s must leave at least three lines, with an "end " line last.
        assertTrue(lines.toString(), lines.size() >= 3);
        assertTrue(lines.get(lines.size() - 1).startsWith("end "));
        window.stopRtspReal(false);
    }

    @Test
    public void deviceRecordPlaysItsSpanAndFinishes() throws Exception {
        // Times here are in seconds. The record covers the two seconds from now-100 to now-98, and
        // playRecordStream takes milliseconds, hence the * 1000 below.
        long now = System.currentTimeMillis() / 1000;
        server.device(LcCloud.DEVICE).addRecord("short", "0", "AlarmRecord", now - 100, now - 98);
        LCOpenSDK_PlayBackWindow window = new LCOpenSDK_PlayBackWindow();
        window.initPlayWindow(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()), 0, true);
        window.setPlayBackListener(new LCOpenSDK_PlayBackListener() {
            @Override
            public void onPlayBegin(int winID, String context) {
                events.add("begin");
            }

            @Override
            public void onPlayTime(int winID, String context, long time) {
                // Logs time as seconds from the record start. For this two-second record that
                // gives time 1 and time 2, with no time 0.
                events.add("time " + (time - (now - 100)));
            }

            @Override
            public void onPlayFinished(int winID, String context) {
                events.add("finished");
            }

            @Override
            public void onPlayFail(int winID, String code, String msg, int resultSource) {
                events.add("fail " + code + " " + resultSource);
            }
        });
        window.playRecordStream(new LCOpenSDK_ParamDeviceRecord(LcCloud.TOKEN, LcCloud.DEVICE, 0, "key", "", "short",
                (now - 100) * 1000, (now - 98) * 1000, 0, 0, false, "", false, false));
        LcCloud.await(() -> events.contains("finished"));
        // The exact list: one begin, one time event per second of the span, then finished, and no
        // failure.
        assertEquals("[begin, time 1, time 2, finished]", events.toString());
    }

    @Test
    public void seekGoesToTheOffsetFromTheRecordStartAndPauseHoldsTime() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        long begin = now - 1000;
        server.device(LcCloud.DEVICE).addRecord("long", "0", "NormalRecord", begin, begin + 300);
        LCOpenSDK_PlayBackWindow window = new LCOpenSDK_PlayBackWindow();
        window.initPlayWindow(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()), 0, true);
        window.setPlayBackListener(new LCOpenSDK_PlayBackListener() {
            @Override
            public void onPlayTime(int winID, String context, long time) {
                events.add("time " + (time - begin));
            }
        });
        window.playRecordStream(new LCOpenSDK_ParamDeviceRecord(LcCloud.TOKEN, LcCloud.DEVICE, 0, "key", "", "long",
                begin * 1000, (begin + 300) * 1000, 0, 0, false, "", false, false));
        LcCloud.await(() -> events.contains("time 1"));
        // seek(100) goes 100 s from the record start, not to absolute time 100, and playback
        // carries on from there.
        window.seek(100);
        // Waits for a time of 100 to 109 within this 300 s record. The plain "time 10" would be a
        // report from before the seek.
        LcCloud.await(() -> events.stream().anyMatch(e -> e.startsWith("time 10") && !e.equals("time 10")));
        assertTrue(events.toString(), events.contains("time 101"));

        window.pauseAsync();
        // pauseAsync has already set PAUSE when it returns.
        assertEquals("PAUSE", window.getPlayState());
        Thread.sleep(1100);
        LcCloud.await(() -> true);
        // The count is taken after pending events have landed. After a further 1.1 s, which is
        // more than one second of record time, it must be unchanged.
        int count = events.size();
        Thread.sleep(1100);
        assertEquals("no time passes while paused", count, events.size());
        window.resumeAsync();
        // Resuming must bring at least one new time event.
        LcCloud.await(() -> events.size() > count);
        window.stopRecordStream(false);
    }

    @Test
    public void aSteadyDragOfAZoomedPictureKeepsPanningPast300Ms() throws Exception {
        PlayWindow playWindow = new PlayWindow(RuntimeEnvironment.getApplication(), null, true);
        PlayRealProxy proxy = new PlayRealProxy(playWindow, 0);
        playWindow.onEZooming(4f);
        // A move every 160 ms for 640 ms: each after the first pans the picture by 0.2.
        for (int i = 0; i < 5; i++) {
            proxy.doTranslate(0.1f * i, 0f);
            Thread.sleep(160);
        }
        // Moves come at about 0, 160, 320, 480 and 640 ms. The three after 300 ms must still pan
        // for the total to reach 0.8 rather than 0.2.
        assertEquals(0.8f, playWindow.getTranslateX(), 0.001f);
    }
}
