package com.lorreno.opensdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.company.NetSDK.VirtualLan;
import com.lorreno.opensdk.LcCloud;
import com.lorreno.opensdk.media.DeviceInitInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The LAN search: which devices it reports, and what of them. */
@RunWith(RobolectricTestRunner.class)
public class SearchDevicesTest {
    private final List<String> found = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        VirtualLan.reset();
        VirtualLan.Device other = new VirtualLan.Device("LC0000000002", "3c:ef:8c:00:00:02", "127.0.0.11", "pw");
        // An initStatus of 1 appears as the last field of the report, setting it apart from the
        // first device's status of 2.
        other.initStatus = 1;
        VirtualLan.add(other);
    }

    private LCOpenSDK_SearchDevices search(String deviceId) {
        LCOpenSDK_SearchDevices search = new LCOpenSDK_SearchDevices();
        search.startSearchDevices(RuntimeEnvironment.getApplication(), deviceId, 5000, new LCOpenSDK_SearchDevices.ISearchDeviceListener() {
            @Override
            public void onDeviceSearched(String id, DeviceInitInfo info) {
                // Each report becomes "id ip mac status", so one string comparison checks a whole
                // device.
                found.add(id + " " + info.mIp + " " + info.mMac + " " + info.mStatus);
            }
        });
        return search;
    }

    @Test
    public void searchForOneSerialReportsOnlyThatDevice() throws Exception {
        LCOpenSDK_SearchDevices search = search("LC0000000002");
        LcCloud.await(() -> !found.isEmpty());
        search.stopSearchDevices();
        assertEquals("LC0000000002 127.0.0.11 3c:ef:8c:00:00:02 1", found.get(0));
        // Reports may repeat, so distinct is counted. A count of one means no other serial was
        // reported.
        assertEquals(1, found.stream().distinct().count());
    }

    @Test
    public void searchWithoutSerialReportsEveryDevice() throws Exception {
        LCOpenSDK_SearchDevices search = search("");
        // Waits for two different devices. The first report is expected to be LC0000000001.
        LcCloud.await(() -> found.stream().distinct().count() >= 2);
        search.stopSearchDevices();
        assertEquals("LC0000000001 127.0.0.10 3c:ef:8c:00:00:01 2", found.get(0));
    }

    @Test
    public void stoppedSearchProbesTheGatewayNoMore() throws Exception {
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds the address with the first octet in the low byte. 127 is the first octet
        // and 10 << 24 puts 10 in the last.
        dhcp.gateway = 127 | 10 << 24; // 127.0.0.10, the first device
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        LCOpenSDK_SearchDevices search = search("");
        LcCloud.await(() -> !found.isEmpty());
        search.stopSearchDevices();
        // The 100 ms pause lets reports already under way land before clear. Nothing may arrive in
        // the 2500 ms after that, so the stopped search must not go on probing the gateway.
        Thread.sleep(100);
        found.clear();
        Thread.sleep(2500);
        assertTrue(found.toString(), found.isEmpty());
    }
}
