/*
 * Turns the callback-based native enterprise-list request into a suspending call. It forwards the
 * native status and list to the constructor's callback once they arrive.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.GetEnterpriseListCallback
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKEnterpriseBeanV1
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class EnterpriseListRequest(private val callback: (status: Int, enterprises: ArrayList<SMBCloudSDKEnterpriseBeanV1>) -> Unit) {
    suspend fun load() {
        val data = suspendCancellableCoroutine<Pair<Int, ArrayList<SMBCloudSDKEnterpriseBeanV1>>> {
            SMBCloudSDKContext.cloudReqGetEnterpriseListNative(object : GetEnterpriseListCallback {
                override fun callback(
                    status: Int,
                    enterpriseList: ArrayList<SMBCloudSDKEnterpriseBeanV1>
                ) {
                    it.resume(Pair(status, enterpriseList))
                }
            })
        }
        // If the coroutine is cancelled before native answers, the suspension throws and this
        // callback never runs.
        callback(data.first, data.second)
    }
}
