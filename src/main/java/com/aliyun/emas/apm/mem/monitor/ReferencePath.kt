/*
 * Describes one step in a leak's reference chain: the declaring class, the reference and its type,
 * an optional leaking status with its reason, the type name, and optional retained heap size and
 * object count. The companion toJson turns a step into a JSONObject and returns null when
 * serialization throws.
 */
package com.aliyun.emas.apm.mem.monitor

import org.json.JSONException
import org.json.JSONObject

import shark.LeakTraceObject

internal data class ReferencePath(
    var declaredClass: String,
    val reference: String,
    val referenceType: String,
    val leakingStatus: LeakTraceObject.LeakingStatus?,
    val leakingStatusReason: String?,
    val typeName: String,
    val retainedHeapByteSize: Int?,
    val retainedObjectCount: Int?,
) {
    companion object {
        fun toJson(referencePath: ReferencePath): JSONObject? {
            val result = JSONObject()

            return try {
                result.apply {
                    put("declaredClass", referencePath.declaredClass)
                    put("reference", referencePath.reference)
                    put("referenceType", referencePath.referenceType)
                    // The status is stored as its enum constant name, and the key is left out when
                    // the status is null.
                    referencePath.leakingStatus?.apply {
                        put("leakingStatus", referencePath.leakingStatus.name)
                    }
                    referencePath.leakingStatusReason?.apply {
                        put("leakingStatusReason", referencePath.leakingStatusReason)
                    }
                    put("typeName", referencePath.typeName)
                    // Like the status fields, the retained metrics are written only when they are
                    // non-null, so consumers must treat these keys as optional.
                    referencePath.retainedHeapByteSize?.apply {
                        put("retainedHeapByteSize", referencePath.retainedHeapByteSize)
                    }
                    referencePath.retainedObjectCount?.apply {
                        put("retainedObjectCount", referencePath.retainedObjectCount)
                    }
                }
            } catch (e: JSONException) {
                // JavaLeak.toJson puts this null into the reference path array as it is.
                null
            }
        }
    }
}
