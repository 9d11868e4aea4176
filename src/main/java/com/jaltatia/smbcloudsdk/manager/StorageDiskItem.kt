/*
 * Gson model for one storage disk's status report. Each property is bound to a snake_case JSON
 * key, and every field defaults to null, so a key missing from the payload leaves its field null.
 * Space and size values are kept as strings, durations and the start time as Long, and flags as a
 * mix of Int and String, so callers must parse or compare each one in its own type. The two
 * private fields have no accessors here.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, which Gson
 * can use when deserializing.
 */
class StorageDiskItem(
    @SerializedName("disk_name")
    val diskName: String? = null,

    @SerializedName("rw_attr")
    val rwAttr: String? = null,

    @SerializedName("free_space")
    val freeSpace: String? = null,

    @SerializedName("total_space")
    val totalSpace: String? = null,

    @SerializedName("picture_free_space")
    val pictureFreeSpace: String? = null,

    @SerializedName("picture_total_space")
    val pictureTotalSpace: String? = null,

    @SerializedName("video_free_space")
    val videoFreeSpace: String? = null,

    @SerializedName("video_total_space")
    val videoTotalSpace: String? = null,

    @SerializedName("record_duration")
    val recordDuration: Long? = null,

    @SerializedName("record_free_duration")
    val recordFreeDuration: Long? = null,

    @SerializedName("record_start_time")
    val recordStartTime: Long? = null,

    @SerializedName("loop_record_status")
    val loopRecordStatus: Int? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("detect_status")
    val detectStatus: String? = null,

    @SerializedName("write_protect")
    val writeProtect: Int? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("model")
    val model: String? = null,

    @SerializedName("quota_space_accurate")
    val quotaSpaceAccurate: String? = null,

    @SerializedName("video_unit_space_accurate")
    val videoUnitSpaceAccurate: String? = null,

    @SerializedName("picture_unit_space_accurate")
    val pictureUnitSpaceAccurate: String? = null,

    @SerializedName("data_file_size")
    private val dataFileSize: String? = null,

    @SerializedName("timelapse_video_total_space")
    private val timelapseVideoTotalSpace: String? = null
)
