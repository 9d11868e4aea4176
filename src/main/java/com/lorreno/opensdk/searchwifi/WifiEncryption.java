package com.lorreno.opensdk.searchwifi;

/**
 * Turns a device's authentication mode and encryption algorithm into the encryption kind the
 * SoftAP provisioning hands back to the device: 0 open, 1 WEP, 2 WPA/WPA2-PSK with TKIP, 3 with
 * AES, 4 with TKIP+AES. Authentication modes: 0 open, 1 shared key, 2 WPA, 3 WPA-PSK, 4 WPA2,
 * 5 WPA2-PSK, 6 WPA-PSK/WPA2-PSK; algorithms: 0 none, 1 WEP, 2 TKIP, 3 AES, 4 TKIP+AES.
 */
public final class WifiEncryption {
    public static final int OPEN = 0;
    public static final int WEP = 1;
    public static final int WPA_TKIP = 2;
    public static final int WPA_AES = 3;
    public static final int WPA_TKIP_AES = 4;

    private WifiEncryption() {
    }

    private static int kind(int authMode, int encrAlgr) {
        if (authMode == 1 || encrAlgr == 1) {
            return WEP;
        }
        if (authMode == 0) {
            return OPEN;
        }
        switch (encrAlgr) {
            case 2:
                return WPA_TKIP;
            case 4:
                return WPA_TKIP_AES;
            default:
                return WPA_AES;
        }
    }

    /** From a Wi-Fi list of config 88. */
    public static int devConfigEncry(byte authMode, byte encrAlgr) {
        return kind(authMode, encrAlgr);
    }

    /** From an access-point scan. */
    public static int accessPointEncry(int authMode, int encrAlgr) {
        return kind(authMode, encrAlgr);
    }

    /** From the Wi-Fi list of a device in access-point mode with a security code. */
    public static int scWifiEncry(byte authMode, byte encrAlgr) {
        return kind(authMode, encrAlgr);
    }
}
