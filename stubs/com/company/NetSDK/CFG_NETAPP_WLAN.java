/*
 * Starts with one preset Info entry and nWlanNum 1.
 */
package com.company.NetSDK;

/**
 * NetSDK stand-in: the "WLan" config of a device.
 */
public class CFG_NETAPP_WLAN {
    public int nWlanNum = 1;
    public Info[] stuWlanInfo = new Info[]{new Info()};

    public static class Network {
        public byte[][] szDnsServers = new byte[2][40];
    }

    public static class Info {
        public byte[] szSSID = new byte[36];
        public byte[][] szKeys = new byte[4][32];
        public int nEncryption;
        public boolean bEnable;
        public boolean bConnectEnable;
        public int nKeyID;
        public boolean bKeyFlag;
        public boolean bLinkEnable;
        public Network stuNetwork = new Network();
    }
}
