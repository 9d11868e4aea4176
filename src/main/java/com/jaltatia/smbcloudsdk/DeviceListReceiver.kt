/*
 * Drains the device channel on the calling coroutine and hands each batch to the listener. It
 * returns once the channel is closed and emptied, or cancelled.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceListLoaderListener
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

internal class DeviceListReceiver(
    private val deviceChannel: Channel<ArrayList<SMBCloudSDKRegionDeviceBean>>,
    private val listener: DeviceListLoaderListener,
    private val timeoutRef: Ref.LongRef
) {
    suspend fun collect() {
        deviceChannel.consumeEach { deviceList ->
            if (deviceChannel.isClosedForSend) {
                deviceChannel.cancel()
                listener.onLoadDevices(deviceList)
            } else {
                // Past the threshold, deliveries are throttled to one per second.
                if (timeoutRef.element > 4) {
                    listener.onLoadDevices(deviceList)
                    delay(1000)
                } else {
                    listener.onLoadDevices(deviceList)
                }
            }
        }
    }
}
