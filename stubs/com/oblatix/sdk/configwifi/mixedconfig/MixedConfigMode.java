/* Stand-in (stubs/) for the absent Wi-Fi config SDK's mixed-mode flags. */
package com.oblatix.sdk.configwifi.mixedconfig;

public class MixedConfigMode {
    public static final int EZWiFiConfigSmart = 1;
    public static final int EZWiFiConfigWave = 2;
}
