package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * The PTZ position a device reports in its status: pan, tilt and zoom.
 */
internal class AlarmStatus(
    @SerializedName("position_pan") val positionPan: String? = null,
    @SerializedName("position_tilt") val positionTilt: String? = null,
    @SerializedName("position_zoom") val positionZoom: String? = null
)
