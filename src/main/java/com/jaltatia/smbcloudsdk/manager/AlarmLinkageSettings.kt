/*
 * Maps alarm linkage switches to JSON keys for Gson; all six values are nullable strings that
 * default to null.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * The two private fields still reach the JSON, because Gson reads fields by reflection.
 */
internal class AlarmLinkageSettings(
    @SerializedName("client_enabled")
    private val clientEnabled: String? = null,
    @SerializedName("app_enabled")
    private val appEnabled: String? = null,
    @SerializedName("msg_push_enabled")
    val msgPushEnabled: String? = null,
    @SerializedName("sound_alarm_enabled")
    val soundAlarmEnabled: String? = null,
    @SerializedName("light_alarm_enabled")
    val lightAlarmEnabled: String? = null,
    @SerializedName("linkage_track_enabled")
    val linkageTrackEnabled: String? = null
)
