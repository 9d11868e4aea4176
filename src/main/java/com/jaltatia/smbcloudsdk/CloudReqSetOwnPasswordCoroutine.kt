/*
 * Turns the native set-own-password request into a suspending call that resumes with the native
 * return code. The code and the caller's callback then go to the result dispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.ErrorCodeCallback
import com.jaltatia.smbcloudsdk.bean.SelectServer
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun cloudReqSetOwnPasswordCoroutine(
    param: String,
    extParam: String,
    callback: (Int) -> Unit
) {
    suspendCancellableCoroutine<Int> {
        SMBCloudSDKContext.cloudReqSetOwnPasswordNative(
            param,
            extParam,
            object : ErrorCodeCallback {
                override fun callback(retCode: Int) {
                    it.resume(retCode)
                }
            }
        )
    }.also { code ->
        if (code == 0) {
            // When the code is 0, the selected server is reset to INVALID before dispatch is
            // called, so the callback can only run after the reset.
            SMBCloudSDKContext.setSelectServer(SelectServer.INVALID)
        }
        CallbackDispatcher.ResultDispatcher.dispatch(code, callback)
    }
}
