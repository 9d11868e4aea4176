/*
 * Turns a smart-detection switch on or off for one channel of the device. The detection bean and
 * flag go to SmartDetectionRequests unchanged, and the Int result goes with the completion to
 * ResultDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

internal suspend fun devReqSetAIPeopleEnhance(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    detection: SMBCloudSDKSmartDetectionBean,
    channelID: Int,
    enable: Boolean,
    completion: (Int) -> Unit
) {
    val result = SmartDetectionRequests.setSmartDetectionSwitch(deviceInfo, detection, channelID, enable)
    CallbackDispatcher.ResultDispatcher.dispatchResult(result, completion)
}
