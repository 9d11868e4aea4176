/*
 * Tests how CloudVideoPlayer turns the EZ player's messages into calls on its real-play, playback
 * and voice-talk listeners. player(serial) builds a CloudVideoPlayer and registers all three
 * listeners, each appending a short tag to the shared calls list, so a test asserts the exact
 * order of listener calls. idle runs main-looper messages due now, while idleFor advances
 * simulated time to reach the end of a playback range or the 10 s talk timeout. setUp resets
 * VirtualCloud and initialises the EZ SDK with a fixed key and token before every test. The
 * serials C10000001, C10000002 and C10000003 select a camera that plays, one that fails with
 * 400035, and one that is offline.
 */
package com.hikvision.cloud.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.videogo.cloud.VirtualCloud;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How CloudVideoPlayer turns the player's messages into listener calls, and its own rules. */
@RunWith(RobolectricTestRunner.class)
public class CloudVideoPlayerTest {
    /**
     * JUnit runs each test on a new instance, so this list starts empty for every test; clear()
     * resets it between phases within a test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        VirtualCloud.get().reset();
        EZOpenSDK.enableSDKWithTKToken(false);
        EZOpenSDK.initLib(RuntimeEnvironment.getApplication(), "key");
        EZOpenSDK.getInstance().setAccessToken("token");
    }

    private static void idle() {
        // idle runs only messages due at the current simulated time; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CloudVideoPlayer player(String serial) {
        CloudVideoPlayer player = new CloudVideoPlayer(serial, 1);
        // Each listener appends a tag with the values it received, so the order of calls across
        // all three listeners is visible in one list.
        player.setOnRealPlayListener(new CloudOpenSDKListener.OnRealPlayListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                calls.add("live size " + width + "x" + height);
            }

            @Override
            public void onRealPlaySuccess() {
                calls.add("live success");
            }

            @Override
            public void onStopRealPlaySuccess() {
                calls.add("live stopped");
            }

            @Override
            public void onRealPlayFailed(int errorCode, String moduleCode, String description, String solution) {
                calls.add("live failed " + errorCode + " " + description);
            }
        });
        player.setOnBackPlayListener(new CloudOpenSDKListener.OnBackPlayListener() {
            @Override
            public void onBackPlaySuccess() {
                calls.add("back success");
            }

            @Override
            public void onBackPlayFailed(int errorCode, String moduleCode, String description, String solution) {
                calls.add("back failed " + errorCode);
            }

            @Override
            public void onBackPlayFinish() {
                calls.add("back finish");
            }

            @Override
            public void onStopBackPlaySuccess() {
                calls.add("back stopped");
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                calls.add("back size " + width + "x" + height);
            }
        });
        player.setOnVoicTalkListener(new CloudOpenSDKListener.OnVoiceTalkListener() {
            @Override
            public void onStartVoiceTalkSuccess() {
                calls.add("talk on");
            }

            @Override
            public void onStopVoiceTalkSuccess() {
                calls.add("talk off");
            }

            @Override
            public void onVoiceTalkFail(int errorCode, String moduleCode, String description, String solution) {
                calls.add("talk failed " + errorCode + " " + description);
            }
        });
        return player;
    }

    @Test
    public void liveSuccessAndSizeReachTheListenersThatAreSet() {
        CloudVideoPlayer player = player("C10000001");
        // true only means the start was accepted; the listener calls arrive with the next idle.
        assertTrue(player.startRealPlay());
        idle();
        // "1280:720" is split into width and height; both listeners hear the size.
        assertEquals(List.of("live success", "live size 1280x720", "back size 1280x720"), calls);
        calls.clear();
        player.stopRealPlay();
        idle();
        // Stopping reports only the stop, with no size message.
        assertEquals(List.of("live stopped"), calls);
    }

    @Test
    public void failuresWithAKnownCodeGetTheConvertedDescription() {
        // The encrypted camera without a verify code fails with 400035, whose text is replaced.
        CloudVideoPlayer player = player("C10000002");
        player.startRealPlay();
        idle();
        // The description is the one ErrorInfoConverter gives for 400035, not the player's own.
        assertEquals(List.of("live failed 400035 " + ErrorInfoConverter.getDescription(400035)), calls);
        calls.clear();
        // Other codes keep the player's own description: the third camera is offline.
        player("C10000003").startRealPlay();
        idle();
        // VirtualCloud's offline code keeps the player's own description text.
        assertEquals(List.of("live failed " + VirtualCloud.ERROR_DEVICE_OFFLINE + " 设备不在线"), calls);
    }

    @Test
    public void playbackMessagesReachThePlaybackListener() {
        CloudVideoPlayer player = player("C10000001");
        Calendar start = Calendar.getInstance();
        // The range starts two hours back and lasts 30 s.
        start.add(Calendar.HOUR, -2);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.SECOND, 30);
        player.startPlayback(start, end);
        idle();
        assertEquals(List.of("back success", "live size 1280x720", "back size 1280x720"), calls);
        calls.clear();
        // Advancing simulated time by 31 s, past the 30 s range, lets the player report the end of
        // playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(List.of("back finish"), calls);
        calls.clear();
        player.startPlayback(start, end);
        // Stop follows start with no idle between them, so start's messages and the stop are all
        // queued and delivered in that order on the next idle.
        player.stopPlayback();
        idle();
        assertEquals(List.of("back success", "live size 1280x720", "back size 1280x720", "back stopped"), calls);
        calls.clear();
        // A range without records fails.
        Calendar future = Calendar.getInstance();
        // The range runs from tomorrow to an hour later. The failure's code is not pinned, so only
        // the prefix is checked.
        future.add(Calendar.DAY_OF_MONTH, 1);
        Calendar later = (Calendar) future.clone();
        later.add(Calendar.HOUR, 1);
        player.startPlayback(future, later);
        idle();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("back failed "));
    }

    @Test
    public void stoppedTalkIsConfirmedAndNoTimeoutFollows() {
        CloudVideoPlayer player = player("C10000001");
        player.startVoiceTalk();
        idle();
        assertEquals(List.of("talk on"), calls);
        assertTrue(player.stopVoiceTalk());
        // 11 s passes the 10 s talk timeout, and only talk off follows, because the confirmed stop
        // cancelled the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(List.of("talk on", "talk off"), calls);
    }

    @Test
    public void talkStartedAgainSoonAfterAConfirmedStopGetsNoTimeout() {
        CloudVideoPlayer player = player("C10000001");
        player.startVoiceTalk();
        idle();
        player.stopVoiceTalk();
        idle();
        player.startVoiceTalk();
        // A new start after a confirmed stop must not be hit by a timeout left over from that
        // stop, even after 11 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(List.of("talk on", "talk off", "talk on"), calls);
    }

    @Test
    public void unconfirmedTalkStopTimesOutAfterTenSeconds() {
        CloudVideoPlayer player = player("C10000001");
        player.startVoiceTalk();
        idle();
        // The stop confirmation is lost: the player no longer reaches CloudVideoPlayer's handler.
        player.getEzPlayer().setHandler(null);
        player.stopVoiceTalk();
        // 9999 ms is one millisecond short of the 10 s timeout, so nothing fires yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertEquals(List.of("talk on"), calls);
        // The final millisecond reaches exactly 10 000 ms, and the timeout reports
        // OPERATION_TIME_OUT's code and text through the talk listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("talk on", "talk failed " + CloudErrorCode.OPERATION_TIME_OUT.getCode() + " "
                + CloudErrorCode.OPERATION_TIME_OUT.getMsg()), calls);
    }

    @Test
    public void talkFailureIsReportedWithTheTalkListener() {
        // The third camera is offline.
        CloudVideoPlayer player = player("C10000003");
        player.startVoiceTalk();
        idle();
        assertEquals(1, calls.size());
        // Only the prefix with the offline code is checked; the description is left open.
        assertTrue(calls.get(0), calls.get(0).startsWith("talk failed " + VirtualCloud.ERROR_DEVICE_OFFLINE));
    }

    @Test
    public void releasedPlayerCallsNoListenerAndRefusesControl() {
        CloudVideoPlayer player = player("C10000001");
        player.startRealPlay();
        // Release comes before the queued start messages are run, so none of them reaches a
        // listener.
        player.release();
        idle();
        assertEquals(List.of(), calls);
        // After release, control calls return false or null instead of acting.
        assertFalse(player.startRealPlay());
        assertFalse(player.stopPlayback());
        assertFalse(player.startLocalRecordWithFile("x.mp4"));
        assertNull(player.capturePicture());
    }

    @Test
    public void videoLevelGoesToTheDeviceAndErrorsPropagate() throws BaseException {
        CloudVideoPlayer player = player("C10000001");
        // Level 3 is set before playing, and the next live size shows 1920x1080. contains is used
        // because other calls arrive too.
        assertTrue(player.setVideoLevel(3));
        player.startRealPlay();
        idle();
        assertTrue(calls.toString(), calls.contains("live size 1920x1080"));
        try {
            player.setVideoLevel(7);
            fail("level 7 accepted");
        } catch (BaseException expected) {
            // An out-of-range level 7 throws a BaseException carrying VirtualCloud's ERROR_PARAM
            // code.
            assertEquals(VirtualCloud.ERROR_PARAM, expected.getErrorCode());
        }
    }
}
