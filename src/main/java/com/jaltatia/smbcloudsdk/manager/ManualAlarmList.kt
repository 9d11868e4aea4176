/*
 * Gson "do" request body carrying manual alarm messages under msg_alarm, keyed by name.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class ManualAlarmList(
    @SerializedName("msg_alarm")
    val manualAlarmMap: Map<String, ManualAlarmMsg>
) : Method("do")
