package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKStorageBean

/**
 * Turns a callback over device/storage pairs into one over storage beans for a single device,
 * joining the storage lists of every pair whose deviceId matches.
 */
private class StorageListFilter(private val callback: (error: Int, result: ArrayList<SMBCloudSDKStorageBean>) -> Unit,
    private val deviceId: String) : (Int, ArrayList<SMBCloudSDKDeviceStoragePair>) -> Unit {
    override fun invoke(errorCode: Int, storageList: ArrayList<SMBCloudSDKDeviceStoragePair>) {
        val result = ArrayList<SMBCloudSDKStorageBean>()
        for (pair in storageList) {
            if (pair.deviceId == deviceId) {
                result.addAll(pair.storageList)
            }
        }
        // With no matching pair the callback still runs, with an empty list and the unchanged
        // error code.
        callback(errorCode , result)
    }
}
