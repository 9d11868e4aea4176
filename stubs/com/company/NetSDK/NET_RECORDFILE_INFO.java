package com.company.NetSDK;

/**
 * NetSDK stand-in: one record file on a device.
 */
public class NET_RECORDFILE_INFO {
    public int ch;
    public byte[] filename = new byte[128];
    public int size;
    public NET_TIME starttime = new NET_TIME();
    public NET_TIME endtime = new NET_TIME();
}
