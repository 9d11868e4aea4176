/*
 * Resumes the suspended password-reset coroutine with whatever error code the native callback
 * delivers.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.ErrorCodeCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResetPasswordErrorCodeCallback(private val continuation: CancellableContinuation<Int>) :
    ErrorCodeCallback {
    override fun callback(errorCode: Int) {
        continuation.resume(errorCode)
    }
}
