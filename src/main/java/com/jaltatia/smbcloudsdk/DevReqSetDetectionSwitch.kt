/*
 * Switches a detection on or off for one channel of the device through SmartDetectionRequests. The
 * request's Int result is then passed, together with the completion, to ResultDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

internal suspend fun devReqSetDetectionSwitch(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    detection: SMBCloudSDKSmartDetectionBean,
    channelID: Int,
    on: Boolean,
    completion: (Int) -> Unit
) {
    val result = SmartDetectionRequests.setDetectionEnabled(deviceInfo, detection, channelID, on)
    CallbackDispatcher.ResultDispatcher.dispatchResult(result, completion)
}
