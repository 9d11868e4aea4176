package com.company.NetSDK;

/**
 * NetSDK stand-in: one Wi-Fi network a device sees.
 */
public class SDKDEV_WLAN_DEVICE_EX {
    public byte[] szSSID = new byte[36];
    public int nRSSIQuality;
    public byte byAuthMode;
    public byte byEncrAlgr;
}
