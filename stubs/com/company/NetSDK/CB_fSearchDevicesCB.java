package com.company.NetSDK;

/**
 * NetSDK stand-in: callback of a unicast search.
 */
public interface CB_fSearchDevicesCB {
    void invoke(DEVICE_NET_INFO_EX pstuDevNetInfo);
}
