/* Stand-in (stubs/) for the absent Wi-Fi config SDK's mixed (smart + sound wave) parameters. */
package com.oblatix.sdk.configwifi.mixedconfig;

public class MixedConfigParam {
    public String routerWifiSsid;
    public String routerWifiPwd;
    public String deviceSerial;
    /** MixedConfigMode flags. */
    public int mode;
}
