package com.company.NetSDK;

/**
 * NetSDK stand-in: output of a broadcast search.
 */
public class NET_OUT_STARTSERACH_DEVICE {

}
