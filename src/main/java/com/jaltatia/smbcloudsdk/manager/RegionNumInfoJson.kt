package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

//区域注册数量的类
class RegionNumInfoJson(
    @SerializedName("info")
    val info: MaxRegionNumJson
)
