/* Stand-in (stubs/) for the absent Wi-Fi config SDK's callback: progress (onInfo) and errors. */
package com.oblatix.sdk.configwifi.common;

public class EZConfigWifiCallback {

    public void onInfo(int code, String message) {
    }

    public void onError(int code, String description) {
    }
}
