/*
 * Passes "set" to Method and sends a string-keyed map of EnabledStatus values under the msg_push
 * JSON key.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName
import com.jaltatia.smbcloudsdk.EnabledStatus

internal class MsgPushEnableSet(
    @SerializedName("msg_push")
    val msgPush: Map<String, EnabledStatus>
) : Method("set")
