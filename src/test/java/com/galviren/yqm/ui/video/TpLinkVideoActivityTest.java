/*
 * Drives TpLinkVideoActivity for one camera under Robolectric, against SMBCloudSDKContext and the
 * SMBCloudStandIn device registry. Before each test the registry is reset, the SDK is initialised,
 * and a public login must report error code 0. After each test the SDK is de-initialised, so every
 * test starts from a fresh init. await is the shared timing tool: it advances the main looper in
 * 100 ms steps so the SDK's delayed replies are delivered, and tilt reads the camera's pan-tilt
 * position from the registry's device JSON to check what the pad sent. The second test checks the
 * zoom bar under a German default locale and then restores the previous locale.
 */
package com.galviren.yqm.ui.video;

import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.galviren.yqm.ui.fragment.TpLinkFragment;
import com.jaltatia.render.video.TPTextureGLRenderView;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.SMBCloudStandIn;
import com.jaltatia.smbcloudsdk.widget.MultipleZoomSeekBar;

import kotlinx.coroutines.CoroutineScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dialog.ChannelSelectDialog;

/** A TP-Link camera's live screen (its TpLinkFragment) on the TP-Link cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TpLinkVideoActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();
    private static final String CAMERA = "DEV-IPC-0001";

    @Before
    public void signInToTheCloud() {
        // The registry is cleared before init, so device state changed by an earlier test, such as
        // the tilt position, does not carry into this one.
        SMBCloudStandIn.INSTANCE.reset();
        SMBCloudSDKContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        CoroutineScope scope = SMBCloudSDKContext.INSTANCE.getNewMainScope();
        // A one-element array lets the lambda write the result. Integer.MIN_VALUE differs from the
        // success code 0, so await keeps looping until the callback runs, and a non-zero code ends
        // in the 10 s timeout.
        int[] code = {Integer.MIN_VALUE};
        SMBCloudSDKContext.INSTANCE.cloudReqPublicLogin(scope, false, "owner@example.com", "Camera#2024", result -> {
            code[0] = result.getErrorCode();
            // The callback is a Kotlin function returning Unit, so from Java it has to return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        await(() -> code[0] == 0);
    }

    /**
     * Lets time pass for the app, 100 ms a step (the SDK's player and pan-tilt answers come on
     * delayed main-thread messages), until the condition holds; fails after 10 s.
     */
    private static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each pass advances the looper's simulated clock
        // by 100 ms. How much simulated time passes before failing therefore depends on how long
        // each pass takes.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // The short real sleep gives background threads a moment to post their results
                // before the condition is checked again.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @After
    public void signOut() {
        SMBCloudSDKContext.INSTANCE.deInit();
    }

    /**
     * Walks the device state ptz → status → position_tilt and returns the value as text. A missing
     * device or key throws out of the await condition, which fails the waiting test.
     */
    private static String tilt() {
        return SMBCloudStandIn.INSTANCE.getDevices().get(CAMERA).getState().getAsJsonObject("ptz")
                .getAsJsonObject("status").get("position_tilt").getAsString();
    }

    @Test
    public void theLiveViewPlaysShowsTheCardCapturesAndTurnsTheCamera() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The codes are added before the activity is built, so whatever the screen reads from
        // AppConfig.permissionCodes while it sets up already contains both.
        AppConfig.permissionCodes.add("PAMD00000001");
        AppConfig.permissionCodes.add("PAMD00000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Registers 1,000,000 total, free and available blocks for external storage, so a StatFs
        // query there reports room to save a capture.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // The camera serial goes in under both monitorDeviceSn and deviceIndex.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TpLinkVideoActivity.class)
                .putExtra("monitorDeviceSn", CAMERA).putExtra("DEVICE", "Front door").putExtra("Status", "2")
                .putExtra("deviceIndex", CAMERA);
        // setup() takes the activity through create, start, resume and visible, so its fragment is
        // attached before the fields are read.
        TpLinkVideoActivity activity = Robolectric.buildActivity(TpLinkVideoActivity.class, intent).setup().get();
        TpLinkFragment live = activity.fragment;
        View cloudStage = activity.findViewById(R.id.tv_cloudStage);

        // The stream plays, the camera's pan-tilt opens the pad, and its SD card's space shows.
        await(() -> live.ready && cloudStage.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loading).getVisibility());
        // The stream's render view is in the live window.
        ViewGroup window = activity.findViewById(R.id.fr_live_window_content);
        assertTrue(window.getChildAt(0) instanceof TPTextureGLRenderView);
        // Waits until the text is no longer the bare unknown-storage string, then checks that it
        // still starts with that string, so the card's space is expected after that prefix.
        await(() -> !activity.getString(R.string.tp_storage_unknown).equals(activity.tv_format.getText().toString()));
        assertTrue(activity.tv_format.getText().toString().startsWith(activity.getString(R.string.tp_storage_unknown)));

        click(activity.findViewById(R.id.tv_screenshot));
        // The capture finishes asynchronously, and its success toast is the signal.
        await(() -> activity.getString(R.string.capture_success).equals(ShadowToast.getTextOfLatestToast()));

        // A tap on the pad's upper quarter turns the camera up, and closing the pad stops it.
        click(cloudStage);
        // The pad is the latest dialog shown; the cast fails if another dialog opened after the
        // click.
        ChannelSelectDialog pad = (ChannelSelectDialog) ShadowDialog.getLatestDialog();
        // The down and up events are at the same point 50 ms apart, so the press is held briefly
        // and then released.
        pad.rudder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, -10, 0));
        pad.rudder.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, -10, 0));
        // The position is parsed from the stored text; a value above zero means the camera
        // answered the up move.
        await(() -> Float.parseFloat(tilt()) > 0);
        pad.dismiss();

        // The camera has a microphone and a speaker: 对讲 starts a talk, which it answers.
        click(activity.findViewById(R.id.ll_intercom));
        await(() -> live.speakStatus == DeviceOnlineMediaPlayFragment.SpeakStatus.PLAY);
    }

    @Test
    public void theZoomBarTakesTheCamerasStepsOnAPhoneThatWritesDecimalCommas() {
        // The current default is kept so the finally block can put it back and the German locale
        // does not leak into later tests in the same JVM.
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            MultipleZoomSeekBar bar = new MultipleZoomSeekBar(RuntimeEnvironment.getApplication());
            bar.init(SMBCloudStandIn.INSTANCE.deviceInfoBean(CAMERA).getZoomScaleList());
            bar.setCheckedZoomScale(1.5f);
            // A delta of 0 demands exactly 1.5 back, even though Locale.GERMANY formats 1.5 as
            // "1,5".
            assertEquals(1.5f, bar.getCheckedZoomScale(), 0f);
        } finally {
            Locale.setDefault(phone);
        }
    }
}
