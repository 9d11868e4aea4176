/*
 * Awaits the suspending BizToken request and passes both result values to the callback.
 */
package com.jaltatia.smbcloudsdk

internal suspend fun getBizToken(callback: (Int, String) -> Unit) {
    val result = SMBCloudSDKContext.susCloudReqGetBizToken()
    callback.invoke(result.first, result.second)
}
