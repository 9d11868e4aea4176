/*
 * Gson body nesting MotionDetectRegion lists by string key under add_md_regions.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class AddMdRegionsRequest(
    @SerializedName("add_md_regions")
    private val addMdRegions: Map<String, List<MotionDetectRegion>>
)
