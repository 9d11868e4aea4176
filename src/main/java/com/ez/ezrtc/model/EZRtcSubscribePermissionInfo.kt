/*
 * Gson-mapped record of the subscription permission flags for one subscribed client, with each
 * field defaulting to 0 when absent.
 */
package com.ez.ezrtc.model

import com.google.gson.annotations.SerializedName

data class EZRtcSubscribePermissionInfo(
    @SerializedName("subClientId")
    val subClientId: Int = 0,

    @SerializedName("videoStream")
    val videoStream: Int = 0,

    @SerializedName("audioStream")
    val audioStream: Int = 0,

    @SerializedName("screenStream")
    val screenStream: Int = 0,
)
