/*
 * Runs RectificationCaptureActivity under Robolectric with EZOpenSDK on VirtualCloud. start()
 * opens the screen on one camera parsed from JSON with an attachment limit of 1, and playing()
 * waits for its HKPatrolFragment to resume, gives it a surface and waits for play. One test takes
 * a screenshot into captureAdapter, checks that a second is refused with a toast, and submits,
 * expecting result code 4 with the attachments in the DATA extra and a finishing activity. The
 * other starts a recording whose entry fills the limit and checks the same button still stops it.
 */
package com.galviren.yqm.ui.video;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.google.gson.Gson;
import com.videogo.cloud.VirtualCloud;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A store's camera shown live for a rectification, a picture captured from it and handed back on submit. */
@RunWith(RobolectricTestRunner.class)
public class RectificationCaptureActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void setUp() throws Exception {
        VirtualCloud.get().reset();
        EZOpenSDK.enableSDKWithTKToken(false);
        EZOpenSDK.initLib(RuntimeEnvironment.getApplication(), "key");
        EZOpenSDK.getInstance().setAccessToken("token");
        backend.signIn("admin", "admin123", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
    }

    @Test
    public void aPictureIsCapturedAndHandedBack() {
        RectificationCaptureActivity activity = start();
        assertEquals("Hillside Store", activity.tv_title.getText().toString());

        HKPatrolFragment page = playing(activity);

        // The screenshot is taken by the live page and comes back as the first attachment (pages of
        // screens started before in this JVM may answer the same event too).
        click(activity.tv_screenshot);
        // At least one rather than exactly one, because pages of earlier screens in this JVM may
        // answer the same capture event.
        await(() -> activity.captureAdapter.getItemCount() >= 1);
        CaptureImageBody picture = activity.captureAdapter.getItem(0);
        // "m11" is the monitorId given in start()'s JSON, so the attachment is tied to that
        // camera.
        assertEquals("m11", picture.getMonitorId());
        assertTrue(picture.getImagePath() != null && !picture.getImagePath().isEmpty());

        // The limit of one attachment refuses a second.
        int count = activity.captureAdapter.getItemCount();
        click(activity.tv_screenshot);
        assertEquals(activity.getString(R.string.tips_enclosure_more_and_more), ShadowToast.getTextOfLatestToast());
        assertEquals(count, activity.captureAdapter.getItemCount());

        // Submit hands the attachments back.
        click(activity.tv_submit);
        // Submit sets result code 4 and finishes; the result is read from the activity's shadow.
        assertEquals(4, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<CaptureImageBody> handed = (List<CaptureImageBody>) shadowOf(activity).getResultIntent().getSerializableExtra("DATA");
        assertEquals(count, handed.size());
        assertEquals(picture.getImagePath(), handed.get(0).getImagePath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecordingThatFillsTheLimitIsStoppedByTheButton() {
        RectificationCaptureActivity activity = start();
        HKPatrolFragment page = playing(activity);

        // The recording's entry fills the limit of one attachment; a second press still stops it.
        click(activity.ll_videotape);
        // Both the page's and the activity's flags must be set before the second press is tested.
        await(() -> page.recording && activity.recording);
        click(activity.ll_videotape);
        // The second press must stop the page's recording even though its entry has already filled
        // the one-attachment limit.
        await(() -> !page.recording);
    }

    /** The screen on Hillside Store's Hik camera, with a limit of one attachment. */
    private static RectificationCaptureActivity start() {
        ArrayList<PatrolResult.ContentBean.MonitorDeviceDtosBean> cameras = new ArrayList<>();
        // Gson fills the bean from the JSON, giving serial C10000001, channel 1 and monitor id m11
        // that the tests check.
        cameras.add(new Gson().fromJson("{\"monitorId\": \"m11\", \"monitorDeviceSn\": \"C10000001\", \"displayName\": \"Front door\","
                + " \"deviceType\": \"HK_IPC\", \"hkDeviceCode\": \"ABCDEF\", \"storeInfoId\": \"103\", \"channelNo\": \"1\","
                + " \"reverseStatus\": \"normal\"}", PatrolResult.ContentBean.MonitorDeviceDtosBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RectificationCaptureActivity.class)
                .putExtra("storeName", "Hillside Store").putExtra("MonitorDevice", cameras).putExtra("enclosureSize", 1);
        return Robolectric.buildActivity(RectificationCaptureActivity.class, intent).setup().get();
    }

    /** The screen's live page, playing. */
    private static HKPatrolFragment playing(RectificationCaptureActivity activity) {
        // The test waits until a live page exists and has resumed, then takes the first
        // HKPatrolFragment among the activity's fragments.
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HKPatrolFragment && f.isResumed()));
        HKPatrolFragment page = (HKPatrolFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HKPatrolFragment).findFirst().get();
        // The surface is given by hand after resume, as Robolectric creates none, and the page
        // plays on it.
        page.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        await(() -> page.playing);
        return page;
    }
}
