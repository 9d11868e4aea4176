package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.ErrorCodeWithStringCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 云 STUN 地址回调
 *
 * @param continuation 当前挂起函数的 continuation 对象，用于返回 STUN 地址
 */
internal class StunUrlCallback(private val continuation: CancellableContinuation<Pair<Int, String>>) :
    ErrorCodeWithStringCallback {
    /**
     * Passes the code and the address string through unchanged. The value is delivered whatever
     * the code is.
     */
    override fun callback(code: Int, value: String) {
        continuation.resume(Pair(code, value))
    }

}
