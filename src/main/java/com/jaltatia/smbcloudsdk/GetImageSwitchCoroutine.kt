/*
 * Suspends while PtzImageCommands reads the image switch state, then calls the callback directly
 * with the bean, without a dispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKImageSwitchBean
import com.jaltatia.smbcloudsdk.manager.PtzImageCommands

internal suspend fun getImageSwitchCoroutine(
    devInfo: SMBCloudSDKDeviceInfoBean,
    callback: (SMBCloudSDKImageSwitchBean) -> Unit
) {
    PtzImageCommands.getImageSwitch(devInfo).also { callback(it) }
}
