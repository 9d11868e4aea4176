/*
 * Gson-mapped id and force pair, both optional strings, nested under test_audio in AudioSettings.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.annotations.SerializedName

internal class AudioTestParams(
    @SerializedName("id")
    private val id: String? = null,
    @SerializedName("force")
    private val force: String? = null
)
