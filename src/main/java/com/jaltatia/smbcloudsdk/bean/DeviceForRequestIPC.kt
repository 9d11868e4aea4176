/*
 * Wraps a device ID for requests with a fixed parent "0", channel -1, and isChannelIPC always
 * false.
 */
package com.jaltatia.smbcloudsdk.bean

class DeviceForRequestIPC(val devId: String) : IDeviceForRequest {
    override fun getDevID(): String {
        return devId
    }

    override fun getParentID(): String {
        return "0"
    }

    override fun getChannelID(): Int {
        return -1
    }

    override fun isChannelIPC(): Boolean {
        return false
    }
}
