/*
 * Get request with one optional AudioSettings field under "usr_def_audio_alarm".
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class UsrDefAudioAlarmGet(
    @SerializedName("usr_def_audio_alarm")
    val usrDefAudioAlarm: AudioSettings? = null
):Method("get")
