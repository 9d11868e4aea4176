/*
 * Sets the device's zoom to the given magnification through PtzImageCommands, then hands the Int
 * result and the completion to ResultDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.PtzImageCommands

internal suspend fun devReqPTZSwitchZoom(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    zoomMagnification: Float,
    completion: (Int) -> Unit
) {
    val result = PtzImageCommands.setZoomMultiple(deviceInfo, zoomMagnification)
    CallbackDispatcher.ResultDispatcher.dispatchResult(result, completion)
}
