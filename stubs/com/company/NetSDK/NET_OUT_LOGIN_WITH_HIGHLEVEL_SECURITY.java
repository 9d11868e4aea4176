package com.company.NetSDK;

/**
 * NetSDK stand-in: login output.
 */
public class NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY {
    public int nError;
}
