/*
 * Holds one server record parsed from JSON by Gson: each constructor field names the JSON key it
 * maps to, and the nested config key becomes a PrivateServerConfig. Fields are private and
 * read-only, so the getters below are the only way to read them.
 */
package com.jaltatia.smbcloudsdk.bean

import com.google.gson.annotations.SerializedName

class PrivateServerBean(
    @SerializedName("config")
    private val config: PrivateServerConfig,
    @SerializedName("enable")
    private val enable: Boolean = false,
    @SerializedName("id")
    private val id: String = "",
    @SerializedName("ip")
    private val ip: String = "",
    @SerializedName("isInternalService")
    private val isInternalService: Boolean = false,
    @SerializedName("name")
    private val name: String = "",
    @SerializedName("port")
    private val port: Int = 0,
    @SerializedName("status")
    private val status: String = "0",
    @SerializedName("type")
    private val type: String = ""
) {
    fun getId() = id

    fun getName() = name

    fun getConfig() = config

    fun getIp() = ip

    fun getPort() = port

    fun getEnable() = enable

    fun getStatus() = status

    /**
     * Unlike the other accessors this one has no get prefix, so callers must use
     * isInternalService().
     */
    fun isInternalService() = isInternalService

    fun getType() = type
}
