package com.company.NetSDK;

/**
 * NetSDK stand-in: a device account.
 */
public class USER_INFO_NEW {
    public char[] name = new char[128];
    public char[] passWord = new char[128];
}
