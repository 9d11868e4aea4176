package com.company.NetSDK;

import java.io.Serializable;

/**
 * NetSDK stand-in: a search result with the address of the local interface it came in on.
 */
public class DEVICE_NET_INFO_EX2 implements Serializable {
    public DEVICE_NET_INFO_EX stuDevInfo = new DEVICE_NET_INFO_EX();
    public byte[] szLocalIP = new byte[64];
}
