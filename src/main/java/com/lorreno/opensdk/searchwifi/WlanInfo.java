/*
 * Holds one Wi-Fi network as a plain bean: every field has a getter and a setter that stores the
 * value as given, with no checks.
 */
package com.lorreno.opensdk.searchwifi;

/**
 * A Wi-Fi network a device reports: SSID, link quality (0 to 100), the SDK's encryption kind, and
 * the raw authentication mode and algorithm.
 */
public class WlanInfo {
    private String wlanSSID;
    /**
     * setWlanQuality stores any int, so the 0 to 100 range rests on whoever fills it.
     */
    private int wlanQuality;
    /**
     * One of WifiEncryption's constants, which WifiEncryption derives from an authentication mode
     * and algorithm; nothing here keeps it in step with wlanAuthMode and wlanEncrAlgr, as each
     * field is set on its own.
     */
    private int wlanEncry;
    private int wlanAuthMode;
    private int wlanEncrAlgr;

    public String getWlanSSID() {
        return wlanSSID;
    }

    public void setWlanSSID(String wlanSSID) {
        this.wlanSSID = wlanSSID;
    }

    public int getWlanQuality() {
        return wlanQuality;
    }

    public void setWlanQuality(int wlanQuality) {
        this.wlanQuality = wlanQuality;
    }

    public int getWlanEncry() {
        return wlanEncry;
    }

    public void setWlanEncry(int wlanEncry) {
        this.wlanEncry = wlanEncry;
    }

    public int getWlanAuthMode() {
        return wlanAuthMode;
    }

    public void setWlanAuthMode(int wlanAuthMode) {
        this.wlanAuthMode = wlanAuthMode;
    }

    public int getWlanEncrAlgr() {
        return wlanEncrAlgr;
    }

    public void setWlanEncrAlgr(int wlanEncrAlgr) {
        this.wlanEncrAlgr = wlanEncrAlgr;
    }
}
