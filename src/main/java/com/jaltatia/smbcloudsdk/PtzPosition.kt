/*
 * Carries a channel's pan, tilt and zoom position and speed as nullable strings, each mapped by
 * Gson to its snake_case JSON key.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

/**
 * Fields are private and immutable, so their values are read only through Gson.
 */
class PtzPosition(
    @field:SerializedName("channel") private val channel: String? = null,
    @field:SerializedName("position_pan") private val positionPan: String? = null,
    @field:SerializedName("position_tilt") private val positionTilt: String? = null,
    @field:SerializedName("position_zoom") private val positionZoom: String? = null,
    @field:SerializedName("speed_pan") private val speedPan: String? = null,
    @field:SerializedName("speed_tilt") private val speedTilt: String? = null,
    @field:SerializedName("speed_zoom") private val speedZoom: String? = null
)
