/* Stand-in (stubs/) for the absent Wi-Fi config SDK's smart configuration parameters. */
package com.oblatix.sdk.configwifi.smartconfig;

public class SmartConfigParam {
    public String routerWifiSsid;
    public String routerWifiPwd;
    public String deviceSerial;
}
