/*
 * Resumes the coroutine waiting on a set-current-project request with the native callback's error
 * code.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.ErrorCodeCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SetCurrentProjectErrorCodeCallback(private val continuation: CancellableContinuation<Int>) :
    ErrorCodeCallback {
    override fun callback(errorCode: Int) {
        continuation.resume(errorCode)
    }
}
