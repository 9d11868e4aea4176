/*
 * Checks a new device name, asks the cloud to rename the device, copies a successful rename into
 * the native layer and then reports the result.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.util.SMBCloudSDKSanityCheckUtils
import kotlinx.coroutines.coroutineScope

suspend fun SMBCloudSDKContext.devReqModifyDeviceName(
    newDeviceName: String,
    resultCallback: ((Int) -> Unit)?,
    deviceId: String
) = coroutineScope {
    val resultCode = SMBCloudSDKSanityCheckUtils.sanityCheckDeviceName(newDeviceName).errorCode
    if (resultCode != 0) {
        // The new name failed the sanity check
        CallbackDispatcher.dispatch(-20572, resultCallback)
        return@coroutineScope
    }
    val result = DeviceDetailsRequest.modifyDeviceName(deviceId, newDeviceName)
    // Only a zero result updates the native name; every code still goes to the callback.
    if (result == 0) {
        SMBCloudSDKContext.devUpdateDeviceNameNative(deviceId, newDeviceName)
    }
    CallbackDispatcher.dispatch(result, resultCallback)
}
