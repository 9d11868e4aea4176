/*
 * Opens a camera's info page from a device bean, as the live view passes it, and checks card
 * capacity, online state, picture flip, card format, monitoring location, transfer and delete
 * after signing in. The bean is built from JSON with Gson (camera) or taken from a store's device
 * list (cameras). open returns once the locations have loaded and the format button is enabled.
 * Server effects are checked by querying the backend again through RetrofitManager as well as on
 * screen. The TP and HIK cameras also go through the SMB cloud SDK and EZOpenSDK set up inside
 * their tests.
 */
package com.galviren.yqm.ui.video;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.DeviceChannelResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.ui.deice.TransferDeviceActivity;
import com.google.gson.Gson;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.SMBCloudStandIn;
import com.videogo.cloud.VirtualCloud;
import com.videogo.openapi.EZOpenSDK;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An LC camera's page, as the live view opens it: SD card, flip, format, location, delete. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * The bean and the later backend lookups (findBySn, getDeviceSdcardSpace) use this same serial
     * number, so they must match.
     */
    private static final String SN = "8E0A1B2C3D4E5";

    /**
     * Only channelNo varies. Channel "0" takes the flip in the first test, while channel "9" is
     * refused in the second. reverseStatus starts as "normal" in both.
     */
    private static PatrolResult.ContentBean.MonitorDeviceDtosBean camera(String channelNo) {
        return new Gson().fromJson("{\"monitorId\": \"lc1\", \"monitorDeviceSn\": \"" + SN + "\", \"deviceType\": \"LC\","
                + " \"channelNo\": \"" + channelNo + "\", \"shortDeviceName\": \"Counter camera\", \"status\": \"true\","
                + " \"locationName\": \"Entrance\", \"deviceModel\": \"IPC-C22\", \"createTime\": \"2026-11-02 10:00:00\","
                + " \"reverseStatus\": \"normal\"}", PatrolResult.ContentBean.MonitorDeviceDtosBean.class);
    }

    private static DeviceInfoActivity open(PatrolResult.ContentBean.MonitorDeviceDtosBean device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("MonitorDeviceDtosBean", device);
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        // The location dialog needs the locations, and the format button becomes enabled only once
        // the page has read the card.
        await(() -> !activity.locations.isEmpty() && activity.findViewById(R.id.tv_format).isEnabled());
        return activity;
    }

    private static DeviceChannelResult channels() throws Exception {
        // The call runs synchronously on the test thread and returns the channels stored for the
        // serial number.
        return RetrofitManager.instance(true).findBySn(SN).execute().body();
    }

    private static String text(DeviceInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean loading(DeviceInfoActivity activity) {
        // loadingDialog stays null until the first request shows it, so a page that never loaded
        // counts as not loading.
        return activity.loadingDialog != null && activity.loadingDialog.isShowing();
    }

    /**
     * The switch is pressed around setChecked, the way a user's tap sets it. A listener that
     * separates user changes from code changes by isPressed therefore treats this as a user's
     * change.
     */
    private static void flip(DeviceInfoActivity activity, boolean on) {
        Switch flip = activity.findViewById(R.id.switch_tv);
        flip.setPressed(true);
        flip.setChecked(on);
        flip.setPressed(false);
    }

    @Test
    public void theCardIsFormattedThePictureFlippedTheLocationSetAndTheDeviceDeleted() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The user may delete and transfer devices (the company's permission tree holds both).
        AppConfig.permissionCodes.add("PAMD00000005");
        AppConfig.permissionCodes.add("PAMD00000006");
        DeviceInfoActivity activity = open(camera("0"));
        // The capacity line fills in free space "16" and total "64" from the card reading.
        assertEquals(activity.getString(R.string.available_space, "16", "64"), text(activity, R.id.tv_capacity));
        assertEquals(activity.getString(R.string.online2), text(activity, R.id.tv_host_online_status));
        // The delete button shows only because the delete right was added above.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_delete).getVisibility());

        flip(activity, true);
        await(() -> !loading(activity));
        // The flip must reach the server, where channel 0 now reads "reverse".
        assertEquals("reverse", channels().getData().get(0).getReverseStatus());

        click(activity.findViewById(R.id.tv_format));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The format button is disabled once formatting ends, and the server's used space then
        // reads "0".
        await(() -> !activity.findViewById(R.id.tv_format).isEnabled());
        assertEquals(activity.getString(R.string.completed_format), ShadowToast.getTextOfLatestToast());
        assertEquals("0", RetrofitManager.instance(true).getDeviceSdcardSpace(SN, "LC").execute().body().getData().getUsed());

        click(activity.findViewById(R.id.iv_monitoring_location));
        // Item 1 is the second location, named Cashier with id L2, and the server stores that id.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "Cashier".equals(text(activity, R.id.tv_monitoring_location)));
        assertEquals("L2", channels().getData().get(0).getLocationId());

        click(activity.findViewById(R.id.tv_submit));
        Intent transfer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferDeviceActivity.class.getName(), transfer.getComponent().getClassName());
        // A cancelled transfer leaves the page open.
        shadowOf(activity).receiveResult(transfer, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        click(activity.findViewById(R.id.bt_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // After the delete, the serial number has no channels left on the server.
        assertEquals(null, channels().getData());
    }

    @Test
    public void aFlipTheServerRefusesPutsTheSwitchBack() throws Exception {
        backend.signIn("admin", "admin123", 1);
        DeviceInfoActivity activity = open(camera("9"));
        flip(activity, true);
        await(() -> !loading(activity));
        // The refused flip puts the switch back and leaves the bean's status at "normal"; only
        // some toast is required.
        assertFalse(((Switch) activity.findViewById(R.id.switch_tv)).isChecked());
        assertEquals("normal", activity.device.getReverseStatus());
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aTpLinkCamerasCardIsReadAndFormattedThroughTheCloudSdk() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // The SDK objects are singletons, so their state is reset and they are initialized again
        // in each test.
        SMBCloudStandIn.INSTANCE.reset();
        SMBCloudSDKContext sdk = SMBCloudSDKContext.INSTANCE;
        sdk.init(RuntimeEnvironment.getApplication());
        CoroutineScope scope = sdk.getNewMainScope();
        try {
            // The login's callback ignores the reply. Idling runs the login's main-thread work
            // before the page needs the SDK.
            sdk.cloudReqPublicLogin(scope, false, "owner@example.com", "Camera#2024", response -> Unit.INSTANCE);
            shadowOf(Looper.getMainLooper()).idle();
            PatrolResult.ContentBean.MonitorDeviceDtosBean device = camera("1");
            // A TP type with a device index sends the card reading through the cloud SDK, which
            // reports 11 free of 29.
            device.setDeviceType("TP");
            device.setDeviceIndex("DEV-IPC-0001");
            DeviceInfoActivity activity = open(device);
            assertEquals(activity.getString(R.string.available_space, "11", "29"), text(activity, R.id.tv_capacity));

            click(activity.findViewById(R.id.tv_format));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
            await(() -> !activity.findViewById(R.id.tv_format).isEnabled());
            assertEquals(activity.getString(R.string.completed_format), ShadowToast.getTextOfLatestToast());
        } finally {
            // The cleanup sits in finally, so a failed assertion still cancels the scope and shuts
            // the SDK down.
            CoroutineScopeKt.cancel(scope, null);
            sdk.deInit();
        }
    }

    private static java.util.List<PatrolResult.ContentBean.MonitorDeviceDtosBean> cameras(String storeId) throws Exception {
        // The call fetches a store's device list synchronously, as the store's page would show it.
        return RetrofitManager.instance(true).listMonitorDevice(storeId).execute().body().getData();
    }

    @Test
    public void aStoresHikCameraShowsItsStateAndItsCardIsFormattedOnTheCloud() throws Exception {
        // The cloud is reset, and the SDK is initialized with an access token before signing in
        // and opening the page.
        VirtualCloud.get().reset();
        EZOpenSDK.enableSDKWithTKToken(false);
        EZOpenSDK.initLib(RuntimeEnvironment.getApplication(), "key");
        EZOpenSDK.getInstance().setAccessToken("token");
        backend.signIn("admin", "admin123", 1);
        // The stock room camera of Hillside Store, its card unformatted on the cloud.
        DeviceInfoActivity activity = open(cameras("103").get(1));
        assertEquals(activity.getString(R.string.online2), text(activity, R.id.tv_host_online_status));
        assertEquals("CS-C3", text(activity, R.id.tv_model));

        click(activity.findViewById(R.id.tv_format));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The format reaches the cloud first, where the device's first storage reports status 0.
        await(() -> VirtualCloud.get().find("C10000002").storages.get(0).status == 0);
        // The page looks at the card every 10 s until the format is over.
        for (long end = System.currentTimeMillis() + 15_000; activity.findViewById(R.id.tv_format).isEnabled()
                && System.currentTimeMillis() < end; ) {
            LegacyBackend.settle();
        }
        assertEquals(activity.getString(R.string.completed_format), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoresTpCameraIsMovedAndDeletedInTheStoresList() throws Exception {
        backend.signIn("admin", "admin123", 1);
        AppConfig.permissionCodes.add("PAMD00000005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("MonitorDeviceDtosBean", cameras("s2").get(0));
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        // Unlike open, this waits only for the locations, not for the format button.
        await(() -> !activity.locations.isEmpty());
        // Online as the TP-Link cloud holds it.
        assertEquals(activity.getString(R.string.online2), text(activity, R.id.tv_host_online_status));

        click(activity.findViewById(R.id.iv_monitoring_location));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "Cashier".equals(text(activity, R.id.tv_monitoring_location)));
        // The new location id is read back through the store's device list.
        assertEquals("L2", cameras("s2").get(0).getLocationId());

        click(activity.findViewById(R.id.bt_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        await(activity::isFinishing);
        // The deleted camera is gone from store s2's list.
        assertTrue(cameras("s2").isEmpty());
    }
}
