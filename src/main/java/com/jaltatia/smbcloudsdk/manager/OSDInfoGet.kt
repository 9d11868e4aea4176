/*
 * Passes "get" to Method with a TableNames value under the upper-case OSD key.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName
import com.jaltatia.smbcloudsdk.TableNames

internal class OSDInfoGet(
    @SerializedName("OSD")
    val osd: TableNames
) : Method("get")
