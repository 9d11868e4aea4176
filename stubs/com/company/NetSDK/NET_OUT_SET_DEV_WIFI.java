package com.company.NetSDK;

/**
 * NetSDK stand-in: output of setting the Wi-Fi.
 */
public class NET_OUT_SET_DEV_WIFI {

}
