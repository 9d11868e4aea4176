/*
 * Turns callback-style cloud calls into suspend functions that return the callback's value. Six of
 * them go through answerOf, which completes a deferred from the callback and awaits it. Private
 * login wraps the native call in suspendCancellableCoroutine and stores the session only when it
 * succeeds. Public login, the two role queries and the password reset instead run request objects
 * with execute(). They then return whatever their callback stored in a local variable before
 * execute() returned, or a default such as -1.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.PublicLoginRequest
import com.jaltatia.smbcloudsdk.QueryRoleListByPageRequest
import com.jaltatia.smbcloudsdk.QueryRoleListRequest
import com.jaltatia.smbcloudsdk.ResetBusinessAccountPasswordRequest
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.cloudReqCreateSubAccount
import com.jaltatia.smbcloudsdk.editProjectName
import com.jaltatia.smbcloudsdk.getDeviceDetails
import com.jaltatia.smbcloudsdk.loadEnterpriseListV2
import com.jaltatia.smbcloudsdk.requestResetPasswordVerifyCode
import com.jaltatia.smbcloudsdk.syncSingleDevInfoCoroutine
import com.jaltatia.smbcloudsdk.bean.PrivateLoginParams
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKCloudLoginResponse
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKEnterpriseBeanV2
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKPrivateLoginResponse
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRoleListResult
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The cloud requests of SMBCloudSDKContext as suspend functions: each returns what the request's
 * callback would have been given (the request fragment's, where there is one).
 */
internal object CloudRequests {

    /**
     * answerOf waits for the fragment's callback; the code it is given first is returned, and any
     * later call is ignored.
     */
    suspend fun susCreateSubAccount(
        enterpriseId: String,
        userName: String,
        password: String,
        roleId: String,
        realName: String
    ): Int = answerOf {
        // The fragment hands its five values to fastCreateAccount in this order.
        cloudReqCreateSubAccount(enterpriseId, userName, password, roleId, realName, it)
    }

    suspend fun susEditProjectName(projectId: String, projectName: String): Int =
        answerOf { editProjectName(projectId, projectName, it) }

    suspend fun susGetDeviceDetails(devId: String): Pair<Int, SMBCloudSDKRegionDeviceBean> =
        answerOf { getDeviceDetails(devId, it) }

    /**
     * loadEnterpriseListV2 takes a two-argument callback, so the code and list are packed into one
     * Pair for answerOf.
     */
    suspend fun susGetEnterpriseListV2(): Pair<Int, ArrayList<SMBCloudSDKEnterpriseBeanV2>> =
        answerOf { answer -> loadEnterpriseListV2 { code, list -> answer(Pair(code, list)) } }

    suspend fun susGetResetPasswordVerifyCode(userName: String): Int =
        answerOf { requestResetPasswordVerifyCode(userName, it) }

    suspend fun susPrivateLogin(
        serverHost: String,
        port: Int,
        userName: String,
        password: String
    ): SMBCloudSDKPrivateLoginResponse {
        // The user name and password are sent trimmed, along with a fixed client name string and a
        // UUID from getUUID().
        val loginParams = PrivateLoginParams(
            serverHost, port, userName.trim(), password.trim(), "SMBCloudSDK_Android", SMBCloudSDKCommonUtils.getUUID()
        )
        // The native callback's values are built into one response object, so the caller waits
        // here until the native login answers.
        val response = suspendCancellableCoroutine<SMBCloudSDKPrivateLoginResponse> { cont ->
            SMBCloudSDKContext.cloudReqPrivateLoginNative(loginParams) { code, value ->
                // Version support and auth fields are read from native state at callback time, not
                // from the callback arguments.
                cont.resume(SMBCloudSDKPrivateLoginResponse().apply {
                    this.errorCode = code
                    this.token = value
                    this.isSupportV2 = SMBCloudSDKContext.isInterfaceVersionSupportV2Native()
                    this.authKey = SMBCloudSDKContext.getPrivateLoginAuthKeyNative()
                    this.authType = SMBCloudSDKContext.getPrivateLoginAuthTypeNative()
                })
            }
        }
        // Session fields are stored only on success; the response is returned either way.
        if (response.errorCode == 0) {
            // The stored session uses the token from the callback, the same host and port, and the
            // auth key and type read when the callback ran.
            SMBCloudSDKContext.cloudPrivateLoginWithToken(
                userName, response.token, serverHost, port, false, response.authKey, response.authType
            )
        }
        return response
    }

    suspend fun susPublicLogin(isSubAccount: Boolean, userName: String, password: String): SMBCloudSDKCloudLoginResponse {
        var response = SMBCloudSDKCloudLoginResponse()
        // response is read once execute() has returned, so only a callback made by then is seen;
        // otherwise a default SMBCloudSDKCloudLoginResponse comes back.
        PublicLoginRequest(isSubAccount, userName, password, { response = it }, SMBCloudSDKContext).execute()
        return response
    }

    suspend fun susQueryRoleList(enterpriseId: String, roleNameLike: String?): SMBCloudSDKRoleListResult {
        // The request reports the roles gathered so far after every page; the last report holds them all.
        var result = SMBCloudSDKRoleListResult(-1)
        // A null name filter is sent as an empty string; -1 stays as the error code if no page was
        // ever reported.
        QueryRoleListRequest(enterpriseId, roleNameLike ?: "") { result = it }.execute()
        return result
    }

    suspend fun susQueryRoleListByPage(
        enterpriseId: String,
        roleNameLike: String?,
        pageIndex: Int,
        pageSize: Int
    ): SMBCloudSDKRoleListResult {
        var result = SMBCloudSDKRoleListResult(-1)
        // Only the page given by pageIndex and pageSize is asked for; as above, -1 is returned if
        // the callback never runs.
        QueryRoleListByPageRequest(enterpriseId, roleNameLike ?: "", pageIndex, pageSize) { result = it }.execute()
        return result
    }

    suspend fun susResetBusinessAccountPassword(userName: String, password: String, verifyCode: String): Int {
        var result = -1
        // The callback's code replaces -1; here the callback comes first in the argument list,
        // ahead of the user name.
        ResetBusinessAccountPasswordRequest({ result = it }, userName, password, verifyCode).execute()
        return result
    }

    suspend fun susSyncSingleDevInfo(devId: String): Int =
        answerOf { syncSingleDevInfoCoroutine(devId, it) }
}
