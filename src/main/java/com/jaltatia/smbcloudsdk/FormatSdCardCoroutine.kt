/*
 * Runs one storage format through StorageFormatHelper. The callback's onRequest is called before
 * the work starts, and onFinish gets the helper's result once the suspending format returns.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceFormatCallback
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.StorageFormatHelper

internal suspend fun formatSdCardCoroutine(
    formatCallback: DeviceFormatCallback, devInfo: SMBCloudSDKDeviceInfoBean,
    selectDeviceStorage: DeviceStorageBean,
    storageId: String
) {
    formatCallback.onRequest()
    StorageFormatHelper.formatStorage(
        devInfo, selectDeviceStorage,
        storageId, formatCallback
    ).also {
        formatCallback.onFinish(it)
    }
}
