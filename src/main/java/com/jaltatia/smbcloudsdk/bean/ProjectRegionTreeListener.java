package com.jaltatia.smbcloudsdk.bean;

import java.util.ArrayList;

/**
 * Projects, regions and devices each have their own callback; onFinish reports only the error
 * code.
 */
public interface ProjectRegionTreeListener {
    void onLoadProjects(ArrayList<SMBCloudSDKProjectBean> projectItemList);

    void onLoadRegions(ArrayList<SMBCloudSDKRegionBean> regionItemList);

    void onLoadDevices(ArrayList<SMBCloudSDKRegionDeviceBean> regionDeviceItemList);

    /**
     * @param err error code
     */
    void onFinish(int err);

    /**
     * The storages of a batch of devices, reported after the devices themselves.
     */
    default void onLoadStorages(ArrayList<SMBCloudSDKDeviceStoragePair> storages) {
    }
}
