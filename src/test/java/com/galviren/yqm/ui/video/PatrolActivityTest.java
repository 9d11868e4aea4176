/*
 * Exercises PatrolActivity, which lists a store's cameras in monitorAdapter and plays the chosen
 * one in an HKPatrolFragment in R.id.fragment_container, against VirtualCloud through EZOpenSDK.
 * setUp resets the cloud, initialises the SDK, signs in, adds four permission codes, grants
 * storage and audio permissions, registers storage space, turns sound and high definition off and
 * registers the test on the default EventBus; tearDown unregisters it. The test's own subscribers
 * collect CaptureResult and VideoResult events into posted for the capture and recording checks.
 * live() waits for the fragment, gives it a surface and waits until it plays and knows its
 * talkback capability, so each test starts from a playing camera.
 */
package com.galviren.yqm.ui.video;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.videogo.cloud.VirtualCloud;
import com.videogo.openapi.EZOpenSDK;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dialog.ChannelSelectDialog;

/** A store's cameras listed and the Hik camera chosen played live: definition and sound, landscape, capture and record, PTZ, talk, another camera, stopped. */
@RunWith(RobolectricTestRunner.class)
public class PatrolActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Filled by the two subscribers below on the posting thread; the first test clears it between
     * capture and recording so the later search sees only recording events.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onCapture(CaptureResult result) {
        posted.add(result);
    }

    @Subscribe
    public void onVideo(VideoResult result) {
        posted.add(result);
    }

    @Before
    public void setUp() throws Exception {
        VirtualCloud.get().reset();
        EZOpenSDK.enableSDKWithTKToken(false);
        EZOpenSDK.initLib(RuntimeEnvironment.getApplication(), "key");
        EZOpenSDK.getInstance().setAccessToken("token");
        backend.signIn("admin", "admin123", 1);
        for (String code : new String[]{"PAMD00000001", "PAMD00000002", "PAMD00000004", "PAMD00000007"}) {
            AppConfig.permissionCodes.add(code);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        // Both start off, so the first test's clicks must turn high definition and sound on, which
        // is what it checks.
        AppConfig.soundEnabled = false;
        AppConfig.highDefinition = false;
        // Registered before any activity is built, so events posted from the first action onward
        // are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stamps both times with the current uptime, which the paused main looper advances only when
     * the test idles it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The live fragment the screen shows, once the store's cameras are there, started on its surface. */
    private static HKPatrolFragment live(PatrolActivity activity) {
        // The fragment is added only after the store's cameras load, so findFragmentById is
        // polled.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HKPatrolFragment);
        HKPatrolFragment fragment = (HKPatrolFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // Waiting for talkbackCapability too means later talk steps never run before the camera's
        // capability is known.
        await(() -> fragment.playing && fragment.talkbackCapability != null);
        return fragment;
    }

    @Test
    public void theStoresCamerasPlayLiveAndAreControlled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatrolActivity.class)
                .putExtra("storeName", "Hillside Store").putExtra("storeId", "103");
        PatrolActivity host = Robolectric.buildActivity(PatrolActivity.class, intent).setup().get();
        HKPatrolFragment fragment = live(host);
        assertEquals(2, host.monitorAdapter.getData().size());
        // deviceName is the store name joined directly to the first camera's display name, with no
        // separator: "Hillside Store" and "Front" give "Hillside StoreFront".
        assertEquals("Hillside Store" + host.monitorAdapter.getItem(0).getDisplayName(), com.galviren.yqm.tools.DateUtils.deviceName);
        assertEquals(View.VISIBLE, fragment.rootView.findViewById(R.id.img_play_stop).getVisibility());

        // Definition: high, on the camera too; sound on.
        click(fragment.definitionText);
        // videoLevel 3 on camera 1 of C10000001 shows the change reached the device, not just the
        // label.
        await(() -> VirtualCloud.get().find("C10000001").camera(1).videoLevel == 3);
        assertEquals(host.getString(R.string.definition_hd), fragment.definitionText.getText().toString());
        click(fragment.verticalSoundIcon);
        assertTrue(AppConfig.soundEnabled);
        assertTrue(fragment.soundOn);

        // Landscape shows the landscape bar.
        Configuration landscape = new Configuration(host.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        fragment.onConfigurationChanged(landscape);
        // Idling the main looper runs the layout changes posted by the configuration handler
        // before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.rootView.findViewById(R.id.play_control_landscape).getVisibility());
        assertEquals(View.GONE, fragment.portraitControlPanel.getVisibility());
        // The host and the fragment are told about the turn separately; the host's handler hides
        // the camera list.
        host.onConfigurationChanged(landscape);
        assertEquals(View.GONE, host.rl_camera.getVisibility());

        // A capture goes out as a CaptureResult, a recording as a VideoResult with its file.
        click(fragment.captureButton);
        await(() -> !posted.isEmpty());
        assertEquals("1", ((CaptureResult) posted.get(0)).getStatus());
        click(fragment.recordButton);
        assertTrue(fragment.recording);
        // Cleared after recording starts, so the earlier CaptureResult cannot satisfy the search
        // for the recording's event.
        posted.clear();
        click(fragment.recordButton);
        assertFalse(fragment.recording);
        // Only a VideoResult with a non-empty path counts, since the file path is what the next
        // steps read.
        await(() -> posted.stream().anyMatch(o -> o instanceof VideoResult && !((VideoResult) o).getPath().isEmpty()));
        // The finished recording joins the problem captures.
        String video = posted.stream().filter(o -> o instanceof VideoResult).map(o -> ((VideoResult) o).getPath()).findFirst().get();
        // The recording's path must appear as an image path in the inspection fragment's capture
        // list.
        assertTrue(host.inspectionFragment.captureList.stream().anyMatch(c -> video.equals(c.getImagePath())));

        // The pad: a hold on its left quarter pans left until the finger lifts.
        click(fragment.channelSelectView);
        ChannelSelectDialog pad = (ChannelSelectDialog) ShadowDialog.getLatestDialog();
        // A 120x120 layout gives the touch coordinates a meaning: (5, 60) sits at the left edge
        // halfway down, inside the left quarter.
        pad.rudder.layout(0, 0, 120, 120);
        touch(pad.rudder, MotionEvent.ACTION_DOWN, 5, 60);
        // Advances the looper clock just past the long-press timeout, so the held press turns into
        // a continuous pan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        // A negative pan position on the cloud's device shows the camera moved left.
        await(() -> VirtualCloud.get().find("C10000001").panPosition < 0);
        touch(pad.rudder, MotionEvent.ACTION_UP, 5, 60);
        shadowOf(Looper.getMainLooper()).idle();
        // Lifting the finger clears ptzDirection, which is null once the looper has run the UP
        // handling.
        assertEquals(null, fragment.ptzDirection);

        // Talk: the camera talks back in full duplex.
        click(fragment.intercomLayout);
        await(() -> fragment.voiceTalking);
        click(fragment.intercomLayout);
        await(() -> !fragment.voiceTalking);

        // Another camera of the store (its video is encrypted: the verify code goes with it).
        host.monitorAdapter.mOnItemClickListener.onItemClick(host.monitorAdapter, null, 1);
        shadowOf(Looper.getMainLooper()).idle();
        HKPatrolFragment second = live(host);
        assertEquals("C10000002", second.deviceSerial);

        // Stop keeps the last frame as the cover and stops the stream.
        click(second.rootView.findViewById(R.id.img_play_stop));
        await(() -> !second.playing);
        // The cover's URL is set after the stream stops, so the test waits for it separately
        // before checking the cover's visibility.
        await(() -> second.capturedPicUrl != null && !second.capturedPicUrl.isEmpty());
        assertEquals(View.VISIBLE, second.rootView.findViewById(R.id.img_cover).getVisibility());
    }

    @Test
    public void theCameraOfAStoresTaskPlaysLive() {
        // A store page's task row opens the patrol of store s1: its Hik camera is one the cloud knows, with its model.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatrolActivity.class)
                .putExtra("storeName", "人民广场店").putExtra("storeId", "s1").putExtra("taskDetailId", "d11").putExtra("modelId", "m1");
        PatrolActivity host = Robolectric.buildActivity(PatrolActivity.class, intent).setup().get();
        HKPatrolFragment fragment = live(host);
        assertEquals("C10000001", host.monitorAdapter.getItem(0).getMonitorDeviceSn());
        // Its device page shows the model.
        click(fragment.deviceInfoButton);
        // The activity started by the info button is taken from the host's shadow and built from
        // that exact intent.
        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The model text "CS-C6" comes from the cloud's record for camera C10000001.
        assertEquals("CS-C6", ((android.widget.TextView) page.findViewById(R.id.tv_model)).getText().toString());
    }

    @Test
    public void aHeldMoveStopsWhenTheFingerSlidesIntoAnotherQuarter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatrolActivity.class)
                .putExtra("storeName", "Hillside Store").putExtra("storeId", "103");
        HKPatrolFragment fragment = live(Robolectric.buildActivity(PatrolActivity.class, intent).setup().get());
        click(fragment.channelSelectView);
        ChannelSelectDialog pad = (ChannelSelectDialog) ShadowDialog.getLatestDialog();
        pad.rudder.layout(0, 0, 120, 120);
        touch(pad.rudder, MotionEvent.ACTION_DOWN, 5, 60);
        // Moves the looper clock past the long-press timeout, so a held direction is set before
        // the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        assertNotNull(fragment.ptzDirection);
        // (60, 5) is the top centre of the 120x120 rudder, in the upper quarter, so the held left
        // move ends and ptzDirection is null at once, with no idle in between.
        touch(pad.rudder, MotionEvent.ACTION_MOVE, 60, 5);
        assertEquals(null, fragment.ptzDirection);
    }
}
