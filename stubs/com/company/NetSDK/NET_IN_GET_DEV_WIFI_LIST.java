package com.company.NetSDK;

/**
 * NetSDK stand-in: input of a Wi-Fi list query to a device in access-point mode.
 */
public class NET_IN_GET_DEV_WIFI_LIST {
    public byte[] szDevIP = new byte[64];
    public int nPort;
}
