/*
 * Set request carrying one AudioConfig under the audio_config key.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName
import com.jaltatia.smbcloudsdk.AudioConfig

class AudioConfigSet(
    @SerializedName("audio_config")
    val audioConfig: AudioConfig? = null
) : Method("set")
