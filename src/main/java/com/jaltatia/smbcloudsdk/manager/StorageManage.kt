/*
 * Gson-mapped storage settings with optional hard disk and SD card sections, both null by default.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class StorageManage(
    @SerializedName("harddisk_manage")
    val harddiskManage: HardDiskManage? = null,
    @SerializedName("sd_manage")
    val sdManage: SdManageConfig? = null
)
