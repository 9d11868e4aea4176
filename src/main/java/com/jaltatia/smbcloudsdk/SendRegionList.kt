/*
 * Sends a shallow copy of the region list on the channel, suspending until the channel accepts it.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionBean
import kotlinx.coroutines.channels.Channel

internal suspend fun sendRegionList(channel: Channel<ArrayList<SMBCloudSDKRegionBean>>, regionList: ArrayList<SMBCloudSDKRegionBean>) {
    val list = ArrayList(regionList)
    channel.send(list)
}
