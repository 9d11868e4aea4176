/*
 * Gson model for optional microphone and speaker volume info, each null when its key is absent.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class AudioConfig(@SerializedName("microphone") private val microphone: VolumeInfo? = null, @SerializedName(
                    "speaker"
                ) private val speaker: VolumeInfo? = null
            )
