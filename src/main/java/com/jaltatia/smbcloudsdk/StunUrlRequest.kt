/*
 * Suspends to fetch the STUN URL, then hands its code and nullable URL to the callback.
 */
package com.jaltatia.smbcloudsdk

class StunUrlRequest(
    private val callback: (Int, String?) -> Unit,
) {
    suspend operator fun invoke() {
        val (code, url) = SMBCloudSDKContext.susCloudReqGetStunUrl()
        callback.invoke(code, url)
    }

}
