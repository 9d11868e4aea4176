/*
 * Passes "do" to Method with up to four detection types, each a map from string key to one
 * ChannelRequest. This nests one level, not two, and adds fallingobject_detection.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class NVRChannelDetectionRegionGet(
    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, ChannelRequest>? = null,
    @SerializedName("linecross_detection")
    val lineCrossDetection: Map<String, ChannelRequest>? = null,
    @SerializedName("motion_detection")
    val motionDetection: Map<String, ChannelRequest>? = null,
    @SerializedName("fallingobject_detection")
    val fallingObjectDetection: Map<String, ChannelRequest>? = null
) : Method("do")
