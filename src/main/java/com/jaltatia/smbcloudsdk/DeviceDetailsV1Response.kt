/*
 * Holds one device's details as read from a JSON reply by Gson, with each field's JSON key fixed
 * by its SerializedName, so renaming a Kotlin property does not change the key.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin gives the class a no-argument constructor that Gson
 * uses, and absent keys keep these defaults. For deviceCategory, only an exact, case-sensitive
 * "IPC" counts as a camera, so "ipc" or a missing deviceType both give NETWORKVIDEORECORDER.
 */
internal class DeviceDetailsV1Response(
    @SerializedName("channel")
    val channel: Int = 0,

    @SerializedName("deviceName")
    val deviceName: String = "",

    @SerializedName("deviceType")
    private val _deviceType: String = "",

    @SerializedName("deviceModel")
    val deviceModel: String = "",

    @SerializedName("projectId")
    val projectId: String = "",

    @SerializedName("regionId")
    private val regionId: String = "",

    @SerializedName("parentId")
    val parentId: String = "",

    @SerializedName("regionName")
    private val regionName: String = "",

    @SerializedName("ethernet")
    val ethernet: String = "",

    @SerializedName("ip")
    val ip: String = "",

    @SerializedName("deviceStatus")
    val deviceStatus: Int = 0,

    @SerializedName("protocol")
    val protocol: String = "",

    @SerializedName("username")
    val username: String = "", //接入时协议认证用户名

    @SerializedName("password")
    val password: String = "", //接入时协议认证密码

    @SerializedName("firmVersion")
    val firmVersion: String = "",  //设备固件版本

    @SerializedName("hardVersion")
    val hardVersion: String = ""  //设备硬件版本
) {
    //设备分类。IPC 为 SURVEILLANCECAMERA，其余为 NETWORKVIDEORECORDER
    val deviceCategory: String get() = if (_deviceType == "IPC") "SURVEILLANCECAMERA" else "NETWORKVIDEORECORDER"
}
