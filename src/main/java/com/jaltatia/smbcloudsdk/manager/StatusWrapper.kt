/*
 * Wraps a nullable AlarmStatus under the JSON key "status".
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class StatusWrapper(
    @SerializedName("status")
    val status: AlarmStatus? = null
)
