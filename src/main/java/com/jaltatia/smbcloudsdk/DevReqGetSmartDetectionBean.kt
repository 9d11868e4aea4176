/*
 * Builds a channel's smart-detection result by starting two device queries at once in the caller's
 * scope. It waits for both, then copies the message-push and alarm data into the detection bean.
 * Only after that merge does the single callback run.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.devReqGetSmartDetectionBean(
    channelID: Int,
    requestCallBack: (smartDetectionBean: SMBCloudSDKSmartDetectionBean) -> Unit,
    //下列参数用于发送请求前检查当前设备是否支持该功能
    bean: SMBCloudSDKDeviceInfoBean,
    isReqAiDetect: Boolean  = false,
    isReqManualRecord: Boolean = false,
    isReqAlarmRecord: Boolean = false,
    isReqManualSound: Boolean = false,
    isReqAlarmSound: Boolean = false,

    isAlarmTypeSupportMsg: Boolean = false,
    isBatteryDevice: Boolean = false,
    ) {

    val deferredDetection = async { detectionBeanDeferred(
        bean = bean,
        channelID = channelID,
        isReqAiDetect = isReqAiDetect,
        isReqManualRecord = isReqManualRecord,
        isReqAlarmRecord = isReqAlarmRecord,
        isReqManualSound = isReqManualSound,
        isReqAlarmSound = isReqAlarmSound
    )
    }

    // A fresh bean for this call is handed to the alarm query. Only its push flag and alarm info
    // are read back afterwards.
    var smartDetectionBeanForMsgAlarm = SMBCloudSDKSmartDetectionBean(0, channelId = channelID)
    val deferredMsgAlarm = async { msgAlarmInfoDeferred(
        isBatteryDevice = isBatteryDevice,
        isAlarmTypeSupportMsg = isAlarmTypeSupportMsg,
        bean = bean,
        smartDetectionBean = smartDetectionBeanForMsgAlarm
    )
    }


    // Both awaits finish before the merge, so the callback never sees half-done results. If either
    // query throws, the exception surfaces at its await.
    val detectionResult = deferredDetection.await()
    val msgAlarmResult = deferredMsgAlarm.await()

    // Null means the alarm query was skipped. Only a zero code copies the two fields, and any
    // other result leaves the detection bean's own values in place.
    if(msgAlarmResult != null && msgAlarmResult == 0){
        detectionResult.msgPushOn = smartDetectionBeanForMsgAlarm.msgPushOn
        detectionResult.alarmInfoBean = smartDetectionBeanForMsgAlarm.alarmInfoBean
    }
    // The callback runs once, whether or not the alarm data was merged.
    requestCallBack(detectionResult)
}
