/*
 * Suspends while DeviceSettingsRequests reads the device volume, then passes the returned Int and
 * volume-bean pair unchanged to the callback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVolumeBean
import com.jaltatia.smbcloudsdk.manager.DeviceSettingsRequests

internal suspend fun getAudioVolumeCoroutine(
    devInfo: SMBCloudSDKDeviceInfoBean,
    callback: (Pair<Int, SMBCloudSDKVolumeBean>) -> Unit
) {
    callback(DeviceSettingsRequests.getVolume(devInfo))
}
