/*
 * Gson-parsed user-defined audio entry, converted to the public bean.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.util.decodeToUTF8

internal class UserDefineAudioData(
    @SerializedName("id")
    private val audioId: Int,
    @SerializedName("name")
    private val name: String? = null
) {

    /**
     * A missing name becomes an empty string; otherwise it passes through decodeToUTF8.
     */
    fun toBean() = SMBCloudSDKSmartDetectionBean.UserDefineAudioBean(
        audioId,
        name?.let { decodeToUTF8(it) } ?: ""
    )
}
