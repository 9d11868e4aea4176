package com.company.NetSDK;

/**
 * NetSDK stand-in: output of an address change.
 */
public class NET_OUT_MODIFY_IP {

}
