/*
 * Loads or refreshes the settings data for one device and reports a result code through
 * CallbackDispatcher. If the device info has not loaded yet, a blocking native load runs on the IO
 * dispatcher. Otherwise the code fetches cloud details, merges in the stored password and brings
 * the DB record up to date. It then either runs the full reload, when the MAC or parent differs
 * from the cache, or only pushes the online state and name.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SelectServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun SMBCloudSDKContext.devReqLoadDeviceInfoForSetting(
    deviceId: String,
    resultCallback: ((Int) -> Unit)?
) = coroutineScope {
    // A needed DB upgrade resets the native load state before the load-success check below runs.
    if (isNeedUpgradeDeviceInfoDBNative(deviceId))
        SMBCloudSDKContext.devReSetDeviceInfoLoadStateNative(deviceId)
    if (!devIsDeviceInfoLoadSuccess(deviceId)) {
        // The native call blocks, so it runs on the IO dispatcher; the boolean says whether the
        // public server is selected.
        val result = withContext(Dispatchers.IO) {
            devReqLoadDeviceInfoForSettingBlockNative(
                deviceId,
                getSelectServer() == SelectServer.PUBLIC
            )
        }
        CallbackDispatcher.dispatch(result, resultCallback)
    } else {
        val (resultCode, resDeviceInfo) = DeviceDetailsRequest.getDeviceDetails(deviceId)
        // When the details request fails, only the online state is updated and the failure code is
        // reported.
        if (!isRequestSuccess(resultCode)) {
            SMBCloudSDKContext.devUpdateDeviceStateNative(deviceId, resDeviceInfo.isOnline)
            CallbackDispatcher.dispatch(resultCode, resultCallback)
        } else {
            val monitorInfoFromDB = getMonitorInfoFromDB(deviceId)
            // A non-empty stored password replaces the cloud record's password; a missing or empty
            // one leaves the cloud value as it is.
            val password = monitorInfoFromDB?.password ?: ""
            if (password.isNotEmpty()) {
                resDeviceInfo.password = password
            }
            // The DB is written only when a record exists and differs from the merged cloud
            // record.
            if (monitorInfoFromDB != null && monitorInfoFromDB != resDeviceInfo) {
                updateMonitorInfoFromDB(resDeviceInfo)
            }
            val deviceInfoCache = SMBCloudSDKContext.devGetDeviceInfoBean(deviceId, true)
            // The cached device no longer matches the cloud record, so load it again
            if (resDeviceInfo.mac != deviceInfoCache.baseInfo.mac || resDeviceInfo.parentId != deviceInfoCache.parentId) {
                SMBCloudSDKContext.devResetDeviceInfoLoadState(deviceId)
                val result = withContext(Dispatchers.IO) {
                    devReqLoadDeviceInfoForSettingBlockNative(
                        deviceId,
                        getSelectServer() == SelectServer.PUBLIC
                    )
                }
                CallbackDispatcher.dispatch(result, resultCallback)
            } else {
                // Nothing structural changed, so only the online state and name are pushed, and
                // the details result code is reported.
                SMBCloudSDKContext.devUpdateDeviceStateNative(deviceId, resDeviceInfo.isOnline)
                SMBCloudSDKContext.devUpdateDeviceNameNative(deviceId, resDeviceInfo.deviceName)
                CallbackDispatcher.dispatch(resultCode, resultCallback)
            }
        }
    }
}
