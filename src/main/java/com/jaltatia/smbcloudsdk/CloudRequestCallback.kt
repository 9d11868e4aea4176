/*
 * Turns a cloud service reply into an error code and data pair and resumes the waiting coroutine
 * with it.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.CloudResponseBean
import com.jaltatia.smbcloudsdk.bean.ErrorCodeWithStringCallback
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog
import com.jaltatia.smbcloudsdk.util.fromJson
import com.jaltatia.smbcloudsdk.util.parseCloudBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 将请求云服务的接口返回值解析为错误码与数据的回调
 *
 * @param continuation 当前挂起函数的 continuation 对象
 */
internal class CloudRequestCallback(private val continuation: CancellableContinuation<Pair<Int, String?>>) :
    ErrorCodeWithStringCallback {
    override fun callback(code: Int, value: String) {
        SMBCloudSDKLog.fullD(SMBCloudSDKContext.tag, value)
        // An empty reply skips JSON parsing and keeps the callback's own code, with an empty
        // string as data.
        if (value.isEmpty()) {
            continuation.resume(Pair(code, ""))
            return
        }
        // For a non-empty reply, both code and data come from the parsed body, so the callback's
        // code is not used.
        val response = value.fromJson(CloudResponseBean::class.java).parseCloudBean()
        continuation.resume(Pair(response.first, response.second))
    }

}
