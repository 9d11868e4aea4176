/*
 * Sends a list of alarm record plans for one channel of the device through SmartDetectionRequests,
 * then passes the Int result, with the completion, to ResultDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

internal suspend fun devReqSetAlarmingScheduleBeans(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    detection: SMBCloudSDKSmartDetectionBean,
    recordPlans: ArrayList<SMBCloudSDKSmartDetectionBean.RecordPlanBean>,
    channelID: Int,
    completion: (Int) -> Unit
) {
    // The plan list is sent as given, with no check or copy made here.
    val result = SmartDetectionRequests.updateMsgAlarmPlans(deviceInfo, detection, recordPlans, channelID)
    CallbackDispatcher.ResultDispatcher.dispatchResult(result, completion)
}
