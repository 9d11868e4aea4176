/*
 * Holds app name, version, build number and optional channel, and converts them to and from JSON.
 */
package com.aliyun.emas.apm.report

import org.json.JSONObject

/**
 * App信息
 */
data class AppInfo(
    val name: String,
    val version: String,
    val build: Int,
    val channel: String?
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("name", name)
            put("version", version)
            put("build", build)
            channel?.let { put("channel", it) }
        }
    }

    companion object {
        /**
         * optString gives an empty string, not null, when channel is missing, so an AppInfo read
         * here never has a null channel.
         */
        fun fromJson(json: JSONObject): AppInfo {
            return AppInfo(
                name = json.getString("name"),
                version = json.getString("version"),
                build = json.getInt("build"),
                channel = json.optString("channel")
            )
        }
    }
}
