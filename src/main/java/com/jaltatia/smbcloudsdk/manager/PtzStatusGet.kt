/*
 * Passes "do" to Method; ptz is untyped and null by default, which Gson's default settings omit.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class PtzStatusGet(
    @SerializedName("ptz")
    val ptz: Any? = null
) : Method("do")
