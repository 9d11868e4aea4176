/*
 * Gson-mapped OSD placement: integer x_coor and y_coor plus an enabled flag kept as a string.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class OsdPosition(
    @SerializedName("x_coor")
    val xCoor: Int = 0,
    @SerializedName("y_coor")
    val yCoor: Int = 0,
    @SerializedName("enabled")
    val enabled: String = "",
)
