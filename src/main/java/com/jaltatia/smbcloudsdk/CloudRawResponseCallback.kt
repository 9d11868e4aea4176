/*
 * Resumes a suspended coroutine with the raw response string delivered by a native callback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.ErrorCodeWithStringCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 云请求原始数据回调
 *
 * @param continuation 当前挂起函数的 continuation 对象
 */
internal class CloudRawResponseCallback(private val continuation: CancellableContinuation<String>) :
    ErrorCodeWithStringCallback {
    override fun callback(code: Int, value: String) {
        // The code argument is dropped, so callers see only the string.
        continuation.resume(value)
    }
}
