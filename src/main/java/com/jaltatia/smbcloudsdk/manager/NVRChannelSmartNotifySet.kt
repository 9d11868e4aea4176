/*
 * Passes "do" to Method and sends AlarmEnabledConfig lists for up to four detection types, keyed
 * like the schedule request.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * Each non-null field becomes a two-level JSON object of arrays. Gson's default settings leave out
 * null fields, so only the given types are sent.
 */
internal class NVRChannelSmartNotifySet(
    @SerializedName("motion_detection")
    val motionDetection: Map<String, Map<String, List<AlarmEnabledConfig>>>? = null,
    @SerializedName("tamper_detection")
    val tamperDetection: Map<String, Map<String, List<AlarmEnabledConfig>>>? = null,
    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, Map<String, List<AlarmEnabledConfig>>>? = null,
    @SerializedName("linecross_detection")
    val lineCrossDetection: Map<String, Map<String, List<AlarmEnabledConfig>>>? = null
) : Method("do")
