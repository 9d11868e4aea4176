/*
 * Gson "get" request asking for the msg_alarm tables named in TableNames.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName
import com.jaltatia.smbcloudsdk.TableNames

internal class MsgAlarmInfoGet(
    @SerializedName("msg_alarm")
    val msgAlarm: TableNames
) : Method("get")
