/*
 * Checks the manager's password through enableMediaEncryption and records whether the device is
 * authenticated. It then either calls onSuccess or reports a failure status to the status
 * callback.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.DeviceDetailsRequest
import com.jaltatia.smbcloudsdk.bean.PlayerAllStatus
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean

internal suspend fun devCheckUserInfo(
    regionDeviceBean: SMBCloudSDKRegionDeviceBean,
    manager: VMSPlayerManager,
    onSuccess: () -> Unit
) {
    val errCode: Int = DeviceDetailsRequest.enableMediaEncryption(
        regionDeviceBean,
        manager.password
    )
    // Only codes 1 and 35 count as failures; any other code, including unknown ones, is treated as
    // authenticated.
    if (errCode == 1 || errCode == 35) {
        manager.deviceAuthenticated = false
        manager.playStatusCallback?.let { callback ->
            val playerAllStatus = PlayerAllStatus().apply {
                channelFinishReason = errCode
                channelStatus = -2
            }
            callback.onStatusChange(playerAllStatus)
        }
    } else {
        manager.deviceAuthenticated = true
        onSuccess()
    }
}
