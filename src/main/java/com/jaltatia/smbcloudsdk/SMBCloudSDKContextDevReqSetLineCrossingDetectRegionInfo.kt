/*
 * Forwards a line-crossing region list to SmartDetectionRequests.setLineCrossingRegions and hands
 * that call's result, with the caller's Int callback, to CallbackDispatcher.dispatchResult.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

suspend fun SMBCloudSDKContext.devReqSetLineCrossingDetectRegionInfo(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    smartDetectionBean: SMBCloudSDKSmartDetectionBean,
    regionList: ArrayList<SMBCloudSDKSmartDetectionBean.LineCrossingDetectRegionInfo>,
    callback: (Int) -> Unit
) {
    // The request call is evaluated first, so dispatchResult receives the callback only after the
    // request call has returned.
    CallbackDispatcher.dispatchResult(
        SmartDetectionRequests.setLineCrossingRegions(deviceInfo, smartDetectionBean, regionList),
        callback
    )
}
