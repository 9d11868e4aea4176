/*
 * Request body with optional string-keyed motor and ptz maps of ChannelPoint and PtzPosition;
 * method defaults to do.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class MotorPtzRequest(
    @SerializedName("motor")
    private val motor: Map<String, ChannelPoint>? = null,
    @SerializedName("ptz")
    private val ptz: Map<String, PtzPosition>? = null,
    @SerializedName("method")
    private val method: String = "do"
) {

}
