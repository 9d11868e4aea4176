package com.lorreno.common.softap;

import com.company.NetSDK.VirtualLan;

/**
 * Stand-in for the native SoftAP provisioning: hands the Wi-Fi to the device with this serial on
 * the NetSDK stand-in's LAN. 0 when the device took it; 1 no such device, 2 wrong device password,
 * 3 the device doesn't see that network.
 */
public final class SoftAPConfig {
    private SoftAPConfig() {
    }

    public static int startSoftAPConfig(String ssid, String password, String deviceId, String devicePwd, boolean hasSC,
                                        int timeout) {
        VirtualLan.Device device = VirtualLan.bySerial(deviceId);
        if (device == null) {
            return 1;
        }
        if (devicePwd != null && !devicePwd.isEmpty() && !devicePwd.equals(device.password)) {
            return 2;
        }
        synchronized (VirtualLan.class) {
            for (String[] w : device.wifiSeen) {
                if (w[0].equals(ssid)) {
                    device.joinedSsid = ssid;
                    device.joinedKey = password;
                    return 0;
                }
            }
        }
        return 3;
    }
}
