/*
 * Reads the media_encrypt setting as an EnabledInfo, left null when the key is absent.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class MediaEncryptConfig(
    @SerializedName("media_encrypt")
    val mediaEncrypt: EnabledInfo? = null
)
