/*
 * Maps alarm detection options to a JSON object through Gson, one snake_case key per field, each
 * nullable and null by default.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * Switches stay strings; only digitalSensitivity is an Int and is written as a JSON number. Gson
 * reaches the private fields by reflection.
 */
internal class AlarmDetectionConfig(
    @SerializedName("enabled")
    private var enabled: String? = null,
    @SerializedName("sensitivity")
    private var sensitivity: String? = null,
    @SerializedName("people_enabled")
    private var peopleEnabled: String? = null,
    @SerializedName("vehicle_enabled")
    private val vehicleEnabled: String? = null,
    @SerializedName("sound_alarm_enabled")
    private val soundAlarmEnabled: String? = null,
    @SerializedName("light_alarm_enabled")
    private val lightAlarmEnabled: String? = null,
    @SerializedName("digital_sensitivity")
    private var digitalSensitivity: Int? = null,
    @SerializedName("alarm_source")
    private var alarmSource: String? = null,
    @SerializedName("mode")
    private var mode: String? = null
)
