/*
 * Gson-mapped device details: channel, storage type, low-power and wake-up fields, login fields,
 * preview capability, permission IDs and per-channel entries; every parameter has a default, so
 * keys missing from the JSON keep it.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

class CloudDeviceInfo (
    @SerializedName("channel") val channel: Int = -1, // 设备通道
    @SerializedName("cloudStorageVersion") val cloudStorageVersion: String = "", // 存储类别
    @SerializedName("lowPower") val lowPower: Int = 0,
    @SerializedName("wakeUp") val wakeUp: Int = 0,
    @SerializedName("wakeUpTime") val wakeUpTime: Int = 0,
    @SerializedName("username") val username: String = "", // 用户名
    @SerializedName("password") val password: String = "", // 密码
    @SerializedName("previewCapability") val previewCapability: PreviewCapability= PreviewCapability(),
    @SerializedName("permissionList") val permissionList: List<Int> = emptyList(),
    @SerializedName("ipcList") val ipcList: ArrayList<DeviceChannelInfo> = ArrayList(), //设备多通道信息
){

}
