/*
 * Carries a JSON request payload with one optional entry per detection kind, each stored under the
 * snake_case key named in its SerializedName annotation. Every entry has the same shape: a map of
 * maps whose innermost values are lists of RegionDetectionSettings. The class passes the string "do" to the Method
 * constructor it extends.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a caller names only the kinds it needs. For example,
 * SmartDetRegionAdd(faceDetection = mapOf("a" to mapOf("b" to listOf(p)))) fills just
 * face_detection. With Gson's default settings, null fields are left out, so the JSON then holds
 * only that one key. Each map key must be unique, so repeating a key keeps only the last value.
 */
class SmartDetRegionAdd(
    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("people_detection")
    val peopleDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("regionentrance_detection")
    val regionentranceDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("regionexiting_detection")
    val regionexitingDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("loitering_detection")
    val loiteringDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("gathering_detection")
    val gatheringDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("fastmoving_detection")
    val fastmovingDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("parking_detection")
    val parkingDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("unattendedbaggage_detection")
    val unattendedbaggageDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("abandonandtaken_detection")
    val abandonandtakenDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("objectremove_detection")
    val objectremoveDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("face_detection")
    val faceDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("scenechange_detection")
    val scenechangeDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("defocus_detection")
    val defocusDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("audioexception_detection")
    val audioexceptionDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("cry_detection")
    val cryDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("ebike_detection")
    val ebikeDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null,

    @SerializedName("fallingobject_detection")
    val fallingobjectDetection: Map<String, Map<String, List<RegionDetectionSettings>>>? = null
) : Method("do")
