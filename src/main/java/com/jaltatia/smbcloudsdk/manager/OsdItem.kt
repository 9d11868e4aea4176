/*
 * Gson-mapped OSD entry: coordinates default to 0 in Kotlin calls, while enabled, text and link
 * stay nullable strings.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class OsdItem(
    @SerializedName("x_coor")
    val xCoor: Int = 0,
    @SerializedName("y_coor")
    val yCoor: Int = 0,
    @SerializedName("enabled")
    val enabled: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("link_chn_to_dev")
    val linkChnToDev: String?,
)
