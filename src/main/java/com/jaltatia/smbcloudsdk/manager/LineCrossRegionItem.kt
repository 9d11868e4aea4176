package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * One line-crossing region as the device sends and takes it: its id, the two end points, the
 * sensitivity and direction, the PTZ position it belongs to, its switches and, for an NVR channel,
 * the channel. Every value is a string, and a null one is left out of the request.
 */
internal class LineCrossRegionItem(
    @SerializedName("id") val regionId: String? = null,
    @SerializedName("pt1_x") val x1: String? = null,
    @SerializedName("pt1_y") val y1: String? = null,
    @SerializedName("pt2_x") val x2: String? = null,
    @SerializedName("pt2_y") val y2: String? = null,
    @SerializedName("sensitivity") val extra: String? = null,
    @SerializedName("direction") val direction: String? = null,
    @SerializedName("position_pan") val label: String? = null,
    @SerializedName("position_tilt") val labelText: String? = null,
    @SerializedName("position_zoom") val remark: String? = null,
    @SerializedName("people_enhance_enabled") val enabled: String? = null,
    @SerializedName("vehicle_enhance_enabled") val secondaryEnabled: String? = null,
    @SerializedName("channel") val channel: String? = null
)
