/*
 * Presents a region device bean as an IDeviceForRequest by forwarding each getter to the bean's
 * matching member.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.IDeviceForRequest
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean

class DeviceRequestAdapter(private val bean: SMBCloudSDKRegionDeviceBean ): IDeviceForRequest {
    override fun getChannelID() = bean.channelId

    override fun getDevID() = bean.deviceId

    override fun getParentID() = bean.parentId

    override fun isChannelIPC() = bean.isChannelIPC()
}
