/*
 * Holds a device's storage list, empty by default, plus a mutable loop flag.
 */
package com.jaltatia.smbcloudsdk.bean

import java.util.ArrayList

class DeviceStorageBean (
        val deviceStorageInfo: ArrayList<DeviceStorageInfo> = arrayListOf(),
        var isLoop: Boolean = false
)
