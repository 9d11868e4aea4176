/* Stand-in (stubs/) for the absent HCNetSDK's login answer about the device. */
package com.neutral.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte[] sSerialNumber = new byte[48];
    public byte byChanNum;
    public byte byStartChan = 1;
}
