/*
 * Requests the enterprise list with empty parameters and returns the error code paired with the
 * parsed list, or with an empty list when the request fails.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.reflect.TypeToken
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKEnterpriseBeanV2
import com.jaltatia.smbcloudsdk.util.fromJson

object EnterpriseListApi {

suspend fun fetchEnterpriseList(): Pair<Int, ArrayList<SMBCloudSDKEnterpriseBeanV2>> {
    val url = SMBCloudSDKConstants.getResourceUrlV2("resource") + "getEnterpriseList"
    val params = hashMapOf<String, Any>()
    val (errorCode, responseData) = SMBCloudSDKContext.susSMBSendCloudRequest(url, params)

    return if (SMBCloudSDKContext.isRequestSuccess(errorCode)) {
        // The TypeToken keeps the element type, which a plain class reference would lose to
        // erasure.
        val type = object : TypeToken<ArrayList<SMBCloudSDKEnterpriseBeanV2>>() {}.type
        val list: ArrayList<SMBCloudSDKEnterpriseBeanV2> = responseData.fromJson(type)
        Pair(errorCode, list)
    } else {
        Pair(errorCode, arrayListOf())
    }
}
}
