/*
 * Passes "set" to Method and sends a map of AlarmInfoSwitch values under the msg_alarm key.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class MsgAlarmInfoSet(
    @SerializedName("msg_alarm")
    val msgAlarm: Map<String, AlarmInfoSwitch>
) : Method("set")
