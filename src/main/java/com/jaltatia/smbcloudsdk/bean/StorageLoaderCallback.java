/*
 * Receives storage device pairs as they are loaded, then a result code once loading ends.
 */
package com.jaltatia.smbcloudsdk.bean;

import java.util.ArrayList;

public interface StorageLoaderCallback {

    /**
     * 返回获取到的存储设备
     * @param storages
     */
    void onLoadStorages(ArrayList<SMBCloudSDKDeviceStoragePair> storages);

    /**
     * 存储设备加载结束
     * @param resultCode
     */
    void onFinish(int resultCode);
}
