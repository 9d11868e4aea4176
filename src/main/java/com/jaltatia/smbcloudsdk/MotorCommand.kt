/*
 * JSON command that puts a ManualCaliRequest payload under motor, with method defaulting to "do".
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class MotorCommand(
    @SerializedName("motor")
    private val motor: ManualCaliRequest,
    @SerializedName("method")
    private val method: String = "do"
)
