/*
 * Gson model for an entry in a batch success list: its id, type and discoverDevId.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class DiscoveredDevice(@SerializedName("devId") val devId: String = "", @SerializedName(
                    "deviceType"
                ) val deviceType: String = "", @SerializedName("discoverDevId") val discoverDevId: String = ""
            )
