package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

/**
 * The action of a manual alarm request: "start" or "stop".
 */
internal class ManualAlarmMsg(
    @SerializedName("action")
    val action: String
)
