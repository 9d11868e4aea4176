/*
 * Gson model pairing a device id with its activation status, defaulting to empty and 0.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class DeviceActivation(@SerializedName("deviceId") val deviceId: String = "", @SerializedName(
                    "activateStatus"
                ) val activateStatus: Int = 0
            )
