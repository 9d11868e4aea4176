/*
 * Builds a get request naming three TableNames entries: hard disk management, SD card management
 * and video. Each is mutable and null by default.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName
import com.jaltatia.smbcloudsdk.TableNames

internal class StorageAssistantInfoGet(
    @SerializedName(value = "harddisk_manage")
    var hardDiskManage: TableNames? = null,
    @SerializedName(value = "sd_manage")
    var sdManage: TableNames? = null,
    @SerializedName(value = "video")
    var video: TableNames? = null
):Method("get")
