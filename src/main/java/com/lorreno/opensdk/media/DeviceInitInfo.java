package com.lorreno.opensdk.media;

/**
 * A device found by the LAN search, with its initialisation state (NetSDK's byInitStatus).
 */
public class DeviceInitInfo {
    public String mSerialNo;
    public String mMac;
    public String mIp;
    public int mPort;
    public int mStatus;
    public int mInitStatus;
    public int mPwdResetWay;
    public int mSpecialAbility;
    public int mIPVersion;
}
