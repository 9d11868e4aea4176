/*
 * Forwards an alarm mode code and separate light and sound flags to
 * SmartDetectionRequests.setLightSoundAlarm, then passes its result and the callback to
 * CallbackDispatcher.dispatchResult.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

suspend fun SMBCloudSDKContext.devReqSetSmartEventAlarmMode(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    eventBean: SMBCloudSDKSmartDetectionBean,
    alarmModeType: Int,
    isLightAlarmOn: Boolean,
    isSoundAlarmOn: Boolean,
    callback: (Int) -> Unit
) {
    // The two Booleans are independent arguments, so light and sound can be set in any combination
    // in one request, and nothing here checks them against alarmModeType.
    CallbackDispatcher.dispatchResult(
        SmartDetectionRequests.setLightSoundAlarm(
            deviceInfo,
            eventBean,
            alarmModeType,
            isLightAlarmOn,
            isSoundAlarmOn
        ),
        callback
    )
}
