/*
 * Set request holding per-detection schedules: one nullable map of WeekSchedule values for each of
 * eighteen detection types. Gson writes each map as a JSON object under the key from its
 * annotation. With default settings, Gson omits null maps, so a request carries only the types
 * supplied.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * All fields are read-only, so every schedule must be supplied through the constructor; named
 * arguments let callers pass only some detection types.
 */
internal class DetectionAlarmScheduleSet(
    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("people_detection")
    val peopleDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("linecrossing_detection")
    val lineCrossingDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("regionentrance_detection")
    val regionentranceDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("regionexiting_detection")
    val regionexitingDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("loitering_detection")
    val loiteringDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("gathering_detection")
    val gatheringDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("fastmoving_detection")
    val fastmovingDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("parking_detection")
    val parkingDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("unattendedbaggage_detection")
    val unattendedbaggageDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("abandonandtaken_detection")
    val abandonandtakenDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("objectremove_detection")
    val objectremoveDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("face_detection")
    val faceDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("scenechange_detection")
    val scenechangeDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("cry_detection")
    val cryDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("ebike_detection")
    val ebikeDetection: Map<String, WeekSchedule>? = null,

    @SerializedName("fallingobject_detection")
    val fallingobjectDetection: Map<String, WeekSchedule>? = null
) : Method("set")
