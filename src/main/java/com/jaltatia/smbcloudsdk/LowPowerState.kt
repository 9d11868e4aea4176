package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

/**
 * @ClassName LowPowerState
 */
class LowPowerState (
    @SerializedName("wakeup_status") val wakeupStatus: WakeupStatusValue = WakeupStatusValue()
)
