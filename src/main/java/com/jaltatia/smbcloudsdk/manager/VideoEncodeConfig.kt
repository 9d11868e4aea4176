/*
 * Gson-parsed encoding settings for one entry of VideoResponse's video map. Every field is
 * nullable, so any key the device omits reads as null rather than zero or empty.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class VideoEncodeConfig(
    @SerializedName("encode_type")
    val encodeType: String? = null,
    @SerializedName("frame_rate")
    val frameRate: Int? = null,
    @SerializedName("bitrate")
    val bitrate: Long? = null,
    @SerializedName("bitrate_type")
    val bitrateType: String? = null,
    @SerializedName("resolution")
    val resolution: String? = null,
    @SerializedName("quality")
    val quality: Int? = null,
    @SerializedName("smart_codec")
    val smartCodec: String? = null,
)
