/*
 * Turns the native set-current-project call into a suspending call: the coroutine waits for the
 * ErrorCodeCallback, then passes that return code and the caller's callback to the result
 * dispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.ErrorCodeCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun cloudReqSetCurrentProjectCoroutine(
    param: String,
    callback: (Int) -> Unit
) {
    suspendCancellableCoroutine<Int> {
        SMBCloudSDKContext.cloudReqSetCurrentProjectNative(param, object : ErrorCodeCallback {
            override fun callback(retCode: Int) {
                it.resume(retCode)
            }
        })
    }.also { code ->
        CallbackDispatcher.ResultDispatcher.dispatch(code, callback)
    }
}
