/*
 * Has the same shape as the data reply, but carries a device ID string instead of data.
 */
package com.jaltatia.smbcloudsdk.bean

internal class DevLoginResponse(
        val error: Int,
        val maxTime: Int,
        val remainTime: Int,
        val deviceID: String
)
