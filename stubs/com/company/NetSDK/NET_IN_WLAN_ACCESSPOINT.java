package com.company.NetSDK;

/**
 * NetSDK stand-in: input of an access-point scan.
 */
public class NET_IN_WLAN_ACCESSPOINT {
    public byte[] szSSID = new byte[36];
    public byte[] szName = new byte[64];
}
