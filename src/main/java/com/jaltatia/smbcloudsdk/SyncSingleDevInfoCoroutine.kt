/*
 * Suspends on a single-device info sync for the IP, then dispatches the return code with the
 * callback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.manager.DeviceSettingsRequests

internal suspend fun syncSingleDevInfoCoroutine(
    devIp: String,
    callback: (Int) -> Unit
) {
    DeviceSettingsRequests.syncSingleDeviceInfo(devIp).also { code ->
        CallbackDispatcher.ResultDispatcher.dispatch(code, callback)
    }
}
