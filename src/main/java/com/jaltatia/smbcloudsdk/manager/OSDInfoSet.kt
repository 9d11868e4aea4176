/*
 * Passes "set" to Method; Gson writes each value of the untyped OSD map by its runtime type.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class OSDInfoSet(
    @SerializedName("OSD")
    val osd: Map<String, Any>
) : Method("set")
