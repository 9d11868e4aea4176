/*
 * Gson request body sending line-crossing region items, nested under two string keys, with method
 * "do".
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class LineCrossRegionAdd(
    @SerializedName("linecrossing_detection")
    val linecrossingDetection: Map<String, Map<String, List<LineCrossRegionItem>>>
) : Method("do")
