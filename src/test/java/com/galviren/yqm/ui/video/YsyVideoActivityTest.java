/*
 * Opens YsyVideoActivity against VirtualCloud and EZOpenSDK and checks what the screen shows and
 * sends. setUp resets the virtual cloud, initialises the SDK with a fixed key and access token,
 * and then signs into LegacyBackend, so all three are ready before any activity is built. open
 * fills the intent extras and runs the activity through setup; touch sends a single motion event
 * to a view. The tests hand the activity a surface by calling onSurfaceTextureAvailable
 * themselves. They then use LegacyBackend.await to wait for the asynchronous device load, playback
 * and toasts, and read camera state back from VirtualCloud or the backend.
 */
package com.galviren.yqm.ui.video;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.videogo.cloud.VirtualCloud;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A cloud camera's live view: played, moved, flipped, turned to landscape and stopped; a failed start is retried. */
@RunWith(RobolectricTestRunner.class)
public class YsyVideoActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void setUp() throws Exception {
        VirtualCloud.get().reset();
        EZOpenSDK.enableSDKWithTKToken(false);
        EZOpenSDK.initLib(RuntimeEnvironment.getApplication(), "key");
        EZOpenSDK.getInstance().setAccessToken("token");
        backend.signIn("admin", "admin123", 1);
    }

    private static ActivityController<YsyVideoActivity> open(String sn, String monitorId) {
        // monitorId may be null, as the second test passes for its camera.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YsyVideoActivity.class)
                .putExtra("SN", sn).putExtra("SC", "").putExtra("DEVICE", "Cashier camera")
                .putExtra("deviceType", "YSY_IPC").putExtra("monitorId", monitorId);
        return Robolectric.buildActivity(YsyVideoActivity.class, intent).setup();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, so each event is an isolated touch with no
        // history.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aCameraPlaysMovesFlipsTurnsAndStops() {
        ActivityController<YsyVideoActivity> controller = open("C10000001", "m11");
        YsyVideoActivity activity = controller.get();
        await(() -> activity.device != null);
        assertEquals("Cashier", activity.locateText.getText().toString());

        // The test supplies a 640x360 surface itself, and playback is awaited only after this
        // call.
        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        await(() -> activity.isPlaying);
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        assertTrue(activity.checkButton.isEnabled());

        // The rudder: a press on its left quarter pans left until the finger lifts.
        click(activity.rudderLayout);
        assertEquals(View.VISIBLE, activity.rudderView.getVisibility());
        // Laying out a 120x120 box gives the touch coordinates meaning: x 5 lies inside the left
        // quarter (below 30), and y 60 is the vertical middle.
        activity.rudderView.layout(0, 0, 120, 120);
        touch(activity.rudderView, MotionEvent.ACTION_DOWN, 5, 60);
        // A negative pan position on the camera shows that the left move reached the cloud.
        await(() -> VirtualCloud.get().find("C10000001").panPosition < 0);
        touch(activity.rudderView, MotionEvent.ACTION_UP, 5, 60);
        // Lifting the finger clears the held direction.
        assertNull(activity.rudderDirection);

        // The picture flip goes to the backend for a cloud camera.
        click(activity.findViewById(R.id.tv_reverse));
        await(() -> "画面翻转成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("reverse", activity.device.getReverseStatus());

        // A copy of the current configuration, set to landscape, is passed straight to
        // onConfigurationChanged instead of rotating the device.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
        assertEquals(View.GONE, activity.topLayout.getVisibility());
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());

        // Runs the full teardown path; after destroy, the wrapper's EZ player reference is
        // expected to be null.
        controller.pause().stop().destroy();
        assertNull(activity.player.getEzPlayer());
    }

    @Test
    public void aConnectedCameraOutsideTheDeviceSeedFlipsAndHasItsCardAsked() throws Exception {
        // No monitorId is given for this camera.
        YsyVideoActivity activity = open("C20000001", null).get();
        await(() -> activity.device != null);
        click(activity.findViewById(R.id.tv_reverse));
        await(() -> "画面翻转成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The registered camera's entry in the stores' lists keeps the flip; its card is asked there too.
        assertEquals("reverse", RetrofitManager.instance(true).findBySn("C20000001").execute().body().getData().get(0).getReverseStatus());
        // The card status is asked of the backend with "LC" and must come back as "empty".
        assertEquals("empty", RetrofitManager.instance(true).deviceSdcardStatus("C20000001", "LC").execute().body().getData().getStatus());
    }

    @Test
    public void anOfflineCameraFailsAndIsRetriedOnceOnline() {
        // The camera is taken offline before the activity opens, so the first start fails.
        VirtualCloud.get().find("C10000001").online = false;
        YsyVideoActivity activity = open("C10000001", "m11").get();
        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        await(() -> activity.failLayout.getVisibility() == View.VISIBLE);
        assertFalse(activity.isPlaying);
        // While the failure layout shows, the rudder is disabled.
        assertFalse(activity.rudderView.isRudderEnabled());

        VirtualCloud.get().find("C10000001").online = true;
        // Tapping the failure layout retries the start, now that the camera is online.
        click(activity.failLayout);
        await(() -> activity.isPlaying);
        assertEquals(View.GONE, activity.failLayout.getVisibility());
        assertTrue(activity.rudderView.isRudderEnabled());
    }
}
