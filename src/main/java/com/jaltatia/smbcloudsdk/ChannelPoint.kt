/*
 * Gson body for a point: required x and y coordinate strings under snake_case keys, plus an
 * optional channel.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class ChannelPoint(
    @SerializedName("x_coord")
    private val xCoord: String,
    @SerializedName("y_coord")
    private val yCoord: String,
    @SerializedName("channel")
    private val channel: String? = null
) {
}
