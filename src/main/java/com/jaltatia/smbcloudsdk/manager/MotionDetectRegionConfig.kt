/*
 * Pairs per-key motion regions with a restart request; the private fields are set only through the
 * constructor.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class MotionDetectRegionConfig(
    @SerializedName("chn_add_md_regions")
    private val addMdRegions: Map<String, List<MotionDetectRegion>>? = null,

    @SerializedName("chn_md_restart")
    private val mdRestart: ChannelRequest? = null
)
