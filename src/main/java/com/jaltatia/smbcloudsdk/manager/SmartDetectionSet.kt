/*
 * Describes the body of a "set" request that carries alarm detection settings for many detection
 * types. Each property is a map from a string key to an AlarmDetectionConfig, and Gson reads and
 * writes it under the snake_case JSON key given in its @SerializedName annotation, not under the
 * Kotlin property name. Every property defaults to null, so a caller passes named arguments only
 * for the detection types it wants to send. Under Gson's default settings, the properties left
 * null are left out of the serialized JSON.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class SmartDetectionSet(
        @SerializedName("motion_detection")
        val motionDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("tamper_detection")
        val tamperDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("intrusion_detection")
        val intrusionDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("people_detection")
        val peopleDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("linecrossing_detection")
        val lineCrossingDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("linecross_detection")
        val lineCrossDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("regionentrance_detection")
        val regionentranceDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("regionexiting_detection")
        val regionexitingDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("gathering_detection")
        val gatheringDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("fastmoving_detection")
        val fastmovingDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("unattendedbaggage_detection")
        val unattendedbaggageDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("abandonandtaken_detection")       //遗留物和丢失物
        val abandonandtakenDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("objectremove_detection") 
        val objectremoveDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("face_detection")
        val faceDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("scenechange_detection")
        val scenechangeDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("defocus_detection")
        val defocusDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("audioexception_detection")
        val audioexceptionDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("vehicle_detection")
        val vehicleDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("cry_detection")
        val cryDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("disassemble_detection")
        var disassembleDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("loitering_detection")
        val loiteringDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("parking_detection")
        val parkingDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("ebike_detection")
        val ebikeDetection: Map<String, AlarmDetectionConfig>? = null,
        @SerializedName("fallingobject_detection") 
        val fallingObjectDetection:Map<String, AlarmDetectionConfig>? = null)
    : Method("set") {


}
