/*
 * Device-record replay parameters: a file ID, a start and end time, an offset, a definition mode,
 * an isOpt flag and a product ID are added to the base values, which are forwarded unchanged to
 * LCOpenSDK_ParamRecord.
 */
package com.lorreno.opensdk.media

class LCOpenSDK_ParamDeviceRecord(
    accessToken: String,
    deviceID: String,
    channelId: Int,
    psk: String,
    playToken: String,
    /**
     * 文件ID
     */
    var fileId: String,
    /**
     * 录像开始时间
     */
    var startTime: Long,
    /**
     * 录像结束时间
     */
    var endTime: Long,
    /**
     * 播放的时间偏移
     */
    var offsetTime: Int,
    /**
     * 录像回放的清晰度
     */
    var definitionMode: Int,
    /**
     * 是否开启优化
     */
    var isOpt: Boolean, var productId: String, tlsEnable: Boolean, multiFlag: Boolean
) : LCOpenSDK_ParamRecord(accessToken, deviceID, channelId, psk, playToken, tlsEnable, multiFlag) {
    override fun toString(): String {
        // Lists the replay fields plus the inherited multiFlag; productId, tlsEnable and the base
        // credentials do not appear.
        return "LCOpenSDK_ParamDeviceRecord{" +
                "fileId='" + fileId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", offsetTime=" + offsetTime +
                ", definitionMode=" + definitionMode +
                ", isOpt=" + isOpt +
                ", multiFlag=" + multiFlag +
                '}'
    }
}
