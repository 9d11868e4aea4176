/*
 * Loads the native device info database on the IO dispatcher, then calls the optional callback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadDeviceInfoDatabaseCoroutine(
    dev: Boolean,
    username: String,
    callback: (() -> Unit)?
) = run {
    // When dev is true, the path is the user's root directory, asserted non-null. Otherwise an
    // empty string is passed.
    val param = dev.takeIf { it }?.run {
        SMBCloudSDKCommonUtils.getCurrentUserRootDir(username)!!
    } ?: ""
    withContext(Dispatchers.IO) {
        SMBCloudSDKContext.devLoadDeviceInfoDatabaseNative(param)
    }
    callback?.invoke()
}
