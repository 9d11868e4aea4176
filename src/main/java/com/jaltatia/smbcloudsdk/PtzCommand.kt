/*
 * Same shape as MotorCommand, but the ManualCaliRequest payload goes under ptz.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class PtzCommand(
    @SerializedName("ptz")
    private val ptz: ManualCaliRequest,
    @SerializedName("method")
    private val method: String = "do"
)
