/* Stand-in (stubs/) for the absent HCNetSDK's Wi-Fi settings of a device (C strings in byte arrays). */
package com.neutral.netsdk;

public class NET_DVR_WIFI_CFG {
    public byte[] sEssid = new byte[32];
    /** 0 managed (joins a router). */
    public int dwMode;
    /** 0 open, 4 WPA2-PSK. */
    public int dwSecurity;
    public WPA_PSK wpa_psk = new WPA_PSK();

    public static class WPA_PSK {
        public byte[] sKeyInfo = new byte[64];
        public int dwKeyLength;
    }
}
