/*
 * Gson-mapped holder of PlayerDisplayConfig entries keyed by string under "osd_capability".
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class OsdCapability(
    @SerializedName("osd_capability")
    val osdCapability: Map<String, PlayerDisplayConfig>,
)
