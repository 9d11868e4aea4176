package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif
import com.jaltatia.smbcloudsdk.bean.SmartConfigCallback

/**
 * A SmartConfigCallback that hands each found device to a Kotlin function.
 */
internal class SmartConfigCallbackLambda(private val onDevice: (Int, DeviceBeanFromOnvif?) -> Unit) : SmartConfigCallback {
    override fun callback(code: Int, devinfo: DeviceBeanFromOnvif?) {
        onDevice(code, devinfo)
    }
}
