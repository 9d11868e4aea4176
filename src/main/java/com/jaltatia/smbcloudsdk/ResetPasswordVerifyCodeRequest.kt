/*
 * Suspends until the native reset-password verify-code request reports an error code, then hands
 * that code and the caller's callback to ErrorCodeDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.ErrorCodeCallback
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKSanityCheckUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun requestResetPasswordVerifyCode(username: String, callback: (error: Int) -> Unit) {
    val realErrorCode =  suspendCancellableCoroutine<Int> { s ->
        val errorCode = SMBCloudSDKSanityCheckUtils.sanityCheckResult(username, "username").errorCode
        // The local username check's error code is passed to the native call rather than returned
        // early, so the coroutine resumes only from the native callback.
        SMBCloudSDKContext.cloudReqGetResetPasswordVerifyCodeNative(username, errorCode, object : ErrorCodeCallback {
            override fun callback(errorCode: Int) {
                s.resume(errorCode)
            }
        })
    }

    ErrorCodeDispatcher.dispatch(realErrorCode, callback)
}
