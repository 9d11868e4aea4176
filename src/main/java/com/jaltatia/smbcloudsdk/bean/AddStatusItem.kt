/*
 * Gson-mapped add result for one device, keyed by its MAC string.
 */
package com.jaltatia.smbcloudsdk.bean

import com.google.gson.annotations.SerializedName

class AddStatusItem(
        @SerializedName("addedStatus") val addedStatus: Int = 0,
        @SerializedName("mac") val mac: String = ""
)
