/*
 * Passes "get" to Method and carries one TableNames value under the msg_push JSON key.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName
import com.jaltatia.smbcloudsdk.TableNames

internal class MsgPushGet(
    @SerializedName("msg_push")
    val msgPush: TableNames
) : Method("get")
