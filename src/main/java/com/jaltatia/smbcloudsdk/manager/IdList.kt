/*
 * Serializes the ids list under the singular key id, and by default omits it when null.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class IdList(
    @SerializedName("id")
    private val ids: ArrayList<String>? = null
)
