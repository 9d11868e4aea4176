/*
 * Wraps the native callback-based request for one page of a tenant's projects as a suspending
 * call, then reports the error code, project list and total size to the callback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.GetProjectListCallback
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKProjectBeanV2
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun getAllProjectInfo(
    tenantId: String,
    currentPage: Int,
    pageSize: Int,
    powerDomain: String,
    callback: (Int, ArrayList<SMBCloudSDKProjectBeanV2>, Int) -> Unit
) {
    // Suspends until the native listener fires; resuming a continuation twice throws, so the
    // native side must call back exactly once.
    val result = suspendCancellableCoroutine<Triple<Int, ArrayList<SMBCloudSDKProjectBeanV2>, Int>> { continuation ->
        SMBCloudSDKContext.cloudReqGetAllProjectInfoNative(
            tenantId,
            currentPage,
            pageSize,
            powerDomain,
            object : GetProjectListCallback {
                override fun callback(error: Int, projectList: ArrayList<SMBCloudSDKProjectBeanV2>, totalSize: Int) {
                    continuation.resume(Triple(error, projectList, totalSize))
                }
            }
        )
    }

    // Runs only after the native result has arrived.
    callback.invoke(result.first, result.second, result.third)
}
