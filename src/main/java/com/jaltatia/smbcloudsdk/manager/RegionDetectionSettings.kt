/*
 * Describes one detection region for Gson. It holds an id, four points each split into _x and _y
 * keys, a pan, tilt and zoom position, sensitivity, threshold and percentage tuning, people and
 * vehicle switches, and a channel.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * Unlike the internal request classes, this one is public with var fields, so callers can fill or
 * change it. Every value, numbers included, is a nullable String, so a point coordinate travels as
 * "10", not 10.
 */
class RegionDetectionSettings(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("pt1_x")
    var pt1X: String? = null,
    @SerializedName("pt1_y")
    var pt1Y: String? = null,
    @SerializedName("pt2_x")
    var pt2X: String? = null,
    @SerializedName("pt2_y")
    var pt2Y: String? = null,
    @SerializedName("pt3_x")
    var pt3X: String? = null,
    @SerializedName("pt3_y")
    var pt3Y: String? = null,
    @SerializedName("pt4_x")
    var pt4X: String? = null,
    @SerializedName("pt4_y")
    var pt4Y: String? = null,
    @SerializedName("position_pan")
    var positionPan: String? = null,
    @SerializedName("position_tilt")
    var positionTilt: String? = null,
    @SerializedName("position_zoom")
    var positionZoom: String? = null,
    @SerializedName("sensitivity")
    var sensitivity: String? = null,
    @SerializedName("threshold")
    var threshold: String? = null,
    @SerializedName("percentage")
    var percentage: String? = null,
    @SerializedName("people_enabled")
    var peopleEnabled: String? = null,
    @SerializedName("vehicle_enabled")
    var vehicleEnabled: String? = null,
    @SerializedName("channel")
    var channel: String? = null
)
