/*
 * Set request for hard disk and SD card management settings. Either part may be left null.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class StorageManageSet(
    @SerializedName(value = "harddisk_manage")
    val hardDiskManage: HardDiskManage? = null,
    @SerializedName(value = "sd_manage")
    val sdManage: SdManageConfig? = null
):Method("set")
