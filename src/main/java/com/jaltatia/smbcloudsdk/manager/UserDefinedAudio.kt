/*
 * Gson-mapped list of maps from string keys to user-defined audio data.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class UserDefinedAudio(
    @SerializedName("usr_def_audio")
    val usrDefAudio: List<Map<String, UserDefineAudioData>>? = null
)
