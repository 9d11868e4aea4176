/*
 * Holds up to 64 trimmed, length-capped custom key-value pairs in a plain map and serializes them
 * as an array of {"key","value"} objects. Unlike the concurrent variant, its methods take no lock.
 */
package com.aliyun.emas.apm.mem.monitor

import com.aliyun.emas.apm.logger.Logger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object CustomKeyStore {
    /**
     * mutableMapOf creates a LinkedHashMap, so toJson lists keys in the order they were first
     * inserted.
     */
    private val customKeys = mutableMapOf<String, String>()
    private var logger: Logger? = null

    fun setLogger(l: Logger?) {
        logger = l
    }

    fun toJson(): JSONArray = try {
        JSONArray().also { jsonArray ->
            for ((key, value) in customKeys) {
                jsonArray.put(
                    JSONObject().apply {
                        put("key", key)
                        put("value", value)
                    }
                )
            }
        }
    } catch (e: JSONException) {
        JSONArray()
    }

    fun putCustomKey(key: String, value: String) {
        val sanitizedKey = sanitize(key)

        // A new key is refused when 64 keys already exist, but an existing sanitized key can still
        // be overwritten.
        if (customKeys.size >= 64 &&
            !customKeys.containsKey(sanitizedKey)
        ) {
            logger?.d("Ignored entry \"$key\" when adding custom keys. Maximum allowable: 64")
        } else {
            customKeys[sanitizedKey] = sanitize(value)
        }
    }

    fun clear() {
        customKeys.clear()
    }

    private fun sanitize(input: String, maxChars: Int = 1024): String {
        val result = input.trim()

        // The input is trimmed before it is measured, so surrounding whitespace never counts
        // toward the 1024-character limit.
        return if (result.length > maxChars) {
            result.substring(0, maxChars)
        } else result
    }
}
