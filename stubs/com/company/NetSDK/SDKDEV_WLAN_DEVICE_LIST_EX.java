package com.company.NetSDK;

/**
 * NetSDK stand-in: the Wi-Fi networks a device sees (config 88).
 */
public class SDKDEV_WLAN_DEVICE_LIST_EX {
    public byte bWlanDevCount;
    public SDKDEV_WLAN_DEVICE_EX[] lstWlanDev = new SDKDEV_WLAN_DEVICE_EX[128];

    public SDKDEV_WLAN_DEVICE_LIST_EX() {
        for (int i = 0; i < lstWlanDev.length; i++) {
            lstWlanDev[i] = new SDKDEV_WLAN_DEVICE_EX();
        }
    }
}
