/*
 * Stand-in (stubs/) for the device-add module's Wi-Fi helper (Imou/LC device-add SDK) over
 * Android's WifiManager: the current connection, saved networks, scans and joining a network
 * by SSID and password (the legacy way, before Android 10).
 */
package com.mm.android.deviceaddmodule.mobilecommon.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

@SuppressWarnings("deprecation")
public class WifiUtil {
    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private final WifiManager wifiManager;

    public WifiUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public WifiInfo getCurrentWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    public void startScan() {
        wifiManager.startScan();
    }

    /** The saved configuration of this SSID (quoted or not), or null. */
    public WifiConfiguration IsExsits(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null || ssid == null) {
            return null;
        }
        String quoted = ssid.startsWith("\"") ? ssid : "\"" + ssid + "\"";
        for (WifiConfiguration config : configs) {
            if (quoted.equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    /** Leaves the current network unless it already is the given one. */
    public void disconnectCurrentWifi(String keepSsid) {
        WifiInfo info = getCurrentWifiInfo();
        if (info != null && !("\"" + keepSsid + "\"").equals(info.getSSID())) {
            wifiManager.disconnect();
        }
    }

    /** The security of a network in the last scan; an unseen network counts as WPA. */
    public WifiCipherType getCipherType(String ssid) {
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (result.SSID != null && result.SSID.equals(ssid)) {
                    String caps = result.capabilities == null ? "" : result.capabilities;
                    if (caps.contains("WPA")) {
                        return WifiCipherType.WIFICIPHER_WPA;
                    }
                    if (caps.contains("WEP")) {
                        return WifiCipherType.WIFICIPHER_WEP;
                    }
                    return WifiCipherType.WIFICIPHER_NOPASS;
                }
            }
        }
        return WifiCipherType.WIFICIPHER_WPA;
    }

    /** Saves the network and joins it; false when the system refuses it. */
    public boolean connectWifiEx(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == WifiCipherType.WIFICIPHER_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        WifiConfiguration old = IsExsits(ssid);
        if (old != null) {
            wifiManager.removeNetwork(old.networkId);
        }
        int id = wifiManager.addNetwork(config);
        return id != -1 && wifiManager.enableNetwork(id, true);
    }
}
