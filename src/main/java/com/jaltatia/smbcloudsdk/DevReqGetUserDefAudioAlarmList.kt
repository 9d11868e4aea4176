/*
 * Fetches a device's user-defined audio alarm list with the caller's detection bean passed along.
 * It then reports the error code through the shared dispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

suspend fun devReqGetUserDefAudioAlarmList(bean: SMBCloudSDKDeviceInfoBean,smartDetectionBean: SMBCloudSDKSmartDetectionBean,requestCallBack: (err : Int) -> Unit){
    val err = SmartDetectionRequests.fetchUserDefineAudioList(bean,smartDetectionBean)
    ResultDispatcher.dispatchResult(err, requestCallBack)
}
