/*
 * Starts a native storage-list request and suspends until StorageListCallback resumes the
 * continuation. The native handle that is returned goes into the shared holder, so
 * StorageListCancellation can stop the request.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.LongRefVolatile
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class StorageListLoader(
    private val names: ArrayList<String>,
    private val callback: (Int, ArrayList<SMBCloudSDKDeviceStoragePair>) -> Unit,
    private val result: ArrayList<SMBCloudSDKDeviceStoragePair>,
    private val pointerHolder: LongRefVolatile
) {

    suspend fun invoke(scope: CoroutineScope) {
        // Results come back through callback and result, which are handed to StorageListCallback,
        // not through a return value.
        suspendCancellableCoroutine<Unit> { cont ->
            pointerHolder.pointer = SMBCloudSDKContext.cloudReqGetStorageListNative(
                names,
                StorageListCallback(scope, cont, callback, result)
            )
        }
    }
}
