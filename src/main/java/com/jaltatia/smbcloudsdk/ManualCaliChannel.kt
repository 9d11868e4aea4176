/*
 * Internal Gson body holding one optional channel string, nested by ManualCaliRequest.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class ManualCaliChannel(
    @SerializedName("channel")
    private val channel: String? = null
)
