/*
 * Sends an activation request with the given device, account and domain identifiers and passes the
 * resulting integer code to the callback.
 */
package com.jaltatia.smbcloudsdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.activateDevice(srcDeviceId: String,
    dstDeviceType: Int,
    account: String,
    acType: Int,
    svcDomain: String,
    attHomeId: String,
    callback: (Int) -> Unit
) {
    val result = SMBCloudSDKDeviceAddContext.devReqActivate(
        srcDeviceId,
        dstDeviceType,
        account,
        acType,
        svcDomain,
        attHomeId
    )
    // The callback always runs on the main dispatcher, whatever thread made the request.
    withContext(Dispatchers.Main) {
        callback(result)
    }
}
