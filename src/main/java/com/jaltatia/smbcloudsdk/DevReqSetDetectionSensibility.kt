/*
 * Sets the detection sensitivity for one channel of the device, then hands the request's Int
 * result and the completion to ResultDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

internal suspend fun devReqSetDetectionSensibility(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    detection: SMBCloudSDKSmartDetectionBean,
    value: Int,
    channelID: Int,
    completion: (Int) -> Unit
) {
    // No range check is made on value here before it is sent.
    val result = SmartDetectionRequests.setDetectionSensitivity(deviceInfo, detection, value, channelID)
    CallbackDispatcher.ResultDispatcher.dispatchResult(result, completion)
}
