/*
 * Receives loaded monitor lists tagged with a group id, and a final error code through onFinish.
 */
package com.jaltatia.smbcloudsdk.bean;

import java.util.ArrayList;

public interface MonitorLoaderCallback {
    void onLoadMonitors(ArrayList<SMBCloudSDKRegionDeviceBean> monitorList, String groupId);

    /**
     *
     * @param err : error code
     */
    void onFinish(int err);
}
