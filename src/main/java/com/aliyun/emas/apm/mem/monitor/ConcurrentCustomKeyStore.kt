/*
 * Keeps up to 64 custom key-value pairs in a concurrent map and turns them into a JSON array of
 * {"key","value"} objects. Keys and values are trimmed and cut to 1024 characters before they are
 * stored, and an empty value is kept as is. Writes run under the object's lock so that the size
 * check and the insert happen together.
 */
package com.aliyun.emas.apm.mem.monitor

import com.aliyun.emas.apm.logger.Logger

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Thread safe custom key-value store
 * Empty value is allowed
 */
internal object ConcurrentCustomKeyStore {
    private val customKeys = ConcurrentHashMap<String, String>()
    private var logger: Logger? = null

    fun setLogger(l: Logger?) {
        logger = l
    }

    /**
     * Any JSONException gives an empty array. Entries come out in the map's iteration order, which
     * is not insertion order.
     */
    fun toJson(): JSONArray = try {
        JSONArray().also { jsonArray ->
            customKeys.forEach { (key, value) ->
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

    @Synchronized
    fun putCustomKey(key: String, value: String) {
        val sanitizedKey = sanitize(key)

        // Once 64 distinct keys exist, only keys that are already present can be updated. For
        // example, a 65th new key is logged and dropped, while re-putting an existing key
        // overwrites its value.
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

    /**
     * For example, "  id  " becomes "id", and a 1500-character value keeps only its first 1024
     * characters. Because keys are sanitized first, " id" and "id" map to the same entry.
     */
    private fun sanitize(input: String, maxChars: Int = 1024): String =
        input.trim().let {
            it.takeIf { it.length <= maxChars }
                ?: it.substring(0, maxChars)
        }
}
