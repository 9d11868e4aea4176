/*
 * Fetches device details for the given parameter and passes the resulting Int-and-device pair
 * unchanged to the callback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean

internal suspend fun getDeviceDetails(param: String, callback: (Pair<Int, SMBCloudSDKRegionDeviceBean>) -> Unit) {
    val result = DeviceDetailsRequest.getDeviceDetails(param)
    callback(result)
}
