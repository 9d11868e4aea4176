/*
 * Internal Gson body holding an optional enabled value as a string.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class EnabledInfo(
    @SerializedName("enabled")
    val enabled: String? = null
)
