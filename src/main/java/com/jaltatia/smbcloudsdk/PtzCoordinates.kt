/*
 * Gson model of a channel plus pan and tilt values, stored as bXStop and bYStop, each defaulting
 * to "1".
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class PtzCoordinates(@SerializedName("channel") private val channel: String? = null, @SerializedName(
                    "pan"
                ) private val bXStop: String = "1", @SerializedName("tilt") private val bYStop: String = "1"
            )
