/*
 * Runs one private login as a suspending call. It trims the credentials and builds
 * PrivateLoginParams with a fresh node UUID and a fixed client tag. It then hands them to the
 * native login and waits until CloudLoginResponseCallback resumes the coroutine with a response,
 * which goes to privateLoginCallback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.PrivateLoginParams
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKPrivateLoginResponse
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils
import kotlinx.coroutines.suspendCancellableCoroutine

internal class PrivateLoginRequest(
    private val username: String, private val loginType: Int,
    private val password: String, private val deviceId: String,
    private val privateLoginCallback: (SMBCloudSDKPrivateLoginResponse) -> Unit
) {
    suspend fun execute() {
        val account = username.trim()
        val pwd = password.trim()
        val node = SMBCloudSDKCommonUtils.getUUID()
        val loginParams = PrivateLoginParams(
            account,
            loginType,
            pwd,
            deviceId, "SMBCloudSDK_Android", node
        )
        // Suspends until the native side resumes the continuation through
        // CloudLoginResponseCallback; if the coroutine is cancelled first, a CancellationException
        // is thrown here and privateLoginCallback is never reached.
        val loginResult = suspendCancellableCoroutine<SMBCloudSDKPrivateLoginResponse> {
            SMBCloudSDKContext.cloudReqPrivateLoginNative(
                loginParams,
                CloudLoginResponseCallback(
                    password,
                    username,
                    loginType,
                    it
                )
            )
        }
        privateLoginCallback(loginResult)
    }
}
