/*
 * Requests a device's OSD capability and OSD info at the same time, puts the capability on the
 * returned info object and passes that object to the callback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVideoOSDInfo
import com.jaltatia.smbcloudsdk.manager.DeviceSettingsRequests
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun SMBCloudSDKContext.devReqGetVideoOSDInfo(
    deviceInfo: SMBCloudSDKDeviceInfoBean,
    resultCallback: (SMBCloudSDKVideoOSDInfo) -> Unit
) = coroutineScope {
    val osdCapabilityDeferred = async {
        DeviceSettingsRequests.getOsdCapability(deviceInfo)
    }
    val osdInfoDeferred = async {
        DeviceSettingsRequests.getOsdInfo(deviceInfo)
    }
    // Both requests run together; inside coroutineScope, a failure in either one cancels the other
    // and the callback is never called.
    val osdCapability = osdCapabilityDeferred.await()
    val videoOSDInfo = osdInfoDeferred.await()
    videoOSDInfo.osdCapability = osdCapability
    resultCallback(videoOSDInfo)
}
