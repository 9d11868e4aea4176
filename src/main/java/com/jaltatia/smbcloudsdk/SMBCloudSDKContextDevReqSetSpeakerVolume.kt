/*
 * Passes ssVolume unchanged to DeviceSettingsRequests.setSpeakerVolume and routes that call's
 * result to the Int callback through CallbackDispatcher.dispatchResult, with no range check here.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.DeviceSettingsRequests

suspend fun SMBCloudSDKContext.devReqSetSpeakerVolume(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    ssVolume: Int,
    callback: (Int) -> Unit
) {
    CallbackDispatcher.dispatchResult(DeviceSettingsRequests.setSpeakerVolume(deviceInfo, ssVolume), callback)
}
