/*
 * Refreshes a device's storage info with the caller's storage bean passed along. The resulting
 * error code then goes to the shared dispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.StorageFormatHelper

suspend fun devReqGetSDInfo(bean: SMBCloudSDKDeviceInfoBean, sdData: DeviceStorageBean, requestCallBack: (error: Int) -> Unit) {
    val err = StorageFormatHelper.refreshStorageInfo(bean, sdData)
    ResultDispatcher.dispatchResult(err, requestCallBack)
}
