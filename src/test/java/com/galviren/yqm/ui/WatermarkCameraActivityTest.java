/*
 * Drives WatermarkCameraActivity under Robolectric with native graphics, so real bitmaps are
 * encoded and decoded. Before each test the activity is given camera and location permissions, one
 * back-facing camera and a GPS fix. The first test creates the preview surface by hand, waits for
 * the date and place overlay, and hands a small JPEG to the activity's picture callback. It then
 * checks that saving finishes with RESULT_OK and a watermark_ file that PictureSelector returns
 * and that decodes to an image. The second test presses the shutter before any surface exists and
 * expects the preview to stay up.
 */
package com.galviren.yqm.ui;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/** A photo taken with the watermark camera comes back with its time, date and place drawn on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkCameraActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void setUp() {
        // The permissions are granted in setUp, before the activity starts, so it finds them
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Camera id 0 is registered with Robolectric's shadow camera as back-facing.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        // The GPS provider is enabled before the fix is simulated. The fix's latitude is the value
        // the location text is checked against below.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
    }

    @Test
    public void aPhotoIsReturnedWithItsWatermark() throws Exception {
        WatermarkCameraActivity activity = Robolectric.buildActivity(WatermarkCameraActivity.class).setup().get();
        SurfaceView surface = activity.findViewById(R.id.sfv_camera);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Every callback registered on the fake holder is told that the surface was created.
        // Without this no camera is opened, as the second test shows.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The date text fills asynchronously once the preview is up. By then the location text
        // must contain the simulated latitude.
        await(() -> ((TextView) activity.findViewById(R.id.tv_date)).getText().length() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.tv_location)).getText().toString().contains("22.5431"));

        // the camera's picture: a small JPEG
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The activity's inner PictureCallbackListener is called directly with the JPEG bytes in
        // place of a real capture. Afterwards the save button must be visible.
        activity.new PictureCallbackListener().onPictureTaken(jpeg.toByteArray(), activity.camera);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_save_pic).getVisibility());

        // Saving finishes the activity, and its result intent is read back through
        // PictureSelector.obtainMultipleResult.
        click(activity.findViewById(R.id.btn_save_pic));
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(shadowOf(activity).getResultIntent());
        File photo = new File(picked.get(0).getPath());
        // The watermark_ prefix and a decoded width above zero together show that a readable image
        // was written to that path.
        assertTrue(photo.getName().startsWith("watermark_"));
        assertTrue(BitmapFactory.decodeFile(photo.getPath()).getWidth() > 0);
    }

    @Test
    public void theShutterWithNoOpenCameraLeavesThePreview() {
        // With no surface, a shutter tap must neither finish the activity nor hide the shutter
        // button.
        WatermarkCameraActivity activity = Robolectric.buildActivity(WatermarkCameraActivity.class).setup().get();
        // The preview surface is not there yet, so no camera is open.
        click(activity.findViewById(R.id.btn_take_pic));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_take_pic).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
