/*
 * Reads a list reply: the device items, a total, and a status that stays -1 when the key is
 * absent.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class ProjectListResponse(
    @SerializedName("list")
    val items: MutableList<DeviceDetail> = mutableListOf(),

    @SerializedName("status")
    val status: Int = -1,

    @SerializedName("total")
    private val total: Int = 0
)
