/*
 * Describes the body of a "set" request that carries alarm linkage settings for each detection
 * type. Each property maps string keys to AlarmLinkageSettings and is sent under the snake_case
 * JSON key in its @SerializedName annotation. All properties are read-only and default to null, so
 * a request is built with named arguments for just the detection types being changed. With Gson's
 * default settings, the properties left null are omitted when the object is serialized.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class SmartNotifyList(
        @SerializedName("motion_detection")
        val motionDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("tamper_detection")
        val tamperDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("intrusion_detection")
        val intrusionDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("people_detection")
        val peopleDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("linecrossing_detection")
        val lineCrossingDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("regionentrance_detection")
        val regionentranceDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("regionexiting_detection")
        val regionexitingDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("gathering_detection")
        val gatheringDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("fastmoving_detection")
        val fastmovingDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("unattendedbaggage_detection")
        val unattendedbaggageDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("abandonandtaken_detection")
        val abandonandtakenDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("objectremove_detection")
        val objectremoveDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("face_detection")
        val faceDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("scenechange_detection")
        val scenechangeDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("defocus_detection")
        val defocusDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("audioexception_detection")
        val audioexceptionDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("vehicle_detection")
        val vehicleDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("cry_detection")
        val cryDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("loitering_detection")
        val loiteringDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("parking_detection")
        val parkingDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("pir_detection")
        val pirDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("ebike_detection")
        val ebikeDetection: Map<String, AlarmLinkageSettings>? = null,
        @SerializedName("fallingobject_detection") 
        val fallingObjectDetection: Map<String, AlarmLinkageSettings>? = null)
    : Method("set") {

}
