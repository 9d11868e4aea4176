/*
 * Sends cloud host, port, account and token to a device at its IP and port, then hands the error
 * code and data to a callback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DevLoginGetDataResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发配置信息给设备
 */
internal suspend fun SendServerConfigLambda(
    deviceIp: String,
    devicePort: Int,
    username: String,
    password: String,
    cloudHost: String,
    cloudPort: Int,
    cloudAccount: String,
    cloudToken: String,
    callback: (Int, String) -> Unit
) {
    // The request runs in the caller's coroutine context, and only the callback is moved to
    // Dispatchers.Main.
    val resp: DevLoginGetDataResponse = SMBCloudSDKDeviceAddContext.reqSendServerConfig(
        deviceIp, devicePort, username, password, true, cloudHost, cloudPort, cloudAccount, cloudToken
    )
    // 在主线程中执行回调
    withContext(Dispatchers.Main) {
        callback(resp.error, resp.data)
    }
}
