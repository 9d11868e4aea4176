/*
 * Sends account requests to the V2 account resource via SMBCloudSDKContext.susSMBSendCloudRequest,
 * whose returned pair carries the result code first and the response body second.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.GsonBuilder
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRoleListResult
import util.LogFormatter

object RoleService {

    /**
     * projectId joins the query only when non-null; on success the body is parsed with a new Gson
     * and errorCode is set from the request code, otherwise a result holding just that code is
     * returned.
     */
    suspend fun queryRoleList(enterpriseId: String, projectId: String?, pageNo: Int, pageSize: Int): SMBCloudSDKRoleListResult {
        val url = SMBCloudSDKConstants.getResourceUrlV2("account") +
                "queryRoleList"

        val param = LogFormatter.newHashMap<Any>("enterpriseId", enterpriseId)
        projectId?.let {
            param["projectId"] = projectId
        }
        val body = PageQuery(pageNo, pageSize, param)
        val res = SMBCloudSDKContext.susSMBSendCloudRequest(url, body)
        if (SMBCloudSDKContext.isRequestSuccess(res.first)) {
            val obj = GsonBuilder().create().fromJson(res.second, SMBCloudSDKRoleListResult::class.java)
            obj.errorCode = res.first
            return obj
        }
        return SMBCloudSDKRoleListResult(res.first)
    }

    /**
     * Wraps a single UserCredentials entry in EnterpriseUsers and returns only the result code;
     * the response body is not read.
     */
    suspend fun fastCreateAccount(enterpriseId: String,
                           tplinkCloudID: String,
                           tplinkCloudPassword: String,
                           cloudRoleId: String,
                           nickname: String
    ): Int {
        val url = SMBCloudSDKConstants.getResourceUrlV2("account") +
                "fastCreateAccount"
        val body = EnterpriseUsers(enterpriseId, listOf(UserCredentials(tplinkCloudID, tplinkCloudPassword, cloudRoleId, nickname)))
        val res = SMBCloudSDKContext.susSMBSendCloudRequest(url, body)
        return res.first
    }
}
