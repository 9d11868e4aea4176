package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.RegionLoaderCallback
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionBean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Hands each received region list to the callback; once more than four lists are queued, each
 * delivery is followed by a one-second pause.
 */
private suspend fun Channel<ArrayList<SMBCloudSDKRegionBean>>.collectRegionLists(
    callback: RegionLoaderCallback,
    queue: Ref.LongRef
) {
    // consume cancels the channel when this block exits, even by exception, so no sender stays
    // suspended.
    consume {
        for (list in this@collectRegionLists) {
            if (this@collectRegionLists.isEmpty) {
                // nothing else is queued: deliver at once; the loop ends when the sender closes
                callback.onLoadRegions(list)
            } else if (queue.element <= 4L) {
                callback.onLoadRegions(list)
            } else {
                callback.onLoadRegions(list)
                // throttle delivery once the queue has grown past the limit
                delay(1000)
            }
        }
    }
}
