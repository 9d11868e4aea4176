/* Stand-in (stubs/) for the absent SADP SDK's found-device record (C strings in byte arrays). */
package com.hikvision.sadp;

public class SADP_DEVICE_INFO {
    public byte[] szSeries = new byte[12];
    public byte[] szSerialNO = new byte[48];
    public byte[] szMAC = new byte[20];
    public byte[] szIPv4Address = new byte[16];
    public byte[] szIPv4SubnetMask = new byte[16];
    public byte[] szIPv4Gateway = new byte[16];
    public byte[] szIPv6Address = new byte[46];
    public byte[] szIPv6Gateway = new byte[46];
    public byte[] szDevDesc = new byte[24];
    public byte byIPv6MaskLen;
    public int dwPort;
    public short wHttpPort;
    public byte byDhcpEnabled;
    /** Bit 4 (0x4): the device supports DHCP. */
    public byte bySupport;
    public byte byActivated;
    /** 1 found, 2 updated, 3 gone offline. */
    public int iResult;
}
