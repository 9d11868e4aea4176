/*
 * JSON command with method "get" and a low_power object holding a name.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class LowPowerGetRequest(
    @SerializedName("method")
    private val method: String = "get",
    @SerializedName("low_power")
    private val lowPower: LowPowerName = LowPowerName()
)
