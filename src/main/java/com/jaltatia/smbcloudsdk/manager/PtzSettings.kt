/*
 * Gson response model whose ptz object may be absent, leaving the field null.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class PtzSettings(
    @SerializedName("ptz") val ptz: StatusWrapper? = null
)
