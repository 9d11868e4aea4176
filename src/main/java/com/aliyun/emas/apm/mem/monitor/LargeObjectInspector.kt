/*
 * Serves as a Shark object inspector and as a leaking-object filter that both flag heap objects at
 * or above a byte threshold. Primitive arrays are measured by their record size minus one
 * identifier. Bitmap instances add pixel bytes looked up in sizeMap by object id. Other instances
 * use their field byte size, and any other heap object kind is never flagged.
 */
package com.aliyun.emas.apm.mem.monitor

import shark.FilteringLeakingObjectFinder
import shark.HeapObject
import shark.HeapObject.HeapInstance
import shark.HeapObject.HeapPrimitiveArray
import shark.ObjectInspector
import shark.ObjectReporter

internal class LargeObjectInspector(
    private val sizeMap: Map<Long, Int>,
    private val threshold: Int
) :
    ObjectInspector, FilteringLeakingObjectFinder.LeakingObjectFilter {

    /**
     * A threshold of zero or less falls back to 1 MiB. For example, threshold 0 gives 1048576
     * bytes.
     */
    private val effectiveThreshold: Int
        get() = if (threshold > 0) threshold else 1024 * 1024

    override fun inspect(reporter: ObjectReporter) {
        val heapObject = reporter.heapObject
        val reasons = reporter.leakingReasons
        (heapObject as? HeapPrimitiveArray)?.apply {
            // For example, a 2,000,008-byte record with 8-byte identifiers gives 2,000,000 bytes,
            // which is flagged under the 1 MiB default.
            val size = recordSize - graph.identifierByteSize
            if (size >= effectiveThreshold) {
                reasons.add("Large object used $size bytes")
            }
        } ?: (heapObject as? HeapInstance)?.apply {
            var size = byteSize
            // Bitmap pixel data is tracked separately, keyed by object id
            if (instanceOf("android.graphics.Bitmap")) {
                // If a Bitmap has no entry in sizeMap, only its instance fields count toward its
                // size.
                size += sizeMap[heapObject.objectId] ?: 0
            }
            if (size >= effectiveThreshold) {
                reasons.add("Large object used $size bytes")
            }
        }
    }

    /**
     * Uses the same size rules as inspect, but returns a yes or no answer instead of adding a
     * reason.
     */
    override fun isLeakingObject(heapObject: HeapObject): Boolean {
        val inspector = this.effectiveThreshold
        return (heapObject as? HeapPrimitiveArray)?.apply {
            val size = recordSize - graph.identifierByteSize
            if (size < inspector) {
                return@isLeakingObject false
            }
        } ?: (heapObject as? HeapInstance)?.apply {
            if (instanceOf("android.graphics.Bitmap")) {
                if (byteSize + (sizeMap[heapObject.objectId] ?: 0) < inspector) {
                    return@isLeakingObject false
                }
            } else if (byteSize < inspector) {
                return@isLeakingObject false
            }
        } ?: return false
        return true
    }
}
