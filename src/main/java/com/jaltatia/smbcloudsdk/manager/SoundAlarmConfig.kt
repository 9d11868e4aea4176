/*
 * Holds one sound alarm's type and times values as nullable integers, serialized by Gson.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class SoundAlarmConfig(
    @SerializedName("sound_alarm_type")
    val soundAlarmType: Int? = null,

    @SerializedName("sound_alarm_times")
    val soundAlarmTimes: Int? = null,
)
