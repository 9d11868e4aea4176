/*
 * Gives a device's online state, bind status and type codes; model and partial MAC default to
 * empty strings.
 */
package com.jaltatia.smbcloudsdk.bean

class DeviceAddStatus(
        val online: Boolean,
        val bindStatus: Int,
        val deviceType: Int,
        val deviceSubType: Int,
        val deviceModel: String = "",
        val partialMac: String = ""
)
