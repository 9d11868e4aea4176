/*
 * Holds a device's detection settings as parsed by Gson. Each known JSON key maps to an untyped
 * map of that feature's options, and device_info maps to its own object. Every field defaults to
 * null, so a key absent from the JSON stays null, and a caller can tell a missing key (null) from
 * one sent with no options (an empty map).
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which Gson can call before it fills the fields by reflection. The Map<String, Any> values hold
 * whatever the device sent. Under Gson's default handling, nested objects become maps, arrays
 * become lists and numbers become Double, so a value sent as 1 reads back as 1.0 and must be
 * converted before it is compared with an Int. linecross_detection and linecrossing_detection are
 * distinct keys kept in separate fields, as are unattendedbaggage_detection,
 * abandonandtaken_detection and objectremove_detection.
 */
internal class DetectionConfig(
    /**
     *动检
     */
    @SerializedName("motion_detection")
    val motionDetection: Map<String, Any>? = null,
    /**
     *遮挡检测
     */
    @SerializedName("tamper_detection")
    val tamperDetection: Map<String, Any>? = null,
    /**
     *区域入侵
     * */
    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, Any>? = null,
    /**
     *人员检测
     */
    @SerializedName("people_detection")
    val peopleDetection: Map<String, Any>? = null,
    /**
     *越线侦测
     * */
    @SerializedName("linecross_detection")
    val linecrossDetection: Map<String, Any>? = null,
    @SerializedName("linecrossing_detection")
    val linecrossingDetection: Map<String, Any>? = null,
    /**
     *区域进入
     * */
    @SerializedName("regionentrance_detection")
    val regionentranceDetection: Map<String, Any>? = null,
    /**
     *区域离开
     * */
    @SerializedName("regionexiting_detection")
    val regionexitingDetection: Map<String, Any>? = null,
    /**
     *徘徊检测
     */
    @SerializedName("loitering_detection")
    val loiteringDetection: Map<String, Any>? = null,
    /**
     *聚集检测
     */
    @SerializedName("gathering_detection")
    val gatheringDetection: Map<String, Any>? = null,
    /**
     *快速移动
     */
    @SerializedName("fastmoving_detection")
    val fastmovingDetection: Map<String, Any>? = null,
    /**
     *停车检测
     */
    @SerializedName("parking_detection")
    val parkingDetection: Map<String, Any>? = null,
    @SerializedName("unattendedbaggage_detection")
    val unattendedbaggageDetection: Map<String, Any>? = null,
    /**
     *遗留检测
     */
    @SerializedName("abandonandtaken_detection")
    val abandonandtakenDetection: Map<String, Any>? = null,
    @SerializedName("objectremove_detection")
    val objectremoveDetection: Map<String, Any>? = null,
    /**
     *人脸侦测
     */
    @SerializedName("face_detection")
    val faceDetection: Map<String, Any>? = null,
    /**
     *场景变化报警
     * */
    @SerializedName("scenechange_detection")
    val scenechangeDetection: Map<String, Any>? = null,
    /**
     *车辆检测
     */
    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, Any>? = null,
    /**
     *失焦检测
     */
    @SerializedName("defocus_detection")
    val defocusDetection: Map<String, Any>? = null,
    /**
     *音频异常
     */
    @SerializedName("audioexception_detection")
    val audioexceptionDetection: Map<String, Any>? = null,
    /**
     *哭声检测
     */
    @SerializedName("cry_detection")
    val cryDetection: Map<String, Any>? = null,
    /**
     *拆除检测
     * */
    @SerializedName("disassemble_detection")
    val disassembleDetection: Map<String, Any>? = null,
    /**
     *电瓶车检测
     */
    @SerializedName("ebike_detection")
    val ebikeDetection: Map<String, Any>? = null,
    @SerializedName("pir_detection")
    private val pirDetection: Map<String, Any>? = null,
    /**
     *高空抛物
     */
    @SerializedName("fallingobject_detection")
    val fallingobjectDetection: Map<String, Any>? = null,
    @SerializedName("device_info")
    val deviceInfo: RegionNumInfoJson? = null
)
