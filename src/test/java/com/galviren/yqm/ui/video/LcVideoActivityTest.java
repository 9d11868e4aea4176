/*
 * Drives the LC video screen under Robolectric against the server from LcCloud.start, checking
 * each behaviour through the activity's DeviceOnlineMediaPlayFragment. The first test covers live
 * play, capture, a timed recording, a pad move and the intercom; the second covers playback of a
 * record added for today; the third checks that a record request, the record limit and a landscape
 * round trip leave the user's recording and the controls in the right state. Each test signs in,
 * adds permission codes to AppConfig, builds the activity from an Intent with the device serial,
 * name and status, and waits for PLAY before acting.
 */
package com.galviren.yqm.ui.video;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.ToVideotape;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.lorreno.opensdk.LcCloud;
import com.mm.android.mobilecommon.openapi.OpenApiServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import config.AppConstants;
import dialog.ChannelSelectDialog;

/** An LC camera's live screen (its DeviceOnlineMediaPlayFragment) on the LC cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LcVideoActivityTest {
    /**
     * JUnit wraps each test method in this rule, and every test here begins by calling its signIn.
     */
    @Rule
    public final LegacyBackend backend = new LegacyBackend();
    /**
     * The test holds this handle to read a device's ptzMoves and to add records to it.
     */
    private OpenApiServer cloud;

    @Before
    public void setUp() throws Exception {
        // A new start before each test, paired with stop in tearDown, so moves and records a test
        // adds are read back from the server this test started.
        cloud = LcCloud.start();
    }

    @After
    public void tearDown() {
        // @After runs even when the test failed, so the server is stopped either way.
        cloud.stop();
    }

    /**
     * EventBus subscriber that appends each VideoResult posted while it is registered, in posting
     * order, so the last element is the latest event.
     */
    public static final class Videos {
        final List<VideoResult> seen = new ArrayList<>();

        @Subscribe
        public void onVideoResult(VideoResult event) {
            seen.add(event);
        }
    }

    /**
     * Dispatches a DOWN with event time 0 and an UP with event time 50 at the same point, so the
     * view gets one short press with no move in between.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theLiveViewPlaysCapturesRecordsTalksAndMovesTheCamera() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The codes go into the static AppConfig list before the activity is built, so the screen
        // sees them when it sets up its buttons.
        AppConfig.permissionCodes.add("PAMD00000001");
        AppConfig.permissionCodes.add("PAMD00000002");
        AppConfig.permissionCodes.add("PAMD00000007");
        // Granting storage and audio permissions beforehand means capture, recording and talk
        // never stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The phone has room for captures and recordings.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // SN picks the cloud's device and DEVICE is the shown name; Status is passed as the string
        // "2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LcVideoActivity.class)
                .putExtra("SN", LcCloud.DEVICE).putExtra("DEVICE", "Counter camera").putExtra("Status", "2");
        // setup() runs create, start, post-create, resume and visible, so mediaFragment is
        // attached and resumed by the time get() returns.
        LcVideoActivity activity = Robolectric.buildActivity(LcVideoActivity.class, intent).setup().get();
        DeviceOnlineMediaPlayFragment live = activity.mediaFragment;

        // The stream begins and the channel's abilities (PT, AudioTalk) open the pad and the intercom.
        await(() -> live.playStatus == DeviceOnlineMediaPlayFragment.PlayStatus.PLAY && live.cloudButton.isEnabled());
        assertEquals(View.GONE, live.loadingOverlay.getVisibility());
        assertTrue(live.intercomLabel.isEnabled());

        click(live.captureLabel);
        // Compared with the string resource rather than literal text, so the check follows the
        // resource.
        assertEquals(activity.getString(R.string.capture_success), ShadowToast.getTextOfLatestToast());

        click(live.recordButton);
        assertEquals(DeviceOnlineMediaPlayFragment.RecordStatus.START, live.recordStatus);
        // A real 1.2 s pause between start and stop, so the recorded file has enough content for
        // the line count checked below.
        Thread.sleep(1200);
        click(live.recordButton);
        assertEquals(DeviceOnlineMediaPlayFragment.RecordStatus.STOP, live.recordStatus);
        assertTrue(Files.readAllLines(new File(live.recordPath).toPath()).size() >= 2);

        // A tap on the pad's upper quarter moves the camera up ("0") briefly.
        click(live.cloudButton);
        // The pad is taken as the latest dialog shown, which the cloud button's click just opened.
        ChannelSelectDialog pad = (ChannelSelectDialog) ShadowDialog.getLatestDialog();
        // Point (0, -10) lies above the rudder's origin; the one move expected below is direction
        // "0".
        tap(pad.rudder, 0, -10);
        // The move reaches the cloud asynchronously, so the test polls until ptzMoves has an entry
        // before comparing the whole list.
        await(() -> !cloud.device(LcCloud.DEVICE).ptzMoves.isEmpty());
        assertEquals("[0:0:200]", cloud.device(LcCloud.DEVICE).ptzMoves.toString());
        pad.dismiss();

        click(live.intercomButton);
        // The toast is checked only after speakStatus reaches PLAY, since it is shown once talking
        // has started.
        await(() -> live.speakStatus == DeviceOnlineMediaPlayFragment.SpeakStatus.PLAY);
        assertEquals(activity.getString(R.string.talk_started), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlaybackInTheLiveViewPlaysTheDaysFirstRecord() throws Exception {
        backend.signIn("admin", "admin123", 1);
        AppConfig.permissionCodes.add("PAMD00000004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LcVideoActivity.class)
                .putExtra("SN", LcCloud.DEVICE).putExtra("DEVICE", "Counter camera").putExtra("Status", "2");
        LcVideoActivity activity = Robolectric.buildActivity(LcVideoActivity.class, intent).setup().get();
        DeviceOnlineMediaPlayFragment live = activity.mediaFragment;
        await(() -> live.playStatus == DeviceOnlineMediaPlayFragment.PlayStatus.PLAY);

        // The day's records fill the cards and the first one (a record just after midnight) plays.
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 10);
        long begin = midnight.getTimeInMillis() / 1000;
        // Added after live play has started and before the playback click, so the record is in
        // place when the day's records are fetched; it ends 30 s after it begins.
        cloud.device(LcCloud.DEVICE).addRecord("early", "0", "NormalRecord", begin, begin + 30);
        click(live.playbackButton);
        // Waiting for both a chosen record and a hidden overlay avoids reading the playback state
        // while it is still loading.
        await(() -> live.mRecord != null && live.loadingOverlay.getVisibility() == View.GONE);
        assertEquals(DeviceOnlineMediaPlayFragment.PlayType.PLAY_BACK, live.playType);
        // There is one card per fetched record, so the adapter's size must equal records.size().
        assertEquals(live.records.size(), live.cardAdapter.getData().size());
        assertEquals("early", live.mRecord.recordId);
        assertEquals(DeviceOnlineMediaPlayFragment.PlayStatus.PLAY, live.playStatus);
    }

    @Test
    public void theUsersRecordingAndThePortraitBarOutlastARecordRequestAndALandscapeTurn() throws Exception {
        backend.signIn("admin", "admin123", 1);
        AppConfig.permissionCodes.add("PAMD00000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LcVideoActivity.class)
                .putExtra("SN", LcCloud.DEVICE).putExtra("DEVICE", "Counter camera").putExtra("Status", "2");
        LcVideoActivity activity = Robolectric.buildActivity(LcVideoActivity.class, intent).setup().get();
        DeviceOnlineMediaPlayFragment live = activity.mediaFragment;
        await(() -> live.playStatus == DeviceOnlineMediaPlayFragment.PlayStatus.PLAY);

        // A record request (a patrol item's) leaves the recording the user started running.
        click(live.recordButton);
        // The event is delivered by calling the handler directly; the check requires the user's
        // recording to stay at START.
        live.onToVideotape(new ToVideotape());
        assertEquals(DeviceOnlineMediaPlayFragment.RecordStatus.START, live.recordStatus);

        // At the limit it ends, and its video goes out as the user's ("1"), as the button's stop sends it.
        Videos videos = new Videos();
        // Registered only for this block and unregistered in finally, so the subscriber leaves the
        // default bus even if an assertion fails.
        EventBus.getDefault().register(videos);
        try {
            // Sets the elapsed counter one short of the limit, so the next tick reaches it without
            // waiting the full time; with a limit of 60 the counter becomes 59.
            live.recordSeconds = AppConstants.recordLimit - 1;
            await(() -> live.recordStatus == DeviceOnlineMediaPlayFragment.RecordStatus.STOP);
            // The last VideoResult collected is taken as the one posted when the limit stopped the
            // recording.
            VideoResult end = videos.seen.get(videos.seen.size() - 1);
            assertEquals(live.recordPath, end.getPath());
            assertEquals("1", end.getSource());
        } finally {
            EventBus.getDefault().unregister(videos);
        }

        // Back from landscape, the portrait control bar shows again.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        live.onConfigurationChanged(config);
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        live.onConfigurationChanged(config);
        assertEquals(View.VISIBLE, live.playerControls.getVisibility());
    }
}
