/*
 * JSON request body pairing optional ptz and motor maps, each keyed by string, with a method field
 * that defaults to do.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class PtzRequest(
    @field:SerializedName("ptz") private val ptzSettings: Map<String, PtzCoordinates>? = null,
    @field:SerializedName("motor") private val motorSettings: Map<String, ChannelStop>? = null,
    @field:SerializedName("method") private val method: String = "do"
)
