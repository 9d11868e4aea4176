package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

//注册数量的类
class MaxRegionNumJson(
    @SerializedName("md_reg_num")
    val mdRegNum: Int? = null
)
