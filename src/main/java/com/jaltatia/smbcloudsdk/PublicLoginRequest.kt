/*
 * Performs a public cloud login as a chain of suspending steps. The username is split into account
 * and sub-account, and the native login is awaited for a token. A biz token and a STUN URL are
 * then fetched in turn, and all three go to cloudPublicLoginWithToken. One
 * SMBCloudSDKCloudLoginResponse is filled as steps succeed and passed to publicLoginCallback once,
 * at the first non-zero code or at the end.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.CloudLoginParams
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKCloudLoginResponse
import com.jaltatia.smbcloudsdk.bean.SelectServer
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils
import kotlinx.coroutines.suspendCancellableCoroutine

internal class PublicLoginRequest(
    private val isEmailLogin: Boolean, private val username: String,
    private val password: String, private val publicLoginCallback: (SMBCloudSDKCloudLoginResponse) -> Unit,
    private val context: SMBCloudSDKContext
) {
    suspend fun execute() {
        var subAccount = ""
        var account = ""
        // Only an email login whose name contains "@" is split: "abc@def" gives account "abc" and
        // sub-account "def", while "a@b@c" has three parts and keeps the whole trimmed name as
        // account with an empty sub-account.
        if (isEmailLogin && username.contains("@")) {
            val accountAndSubAccount = username.trim().split("@")
            if (accountAndSubAccount.size == 2) {
                account = accountAndSubAccount[0]
                subAccount = accountAndSubAccount[1]
            } else {
                account = username.trim()
            }
        } else {
            account = username.trim()
        }
        val node = SMBCloudSDKCommonUtils.getUUID()
        val loginParams = CloudLoginParams(
            subAccount,
            account,
            password, "SMBCloudSDK_Android", node
        )
        val resultLoginResponse = SMBCloudSDKCloudLoginResponse()
        // The native result arrives as a pair of error code and token string, and only a code of 0
        // lets the chain continue.
        val result = suspendCancellableCoroutine<Pair<Int, String>> {
            SMBCloudSDKContext.cloudReqPublicLoginNative(
                loginParams,
                PublicLoginResultCallback(it)
            )
        }
        val errorCode = result.first
        if (errorCode != 0) {
            resultLoginResponse.errorCode = errorCode
            publicLoginCallback(resultLoginResponse)
            return
        }
        resultLoginResponse.token = result.second
        // These follow-up requests run only after a successful login. A non-zero code from either
        // is reported as the errorCode and no session is set up.
        val resultBizToken = SMBCloudSDKContext.susCloudReqGetBizToken()
        if (resultBizToken.first != 0) {
            resultLoginResponse.errorCode = resultBizToken.first
            publicLoginCallback(resultLoginResponse)
            return
        }
        resultLoginResponse.bizToken = resultBizToken.second
        val resultStunUrl = SMBCloudSDKContext.susCloudReqGetStunUrl()
        if (resultStunUrl.first != 0) {
            resultLoginResponse.errorCode = resultStunUrl.first
            publicLoginCallback(resultLoginResponse)
            return
        }
        resultLoginResponse.stunUrl = resultStunUrl.second
        // The raw username, not the split account, is passed here, together with a flag that is
        // true only when a sub-account was split off.
        SMBCloudSDKContext.cloudPublicLoginWithToken(
            username,
            subAccount.isNotEmpty(),
            resultLoginResponse.token,
            resultLoginResponse.bizToken,
            resultLoginResponse.stunUrl
        )
        publicLoginCallback(resultLoginResponse)
    }
}
