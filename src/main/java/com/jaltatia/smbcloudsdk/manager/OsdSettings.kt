/*
 * Gson-mapped wrapper; "OSD" maps names to untyped values, so callers must cast.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class OsdSettings(
    @SerializedName("OSD")
    val osd: Map<String, Any>,
)
