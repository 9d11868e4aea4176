package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.TPWOnboardWifiInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fills a fresh Wi-Fi list through the scan call and reports its error code together with that
 * list on the main dispatcher.
 */
suspend fun CoroutineScope.wifiScan(
    localhost: String,
    isOnvifDevice: Int,
    callback: (Int, ArrayList<TPWOnboardWifiInfo>) -> Unit
) {
    val wifiList = arrayListOf<TPWOnboardWifiInfo>()
    val scanWifiListErrCode =
        SMBCloudSDKDeviceAddContext.getScannedWifiList(wifiList, localhost, isOnvifDevice)
    withContext(Dispatchers.Main) {
        // The list is passed whatever the error code, so on failure it may be empty or partly
        // filled.
        callback(scanWifiListErrCode, wifiList)
    }
}
