package com.company.NetSDK;

/**
 * NetSDK stand-in: input of an address change.
 */
public class NET_IN_MODIFY_IP {
    public DEVICE_NET_INFO_EX2 stuDevNetInfo;
}
