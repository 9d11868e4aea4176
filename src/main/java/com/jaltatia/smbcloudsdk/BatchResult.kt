/*
 * Gson model for a batch summary of device ids, success and fail counts, and a status that stays
 * -1 when missing.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class BatchResult(@SerializedName("devIds") private val devIds: List<String> = ArrayList(),
                @SerializedName(
                    "failNum"
                ) private val failNum: Int = 0, @SerializedName("status") val status: Int = -1,
                @SerializedName("successNum") private val successNum: Int = 0
            )
