/*
 * Turns the storage-loading callback interface into coroutine signals. Each batch of storages is
 * copied and sent on a channel from a newly launched coroutine. The final result code resumes the
 * suspended caller.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import com.jaltatia.smbcloudsdk.bean.StorageLoaderCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

internal class DeviceStorageLoaderCallback(
    private val cont: CancellableContinuation<Int>,
    private val scope: CoroutineScope,
    private val channel: Channel<ArrayList<SMBCloudSDKDeviceStoragePair>>
) : StorageLoaderCallback {
    /**
     * A continuation resumes only once, so a second onFinish call would throw.
     */
    override fun onFinish(ret: Int) {
        cont.resume(ret)
    }

    override fun onLoadStorages(storageList: ArrayList<SMBCloudSDKDeviceStoragePair>) {
        // The send can suspend until the channel takes the list, so it runs in a launched
        // coroutine instead of inside this callback.
        scope.launch {
            val newList = ArrayList<SMBCloudSDKDeviceStoragePair>()
            newList.addAll(storageList)
            channel.send(newList)
        }
    }
}
