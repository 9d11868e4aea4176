/*
 * Stops a pending native storage-list request and zeroes the stored pointer, so that calling it
 * again does nothing.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.LongRefVolatile

class StorageListCancellation(
    private val pointerHolder: LongRefVolatile
) : (Throwable?) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Throwable?) {
        if (pointerHolder.pointer != 0L) {
            SMBCloudSDKContext.cloudReqStopStorageListNative(pointerHolder.pointer)
            pointerHolder.pointer = 0L
        }
    }
}
