/*
 * Bridges project loading into coroutines: each batch of projects is appended to a shared list and
 * reported to the listener on the main thread, and region, device and storage loading starts for
 * each project, feeding the three channels. onFinish reports the result and resumes the waiting
 * caller.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.ProjectLoaderCallback
import com.jaltatia.smbcloudsdk.bean.ProjectRegionTreeListener
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKProjectBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class ProjectRegionLoaderCallback(
    private val scope: CoroutineScope,
    private val continuation: CancellableContinuation<Unit>,
    private val listener: ProjectRegionTreeListener,
    private val projects: ArrayList<SMBCloudSDKProjectBean>,
    private val loaderScope: CoroutineScope,
    private val regionChannel: Channel<ArrayList<SMBCloudSDKRegionBean>>,
    private val regionDeviceChannel: Channel<ArrayList<SMBCloudSDKRegionDeviceBean>>,
    private val storageChannel: Channel<ArrayList<SMBCloudSDKDeviceStoragePair>>,
) : ProjectLoaderCallback {

    override fun onLoadProjects(projectList: ArrayList<SMBCloudSDKProjectBean>) {
        projects.addAll(projectList)
        scope.launch(Dispatchers.Main) {
            // A copy is passed so the listener never holds the list that this callback keeps
            // appending to.
            listener.onLoadProjects(ArrayList(projects))
        }
        // The flag is set before the request so that later batches skip this branch while the
        // request is in flight.
        if (!SMBCloudSDKContext.initialized && SMBCloudSDKContext.isInterfaceVersionSupportV1()) {
            SMBCloudSDKContext.initialized = true
            SMBCloudSDKContext.cloudReqSetCurrentProject(loaderScope, projectList[0].id) { code ->
                if (code != 0) {
                    // A nonzero code marks failure, and clearing the flag lets a later batch
                    // retry.
                    SMBCloudSDKContext.initialized = false
                }
            }
        }
        projectList.forEach { project ->
            scope.launch {
                SMBCloudSDKContext.loadProjectRegionsAndDevices(
                    project.id,
                    loaderScope,
                    regionChannel,
                    regionDeviceChannel,
                    storageChannel
                )
            }
        }
    }

    override fun onFinish(result: Int) {
        scope.launch(Dispatchers.Main) {
            SMBCloudSDKContext.initialized = false
            listener.onFinish(result)
        }
        // Resumes immediately, without waiting for the main-thread block above.
        continuation.resume(Unit)
    }
}
