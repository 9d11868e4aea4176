/*
 * Bridges native monitor loading into coroutines: each device batch is forwarded to the device
 * channel and, when it is non-empty, starts a storage load for its device IDs. onFinish resumes
 * the waiting coroutine with the result code.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.MonitorLoaderCallback
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

/**
 * 地域设备拉取回调
 *
 * @param continuation 当前挂起函数的 continuation 对象，用于返回是否请求成功
 * @param scope 协程作用域
 * @param deviceChannel 设备通道
 * @param storageChannel 设备存储通道
 */
internal class RegionDevicesLoaderCallback(
    private val continuation: CancellableContinuation<Int>,
    private val scope: CoroutineScope,
    private val deviceChannel: Channel<ArrayList<SMBCloudSDKRegionDeviceBean>>,
    private val storageChannel: Channel<ArrayList<SMBCloudSDKDeviceStoragePair>>,
) : MonitorLoaderCallback {
    override fun onFinish(code: Int) {
        continuation.resume(code)
    }

    override fun onLoadMonitors(
        regionDeviceList: ArrayList<SMBCloudSDKRegionDeviceBean>,
        regionId: String,
    ) {
        scope.launch {
            // Even an empty list is sent, as a copy, from a launched coroutine so the callback
            // returns at once.
            deviceChannel.send(ArrayList(regionDeviceList))
        }
        // Storage loading only starts when there is at least one device ID to query.
        if (regionDeviceList.isNotEmpty()) {
            val deviceIds = arrayListOf<String>()
            regionDeviceList.forEach { deviceIds.add(it.deviceId) }
            scope.launch {
                SMBCloudSDKContext.loadDeviceStorages(
                    scope,
                    deviceIds,
                    storageChannel
                )
            }
        }
    }
}
