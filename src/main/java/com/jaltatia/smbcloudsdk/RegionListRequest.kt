/*
 * Turns the native region-list request into a suspending call that resumes once the native side
 * reports finish. Each region batch is added to one shared list, counted and sent to the channel.
 * Device lists are also requested per region when withDevices is set.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceListLoaderListener
import com.jaltatia.smbcloudsdk.bean.LongRefVolatile
import com.jaltatia.smbcloudsdk.bean.RegionLoaderCallback
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionBean
import com.jaltatia.smbcloudsdk.bean.SelectServer

import java.util.ArrayList

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking

internal suspend fun requestRegionList(
    channelProducerScope: CoroutineScope,
    token: String,
    loader: RegionLoaderCallback,
    withDevices: Boolean,
    regionCount: Ref.LongRef,
    channel: Channel<ArrayList<SMBCloudSDKRegionBean>>,
    coroutineScope: CoroutineScope,
    deviceLoader: DeviceListLoaderListener,
    onDeviceListCallback: (Int, ArrayList<SMBCloudSDKDeviceStoragePair>) -> Unit,
    cancelPointerHolder: LongRefVolatile
) = suspendCancellableCoroutine<Unit> { cont ->
    val regions = arrayListOf<SMBCloudSDKRegionBean>()
    // The flag is true only for the PUBLIC selection.
    val isPublic = SMBCloudSDKContext.getSelectServer() == SelectServer.PUBLIC
    cancelPointerHolder.pointer = SMBCloudSDKContext.cloudReqGetRegionListNative(
        token,
        isPublic,
        object : RegionLoaderCallback {
            override fun onFinish(code: Int) {
                // Resume runs right after launch, so suspension ends without waiting for these
                // loader calls.
                channelProducerScope.launch {
                    // With no batches received, the loader still gets an empty list before the
                    // code.
                    if (regions.isEmpty()) loader.onLoadRegions(regions)
                    loader.onFinish(code)
                }.also { cont.resume(Unit) }
            }

            override fun onLoadRegions(regionList: ArrayList<SMBCloudSDKRegionBean>) {
                // runBlocking holds the native callback thread until the main-thread update ends,
                // keeping appends, count and sends in order.
                runBlocking {
                    withContext(Dispatchers.Main) {
                        regions.addAll(regionList)
                        regionCount.element += 1
                        // The growing list is sent each time, so batches of 3 then 2 regions end
                        // with a 5-element send.
                        channel.trySendBlocking(regions)
                    }
                }
                // Without withDevices, batches reach the loader only through the channel.
                if (withDevices) {
                    loader.onLoadRegions(regionList)
                    regionList.forEach { region ->
                        SMBCloudSDKContext.cloudReqGetDeviceListV2(
                            coroutineScope,
                            region.projectId,
                            region.regionId,
                            true,
                            true,
                            deviceLoader,
                            onDeviceListCallback
                        )
                    }
                }
            }
        }
    )
}
