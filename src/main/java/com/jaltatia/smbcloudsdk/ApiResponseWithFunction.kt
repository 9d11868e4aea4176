package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

/**
 * 顶层响应结构，对应 JSON 中的 error_code 和 function
 */
class ApiResponseWithFunction(
    @SerializedName("error_code") val errorCode: Int = 0,
    @SerializedName("function") val function: ModuleInfo = ModuleInfo()
)
