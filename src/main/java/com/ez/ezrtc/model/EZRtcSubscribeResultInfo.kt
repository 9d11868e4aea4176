/*
 * Gson-mapped result of one subscription request, with a method that translates its stream type.
 */
package com.ez.ezrtc.model

import com.google.gson.annotations.SerializedName

/**
 * 订阅结果
 */
data class EZRtcSubscribeResultInfo(
    @SerializedName("subClientId")
    val subClientId: Int = 0,

    @SerializedName("streamType")
    val streamType: Int = 0,

    @SerializedName("code")
    val code: Int = 0,
) {
    /**
     * Maps the single-bit streamType values 1, 2, 4, 8 to 0, 3, 1, 2; any other value, including a
     * combined one such as 3, yields 0.
     */
    fun getUserStreamType(): Int {
        return when (streamType) {
            1 -> 0
            2 -> 3
            4 -> 1
            8 -> 2
            else -> 0
        }
    }
}
