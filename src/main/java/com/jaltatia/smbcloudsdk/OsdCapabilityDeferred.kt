/*
 * Plain suspend wrapper that returns a device's video OSD capability straight from the settings
 * request.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVideoOSDCapability
import com.jaltatia.smbcloudsdk.manager.DeviceSettingsRequests

internal suspend fun osdCapabilityDeferred(bean: SMBCloudSDKDeviceInfoBean) : SMBCloudSDKVideoOSDCapability{
    return DeviceSettingsRequests.getOsdCapability(bean)
}
