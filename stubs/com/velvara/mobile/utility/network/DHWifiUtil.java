/*
 * Stand-in (stubs/) for the vendor utility library's Wi-Fi helper (com.velvara.mobile.utility,
 * not in the tree): joins a network by SSID and password through Android's WifiManager, to a
 * saved configuration of it when there is one.
 */
package com.velvara.mobile.utility.network;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

@SuppressWarnings("deprecation")
public class DHWifiUtil {
    private final WifiManager wifiManager;

    public DHWifiUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** False when there is no SSID or the system refuses the network. */
    public boolean connectWifi(String ssid, String password) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        String quoted = "\"" + ssid + "\"";
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (quoted.equals(config.SSID)) {
                    return wifiManager.enableNetwork(config.networkId, true);
                }
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted;
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int id = wifiManager.addNetwork(config);
        return id != -1 && wifiManager.enableNetwork(id, true);
    }
}
