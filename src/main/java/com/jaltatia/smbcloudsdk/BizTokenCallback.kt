package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.ErrorCodeWithStringCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 云 biz token 回调
 *
 * @param continuation 当前挂起函数的 continuation 对象，用于返回 biz token
 */
internal class BizTokenCallback(private val continuation: CancellableContinuation<Pair<Int, String>>) :
    ErrorCodeWithStringCallback {
    /**
     * Passes the code and the token string through unchanged. The value is delivered whatever the
     * code is.
     */
    override fun callback(code: Int, value: String) {
        continuation.resume(Pair(code, value))
    }

}
