/*
 * Suspends until the device's storage list request answers. It then returns the error code with
 * the first storage entry, or with an empty bean when the request fails or the list is empty.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKStorageBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun requestFirstStorage(deviceId: String): Pair<Int, SMBCloudSDKStorageBean> = suspendCancellableCoroutine { continuation ->
    val job = SupervisorJob(continuation.context[Job])
    val mainCoroutineScope = CoroutineScope(Dispatchers.Main + job)
    SMBCloudSDKContext.cloudReqGetStorageList(mainCoroutineScope, deviceId) { errorCode, storageInfos ->
        job.complete()
        if (SMBCloudSDKContext.isRequestSuccess(errorCode) && storageInfos.isNotEmpty()) {
            continuation.resume(Pair(errorCode, storageInfos.first()))
        } else {
            continuation.resume(Pair(errorCode, SMBCloudSDKStorageBean()))
        }
    }
}
