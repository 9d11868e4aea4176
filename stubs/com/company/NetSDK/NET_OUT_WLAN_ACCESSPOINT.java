/*
 * Holds an access-point scan result: a count and 128 slots, each filled with an empty entry when
 * constructed, so none starts out null.
 */
package com.company.NetSDK;

/**
 * NetSDK stand-in: output of an access-point scan.
 */
public class NET_OUT_WLAN_ACCESSPOINT {
    public int nCount;
    public NET_WLAN_ACCESSPOINT_INFO[] stuInfo = new NET_WLAN_ACCESSPOINT_INFO[128];

    public NET_OUT_WLAN_ACCESSPOINT() {
        for (int i = 0; i < stuInfo.length; i++) {
            stuInfo[i] = new NET_WLAN_ACCESSPOINT_INFO();
        }
    }
}
