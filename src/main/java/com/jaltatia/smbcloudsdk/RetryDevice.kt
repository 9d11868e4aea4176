/*
 * Gson model for a device to retry: its id, a retry time and a device type.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class RetryDevice(@SerializedName("devId") val devId: String = "", @SerializedName(
                    "retryTime"
                ) private val retryTime: Int = 0, @SerializedName("deviceType") private val deviceType: String = ""
            )
