/*
 * Resets a business account password by awaiting the native reset call and reporting its error
 * code to callback; a zero code also marks the currently selected server invalid first.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SelectServer
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKSanityCheckUtils
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ResetBusinessAccountPasswordRequest(
    private val callback: (Int) -> Unit, private val username: String,
    private val password: String, private val newPassword: String
) {
    suspend fun execute() {
        //检查 username 的合法性
        val sanityCheckResult = SMBCloudSDKSanityCheckUtils.sanityCheckResult(username, "username")
        // The sanity check's errorCode is forwarded to the native call alongside the username
        // rather than ending the request here, so a bad username does not stop the call.
        val resultErrorCode = suspendCancellableCoroutine<Int> {
            SMBCloudSDKContext.cloudReqResetBusinessAccountPasswordNative(
                username,
                sanityCheckResult.errorCode,
                password,
                newPassword,
                ResetPasswordErrorCodeCallback(it)
            )
        }
        //密码修改成功后，将当前选择的服务器置为无效
        if (resultErrorCode == 0) {
            SMBCloudSDKContext.setSelectServer(SelectServer.INVALID)
        }
        callback(resultErrorCode)
    }
}
