/*
 * Sends get_ptz_status as the four-letter string null, never as a JSON null.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class LocalPtzStatusRequest(
    @SerializedName("get_ptz_status")
    private val getPtzStatus: String = "null"
)
