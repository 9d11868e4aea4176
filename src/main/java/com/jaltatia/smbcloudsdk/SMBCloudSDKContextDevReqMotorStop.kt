/*
 * Sends a PTZ stop command for the device and passes the command's result code to the callback
 * through CallbackDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.PtzImageCommands
import kotlinx.coroutines.coroutineScope

suspend fun SMBCloudSDKContext.devReqMotorStop(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    resultCallback: (Int) -> Unit
) = coroutineScope {
    CallbackDispatcher.dispatch(PtzImageCommands.stopPtz(deviceInfo), resultCallback)
}
