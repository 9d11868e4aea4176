package com.company.NetSDK;

/**
 * NetSDK stand-in: one access point of a scan.
 */
public class NET_WLAN_ACCESSPOINT_INFO {
    public byte[] szSSID = new byte[36];
    public int nStrength;
    public int nAuthMode;
    public int nEncrAlgr;
}
