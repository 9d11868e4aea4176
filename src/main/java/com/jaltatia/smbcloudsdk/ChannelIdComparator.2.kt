/*
 * Orders region device beans by ascending channel ID, and is used to sort sub-channel lists.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean

/**
 * Orders channel devices by channel ID
 *
 */
object ChannelIdComparator : (SMBCloudSDKRegionDeviceBean, SMBCloudSDKRegionDeviceBean) -> Int {
    override fun invoke(p1: SMBCloudSDKRegionDeviceBean, p2: SMBCloudSDKRegionDeviceBean): Int {
        // For example, channels 2 and 5 give -3, so channel 2 sorts first.
        return p1.channelId - p2.channelId
    }
}
