/*
 * Starts a continuous zoom move on the device in the given direction and passes the Int result,
 * with the completion, to ResultDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.PtzImageCommands

internal suspend fun devReqMotorZoom(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    zoomDirection: Int,
    completion: (Int) -> Unit
) {
    val result = PtzImageCommands.startContinuousMove(deviceInfo, zoomDirection)
    CallbackDispatcher.ResultDispatcher.dispatchResult(result, completion)
}
