/*
 * Writes new on-screen display settings to the device through DeviceSettingsRequests, then gives
 * the returned code and the callback to RequestResultDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVideoOSDInfo
import com.jaltatia.smbcloudsdk.manager.DeviceSettingsRequests

suspend fun SMBCloudSDKDeviceInfoBean.setVideoOsdInfo(osdInfo: SMBCloudSDKVideoOSDInfo, callback: (Int) -> Unit) {
    RequestResultDispatcher.dispatchResult(DeviceSettingsRequests.setOsdInfo(this, osdInfo), callback)
}
