/*
 * Starts one native device-list load and suspends the caller until native reports completion. The
 * returned native handle goes into the shared holder, where a canceller can read it. Each region
 * batch from native is forwarded on the main dispatcher together with the accumulating list and
 * the channel. On the first page, that batch's device IDs also start a storage lookup. When native
 * finishes, the final step is launched in the receiver scope and the caller resumes.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceListLoaderListener
import com.jaltatia.smbcloudsdk.bean.LongRefVolatile
import com.jaltatia.smbcloudsdk.bean.MonitorLoaderCallback
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

internal class DeviceListRequest(
    private val serverUrl: String,
    private val accessToken: String,
    private val fetchStorage: Boolean,
    private val deviceListListener: DeviceListLoaderListener,
    private val isFirstPage: Boolean,
    private val loaderScope: CoroutineScope,
    private val storageCallback: (timestamp: Int, data: ArrayList<SMBCloudSDKDeviceStoragePair>) -> Unit,
    private val intervalMillis: Ref.LongRef,
    private val deviceChannel: Channel<ArrayList<SMBCloudSDKRegionDeviceBean>>,
    private val pointerHolder: LongRefVolatile
) {
    suspend fun run(receiverScope: CoroutineScope) {
        // This list is created once per run and is passed to every batch step and to the finish
        // step, so it is the state those callbacks share.
        val deviceList = ArrayList<SMBCloudSDKRegionDeviceBean>()
        // Suspends until the native loader reports that it has finished.
        suspendCancellableCoroutine<Unit> {
            // Nothing in this class resets the handle after the load finishes.
            pointerHolder.pointer =
                SMBCloudSDKContext.cloudReqGetDeviceListV2Native(
                    serverUrl,
                    accessToken,
                    fetchStorage,
                    object : MonitorLoaderCallback {
                        override fun onFinish(status: Int) {
                            // Finishing runs as a separate coroutine, so run can return before it
                            // completes.
                            receiverScope.launch {
                                finishDeviceListLoading(
                                    deviceList,
                                    deviceListListener,
                                    status
                                )
                            }
                            // A continuation resumes only once, so onFinish must fire at most
                            // once. If the caller was already cancelled, this resume is ignored.
                            it.resume(Unit)
                        }

                        override fun onLoadMonitors(
                            regionDeviceList: ArrayList<SMBCloudSDKRegionDeviceBean>,
                            regionId: String
                        ) {
                            // runBlocking holds the native callback thread until this batch has
                            // been handled on the main thread. The next batch therefore cannot
                            // overlap it from the same thread.
                            runBlocking {
                                withContext(Dispatchers.Main) {
                                    sendMonitorDevices(deviceList, regionDeviceList, intervalMillis, deviceChannel)
                                }
                            }
                            // Storage is requested only for first-page loads, with one call per
                            // batch listing that batch's device IDs in order.
                            if (isFirstPage) {
                                val devices = ArrayList<String>()
                                regionDeviceList.forEach {
                                    devices.add(it.deviceId)
                                }
                                SMBCloudSDKContext.cloudReqGetStorageList(loaderScope, devices, storageCallback)
                            }
                        }
                    }
                )
        }
    }
}
