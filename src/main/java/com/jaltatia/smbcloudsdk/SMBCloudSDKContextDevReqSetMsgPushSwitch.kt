/*
 * Forwards a Boolean enable flag to the three-argument SmartDetectionRequests.setMsgPushEnabled
 * and passes its result with the callback to CallbackDispatcher.dispatchResult.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

suspend fun SMBCloudSDKContext.devReqSetMsgPushSwitch(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    smartDetectionBean: SMBCloudSDKSmartDetectionBean,
    enable: Boolean,
    callback: (Int) -> Unit
) {
    // No msgPushType is supplied here, unlike devReqSetSmartEventMsgPushSwitch, which calls a
    // four-argument setMsgPushEnabled.
    CallbackDispatcher.dispatchResult(
        SmartDetectionRequests.setMsgPushEnabled(deviceInfo, smartDetectionBean, enable),
        callback
    )
}
