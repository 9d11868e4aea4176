/*
 * Bridges native region loading into coroutines: each batch of regions is sent to a channel and
 * fans out into one device load per region, while onFinish resumes the waiting coroutine with the
 * result code. Device and storage results travel through the shared channels passed in.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.RegionLoaderCallback
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

/**
 * 项目下地域回调
 *
 * 加载项目下所有地域，并加载每个地域下所有监控设备
 *
 * @param continuation 当前挂起函数的 continuation 对象
 * @param scope 协程作用域
 * @param regionChannel 地域数据通道
 * @param deviceChannel 地域设备通道
 * @param storageChannel 设备存储通道
 */
internal class ProjectRegionsLoaderCallback(
    private val continuation: CancellableContinuation<Int>,
    private val scope: CoroutineScope,
    private val regionChannel: Channel<ArrayList<SMBCloudSDKRegionBean>>,
    private val deviceChannel: Channel<ArrayList<SMBCloudSDKRegionDeviceBean>>,
    private val storageChannel: Channel<ArrayList<SMBCloudSDKDeviceStoragePair>>,
) : RegionLoaderCallback {
    override fun onFinish(code: Int) {
        continuation.resume(code)
    }

    override fun onLoadRegions(regionList: ArrayList<SMBCloudSDKRegionBean>) {
        // 发送地域列表
        scope.launch {
            // A copy of the list is sent from its own launched coroutine, so this callback returns
            // at once even if the channel waits for a receiver.
            regionChannel.send(ArrayList(regionList))
        }
        // 加载每个地域下的所有监控设备
        regionList.forEach {
            // Each region gets its own coroutine, so region device loads are not ordered relative
            // to each other or to the region send above.
            scope.launch {
                SMBCloudSDKContext.loadRegionDevices(
                    it.projectId,
                    it.regionId,
                    scope,
                    deviceChannel,
                    storageChannel
                )
            }
        }
    }
}
