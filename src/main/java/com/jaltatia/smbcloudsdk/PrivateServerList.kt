/*
 * Gson wrapper for a private server list, with its total held as a string.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName
import com.jaltatia.smbcloudsdk.bean.PrivateServerBean

class PrivateServerList(
    @SerializedName("list")
    val list: List<PrivateServerBean> = ArrayList(),
    @SerializedName("total")
    private val total: String = "0"
) {
}
