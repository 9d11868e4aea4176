/*
 * Describes a JSON object whose keys are snake_case detection section names plus device_info, each
 * mapped through @SerializedName to a nullable TableNames that defaults to null. A caller fills in
 * only the sections it wants. Under Gson's default settings, null properties are left out of the
 * serialized JSON, so unset sections add no keys. The class passes the string "get" to the Method
 * constructor.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName
import com.jaltatia.smbcloudsdk.TableNames

/**
 * Both linecrossing_detection and linecross_detection are declared as separate keys, so setting
 * one leaves the other null and absent from default Gson output. deviceInfo is a val, unlike every
 * detection property, so after construction it cannot be reassigned from Kotlin; only its
 * constructor argument sets it.
 */
internal class SmartDetectionGet(
    @SerializedName("motion_detection")
    var motionDetection: TableNames? = null,

    @SerializedName("tamper_detection")
    var tamperDetection: TableNames? = null,

    @SerializedName("intrusion_detection")
    var intrusionDetection: TableNames? = null,

    @SerializedName("people_detection")
    var peopleDetection: TableNames? = null,

    @SerializedName("linecrossing_detection")
    var linecrossingDetection: TableNames? = null,

    @SerializedName("linecross_detection")
    var linecrossDetection: TableNames? = null,

    @SerializedName("regionentrance_detection")
    var regionentranceDetection: TableNames? = null,

    @SerializedName("regionexiting_detection")
    var regionexitingDetection: TableNames? = null,

    @SerializedName("loitering_detection")
    var loiteringDetection: TableNames? = null,

    @SerializedName("gathering_detection")
    var gatheringDetection: TableNames? = null,

    @SerializedName("fastmoving_detection")
    var fastmovingDetection: TableNames? = null,

    @SerializedName("parking_detection")
    var parkingDetection: TableNames? = null,

    @SerializedName("unattendedbaggage_detection")
    var unattendedbaggageDetection: TableNames? = null,

    @SerializedName("objectremove_detection")
    var objectremoveDetection: TableNames? = null,

    @SerializedName("abandonandtaken_detection")
    var abandonandtakenDetection: TableNames? = null,

    @SerializedName("face_detection")
    var faceDetection: TableNames? = null,

    @SerializedName("vehicle_detection")
    var vehicleDetection: TableNames? = null,

    @SerializedName("scenechange_detection")
    var scenechangeDetection: TableNames? = null,

    @SerializedName("defocus_detection")
    var defocusDetection: TableNames? = null,

    @SerializedName("audioexception_detection")
    var audioexceptionDetection: TableNames? = null,

    @SerializedName("cry_detection")
    var cryDetection: TableNames? = null,

    @SerializedName("disassemble_detection")
    var disassembleDetection: TableNames? = null,

    @SerializedName("ebike_detection")
    var ebikeDetection: TableNames? = null,

    @SerializedName("pir_detection")
    var pirDetection: TableNames? = null,

    @SerializedName("fallingobject_detection")
    var fallingObjectDetection: TableNames? = null,

    @SerializedName("device_info")
    val deviceInfo: TableNames? = null
) : Method("get")
