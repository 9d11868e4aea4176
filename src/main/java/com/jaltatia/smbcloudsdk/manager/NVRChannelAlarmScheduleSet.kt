/*
 * Passes "do" to Method and groups WeekSchedule lists under four detection keys. With Gson's
 * default settings, any type left null is dropped.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * Each map nests twice. For example, mapOf("a" to mapOf("b" to listOf(s))) in motionDetection
 * becomes "motion_detection":{"a":{"b":[s]}}.
 */
internal class NVRChannelAlarmScheduleSet(
    @SerializedName("motion_detection")
    val motionDetection: Map<String, Map<String, List<WeekSchedule>>>? = null,
    @SerializedName("tamper_detection")
    val tamperDetection: Map<String, Map<String, List<WeekSchedule>>>? = null,
    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, Map<String, List<WeekSchedule>>>? = null,
    @SerializedName("linecross_detection")
    val lineCrossDetection: Map<String, Map<String, List<WeekSchedule>>>? = null
) : Method("do")
