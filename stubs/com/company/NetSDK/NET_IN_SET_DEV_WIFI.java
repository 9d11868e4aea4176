package com.company.NetSDK;

/**
 * NetSDK stand-in: input of setting the Wi-Fi of a device in access-point mode.
 */
public class NET_IN_SET_DEV_WIFI {
    public byte[] szDevIP = new byte[64];
    public int nPort;
    public byte[] szSSID = new byte[36];
    public byte[] szWPAKeys = new byte[128];
    public int nEncryption;
    public int nConnectedFlag;
}
