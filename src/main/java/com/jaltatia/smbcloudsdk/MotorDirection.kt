/*
 * Gson body for a motor command: direction, channel and stop, all optional strings defaulting to
 * null.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class MotorDirection(
    @SerializedName("direction")
    private val direction: String? = null,
    @SerializedName("channel")
    private val channel: String? = null,
    @SerializedName("stop")
    private val stop: String? = null
) {
}
