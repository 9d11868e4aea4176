/*
 * Tests the monitor screen that pictures one camera for the audit and switches its video
 * encryption. Setup resets the virtual cloud, starts the video SDK with a token, reports free
 * external storage and signs in. `open` hands the screen a device by the "DATA" extra. The cloud
 * capture and the encryption toggle are then checked against the virtual cloud's state.
 */
package com.galviren.yqm.ui.installationAudit;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.result.StoreDevicesResult;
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

/** A camera's picture for the audit, taken by its cloud and sent back; its video encryption switched. */
@RunWith(RobolectricTestRunner.class)
public class InstallationMonitorActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    @Before
    public void setUp() throws Exception {
        // Resets the virtual cloud so each test starts with the camera unencrypted and no earlier
        // captures.
        VirtualCloud.get().reset();
        EZOpenSDK.enableSDKWithTKToken(false);
        EZOpenSDK.initLib(RuntimeEnvironment.getApplication(), "key");
        EZOpenSDK.getInstance().setAccessToken("token");
        // Registers external storage as 1,000,000 blocks with 500,000 free and available, so the
        // screen sees free space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        backend.signIn("admin", "admin123", 1);
    }

    private static InstallationMonitorActivity open() {
        StoreDevicesResult.DevicesBean device = new StoreDevicesResult.DevicesBean();
        device.setMonitorId("m201");
        device.setDeviceName("前门");
        // The serial is the key the virtual cloud finds the camera by, and it appears in the
        // capture's path.
        device.setMonitorDeviceSn("C10000001");
        device.setHkDeviceCode("ABCDEF");
        device.setChannelNo("1");
        device.setDeviceType("YSY");
        device.setReverseStatus("normal");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallationMonitorActivity.class).putExtra("DATA", device);
        return Robolectric.buildActivity(InstallationMonitorActivity.class, intent).setup().get();
    }

    @Test
    public void theCloudsPictureOfTheCameraIsSentBack() {
        InstallationMonitorActivity activity = open();
        assertEquals("前门", activity.tv_title.getText().toString());
        assertFalse(activity.tv_submit.isEnabled());

        click(activity.findViewById(R.id.img_cloud_capture));
        // The cloud capture runs asynchronously; `picUrl` stays null until its stored URL arrives.
        await(() -> activity.picUrl != null);
        assertTrue(activity.picUrl.contains("/oss/yqm/capture/C10000001_"));
        // Submit turns on only once a picture URL exists.
        assertTrue(activity.tv_submit.isEnabled());
        click(activity.tv_submit);
        assertTrue(activity.isFinishing());
        // The screen finishes with result code 4 and the URL under "DATA", which is the shape the
        // audit detail screen consumes.
        assertEquals(4, shadowOf(activity).getResultCode());
        assertEquals(activity.picUrl, shadowOf(activity).getResultIntent().getStringExtra("DATA"));
    }

    @Test
    public void theCamerasVideoEncryptionIsSwitchedOnAndOff() {
        InstallationMonitorActivity activity = open();
        VirtualCloud.Device camera = VirtualCloud.get().find("C10000001");
        assertFalse(camera.encrypted);
        click(activity.findViewById(R.id.img_encryption));
        // Each tap flips the camera's flag in the virtual cloud, and the screen toasts once the
        // switch succeeds.
        await(() -> camera.encrypted);
        await(() -> activity.getString(R.string.audit_encryption_switched).equals(ShadowToast.getTextOfLatestToast()));
        click(activity.findViewById(R.id.img_encryption));
        await(() -> !camera.encrypted);
    }
}
