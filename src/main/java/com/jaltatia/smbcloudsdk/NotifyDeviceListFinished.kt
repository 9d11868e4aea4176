/*
 * Ends a device-list load: passes a non-empty list to onLoadDevices, then calls onFinish with the
 * total size in either case.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceListLoaderListener
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean

internal fun notifyDeviceListFinished(
    list: ArrayList<SMBCloudSDKRegionDeviceBean>,
    callback: DeviceListLoaderListener,
    totalSize: Int
) {
    var deviceListSnapshot: ArrayList<SMBCloudSDKRegionDeviceBean>? = null
    if (list.isNotEmpty()) {
        // Holds the caller's list itself, not a copy.
        deviceListSnapshot = list
    }

    deviceListSnapshot?.let {
        // onLoadDevices is reached only when list is non-empty.
        callback.onLoadDevices(it)
    }

    callback.onFinish(totalSize)
}
