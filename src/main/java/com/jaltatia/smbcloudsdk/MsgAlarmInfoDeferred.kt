/*
 * Runs the message-push and alarm-info query only when one of the two flags allows it, and returns
 * that query's result code.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean

internal suspend fun msgAlarmInfoDeferred(
    isBatteryDevice: Boolean,
    isAlarmTypeSupportMsg: Boolean,
    bean: SMBCloudSDKDeviceInfoBean,
    smartDetectionBean: SMBCloudSDKSmartDetectionBean,
) : Int?{
    //电池设备或者是非电池设备并且AI支持推送，才查询推送信息
    if (!(isBatteryDevice || isAlarmTypeSupportMsg)){
        // Null rather than an error code lets the caller tell a skipped query apart from one that
        // ran and failed.
        return null
    }
    var result: Int?
    result = SMBCloudSDKContext.susDevReqGetMsgAlarmInfo(bean = bean, smartDetectionBean = smartDetectionBean, isBatteryDevice = isBatteryDevice, isAlarmTypeSupportMsg = isAlarmTypeSupportMsg)
    return result

}
