/*
 * Forwards audioType, playTimes and audioUrlIndex for an event bean to
 * SmartDetectionRequests.setSoundAlarmInfo and dispatches that call's result to the Int callback
 * through CallbackDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

suspend fun SMBCloudSDKContext.devReqSetSmartEventAlarmAudioTypeOrPlayTimes(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    eventBean: SMBCloudSDKSmartDetectionBean,
    audioType: Int,
    playTimes: Int,
    audioUrlIndex: Int,
    callback: (Int) -> Unit
) {
    // All three Int values are sent in a single call, and this function has no way to leave any
    // one of them out.
    CallbackDispatcher.dispatchResult(
        SmartDetectionRequests.setSoundAlarmInfo(
            deviceInfo,
            eventBean,
            audioType,
            playTimes,
            audioUrlIndex
        ),
        callback
    )
}
