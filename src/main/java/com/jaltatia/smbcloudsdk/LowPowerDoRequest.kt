/*
 * JSON command with method "do" and a low_power object holding a wakeup string.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class LowPowerDoRequest(
    @SerializedName("method")
    private val method: String = "do",
    @SerializedName("low_power")
    private val lowPower: LowPowerWakeup = LowPowerWakeup()
)
