package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceAddStatus
import com.jaltatia.smbcloudsdk.bean.GetDeviceStatusCallback

/**
 * A GetDeviceStatusCallback that hands the status to a Kotlin function.
 */
internal class GetDeviceStatusCallbackLambda(private val onStatus: (Int, DeviceAddStatus) -> Unit) : GetDeviceStatusCallback {
    override fun callback(errorCode: Int, deviceAddStatus: DeviceAddStatus) {
        onStatus(errorCode, deviceAddStatus)
    }
}
