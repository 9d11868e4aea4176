/*
 * Passes "get" to Method with one TableNames value under the osd_capability JSON key.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName
import com.jaltatia.smbcloudsdk.TableNames

internal class OSDCapabilityGet(
    @SerializedName("osd_capability")
    val osdCapability: TableNames
) : Method("get")
