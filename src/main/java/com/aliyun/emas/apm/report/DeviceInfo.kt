/*
 * Holds device hardware and system details, and converts them to and from JSON using the same key
 * for each field.
 */
package com.aliyun.emas.apm.report

import org.json.JSONObject

data class DeviceInfo(
        val brand: String,
        val model: String,
        val version: String,
        val language: String,
        val resolution: String,
        val arch: Int,
        val cores: Int,
        val ram: Long,
        val diskSpace: Long,
        val simulator: Boolean,
        val state: Int,
        val manufacturer: String,
        val modelClass: String,
        val jailbroken: Boolean
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("brand", brand)
            put("model", model)
            // The fixed os key is written but not read back by fromJson, so a round trip keeps
            // every field and ignores this extra key.
            put("os", "Android")
            put("version", version)
            put("language", language)
            put("resolution", resolution)
            put("arch", arch)
            put("cores", cores)
            put("ram", ram)
            put("diskSpace", diskSpace)
            put("simulator", simulator)
            put("state", state)
            put("manufacturer", manufacturer)
            put("modelClass", modelClass)
            put("jailbroken", jailbroken)
        }
    }

    companion object {
        /**
         * Every key is read with a get accessor, so a missing or mistyped key throws JSONException
         * rather than giving a default, and callers must handle that. ram and diskSpace are read
         * as longs, so values beyond the Int range survive.
         */
        fun fromJson(json: JSONObject): DeviceInfo {
            return DeviceInfo(
                    brand = json.getString("brand"),
                    model = json.getString("model"),
                    version = json.getString("version"),
                    language = json.getString("language"),
                    resolution = json.getString("resolution"),
                    arch = json.getInt("arch"),
                    cores = json.getInt("cores"),
                    ram = json.getLong("ram"),
                    diskSpace = json.getLong("diskSpace"),
                    simulator = json.getBoolean("simulator"),
                    state = json.getInt("state"),
                    manufacturer = json.getString("manufacturer"),
                    modelClass = json.getString("modelClass"),
                    jailbroken = json.getBoolean("jailbroken")
            )
        }
    }
}
