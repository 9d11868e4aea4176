/*
 * Holds a device's preview capabilities as Gson reads them from JSON. Each property takes the key
 * named by its SerializedName, either as an Int value or as a list.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson builds
 * the object through it, and a key missing from the JSON keeps 0 or an empty list.
 */
class PreviewCapability(@SerializedName("mediaEncrypt") val mediaEncrypt: Int = 0, @SerializedName("authEncrypt") val authEncrypt: Int = 0, @SerializedName("msgPush") val msgPush: Int = 0, @SerializedName("fishEye") val fishEye: Int = 0, @SerializedName("playback") val playback: ArrayList<String> = arrayListOf(), @SerializedName("preview") val preview: ArrayList<String> = arrayListOf(), @SerializedName("download") val download: ArrayList<String> = arrayListOf(), @SerializedName("p2pSupportVersions") val p2pSupportVersions: ArrayList<String> = arrayListOf(), @SerializedName("relaySupportVersions") val relaySupportVersions: ArrayList<String> = arrayListOf(), @SerializedName("streamingSupportVersions") val streamingSupportVersions: ArrayList<String> = arrayListOf(), @SerializedName("exstreams") val exstreams: ArrayList<Int> = arrayListOf())
