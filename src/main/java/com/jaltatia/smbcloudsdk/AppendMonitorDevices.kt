/*
 * Merges a monitor batch into the running device list, increments the shared loop counter, then
 * blocks until the channel accepts a copy of the list.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.trySendBlocking

internal fun Channel<ArrayList<SMBCloudSDKRegionDeviceBean>>.appendMonitorDevices(
    list: ArrayList<SMBCloudSDKRegionDeviceBean>,
    monitorList: ArrayList<SMBCloudSDKRegionDeviceBean>,
    loopIndex: Ref.LongRef
): ChannelResult<Unit> {
    list.addAll(monitorList)

    loopIndex.element++
    val deviceListSnapshot = ArrayList(list)

    return trySendBlocking(deviceListSnapshot)
}
