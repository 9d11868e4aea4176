/*
 * Gson model for one device's details: id, category, model, name, type, ethernet, IP fields,
 * password flag, ipcNum and video port.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

/**
 * With a default on every parameter, Kotlin adds a no-argument constructor for Gson, so missing
 * keys stay empty or 0; Kotlin callers can read only devId and ethernet.
 */
internal class DeviceDetail(@SerializedName("devId") val devId: String = "", @SerializedName(
                    "deviceCatagory"
                ) private val deviceCatagory: String = "", @SerializedName("deviceModel") private val deviceModel: String = "", @SerializedName(
                    "deviceName"
                ) private val deviceName: String = "", @SerializedName("deviceType") private val deviceType: String = "", @SerializedName(
                    "ethernet"
                ) val ethernet: String = "", @SerializedName("hasPassword") private val hasPassword: Int = 0, @SerializedName(
                    "ip"
                ) private val ip: String = "", @SerializedName("ipLong") private val ipLong: String = "", @SerializedName(
                    "ipcNum"
                ) private val ipcNum: Int = 0, @SerializedName("videoPort") private val videoPort: Int = 0
            )
