package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

//硬盘管理的参数类
class HardDiskManage(
    @SerializedName("harddisk")
    val hardDisk: StatusParam? = null,
    @SerializedName("hd_info")
    val hdInfo: List<Map<String, StorageDiskItem>>? = null,
    @SerializedName("format_hd")
    private val formatHd: String? = null,
    @SerializedName("get_format_status")
    private val formatStatus: DiskNameBean? = null,
    @SerializedName("name")
    private val names: List<String>? = null
)
