/*
 * Gson body with one optional disk_name string, reachable only through serialization.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

class DiskNameBean(
    @SerializedName("disk_name")
    private val diskName: String? = null
)
