/*
 * Holds a device's capability report as read by Gson: single flags are kept as strings and version
 * or feature sets as string lists, each under its snake_case JSON key.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, which Gson
 * uses, so a key missing from the JSON leaves its flag at "0" or its list empty.
 */
class DeviceCapabilities(@SerializedName("media_encrypt")
                                 val mediaEncrypt: String = "0",
                         @SerializedName("auth_encrypt")
                         val authEncrypt: String = "0",
                         @SerializedName("msg_push")
                         val msgPush: String = "0",
                         @SerializedName("fish_eye")
                         val fishEye: String = "0",
                         @SerializedName("low_power_capability")
                         val lowPower: String = "0",
                         @SerializedName("streaming_support_versions")
                         val streamingSupportVersions: ArrayList<String> = arrayListOf(),
                         @SerializedName("relay_support_versions")
                         val relaySupportVersions: ArrayList<String> = arrayListOf(),
                         @SerializedName("p2p_support_versions")
                         val p2pSupportVersions: ArrayList<String> = arrayListOf(),
                         @SerializedName("playback")
                         val playback: ArrayList<String> = arrayListOf(),
                         @SerializedName("preview")
                         val preview: ArrayList<String> = arrayListOf(),
                         @SerializedName("download")
                         val download: ArrayList<String> = arrayListOf(),
                         @SerializedName("exstreams")
                         private val exstreams: ArrayList<String> = arrayListOf()) {}
