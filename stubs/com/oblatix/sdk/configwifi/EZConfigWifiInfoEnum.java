/* Stand-in (stubs/) for the absent Wi-Fi config SDK's progress codes. */
package com.oblatix.sdk.configwifi;

public enum EZConfigWifiInfoEnum {
    CONNECTING_TO_DEVICE_HOTSPOT(1),
    CONNECTING_SENT_CONFIGURATION_TO_DEVICE(2),
    CONNECTED_TO_WIFI(3),
    CONNECTED_TO_PLATFORM(4);

    public final int code;

    EZConfigWifiInfoEnum(int code) {
        this.code = code;
    }
}
