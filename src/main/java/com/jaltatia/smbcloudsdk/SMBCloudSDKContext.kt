/*
 * Loads a project's region tree through a native request and feeds the results to a
 * ProjectRegionTreeListener. The native call receives a callback built from the scopes, the
 * listener and the three channels. The collectors drain the region and device channels. Each
 * collector accumulates incoming batches and posts a copy of the running total to the listener on
 * the main dispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.ProjectRegionTreeListener
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKProjectBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object SMBCloudSDKContext {

    /**
     * 加载项目下所有的层级
     */
    private suspend fun loadProjectRegionTree(
        projectId: String,
        projectChangeByTimer: Boolean,
        listener: ProjectRegionTreeListener,
        changeScope: CoroutineScope,
        regionFlow: Channel<ArrayList<SMBCloudSDKRegionBean>>,
        deviceFlow: Channel<ArrayList<SMBCloudSDKRegionDeviceBean>>,
        deviceStorageFlow: Channel<ArrayList<SMBCloudSDKDeviceStoragePair>>,
        removeScope: CoroutineScope
    ) {
        // Passed to the callback; nothing in this method reads it afterwards.
        val projectList = ArrayList<SMBCloudSDKProjectBean>()
        // Suspends until the continuation handed to the callback is resumed or this coroutine is
        // cancelled; the native request handle is kept in projectLoadRequest.pointer.
        suspendCancellableCoroutine { continuation ->
            projectLoadRequest.pointer = cloudReqLoadProjectNative(
                projectId,
                "1",
                projectChangeByTimer,
                true,
                cloudReqLoadProjectCallback(
                    changeScope,
                    continuation,
                    listener,
                    projectList,
                    regionFlow,
                    deviceFlow,
                    deviceStorageFlow,
                    removeScope
                )
            )
        }
    }

    private suspend fun collectRegions(
        regionFlow: Channel<ArrayList<SMBCloudSDKRegionBean>>,
        listener: ProjectRegionTreeListener,
        changeScope: CoroutineScope
    ) {
        var list = ArrayList<SMBCloudSDKRegionBean>()
        // consumeEach returns only when the producer closes regionFlow, and it cancels the channel
        // if this coroutine fails.
        regionFlow.consumeEach {
            list.addAll(it)
            changeScope.launch(Dispatchers.Main) {
                // A copy is posted because list keeps growing: after batches of 2 and 3 regions
                // the listener receives lists of 2 and then 5.
                listener.onLoadRegions(ArrayList(list))
            }
        }
    }

    private suspend fun collectDevices(
        deviceFlow: Channel<ArrayList<SMBCloudSDKRegionDeviceBean>>,
        deviceTempList:ArrayList<SMBCloudSDKRegionDeviceBean>,
        listener: ProjectRegionTreeListener,
        changeScope: CoroutineScope
    ) {
        // Unlike collectRegions, the running total lives in the caller's deviceTempList, so
        // anything already in that list also appears in every snapshot.
        deviceFlow.consumeEach {
            deviceTempList.addAll(it)
            changeScope.launch(Dispatchers.Main) {
                listener.onLoadDevices(ArrayList(deviceTempList))
            }

        }
    }
}
