/*
 * Passes "do" to Method with a required, non-null map that nests LineCrossRegionItem lists two
 * levels under linecross_detection.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class NVRChannelLineCrossRegionAdd(
    @SerializedName("linecross_detection")
    val lineCrossDetection: Map<String, Map<String, List<LineCrossRegionItem>>>
) : Method("do")
