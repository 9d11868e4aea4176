/*
 * Describes a set request that carries sound alarm settings for each detection kind, which Gson
 * writes as JSON under the SerializedName keys. Each of the twenty-three detection kinds, from
 * motion to PIR, is an optional map from a string key to a SoundAlarmConfig. The class passes
 * "set" to Method. Every field defaults to null, so callers fill in only the kinds they want to
 * change.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * Fields are read-only, so a request is fully built when it is constructed. With Gson's default
 * settings, null fields are left out of the output, so kinds left unset are not sent at all. A map
 * given as empty is still written as an empty object.
 */
internal class SmartSoundAlarmSet(
    @SerializedName("motion_detection")
    val motionDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("tamper_detection")
    val tamperDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("people_detection")
    val peopleDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("linecrossing_detection")
    val lineCrossingDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("regionentrance_detection")
    val regionentranceDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("regionexiting_detection")
    val regionexitingDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("gathering_detection")
    val gatheringDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("fastmoving_detection")
    val fastmovingDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("unattendedbaggage_detection")
    val unattendedbaggageDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("abandonandtaken_detection")
    val abandonandtakenDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("objectremove_detection")
    val objectremoveDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("face_detection")
    val faceDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("scenechange_detection")
    val scenechangeDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("defocus_detection")
    val defocusDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("audioexception_detection")
    val audioexceptionDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("cry_detection")
    val cryDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("parking_detection")
    val parkingDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("loitering_detection")
    val loiteringDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("ebike_detection")
    val ebikeDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("fallingobject_detection")
    val fallingObjectDetection: Map<String, SoundAlarmConfig>? = null,

    @SerializedName("pir_detection")
    val pirDetection: Map<String, SoundAlarmConfig>? = null,
):Method("set")
