/*
 * Holds the access token, device ID, channel, psk and play token that the record parameter classes
 * extend; every property is mutable, and tlsEnable is open so subclasses may override it.
 */
package com.lorreno.opensdk.media

open class LCOpenSDK_Param(// 用户的accessToken
    var accessToken: String,  // 设备id
    var deviceID: String,  // 第几路码流
    var channelId: Int,  // psk
    var psk: String,  // 播放token
    var playToken: String,
    // 是否用tls方式播放
    open var tlsEnable: Boolean
) {
    override fun toString(): String {
        // An empty psk prints as empty, while any non-empty psk prints as ***.
        return "LCOpenSDK_Param{" +
                "accessToken='" + accessToken + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", channel=" + channelId +
                ", psk='" + (if (psk.isEmpty()) psk else "***") + '\'' +
                ", playToken='" + playToken + '\'' +
                ", tlsEnable='" + tlsEnable + '\'' +
                '}'
    }
}
