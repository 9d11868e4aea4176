/*
 * Sends a RegionInfo list and a detectionType code through
 * SmartDetectionRequests.updateRegionInfoList, then gives that call's result and the callback to
 * CallbackDispatcher.dispatchResult.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests

suspend fun SMBCloudSDKContext.devReqSetSmartDetectionRegionInfo(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    smartDetectionBean: SMBCloudSDKSmartDetectionBean,
    regionList: ArrayList<SMBCloudSDKSmartDetectionBean.RegionInfo>,
    detectionType: Int,
    callback: (Int) -> Unit
) {
    // regionList and detectionType are passed through untouched, with no check here on the list's
    // size or on the detectionType value.
    CallbackDispatcher.dispatchResult(
        SmartDetectionRequests.updateRegionInfoList(
            deviceInfo,
            smartDetectionBean,
            regionList,
            detectionType
        ),
        callback
    )
}
