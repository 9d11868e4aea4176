/*
 * Tests RecorderActivity using Robolectric's shadows of the camera, media recorder, surface and
 * location. One test starts and stops a take on main_press_control and returns it through ok with
 * a watermarked copy. Another loses the surface mid-take and then starts a new take, and a third
 * brings the camera preview back with cancel after a take. setUp grants audio and location
 * permissions, mounts external storage, registers one back camera and simulates a GPS location
 * before any activity is built. openWithSurface delivers surfaceCreated by hand through the fake
 * holder.
 */
package com.galviren.yqm.ui;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;

/** A video taken with the recorder and returned with its watermark of time, date and place. */
@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void setUp() {
        // Permissions are granted on the application before the activity exists, so its own checks
        // at startup find them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // External storage is reported mounted so the activity can write files under its external
        // cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing so that there is a camera for the activity to
        // open.
        ShadowCamera.addCameraInfo(0, info);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // This latitude is later looked for in tv_location, e.g. the text must contain 31.2304.
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
    }

    private static RecorderActivity openWithSurface() {
        RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();
        SurfaceView surface = activity.findViewById(R.id.main_surface_view);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Each callback registered on the fake holder receives surfaceCreated, as a real surface
        // would deliver once ready.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    @Test
    public void aTakeIsRecordedAndReturnedWithItsWatermark() throws Exception {
        backend.signIn("clerk", "clerk123", 1);
        RecorderActivity activity = openWithSurface();
        // Waits until tv_date has text, and only then checks that the location appears in
        // tv_location.
        await(() -> ((TextView) activity.findViewById(R.id.tv_date)).getText().length() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.tv_location)).getText().toString().contains("31.2304"));

        click(activity.findViewById(R.id.main_press_control));
        // The first press must start a take, both in the activity's flag and in the shadow
        // recorder's state.
        assertTrue(activity.recording);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(activity.recorder).getState());
        // the device's recorder writes the take
        Files.write(activity.outputFile.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The button is re-enabled by hand so the second click is not ignored if the first one
        // left it disabled.
        activity.findViewById(R.id.main_press_control).setEnabled(true);
        click(activity.findViewById(R.id.main_press_control));
        assertFalse(activity.recording);
        // After the stop, ok is shown so the take can be accepted.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ok).getVisibility());

        click(activity.findViewById(R.id.ok));
        await(activity::isFinishing);
        // The activity must return result code 88, with the watermarked file's path in the path
        // extra.
        assertEquals(88, shadowOf(activity).getResultCode());
        File result = new File(shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertTrue(result.getName().startsWith("watermark_"));
        // The watermark copy holds the same bytes as the take, so here the content is copied
        // unchanged under a watermark_ name.
        assertArrayEquals(Files.readAllBytes(activity.outputFile.toPath()), Files.readAllBytes(result.toPath()));
        // The watermark image is written to the capture folder of the external cache.
        assertTrue(new File(activity.getExternalCacheDir(), "capture/launcher_temporary_watermark.png").isFile());
    }

    @Test
    public void leftWhileRecordingTheRecorderStartsAFreshTakeOnReturn() throws Exception {
        RecorderActivity activity = openWithSurface();
        click(activity.findViewById(R.id.main_press_control));
        // The same fake holder is used for both the destroy and the create calls, modelling a
        // surface that goes away and later returns.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.main_surface_view)).getFakeSurfaceHolder();
        // the user leaves (the surface goes) and comes back (a new one)
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The button is re-enabled again before the next press so that the press is not ignored.
        activity.findViewById(R.id.main_press_control).setEnabled(true);
        click(activity.findViewById(R.id.main_press_control));
        // After the surface returns, this press starts a fresh take instead of stopping the old
        // one, and the recorder is in recording state.
        assertTrue(activity.recording);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(activity.recorder).getState());
    }

    @Test
    public void aDiscardedTakeGivesTheSurfaceBackToThePreview() throws Exception {
        RecorderActivity activity = openWithSurface();
        click(activity.findViewById(R.id.main_press_control));
        activity.findViewById(R.id.main_press_control).setEnabled(true);
        click(activity.findViewById(R.id.main_press_control));
        // Stopping a take leaves the camera out of preview, so the check after cancel shows that
        // cancel restarts it.
        assertFalse(shadowOf(activity.camera).isPreviewing());

        click(activity.findViewById(R.id.cancel));
        assertTrue(shadowOf(activity.camera).isPreviewing());
        // Cancel also shows the record button again and hides ok.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_press_control).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ok).getVisibility());
    }
}
