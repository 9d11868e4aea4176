package com.company.NetSDK;

/**
 * NetSDK stand-in: callback of a broadcast search.
 */
public interface CB_fSearchDevicesCBEx {
    void invoke(long lSearchHandle, DEVICE_NET_INFO_EX2 pstuDevNetInfo);
}
