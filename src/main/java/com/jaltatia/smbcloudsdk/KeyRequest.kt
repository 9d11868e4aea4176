/*
 * JSON object carrying one key string, empty by default.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class KeyRequest(
    @SerializedName("key")
    val key: String = ""
)
