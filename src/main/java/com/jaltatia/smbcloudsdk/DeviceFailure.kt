/*
 * Gson model for one failed device: its id, an error code defaulting to -1, and a time.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class DeviceFailure(@SerializedName("devId") val devId: String = "", @SerializedName(
                    "error_code"
                ) val errorCode: Int = -1, @SerializedName("time") val time: Int = 0
            )
