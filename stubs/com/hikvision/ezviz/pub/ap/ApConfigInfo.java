/*
 * Stand-in (stubs/) for the Hik AP configuration SDK's device settings (com.hikvision.ezviz.pub,
 * not in the tree): the device's serial and verify code, the address of its hotspot, whether it is
 * to be activated, and the router Wi-Fi it is to join.
 */
package com.hikvision.ezviz.pub.ap;

public class ApConfigInfo {
    private boolean activated;
    private String fixedIP;
    private String deviceSN;
    private String verifyCode;
    private String wifiBSSID;
    private String wifiPwd;

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public String getFixedIP() {
        return fixedIP;
    }

    public void setFixedIP(String fixedIP) {
        this.fixedIP = fixedIP;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getWifiBSSID() {
        return wifiBSSID;
    }

    public void setWifiBSSID(String wifiBSSID) {
        this.wifiBSSID = wifiBSSID;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }
}
