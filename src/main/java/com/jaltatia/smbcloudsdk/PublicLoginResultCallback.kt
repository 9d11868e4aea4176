/*
 * Bridges the native error-code-and-string callback to a coroutine by resuming the waiting
 * continuation with both values as a Pair.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.ErrorCodeWithStringCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PublicLoginResultCallback(private val continuation: CancellableContinuation<Pair<Int, String>>):
    ErrorCodeWithStringCallback {
    override fun callback(errorCode: Int, value: String) {
        continuation.resume(Pair(errorCode, value))
    }
}
