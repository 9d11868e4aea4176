/*
 * The wakeup object nested under low_power in the do command.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class LowPowerWakeup(
    @SerializedName("wakeup")
    private val wakeup: String = ""
)
