/*
 * Wraps the smart-detection fetch in a plain suspend function, so a caller can start it inside
 * async and later await the returned detection bean.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

internal suspend fun detectionBeanDeferred(
    bean: SMBCloudSDKDeviceInfoBean,
    channelID: Int,
    isReqAiDetect: Boolean,
    isReqManualRecord: Boolean,
    isReqAlarmRecord: Boolean,
    isReqManualSound: Boolean,
    isReqAlarmSound: Boolean,
) :SMBCloudSDKSmartDetectionBean {
    // Every argument is passed on by name, unchanged, and the fetched bean is returned as it comes
    // back.
    return SmartDetectionRequests.fetchSmartDetection(bean = bean, channelID = channelID, isReqAiDetect = isReqAiDetect, isReqManualRecord = isReqManualRecord, isReqAlarmRecord = isReqAlarmRecord, isReqManualSound = isReqManualSound, isReqAlarmSound = isReqAlarmSound)
}
