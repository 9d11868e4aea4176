/*
 * Exercises the device connect flow of ConnectActivity and its fragments against the backend
 * rule's server and the VirtualCloud device model, which each connect test resets after signing
 * in. In redo mode the activity is started with SN, SC and deviceType extras and shows the
 * fragment tagged "connect". The phone joining the device hotspot is faked by setting a WifiInfo
 * on the shadow WifiManager and calling onAvailable on every registered network callback. Looper
 * time is then advanced so the device can come online. With store extras instead, the flow runs
 * from the "manual" fragment to "register". The last two tests check the intents RegisterActivity
 * and ReassemblyActivity send into the flow.
 */
package com.galviren.yqm.ui.connect;

import static com.galviren.yqm.net.LegacyBackend.await;
import static com.galviren.yqm.net.LegacyBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.LegacyBackend;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.MonitorDeviceResult;
import com.galviren.yqm.ui.video.YsyVideoActivity;
import com.videogo.cloud.VirtualCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.List;

import connectflow.RegisterFragment;

/**
 * Device connect: a device's Wi-Fi set up on its hotspot and confirmed, a new device registered,
 * and the menu's two entries into the flow.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {
    @Rule
    public final LegacyBackend backend = new LegacyBackend();

    /**
     * Robolectric's application context, used for the intents and for every system service the
     * tests fake.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aDeviceIsSetUpOnItsHotspotAndConfirmedWithTheServer() throws Exception {
        backend.signIn("admin", "admin123", 1);
        // Resetting gives every test the cloud's starting device states, so a device another test
        // brought online stays out of this one.
        VirtualCloud.get().reset();
        // The registered 萤石 camera waits for Wi-Fi on its hotspot, as the virtual cloud starts.
        Intent intent = new Intent(app, ConnectActivity.class).putExtra("isRedo", true)
                .putExtra("SN", "C20000002").putExtra("SC", "YSYCAM").putExtra("deviceType", "YSY");
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectFragment fragment = (ConnectFragment) activity.getSupportFragmentManager().findFragmentByTag("connect");
        // The hotspot name is the serial behind a fixed prefix: C20000002 gives OBLATIX_C20000002,
        // the SSID the faked Wi-Fi uses below.
        assertEquals("OBLATIX_C20000002", activity.scanResult.getWifiName());

        // Confirming the device was reset enables the next button, which starts the wait for the
        // hotspot.
        click(fragment.deviceResetAlready);
        assertTrue(fragment.tv_next.isEnabled());
        click(fragment.tv_next);
        // The phone joins the device's hotspot.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("OBLATIX_C20000002");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Network hotspot = ShadowNetwork.newInstance(7);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered callback gets onAvailable, as on a real join, since the test does not
        // pick out which one the flow registered.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(hotspot);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The EZ AP configuration reaches the device, which joins the router and the platform.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        VirtualCloud.Device device = VirtualCloud.get().find("C20000002");
        assertFalse(device.apMode);
        assertTrue(device.online);

        // The server sees it online and registered: its verify code is updated and its live view opens.
        await(activity::isFinishing);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(YsyVideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("C20000002", live.getStringExtra("SN"));
        assertEquals("YSYCAM", live.getStringExtra("SC"));
        assertEquals("吧台", live.getStringExtra("DEVICE"));
        // Exactly one register body is cached after the flow.
        assertEquals(1, fragment.registerBodyCache.size());
        // The live view's device page finds the registered camera by its serial.
        assertEquals("YSY", RetrofitManager.instance(true).findBySn("C20000002").execute().body().getData().get(0).getDeviceType());
        // The validated camera is the account's in the cloud; a wrong code is refused.
        assertEquals(VirtualCloud.Device.OWNER_SELF, device.owner);
        // A wrong verify code for the same serial is refused with success false.
        assertFalse(RetrofitManager.instance(true).validCodeBySn("C20000002", "WRONG1").execute().body().isSuccess());
    }

    @Test
    public void theHotspotJoinedAfterTheScreenIsGoneIsLeftAlone() throws Exception {
        backend.signIn("admin", "admin123", 1);
        VirtualCloud.get().reset();
        Intent intent = new Intent(app, ConnectActivity.class).putExtra("isRedo", true)
                .putExtra("SN", "C20000002").putExtra("SC", "YSYCAM").putExtra("deviceType", "YSY");
        ActivityController<ConnectActivity> controller = Robolectric.buildActivity(ConnectActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectFragment fragment = (ConnectFragment) controller.get().getSupportFragmentManager().findFragmentByTag("connect");
        click(fragment.deviceResetAlready);
        click(fragment.tv_next);
        // The screen is gone (the system took it back) before the phone joins the device's hotspot.
        controller.pause().stop().destroy();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("OBLATIX_C20000002");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network callbacks are read from the shadow after destroy; those still registered
        // receive onAvailable.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(7));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The device stays offline, so no configuration reached it once the screen was gone.
        assertFalse(VirtualCloud.get().find("C20000002").online);
    }

    @Test
    public void aNewDeviceFoundBySerialIsRegisteredForTheStore() throws Exception {
        backend.signIn("admin", "admin123", 1);
        VirtualCloud.get().reset();
        // GPS is enabled and a fix at 31.2, 121.5 is simulated before the activity starts.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        shadowOf(locations).simulateLocation(here);
        // Without isRedo the flow opens on the fragment tagged "manual", given the store's number,
        // name and address.
        Intent intent = new Intent(app, ConnectActivity.class).putExtra("shopNumber", "MD0002")
                .putExtra("storeName", "南京路店").putExtra("storeAddress", "南京路1号");
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ManualInputFragment manual = (ManualInputFragment) activity.getSupportFragmentManager().findFragmentByTag("manual");

        // An online Hik camera the server doesn't hold yet: found by serial, confirmed online.
        manual.etSn.setText("C10000001");
        manual.etSc.setText("ABCDEF");
        click(manual.rootView.findViewById(R.id.btn_confirm));
        // The register fragment is added only after the serial check finishes, so its arrival is
        // polled.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("register") != null);
        RegisterFragment register = (RegisterFragment) activity.getSupportFragmentManager().findFragmentByTag("register");
        // Idling runs the fragment's pending work so its view exists before the name field is
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) register.rootView.findViewById(R.id.et_device_name)).setText("前门");
        click(register.rootView.findViewById(R.id.btn_confirm));
        await(activity::isFinishing);

        // The server holds exactly one device with this serial, carrying the name entered and the
        // store's shop number.
        List<MonitorDeviceResult.DataBean> held = RetrofitManager.instance(true).listDeviceBySn("C10000001").execute().body().getData();
        assertEquals(1, held.size());
        assertEquals("前门", held.get(0).getDeviceName());
        assertEquals("MD0002", held.get(0).getShopNumber());
    }

    @Test
    public void theRegisterEntryOpensTheFlowForTheChosenStore() throws Exception {
        backend.signIn("admin", "admin123", 1);
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // "Harbour" matches a single store, S102.
        activity.etSearch.setText("Harbour");
        click(activity.findViewById(R.id.tv_search));
        await(() -> activity.adapter.getData().size() == 1);
        RecyclerView list = activity.findViewById(R.id.rv_store);
        // measure(0, 0) passes UNSPECIFIED for both sides; the layout at 1000 by 1000 then creates
        // the row clicked below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        click(list.getChildAt(0));
        Intent flow = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("S102", flow.getStringExtra("shopNumber"));
        assertEquals("Harbour Store", flow.getStringExtra("storeName"));
        // A missing isRedo extra reads as false, so the flow starts for a new device.
        assertFalse(flow.getBooleanExtra("isRedo", false));
    }

    @Test
    public void theReassemblyEntryOpensTheFlowInRedoMode() {
        // No sign-in: this entry only checks its fields and starts an intent.
        ReassemblyActivity activity = Robolectric.buildActivity(ReassemblyActivity.class).setup().get();
        activity.etSn.setText("C20000001");
        // With the SC field empty the confirm only shows the sc_cannot_empty toast.
        click(activity.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.sc_cannot_empty), ShadowToast.getTextOfLatestToast());
        activity.etSc.setText("PROVIS");
        // The rb_ysy choice becomes the deviceType extra "YSY".
        click(activity.findViewById(R.id.rb_ysy));
        click(activity.findViewById(R.id.btn_confirm));
        Intent flow = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), flow.getComponent().getClassName());
        assertTrue(flow.getBooleanExtra("isRedo", false));
        assertEquals("C20000001", flow.getStringExtra("SN"));
        assertEquals("PROVIS", flow.getStringExtra("SC"));
        assertEquals("YSY", flow.getStringExtra("deviceType"));
    }
}
