/*
 * Turns the device's alarm on or off, picking one of two requests by what its module spec
 * supports. Channel IPCs skip the request entirely, and every path hands an Int to
 * ResultDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

internal suspend fun devReqSetDeviceAlarmEnabled(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    completion: (Int) -> Unit,
    detection: SMBCloudSDKSmartDetectionBean,
    enable: Boolean
) {
    // Channel IPCs report 0 right away without sending a request.
    if (deviceInfo.isChannelIPC()) {
        CallbackDispatcher.ResultDispatcher.dispatchResult(0, completion)
        // Returning here keeps the completion from being dispatched a second time below.
        return
    }

    val result = if (deviceInfo.moduleSpec.isSupportSeparateSoundAlarm ||
        deviceInfo.moduleSpec.isSupportSeparateLightAlarm
    ) {
        // Separate sound or light alarm support sets both switches to the same enable value, so
        // enable=false turns both off.
        SmartDetectionRequests.setAlarmSwitches(
            deviceInfo,
            detection,
            enable,
            enable
        )
    } else {
        SmartDetectionRequests.setAlarmEnabled(deviceInfo, detection, enable)
    }
    CallbackDispatcher.ResultDispatcher.dispatchResult(result, completion)
}
