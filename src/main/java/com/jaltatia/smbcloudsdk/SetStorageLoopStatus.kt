/*
 * Turns loop recording on or off for one storage of the device, then gives the returned result
 * code and the callback to RequestResultDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.StorageFormatHelper

suspend fun SMBCloudSDKDeviceInfoBean.setStorageLoopStatus(storage: DeviceStorageBean, enable: Boolean, callback: (Int) -> Unit) {
    RequestResultDispatcher.dispatchResult(StorageFormatHelper.setLoopRecord(this, storage, enable), callback)
}
