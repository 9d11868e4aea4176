/*
 * Maps alarm switches to the JSON keys in the annotations; the flags are strings and channel is an
 * integer, all nullable with null defaults. With Gson's default settings, null fields are left
 * out, so only the switches that were given are written. Only soundAlarmEnabled, lightAlarmEnabled
 * and channel can be reassigned after construction.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class AlarmEnabledConfig(
    @SerializedName("client_enabled")
    val clientEnabled: String? = null,

    @SerializedName("app_enabled")
    val appEnabled: String? = null,

    @SerializedName("msg_push_enabled")
    val msgPushEnabled: String? = null,

    @SerializedName("sound_alarm_enabled")
    var soundAlarmEnabled: String? = null,

    @SerializedName("light_alarm_enabled")
    var lightAlarmEnabled: String? = null,

    @SerializedName("union_enabled")
    val unionEnabled: String? = null,

    @SerializedName("screenshot_enabled")
    val screenshotEnabled: String? = null,

    @SerializedName("buzzer_enabled")
    val buzzerEnabled: String? = null,

    @SerializedName("screenwarn_enabled")
    val screenwarnEnabled: String? = null,

    @SerializedName("popupwin_enabled")
    val popupwinEnabled: String? = null,

    @SerializedName("record_union")
    val recordUnion: String? = null,

    @SerializedName("channel")
    var channel: Int? = null
)
