/*
 * Reads a device's zoom multiple and hands the result to a callback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.PtzImageCommands

suspend fun devReqGetPTZStatus(bean: SMBCloudSDKDeviceInfoBean, function: (zoomError: Int, zoomLevel: Float) -> Unit) {
    val zoomResult = PtzImageCommands.getZoomMultiple(bean)
    // The pair's first item goes out as the error code and its second as the zoom level.
    function(zoomResult.first, zoomResult.second)
}
