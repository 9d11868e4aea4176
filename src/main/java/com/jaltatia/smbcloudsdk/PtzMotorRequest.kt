/*
 * Request body with optional string-keyed ptz and motor maps of PtzVelocity and MotorDirection;
 * method defaults to do.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class PtzMotorRequest(
    @SerializedName("ptz")
    private val ptz: Map<String, PtzVelocity>? = null,
    @SerializedName("motor")
    private val motor: Map<String, MotorDirection>? = null,
    @SerializedName("method")
    private val method: String = "do"
) {
}
