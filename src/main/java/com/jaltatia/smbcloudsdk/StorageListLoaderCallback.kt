/*
 * Gathers storage pairs pushed by a loader into one list, then on finish passes the error code and
 * that list to a callback and resumes a waiting coroutine.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import com.jaltatia.smbcloudsdk.bean.StorageLoaderCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

private class StorageListLoaderCallback(private val scope: CoroutineScope,
       private val continuation: CancellableContinuation<Unit>,
       private val callback: (Int, ArrayList<SMBCloudSDKDeviceStoragePair>) -> Unit,
                                        private val list:ArrayList<SMBCloudSDKDeviceStoragePair>): StorageLoaderCallback{
    override fun onFinish(errorCode: Int) {
        // The callback is launched on scope rather than called directly, so it may run after the
        // resume below.
        scope.launch {
            callback.invoke(errorCode, list)
        }
        continuation.resume(Unit)
    }

    override fun onLoadStorages(storageList: ArrayList<SMBCloudSDKDeviceStoragePair>) {
        // Blocks the loader's thread until the append has run on the main dispatcher; pairs that
        // arrive once the continuation is no longer active are dropped.
        runBlocking {
            withContext(Dispatchers.Main) {
                if (continuation.isActive)  {
                    this@StorageListLoaderCallback.list.addAll(storageList)
                }
            }
        }
    }
}
