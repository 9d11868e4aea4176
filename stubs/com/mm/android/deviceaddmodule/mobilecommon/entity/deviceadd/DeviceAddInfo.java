/*
 * Stand-in (stubs/) for the device-add module's cache of the device being added: the hotspot
 * SSID and its password, and the network the phone was on before it joined the hotspot.
 */
package com.mm.android.deviceaddmodule.mobilecommon.entity.deviceadd;

import java.io.Serializable;

public class DeviceAddInfo implements Serializable {
    private String sc;
    private String ssid;
    private String previousSsid;

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPreviousSsid() {
        return previousSsid;
    }

    public void setPreviousSsid(String previousSsid) {
        this.previousSsid = previousSsid;
    }
}
