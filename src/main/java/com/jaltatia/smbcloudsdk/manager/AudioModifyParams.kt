package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

//修改歌曲 参数类
class AudioModifyParams(
    @SerializedName("id")
    private val idList: List<String>? = null,

    @SerializedName("name")
    private val nameList: List<String>? = null
)
