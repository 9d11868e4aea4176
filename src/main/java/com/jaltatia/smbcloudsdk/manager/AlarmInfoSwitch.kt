package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

//告警设置 字段类
class AlarmInfoSwitch (
    @SerializedName("enabled")
    val enabled: String? = null,

    @SerializedName("sound_enabled")
    val soundEnabled: String? = null,

    @SerializedName("sound_alarm_enabled")
    val soundAlarmEnabled: String? = null,

    @SerializedName("light_alarm_enabled")
    val lightAlarmEnabled: String? = null,

    @SerializedName("alarm_type")
    val alarmType: Int? = null,

    @SerializedName("alarm_mode")
    val alarmMode: ArrayList<String>? = null,

    @SerializedName("light_type")
    val lightType: Int? = null
)
