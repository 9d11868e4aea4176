/*
 * Gson body with one channel field, null by default and then omitted.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class ChannelNumberRequest(
    @SerializedName("channel")
    private val channel: Int? = null
)
