/*
 * Gson model for a batch device reply with an error code, a result summary, and success and fail
 * device lists; absent keys keep -1 or empty defaults.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class BatchResponse(@SerializedName("error_code") val errorCode: Int = -1,
                             @SerializedName(
                                 "result",
                             ) val result: BatchResult = BatchResult(),
                             @SerializedName("successList") val successList: List<DiscoveredDevice> = ArrayList(),
                             @SerializedName("failList") val failList: List<DeviceFailure> = ArrayList()
            )
