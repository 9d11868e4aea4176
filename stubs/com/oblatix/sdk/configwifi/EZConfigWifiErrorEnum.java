/* Stand-in (stubs/) for the absent Wi-Fi config SDK's error codes. */
package com.oblatix.sdk.configwifi;

public enum EZConfigWifiErrorEnum {
    USER_REFUSED_CONNECTION_REQUEST(1),
    DEVICE_HOTSPOT_NOT_FOUND(2),
    VERIFY_CODE_ERROR(3),
    CONFIG_TIMEOUT(15),
    PHONE_NOT_CONNECTED_TO_TARGET_WIFI(111);

    public final int code;

    EZConfigWifiErrorEnum(int code) {
        this.code = code;
    }
}
