/*
 * Receives loaded region device lists through onLoadDevices and a final error code through
 * onFinish.
 */
package com.jaltatia.smbcloudsdk.bean;

import java.util.ArrayList;

public interface DeviceListLoaderListener {

    void onLoadDevices(ArrayList<SMBCloudSDKRegionDeviceBean> deviceItemList);

    /**
     * @param err error code
     */
    void onFinish(int err);
}
