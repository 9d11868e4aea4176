/*
 * Gson-mapped OSD appearance; display, size, color type and color are optional strings defaulting
 * to null.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class OsdStyle(
    @SerializedName("display")
    val display: String? = null,
    @SerializedName("size")
    val size: String? = null,
    @SerializedName("color_type")
    val colorType: String? = null,
    @SerializedName("color")
    val color: String? = null,
)
