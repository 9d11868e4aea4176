package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

//状态 参数类
class StatusParam(
    @SerializedName("loop")
    val loop: String? = null,

    @SerializedName("video_loop")
    private val videoLoop: String? = null,

    @SerializedName("picture_loop")
    private val pictureLoop: String? = null
)
