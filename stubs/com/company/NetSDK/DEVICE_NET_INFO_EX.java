/*
 * Starts as IPv4 on port 37777, with zero-filled fixed-size fields.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * NetSDK stand-in: a device's network record as the LAN search reports it.
 */
public class DEVICE_NET_INFO_EX implements Serializable {
    public int iIPVersion = 4;
    public byte[] szIP = new byte[64];
    public int nPort = 37777;
    public byte[] szSubmask = new byte[64];
    public byte[] szGateway = new byte[64];
    public byte[] szMac = new byte[40];
    public byte[] szDeviceType = new byte[32];
    public byte[] szSerialNo = new byte[48];
    public byte byInitStatus;
    public byte byPwdResetWay;
    public byte bySpecialAbility;
    public boolean bDhcpEn;
    public boolean bNewUserName;
    public byte[] szUserName = new byte[64];
    public byte[] szNewUserName = new byte[64];
    public boolean bNewWordLen;
    public byte[] szPassWord = new byte[64];
    public byte[] szNewPassWord = new byte[64];
}
