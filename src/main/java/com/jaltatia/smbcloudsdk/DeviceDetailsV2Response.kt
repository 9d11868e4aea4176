/*
 * Holds a device's details in a second reply shape read by Gson: a nested CloudDeviceInfo plus
 * project, firmware, hardware, brand, network, QR code and auth-type fields.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

/**
 * Because all parameters have defaults, Kotlin supplies a no-argument constructor for Gson. Absent
 * keys leave empty strings, an empty CloudDeviceInfo and status 0, and leave -1 in both auth-type
 * fields, so a missing value there differs from 0.
 */
internal class DeviceDetailsV2Response(
    @SerializedName("extendInfo")
    val extendInfo: CloudDeviceInfo = CloudDeviceInfo(),

    @SerializedName("parentId")
    val parentId: String = "",

    @SerializedName("deviceName")
    val deviceName: String = "",

    @SerializedName("deviceType")
    val deviceType: String = "",

    @SerializedName("deviceModel")
    val deviceModel: String = "",

    @SerializedName("regionName")
    private val regionName: String = "",

    @SerializedName("regionId")
    val regionId: String = "",

    @SerializedName("projectId")
    val projectId: String = "",

    @SerializedName("projectName")
    val projectName: String = "",

    @SerializedName("firmwareVer")
    val firmwareVer: String = "",

    @SerializedName("hardwareVer")
    val hardwareVer: String = "",

    @SerializedName("devBrand")
    val devBrand: String = "",

    @SerializedName("ip")
    val ip: String = "",

    @SerializedName("mac")
    val mac: String = "",

    @SerializedName("qrCode")
    val qrCode: String = "",

    @SerializedName("msgAuthType")
    private val msgAuthType: Int = -1,

    @SerializedName("managerAuthType")
    val managerAuthType: Int = -1,

    @SerializedName("deviceStatus")
    val deviceStatus: Int = 0
)
