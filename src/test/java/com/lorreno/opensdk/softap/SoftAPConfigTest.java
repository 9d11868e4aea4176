/*
 * Tests SoftAP provisioning against VirtualLan. Results arrive as Messages on a main-looper
 * Handler, which copies each one into messages because Android recycles the original after
 * dispatch. LcCloud.await idles that looper until a message arrives. getSoftApWifiList is checked
 * through describe, which renders each WlanInfo as SSID, quality and encryption. startSoftAPConfig
 * is checked through arg1 and the network the device records.
 */
package com.lorreno.opensdk.softap;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.company.NetSDK.VirtualLan;
import com.lorreno.opensdk.LcCloud;
import com.lorreno.opensdk.searchwifi.WlanInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** SoftAP provisioning: the Wi-Fi list a device reports and handing it a network. */
@RunWith(RobolectricTestRunner.class)
public class SoftAPConfigTest {
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        messages.add(Message.obtain(msg));
        return true;
    });

    @Before
    public void setUp() throws Exception {
        // Starting and at once stopping the server still runs LcCloud's set-up, which resets
        // VirtualLan and the SDK configuration. These tests talk only to the device.
        LcCloud.start().stop();
    }

    private static String describe(Object list) {
        StringBuilder sb = new StringBuilder();
        // obj holds an untyped List of WlanInfo. An element of another type would throw
        // ClassCastException here.
        for (Object o : (List<?>) list) {
            WlanInfo info = (WlanInfo) o;
            sb.append(info.getWlanSSID()).append(' ').append(info.getWlanQuality()).append(' ').append(info.getWlanEncry()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void wifiListComesFromTheAccessPointScanOrTheConfigList() throws Exception {
        LCOpenSDK_SoftAPConfig.getSoftApWifiList("127.0.0.10", "admin123", false, handler);
        LcCloud.await(() -> !messages.isEmpty());
        assertEquals(LCOpenSDK_SoftAPConfig.HMC_SUCCESS, messages.get(0).what);
        assertEquals("Shop-WiFi 60 4;Guest 30 0;", describe(messages.get(0).obj));

        // A device without its own scan lists what it sees in config 88, quality offset by 100.
        messages.clear();
        // Switching wlanScanMode to 0 moves the source to the config list. The expected string
        // stays the same, so the 100 quality offset must be removed when the list is read.
        VirtualLan.bySerial(LcCloud.DEVICE).wlanScanMode = 0;
        LCOpenSDK_SoftAPConfig.getSoftApWifiList("127.0.0.10", "admin123", false, handler);
        LcCloud.await(() -> !messages.isEmpty());
        assertEquals("Shop-WiFi 60 4;Guest 30 0;", describe(messages.get(0).obj));
    }

    @Test
    public void wrongDevicePasswordGivesNoList() throws Exception {
        LCOpenSDK_SoftAPConfig.getSoftApWifiList("127.0.0.10", "wrong", false, handler);
        LcCloud.await(() -> !messages.isEmpty());
        // A refused login reports HMC_BATCH_MIDDLE_RESULT instead of HMC_SUCCESS.
        assertEquals(LCOpenSDK_SoftAPConfig.HMC_BATCH_MIDDLE_RESULT, messages.get(0).what);
    }

    @Test
    public void provisionedDeviceJoinsTheNetwork() throws Exception {
        LCOpenSDK_SoftAPConfig.startSoftAPConfig("Shop-WiFi", "secret", 3, "127.0.0.10", "admin123", false, handler,
                5000, LcCloud.DEVICE, "");
        LcCloud.await(() -> !messages.isEmpty());
        // An arg1 of 0 marks success, and the device then holds exactly the SSID and key it was
        // handed.
        assertEquals(0, messages.get(0).arg1);
        VirtualLan.Device device = VirtualLan.bySerial(LcCloud.DEVICE);
        assertEquals("Shop-WiFi", device.joinedSsid);
        assertEquals("secret", device.joinedKey);
    }

    @Test
    public void refusedDeviceLoginIsReported() throws Exception {
        LCOpenSDK_SoftAPConfig.startSoftAPConfig("Shop-WiFi", "secret", 3, "127.0.0.10", "wrong", false, handler,
                5000, LcCloud.DEVICE, "");
        LcCloud.await(() -> !messages.isEmpty());
        // A refused login reports -1 in arg1, the same value as a key that is too long.
        assertEquals(-1, messages.get(0).arg1);
    }

    @Test
    public void keyLongerThanTheConfigSlotIsReportedAsFailed() throws Exception {
        // The 39-character key is reported as a failure, where the 6-character key above succeeds
        // with the same other arguments.
        LCOpenSDK_SoftAPConfig.startSoftAPConfig("Shop-WiFi", "a-wpa2-passphrase-of-forty-characters-1", 3, "127.0.0.10", "admin123",
                false, handler, 5000, LcCloud.DEVICE, "");
        LcCloud.await(() -> !messages.isEmpty());
        assertEquals(-1, messages.get(0).arg1);
    }
}
