/*
 * Cloud-recording parameters: adds region ID, record type, time offset, timeout, product ID and
 * pair key, and passes the credentials, tlsEnable and multiFlag straight to LCOpenSDK_ParamRecord.
 */
package com.lorreno.opensdk.media

/**
 * 云录像参数
 */
class LCOpenSDK_ParamCloudRecord(
    accessToken: String,
    deviceID: String,
    channelId: Int,
    psk: String,
    playToken: String,
    /**
     * 分区编号
     */
    var recordRegionId: String,
    /**
     * 录像类型
     */
    var recordType: Int,
    /**
     * 播放的时间偏移
     */
    var offsetTime: Int,
    /**
     * 超时时间
     */
    var timeout: Int, var productId: String, tlsEnable: Boolean,
    multiFlag: Boolean,
    pairKey: String
) : LCOpenSDK_ParamRecord(accessToken, deviceID, channelId, psk, playToken, tlsEnable, multiFlag) {
    /**
     * Declared without an initializer; the init block below assigns it from the constructor
     * parameter of the same name.
     */
    var pairKey: String

    override fun toString(): String {
        // Prints only the four cloud timing and location fields, so inherited values, productId
        // and pairKey are left out.
        return "LCOpenSDK_ParamCloudRecord{" +
                "recordRegionId='" + recordRegionId + '\'' +
                ", recordType=" + recordType +
                ", offsetTime=" + offsetTime +
                ", timeout=" + timeout +
                '}'
    }

    init {
        this.pairKey = pairKey
    }
}
