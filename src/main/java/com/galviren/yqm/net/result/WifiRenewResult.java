/*
 * Posted on the EventBus when the phone's network changes or a Wi-Fi scan ends; type is the
 * broadcast's action (ConnectivityManager.CONNECTIVITY_ACTION or "android.net.wifi.SCAN_RESULTS").
 */
package com.galviren.yqm.net.result;

public class WifiRenewResult {
    private final String type;

    public WifiRenewResult(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
