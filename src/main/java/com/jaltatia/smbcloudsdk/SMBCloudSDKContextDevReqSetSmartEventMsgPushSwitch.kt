/*
 * Forwards a msgPushType code and an on/off flag to the four-argument
 * SmartDetectionRequests.setMsgPushEnabled and hands the result with the callback to
 * CallbackDispatcher.dispatchResult.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

suspend fun SMBCloudSDKContext.devReqSetSmartEventMsgPushSwitch(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    eventBean: SMBCloudSDKSmartDetectionBean,
    msgPushType: Int,
    isMsgOn: Boolean,
    callback: (Int) -> Unit
) {
    // The extra msgPushType argument selects this overload rather than the three-argument one used
    // by devReqSetMsgPushSwitch.
    CallbackDispatcher.dispatchResult(
        SmartDetectionRequests.setMsgPushEnabled(deviceInfo, eventBean, msgPushType, isMsgOn),
        callback
    )
}
