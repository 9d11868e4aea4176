package com.company.NetSDK;

/**
 * NetSDK stand-in: the addresses a unicast search asks.
 */
public class DEVICE_IP_SEARCH_INFO {
    public int nIpNum;
    public byte[][] szIP = new byte[256][64];
}
