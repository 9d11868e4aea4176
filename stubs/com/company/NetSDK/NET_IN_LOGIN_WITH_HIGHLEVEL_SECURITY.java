/*
 * Holds the login address, port, account and capability fields, with no behaviour of its own.
 */
package com.company.NetSDK;

/**
 * NetSDK stand-in: login input.
 */
public class NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY {
    public byte[] szIP = new byte[64];
    public int nPort;
    public byte[] szUserName = new byte[64];
    public byte[] szPassword = new byte[64];
    public int emSpecCap;
}
