/*
 * Drives MonitorPlugin's secure-window, Wi-Fi, diagnostics and LAN-discovery channels through a
 * real MainActivity built by Robolectric. Each call is encoded with the standard method codec and
 * handed to the engine's Dart executor, as a message from Dart would be. Each test resets the
 * VirtualCloud singleton and then builds a fresh activity, so its plugins start against that reset
 * state. Calls that answer later go through start and pass: the main looper is advanced in 100 ms
 * steps, with short real sleeps so the SDKs' background threads can run. tearDown destroys the
 * activity unless it is already destroyed.
 */
package com.galviren.camera.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.galviren.yqm.MainActivity;
import com.galviren.yqm.start.DartPlayer;
import com.videogo.cloud.VirtualCloud;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/** MonitorPlugin's own channels, with the plugin as GeneratedPluginRegistrant adds it to MainActivity's engine. */
@RunWith(RobolectricTestRunner.class)
public class MonitorPluginTest {
    /**
     * These channel names must match the ones the plugin registers; the detach test also names the
     * brand channels literally.
     */
    static final String SECURE = "com.galviren.yqm/monitor_secure_window";
    static final String WIFI = "com.galviren.yqm/monitor_wifi_settings";
    static final String DIAGNOSTICS = "com.galviren.yqm/monitor_diagnostics";
    static final String LAN = "com.galviren.yqm/monitor_lan_discovery";
    private Application app;
    private ActivityController<MainActivity> main;
    private DartPlayer dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VirtualCloud.get().reset();
        // The package's launch intent builds the activity as a launcher start would, so the engine
        // and its registered plugins exist before DartPlayer wraps them.
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        dart = new DartPlayer(main.get().getFlutterEngine());
    }

    @After
    public void tearDown() {
        // Pausing, stopping and destroying an activity that is already destroyed is skipped.
        if (!main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
    }

    /**
     * Pairs alternate key and value, so args("session", 9, "group", "hikOblatix") gives a
     * two-entry map. An odd count throws at pairs[i + 1], and a repeated key keeps its last value.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private boolean secured() {
        // Only the FLAG_SECURE bit of the window's current layout flags is tested; other flags are
        // ignored.
        return (main.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    /** A call whose answer comes later; the test idles the looper itself. */
    private DartPlayer.Reply start(String channel, String method, Object arguments) {
        DartPlayer.Reply reply = new DartPlayer.Reply();
        main.get().getFlutterEngine().getDartExecutor().handleMessageFromDart(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), reply);
        // One idle lets the handler run and answer anything it can answer at once. A reply that
        // needs time stays unanswered until the caller runs pass.
        ShadowLooper.idleMainLooper();
        return reply;
    }

    /** Time passes for the app in steps, with real time between them for the SDKs' own threads. */
    private static void pass(long ms) {
        // For ms = 250 the loop idles 100, 100 and then 50 ms of looper time, with 5 ms of real
        // sleep after each step. An interrupted sleep restores the interrupt flag and the loop
        // carries on.
        for (long step = 0; step < ms; step += 100) {
            ShadowLooper.idleMainLooper(Math.min(100, ms - step), TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> device(Object list, String serial) {
        // Returns the first map whose "serial" equals the given one, or null if none matches. A
        // value that is not a list of maps fails with ClassCastException.
        for (Object each : (List<Object>) list) {
            Map<String, Object> device = (Map<String, Object>) each;
            if (serial.equals(device.get("serial"))) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void secureWindowStaysWhileAnyOwnerHoldsIt() {
        assertFalse(secured());
        assertEquals("success null", dart.invoke(SECURE, "acquireSecureWindow", args("owner", "player")).toString());
        assertTrue(secured());
        // Owners act as a set, not a count. "player" acquires twice but one release clears it, and
        // the flag stays only because "gallery" still holds it.
        dart.invoke(SECURE, "acquireSecureWindow", args("owner", "player"));
        dart.invoke(SECURE, "acquireSecureWindow", args("owner", "gallery"));
        dart.invoke(SECURE, "releaseSecureWindow", args("owner", "player"));
        assertTrue(secured());
        dart.invoke(SECURE, "releaseSecureWindow", args("owner", "gallery"));
        assertFalse(secured());

        // A null argument map, a blank owner, and an unknown method without an owner all give
        // invalid_owner. So the owner is checked before the method name, and only a valid owner
        // reaches notImplemented.
        assertEquals("invalid_owner", dart.invoke(SECURE, "acquireSecureWindow", null).errorCode);
        assertEquals("invalid_owner", dart.invoke(SECURE, "releaseSecureWindow", args("owner", "  ")).errorCode);
        assertEquals("invalid_owner", dart.invoke(SECURE, "other", null).errorCode);
        assertTrue(dart.invoke(SECURE, "other", args("owner", "player")).notImplemented);
    }

    @Test
    public void wifiSettingsOpensThePanelOrSaysItCannot() {
        assertEquals("success null", dart.invoke(WIFI, "openWifiSettings", null).toString());
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The panel intent must carry FLAG_ACTIVITY_NEW_TASK because it is started from the
        // application context, which shadowOf(app) records.
        assertEquals(Settings.Panel.ACTION_WIFI, opened.getAction());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With activity checking on, starting an intent that no activity resolves fails, and the
        // plugin reports that as WIFI_SETTINGS_UNAVAILABLE.
        shadowOf(app).checkActivities(true);
        assertEquals("WIFI_SETTINGS_UNAVAILABLE", dart.invoke(WIFI, "openWifiSettings", null).errorCode);
    }

    /**
     * Every network is registered with a NetworkInfo of TYPE_WIFI whatever its transports, so only
     * the capabilities tell Wi-Fi from cellular. An IPv6 link-local address is added before the
     * IPv4 one, so the plugin must pass over it.
     */
    private Network network(int id, String address, int... transports) throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(id);
        shadowOf(connectivity).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        for (int transport : transports) {
            shadowOf(capabilities).addTransportType(transport);
        }
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        LinkProperties properties = new LinkProperties();
        properties.addLinkAddress(new LinkAddress(InetAddress.getByName("fe80::1"), 64));
        properties.addLinkAddress(new LinkAddress(InetAddress.getByName(address), 24));
        shadowOf(connectivity).setLinkProperties(network, properties);
        return network;
    }

    @Test
    public void wifiIpAddressIsTheWifiNetworksIpv4AndNoneOverAVpn() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no networks at all the answer is a success with a null value, not an error.
        shadowOf(connectivity).clearAllNetworks();
        assertEquals("success null", dart.invoke(WIFI, "getWifiIpAddress", null).toString());

        // Networks accumulate across these steps. A Wi-Fi network that also has VPN transport
        // gives null, and a cellular one adds nothing. The plain Wi-Fi network 9 is then found
        // while networks 7 and 8 are still registered.
        network(7, "10.8.0.2", NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_VPN);
        assertNull(dart.invoke(WIFI, "getWifiIpAddress", null).value);
        network(8, "10.20.0.5", NetworkCapabilities.TRANSPORT_CELLULAR);
        assertNull(dart.invoke(WIFI, "getWifiIpAddress", null).value);
        network(9, "192.168.31.40", NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals("192.168.31.40", dart.invoke(WIFI, "getWifiIpAddress", null).value);
    }

    @Test
    public void diagnosticRecordsReachOnlyAListener() {
        // Nobody listens yet: these records are not kept.
        dart.invoke(LAN, "cancel", args("session", 1));
        dart.invoke(LAN, "search", args("session", 1, "source", "imou"));
        assertEquals(Collections.emptyList(), dart.received);

        dart.listen(DIAGNOSTICS, null);
        // A search started while Dart listens produces a diagnostic record. It arrives as one
        // batched event after more than 200 ms and within 300 ms of app time, not straight away.
        DartPlayer.Reply search = start(LAN, "search", args("session", 2, "source", "hikOblatix"));
        pass(200);
        assertEquals(Collections.emptyList(), dart.received);
        pass(100);
        assertEquals(1, dart.received.size());
        String batch = dart.received.get(0);
        assertTrue(batch, batch.startsWith("event " + DIAGNOSTICS + " [{"));
        assertTrue(batch, batch.contains("\"tag\": \"LanDiscovery\""));
        assertTrue(batch, batch.contains("source=hikOblatix session=2 started"));

        // Once the listener cancels, the cancel of session 2 produces no further event, while the
        // pending search still ends with CANCELLED.
        dart.cancel(DIAGNOSTICS);
        start(LAN, "cancel", args("session", 2));
        pass(1000);
        assertEquals("CANCELLED", search.errorCode);
        assertEquals(1, dart.received.size());
    }

    @Test
    public void lanSearchFindsEachSourcesDevicesUntilItsTimeout() {
        DartPlayer.Reply hik = start(LAN, "search", args("session", 3, "source", "hikOblatix"));
        // A hikOblatix search is still open at 9.9 s and answers within the next 200 ms. While it
        // is open, a second search of the same source is refused with SEARCH_BUSY.
        pass(9900);
        assertFalse(hik.answered);
        assertEquals("SEARCH_BUSY", dart.invoke(LAN, "search", args("session", 4, "source", "hikOblatix")).errorCode);
        pass(200);
        Map<String, Object> camera = device(hik.value, "C10000001");
        assertEquals("127.0.0.11", camera.get("ip"));
        // The activation status values are compared as the search reports them from the virtual
        // cloud.
        assertEquals(2, camera.get("activationStatus"));
        assertEquals(1, device(hik.value, "C20000001").get("activationStatus"));

        Object imou = dart.invoke(LAN, "search", args("session", 5, "source", "imou")).value;
        assertEquals("imou", device(imou, "LC0000000001").get("brand"));
        assertEquals("127.0.0.10", device(imou, "LC0000000001").get("ip"));

        Map<String, Object> tplink = device(dart.invoke(LAN, "search", args("session", 8, "source", "tplink")).value,
                "TPQRDEV-IPC-0003");
        assertEquals("tplink", tplink.get("brand"));
        assertEquals("127.0.0.3", tplink.get("ip"));

        // An unknown source and a missing session are both rejected with INVALID_ARGS.
        assertEquals("INVALID_ARGS", dart.invoke(LAN, "search", args("session", 6, "source", "other")).errorCode);
        assertEquals("INVALID_ARGS", dart.invoke(LAN, "search", args("source", "imou")).errorCode);

        DartPlayer.Reply cancelled = start(LAN, "search", args("session", 7, "source", "imou"));
        // Cancelling session 7 succeeds itself and ends that session's pending search reply with
        // CANCELLED.
        assertEquals("success null", dart.invoke(LAN, "cancel", args("session", 7, "source", "imou")).toString());
        assertEquals("CANCELLED", cancelled.errorCode);
    }

    @Test
    public void networkConfigurationChangesAFoundDevicesAddress() {
        List<Object> wanted = new ArrayList<>();
        wanted.add(args("mac", "A4:14:37:00:00:21", "serial", "C20000001"));
        // The wanted device is given with a colon-separated MAC. The result reports it as
        // "A41437000021", in upper-case hex with no separators.
        Object found = dart.invoke(LAN, "networkPrepare", args("session", 9, "group", "hikOblatix", "devices", wanted)).value;
        assertEquals(1, ((List<?>) found).size());
        Map<?, ?> entry = (Map<?, ?>) ((List<?>) found).get(0);
        assertEquals("A41437000021", entry.get("mac"));
        assertEquals("127.0.0.21", entry.get("ip"));
        assertEquals(true, entry.get("canModify"));
        // While a network-configuration session is open, a LAN search of any source shown here is
        // refused with NETWORK_BUSY.
        assertEquals("NETWORK_BUSY", dart.invoke(LAN, "search", args("session", 10, "source", "imou")).errorCode);

        // The MAC is given in lower case with dashes and still matches the prepared device, so
        // MACs are compared after normalising.
        Map<String, Object> change = args("session", 9, "mac", "a4-14-37-00-00-21", "username", "admin",
                "password", "Admin12345", "ip", "127.0.0.22", "mask", "255.255.255.0", "gateway", "127.0.0.1",
                "dhcp", false, "expectedIp", "127.0.0.99");
        assertEquals("DEVICE_CHANGED", ((Map<?, ?>) dart.invoke(LAN, "networkModify", change).value).get("errorCode"));
        change.put("expectedIp", "127.0.0.21");
        assertEquals(true, ((Map<?, ?>) dart.invoke(LAN, "networkModify", change).value).get("success"));
        // A successful modify is seen in the virtual cloud, where the device's LAN address becomes
        // the new ip.
        assertEquals("127.0.0.22", VirtualCloud.get().find("C20000001").lanIp);

        assertEquals("success null", dart.invoke(LAN, "networkClose", args("session", 9)).toString());
        // After networkClose, the same modify fails as a method error, SESSION_EXPIRED.
        assertEquals("SESSION_EXPIRED", dart.invoke(LAN, "networkModify", change).errorCode);
    }

    @Test
    public void detachingReleasesTheChannelsAndTheSearches() {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        DartPlayer.Reply search = start(LAN, "search", args("session", 11, "source", "hikOblatix"));
        dart.invoke(SECURE, "acquireSecureWindow", args("owner", "player"));
        // One Wi-Fi lock is active while the search and the secure window are held.
        assertEquals(1, shadowOf(wifi).getActiveLockCount());

        // Removing the plugin from the engine detaches it. One looper idle is enough to cancel the
        // open search, release the Wi-Fi lock and clear FLAG_SECURE.
        main.get().getFlutterEngine().getPlugins().remove(MonitorPlugin.class);
        ShadowLooper.idleMainLooper();
        assertEquals("CANCELLED", search.errorCode);
        assertEquals(0, shadowOf(wifi).getActiveLockCount());
        assertFalse(secured());
        // After detaching, every listed channel, including the four brand channels, answers
        // notImplemented, so no handler stays registered on them.
        for (String channel : Arrays.asList(SECURE, WIFI, LAN, "com.galviren.yqm/monitor_hik",
                "com.galviren.yqm/monitor_oblatix", "com.galviren.yqm/monitor_lc", "com.galviren.yqm/monitor_tplink")) {
            assertTrue(channel, dart.invoke(channel, "getDeviceInfo", args("owner", "x")).notImplemented);
        }
    }
}
