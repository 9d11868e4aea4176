/*
 * Holds sd_manage contents for Gson; sd_info is a list of maps, each from string key to
 * StorageDiskItem.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * format_sd is private and still serialized, because Gson reads fields by reflection.
 */
internal class SdManageConfig(
    @SerializedName("loop")
    val loop: StatusParam? = null,
    @SerializedName("sd_info")
    val sdInfo: List<Map<String, StorageDiskItem>>? = null,
    @SerializedName("format_sd")
    private val formatSd: String? = null
)
