package com.company.NetSDK;

/**
 * NetSDK stand-in: a device's network interface.
 */
public class SDKDEV_NETINTERFACE_INFO {
    public byte[] szName = new byte[64];
}
