package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

/** 设备通道信息 */
class DeviceChannelInfo(
    /** IPC 的设备 ID */
    @SerializedName("deviceIndex")
    val deviceIndex: String,
    /** IPC 的设备别名 */
    @SerializedName("deviceName")
    val deviceName: String,
    /** IPC 通道号 从 1 开始 */
    @SerializedName("channel")
    private val channel: Int,
    /** 项目房间 ID */
    @SerializedName("regionId")
    val regionId: String,
    /** 项目房间名 */
    @SerializedName("regionName")
    private val regionName: String,
) {
    /** IPC 通道号 从 0 开始 */
    val channelIndex: Int
        get() = channel - 1
}
