package com.company.NetSDK;

/**
 * NetSDK stand-in: input of a broadcast search.
 */
public class NET_IN_STARTSERACH_DEVICE {
    public CB_fSearchDevicesCBEx cbSearchDevices;
    public byte[] szLocalIp = new byte[64];
}
