/*
 * Turns the callback-style smart-config request into a suspend function. It first asks
 * SMBCloudSDKDeviceAddContext to stop any earlier smart-config run, then starts a new one and
 * stores its handle. It suspends until the native callback gives an error code and device, then
 * passes both to the caller's callback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif
import com.jaltatia.smbcloudsdk.bean.SmartConfigCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * smartconfig配网
 */
internal suspend fun awaitSmartConfig(
    callback: (Int, DeviceBeanFromOnvif) -> Unit,
    ssid: String,
    password: String,
    region: String,
    host: String,
    port: Int,
    mode: String
) {
    // 使用 suspendCancellableCoroutine 将回调式调用包装为挂起函数
    val (error, data) = suspendCancellableCoroutine<Pair<Int, DeviceBeanFromOnvif>> { continuation ->
        SMBCloudSDKDeviceAddContext.reqStopSmartConfig()
        val handle = SMBCloudSDKDeviceAddContext.reqSmartConfigDev(ssid, password, region, host, port, mode, SmartConfigCallback { error, data ->
            // 当回调被触发时，恢复协程并传递结果
            continuation.resume(Pair(error, data))
        })
        // 保存配网句柄
        SMBCloudSDKDeviceAddContext.smartConfigHandle = handle
    }
    // 在协程内部调用原始的 callback
    callback(error, data)
}
