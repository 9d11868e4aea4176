/*
 * Gson shape of a wake-up status reply; errorCode defaults to -1.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class LowPowerResponse (
    @SerializedName("error_code") val errorCode: Int = -1,
    @SerializedName("low_power") val lowPower: LowPowerState = LowPowerState(),
)
