/*
 * Pairs an SDK name with its version and converts it to and from a JSONObject keyed "name" and
 * "version".
 */
package com.aliyun.emas.apm.report

import org.json.JSONObject

data class Sdk(val version: String, val name: String) {

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("name", name)
            put("version", version)
        }
    }

    companion object {
        fun fromJson(json: JSONObject): Sdk {
            val name = json.getString("name")
            val version = json.getString("version")
            // The constructor takes version first, so the values are swapped back into constructor
            // order here.
            return Sdk(version, name)
        }
    }
}
