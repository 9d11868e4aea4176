/*
 * Fetches a device's activation status for an optional task and passes the three returned values
 * to the callback in the caller's own coroutine context.
 */
package com.jaltatia.smbcloudsdk

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.queryTripleResult(
    srcDeviceId: String,
    task: String?,
    callback: (Int, String, Int) -> Unit
) {
    val result =  DeviceAddCloudApi.getDeviceActivateStatus(
        srcDeviceId,
        task
    )
    callback(result.first, result.second, result.third)
}
