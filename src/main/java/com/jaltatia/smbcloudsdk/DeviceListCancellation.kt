/*
 * Tears down a device-list load when invoked; the cause is ignored. The shared channel is closed,
 * and any live native loader handle in the shared holder is stopped.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.LongRefVolatile
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import kotlinx.coroutines.channels.Channel

internal class DeviceListCancellation(
    private val deviceChannel: Channel<ArrayList<SMBCloudSDKRegionDeviceBean>>,
    private val pointerHolder: LongRefVolatile
) : (Throwable?) -> Unit {
    // Closes the channel and stops the native loader if it is still running.
    override fun invoke(cause: Throwable?) {
        deviceChannel.close()
        if (pointerHolder.pointer != 0L) {
            SMBCloudSDKContext.cloudReqStopDeviceListV2Native(pointerHolder.pointer)
            // Zeroing the handle makes a repeated call skip the native stop, so one handle is
            // stopped at most once.
            pointerHolder.pointer = 0L
        }
    }
}
