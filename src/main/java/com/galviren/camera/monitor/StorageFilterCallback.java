/*
 * Storage callback that picks the disks with status 1 and passes them to handler.formatDisks
 * starting at index 0, which then has to answer the result. It answers false itself when the
 * device is null, the storage list is empty, or no disk has status 1.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageInfo;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

public final class StorageFilterCallback implements TplinkMethodHandler.StorageCallback {
    public final TplinkMethodHandler handler;
    public final SMBCloudSDKDeviceInfoBean device;
    public final MethodChannel.Result result;

    public StorageFilterCallback(TplinkMethodHandler handler, SMBCloudSDKDeviceInfoBean device, MethodChannel.Result result) {
        this.handler = handler;
        this.device = device;
        this.result = result;
    }

    @Override
    public void onStorage(DeviceStorageBean storage) {
        if (device == null) {
            result.success(false);
            return;
        }
        if (storage.getDeviceStorageInfo().isEmpty()) {
            result.success(false);
            return;
        }

        // For example, statuses [1, 0, 1] pass two disks to formatDisks, and [0, 0] reply false.
        ArrayList<DeviceStorageInfo> unformattedDisks = new ArrayList<>();
        for (DeviceStorageInfo disk : storage.getDeviceStorageInfo()) {
            if (disk.getStatus() == 1) {
                unformattedDisks.add(disk);
            }
        }

        if (unformattedDisks.isEmpty()) {
            result.success(false);
        } else {
            handler.formatDisks(device, storage, unformattedDisks, 0, result);
        }
    }
}
