/*
 * Acts as a storage-list callback that discards both the error code and the storage pairs it
 * receives.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair

internal object DeviceStorageListIgnorer : (Int, ArrayList<SMBCloudSDKDeviceStoragePair>) -> Unit {
    override fun invoke(errorCode: Int, storagePairs: ArrayList<SMBCloudSDKDeviceStoragePair>) = Unit
}
