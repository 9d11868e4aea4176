/*
 * Fetches the enterprise list and passes the result's status code and list to the callback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKEnterpriseBeanV2

import java.util.ArrayList

internal suspend fun loadEnterpriseListV2(callback: (Int, ArrayList<SMBCloudSDKEnterpriseBeanV2>) -> Unit) {
    val result = EnterpriseListApi.fetchEnterpriseList()
    callback.invoke(result.first, result.second)
}
