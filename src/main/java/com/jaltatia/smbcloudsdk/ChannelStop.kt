/*
 * Gson body pairing an optional channel with an optional stop value, both strings.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class ChannelStop(
    @SerializedName("channel")
    private val channel: String? = null,
    @SerializedName("stop")
    private val stop: String? = null
) {
}
