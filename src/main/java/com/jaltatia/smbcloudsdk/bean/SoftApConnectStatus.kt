package com.jaltatia.smbcloudsdk.bean

/**
 * What a device in soft-AP mode answers when asked how joining the Wi-Fi network went.
 */
class SoftApConnectStatus(
    val errorCode: Int,
    val connectStatus: Int
)
