/*
 * Carries a channel's pan, tilt and zoom velocity plus a timeout as Gson-mapped nullable strings.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class PtzVelocity(
    @field:SerializedName("channel") private val channel: String? = null,
    @field:SerializedName("velocity_pan") private var velocityPan: String? = null,
    @field:SerializedName("velocity_tilt") private var velocityTilt: String? = null,
    @field:SerializedName("velocity_zoom") private var velocityZoom: String? = null,
    @field:SerializedName("timeout") private val timeout: String? = null
) {
    /**
     * Pan and tilt are the only fields callers can change after construction; passing null clears
     * the value.
     */
    fun setVelocityPan(velocityPan: String?) {
        this.velocityPan = velocityPan
    }

    fun setVelocityTilt(velocityTilt: String?) {
        this.velocityTilt = velocityTilt
    }
}
