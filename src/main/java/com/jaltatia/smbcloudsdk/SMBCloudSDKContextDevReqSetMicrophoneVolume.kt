/*
 * Passes mmVolume unchanged to DeviceSettingsRequests.setMicrophoneVolume and routes that call's
 * result to the Int callback via CallbackDispatcher.dispatchResult, with no range check here.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.DeviceSettingsRequests

suspend fun SMBCloudSDKContext.devReqSetMicrophoneVolume(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    mmVolume: Int,
    callback: (Int) -> Unit
) {
    CallbackDispatcher.dispatchResult(DeviceSettingsRequests.setMicrophoneVolume(deviceInfo, mmVolume), callback)
}
