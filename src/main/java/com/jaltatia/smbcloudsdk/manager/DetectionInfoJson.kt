package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * The detection section a device reports for one detection type: its switch, sensitivity, digital
 * sensitivity and people switch, all as strings.
 */
internal class DetectionInfoJson(
    @SerializedName("enabled") val enabled: String? = null,
    @SerializedName("sensitivity") val sensitivity: String? = null,
    @SerializedName("digital_sensitivity") val threshold: String? = null,
    @SerializedName("people_enabled") val extraEnabled: String? = null
)
