/*
 * Orders region device beans by ascending channelId, returning the difference of the two ids.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean

internal object ChannelIdComparator : (SMBCloudSDKRegionDeviceBean, SMBCloudSDKRegionDeviceBean) -> Int {
    override fun invoke(o1: SMBCloudSDKRegionDeviceBean, o2: SMBCloudSDKRegionDeviceBean) =
        o1.channelId - o2.channelId
}
