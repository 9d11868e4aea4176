package com.jaltatia.smbcloudsdk.bean

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The envelope of a cloud reply: the error code, the result and, for batch calls, the entries that failed.
 */
class CloudResponseBean(
    @SerializedName("error_code") val err: Int = 0,
    val result: JsonElement? = null,
    val failList: JsonElement? = null
)
