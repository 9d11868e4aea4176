/*
 * Receives loaded region lists through onLoadRegions and a final error code through onFinish.
 */
package com.jaltatia.smbcloudsdk.bean;

import java.util.ArrayList;

public interface RegionLoaderCallback {
    void onLoadRegions(ArrayList<SMBCloudSDKRegionBean> regionItemList);

    /**
     * @param err error code
     */
    void onFinish(int err);
}
