/*
 * Gson-parsed reply whose video map keys each string to its encoding settings.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class VideoResponse(
    @SerializedName("error_code")
    private val errorCode: Int,
    @SerializedName("video")
    val video: Map<String, VideoEncodeConfig>? = null
)
