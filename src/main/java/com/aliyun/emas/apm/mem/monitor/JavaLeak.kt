/*
 * Describes one leaked object found by heap analysis, including its GC root, reason, class,
 * optional retained size and count, a signature, and a chain of ReferencePath steps. The companion
 * toJson turns it into a JSONObject and returns null when serialization throws.
 */
package com.aliyun.emas.apm.mem.monitor

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal data class JavaLeak(
    val gcRoot: String,
    val shortDescription: String,
    val leakReason: String,
    val leakClass: String,
    val retainedSize: Int?,
    val retainedObjectCount: Int?,
    val signature: String,
    var referencePath: MutableList<ReferencePath> = mutableListOf()
) {
    companion object {

        internal fun toJson(javaLeak: JavaLeak): JSONObject? {
            val result = JSONObject()

            return try {
                result.apply {
                    put("gcRoot", javaLeak.gcRoot)
                    put("shortDescription", javaLeak.shortDescription)
                    put("leakReason", javaLeak.leakReason)
                    put("leakClass", javaLeak.leakClass)
                    // Retained size and object count are written only when they are known. A null
                    // value leaves the key out entirely rather than storing a JSON null.
                    javaLeak.retainedSize?.also {
                        put("retainedSize", it)
                    }
                    javaLeak.retainedObjectCount?.also {
                        put("retainedObjectCount", it)
                    }
                    put("signature", javaLeak.signature)
                    val array = JSONArray()
                    // Each step is serialized with ReferencePath.toJson, in list order, so the
                    // array keeps the path sequence.
                    for (item in javaLeak.referencePath) {
                        val pathJson = ReferencePath.toJson(item)
                        array.put(pathJson)
                    }
                    put("referencePath", array)
                }
            } catch (e: JSONException) {
                // A null result lets MemPayload.toJson skip this leak instead of failing the whole
                // payload.
                null
            }
        }
    }
}
