/*
 * Bundles one analysis run, with its type, start time, leaks and event type. toJson writes only
 * type, startAt and a leaks array.
 */
package com.aliyun.emas.apm.mem.monitor

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal data class MemPayload(
    var type: String,
    var startAt: Long,
    var leaks: MutableList<JavaLeak> = mutableListOf(),
    val eventType: String,

) {
    companion object {

        internal fun toJson(memPayload: MemPayload): JSONObject? {
            return try {
                JSONObject().apply {
                    put("type", memPayload.type)
                    put("startAt", memPayload.startAt)
                    val leaksJsonArray = JSONArray()
                    for (leak in memPayload.leaks) {
                        // A leak whose serialization returns null is skipped, so the leaks array
                        // can be shorter than the list.
                        JavaLeak.toJson(leak)?.also {
                            leaksJsonArray.put(it)
                        }
                    }
                    put("leaks", leaksJsonArray)
                }
            } catch (e: JSONException) {
                null
            }
        }
    }
}
