/*
 * Builds a handler for cancelling a region-list load that closes the channel and stops the native
 * request if a handle is still held.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.LongRefVolatile
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionBean

import java.util.ArrayList

import kotlinx.coroutines.channels.Channel

@Suppress("FunctionName")
private fun RegionListCancelHandler(
    channel: Channel<ArrayList<SMBCloudSDKRegionBean>>,
    cancelPointerHolder: LongRefVolatile
): (Throwable) -> Unit = {
    channel.close()
    val pointer = cancelPointerHolder.pointer
    if (pointer != 0L) SMBCloudSDKContext.cloudReqStopLoadRegionListNative(pointer)
            .also { cancelPointerHolder.pointer = 0L }
}
