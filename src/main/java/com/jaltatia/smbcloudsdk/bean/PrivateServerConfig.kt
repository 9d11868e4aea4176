/*
 * Holds the nested port and address settings of a server record, filled from JSON by Gson under
 * the key named in each annotation. All fields are private and read-only, and each is read through
 * its own getter. Several ports come in pairs: one used with SSL and one without. If the
 * constructor is called without them, ports default to 0 and addresses to an empty string.
 */
package com.jaltatia.smbcloudsdk.bean

import com.google.gson.annotations.SerializedName

class PrivateServerConfig(
    @SerializedName("cascade")
    private val cascade: Boolean = false,
    @SerializedName("fileTransferPort")
    private val fileTransferPort: Int = 0,
    @SerializedName("httpPort")
    private val httpPort: Int = 0,
    @SerializedName("localServerIp")
    private val localServerIp: String = "",
    @SerializedName("localServerNoSslPort")
    private val localServerNoSslPort: Int = 0,
    @SerializedName("localServerPort")
    private val localServerPort: Int = 0,
    @SerializedName("msgReportPort")
    private val msgReportPort: Int = 0,
    @SerializedName("noSslFileTransferPort")
    private val noSslFileTransferPort: Int = 0,
    @SerializedName("noSslMsgReportPort")
    private val noSslMsgReportPort: Int = 0,
    @SerializedName("remoteRelayPort")
    private val remoteRelayPort: Int = 0,
    @SerializedName("remoteServerNoSslPort")
    private val remoteServerNoSslPort: Int = 0,
    @SerializedName("remoteServerPort")
    private val remoteServerPort: Int = 0,
    @SerializedName("remoteServerIp")
    private val remoteServerIp: String = "",
    @SerializedName("rtspPort")
    private val rtspPort: Int = 0,
    @SerializedName("uclReportPort")
    private val uclReportPort: Int = 0
) {
    /**
     * Cascade is the only flag here; every other getter returns a port number or an IP string.
     */
    fun getCascade() = cascade

    fun getFileTransferPort() = fileTransferPort

    fun getHttpPort() = httpPort

    /**
     * The getters are not in field order, so find a getter by its name rather than its position.
     */
    fun getLocalServerNoSslPort() = localServerNoSslPort

    fun getLocalServerIp() = localServerIp

    fun getLocalServerPort() = localServerPort

    fun getMsgReportPort() = msgReportPort

    fun getNoSslFileTransferPort() = noSslFileTransferPort

    fun getNoSslMsgReportPort() = noSslMsgReportPort

    fun getRemoteRelayPort() = remoteRelayPort

    /**
     * The remote side mirrors the local side, with its own IP and its own SSL and no-SSL ports.
     */
    fun getRemoteServerIp() = remoteServerIp

    fun getRemoteServerNoSslPort() = remoteServerNoSslPort

    fun getRemoteServerPort() = remoteServerPort

    fun getRtspPort() = rtspPort

    fun getUclReportPort() = uclReportPort
}
