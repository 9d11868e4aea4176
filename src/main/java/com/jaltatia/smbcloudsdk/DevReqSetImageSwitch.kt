/*
 * Sends an image switch command of the given type to the device and passes the Int result, with
 * the completion, to ResultDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.PtzImageCommands

internal suspend fun devReqSetImageSwitch(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    switchType: Int,
    completion: (Int) -> Unit
) {
    val result = PtzImageCommands.setImageSwitch(deviceInfo, switchType)
    CallbackDispatcher.ResultDispatcher.dispatchResult(result, completion)
}
