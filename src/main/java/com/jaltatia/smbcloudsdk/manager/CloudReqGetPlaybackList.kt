/*
 * Loads a device's details and storage, then requests its cloud playback list and stores the
 * result on the manager. Device details come from the local DB cache when present; otherwise they
 * come from a network request, and the result is written back to the cache. A storage ID is
 * fetched only when the manager has none yet. A failed request sets the search-video status to
 * channelStatus 5 with the error code. onFail always receives the final result code, whether the
 * list request succeeds or fails.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.DeviceDetailsRequest
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.bean.PlaybackID
import kotlinx.coroutines.CoroutineScope

internal suspend fun cloudReqGetPlaybackList(
    lifecycleScope: CoroutineScope,
    deviceID: String,
    manager: VMSPlayerManager,
    onFail: (Int) -> Unit,
    startTimestamp: Long,
) {
    val cacheBean = SMBCloudSDKContext.getMonitorInfoFromDB(deviceID)
    if (cacheBean != null) {
        manager.deviceBean = cacheBean
    } else {
        val (code, bean) = DeviceDetailsRequest.getDeviceDetails(deviceID)
        // On a failed details request the function returns early, so no storage or playback-list
        // request is made.
        if (!SMBCloudSDKContext.isRequestSuccess(code)) {
            manager.searchingVideoBeforePlay = true
            manager.getPlayerStatus4SearchVideo().channelStatus = 5
            manager.getPlayerStatus4SearchVideo().channelFinishReason = code
            return onFail(code)
        }
        manager.deviceBean = bean
        SMBCloudSDKContext.updateMonitorInfoFromDB(manager.deviceBean)
    }
    if (manager.currentStorageID.isEmpty()) {
        val storageBeanPair = requestFirstStorage(deviceID)
        manager.storageBean = storageBeanPair.second
        manager.currentStorageID = manager.storageBean.storageId
    }
    val playbackIDs = arrayOf(PlaybackID(manager.deviceBean.deviceId, manager.currentStorageID))
    SMBCloudSDKContext.cloudReqPlaybackList(
        lifecycleScope,
        startTimestamp,
        playbackIDs,
        manager.deviceBean.isDirectedIPC()
    ) { code, playbackID ->
        if (SMBCloudSDKContext.isRequestSuccess(code)) {
            manager.setPlaybackID(playbackID)
            manager.searchingVideoBeforePlay = false
        } else {

            manager.searchingVideoBeforePlay = true
            manager.getPlayerStatus4SearchVideo().channelStatus = 5
            manager.getPlayerStatus4SearchVideo().channelFinishReason = code
        }
        onFail(code)
    }
}
