/*
 * Maps display capability fields from JSON; the flags are nullable Ints and the option sets are
 * string lists. Private fields are filled by Gson reflection yet hidden from other code.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class PlayerDisplayConfig(
    @SerializedName("label_info_num")
    val labelInfoNum: Int = 0,

    @SerializedName("position_lock")
    val positionLock: Int? = null,

    @SerializedName("date_support")
    val dateSupport: Int? = null,

    @SerializedName("week_support")
    val weekSupport: Int? = null,

    @SerializedName("display_mode")
    val displayMode: ArrayList<String>? = null,

    @SerializedName("font_size")
    private val fontSize: ArrayList<String>? = null,

    @SerializedName("font_color")
    private val fontColor: ArrayList<String>? = null,

    @SerializedName("link_chn_to_dev_support")
    val linkChnToDevSupport: Int? = null,

    @SerializedName("zoom_support")
    private val zoomSupport: Int? = null,

    @SerializedName("zoom_display_range")
    private val zoomDisplayRange: ArrayList<String>? = null,

    @SerializedName("azimuth_support")
    private val azimuthSupport: Int? = null,

    @SerializedName("azimuth_display_range")
    private val azimuthDisplayRange: ArrayList<String>? = null,

    @SerializedName("preset_support")
    private val presetSupport: Int? = null,

    @SerializedName("preset_display_range")
    private val presetDisplayRange: ArrayList<String>? = null,

    @SerializedName("limit_size_to_64_support")
    private val limitSize64Support: Int? = null
)
