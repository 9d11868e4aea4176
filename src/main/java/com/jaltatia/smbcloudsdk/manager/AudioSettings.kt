/*
 * Gson-mapped audio settings body. All four sections are optional and default to null, so a caller
 * fills in only the sections it needs.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class AudioSettings(
    @SerializedName("table")
    private val table: List<String>? = null,
    @SerializedName("test_audio")
    private val testAudio: AudioTestParams? = null,
    @SerializedName("delete_audio")
    private val deleteAudio: IdList? = null,
    @SerializedName("modify_audio")
    private val modifyAudio: AudioModifyParams? = null
)
