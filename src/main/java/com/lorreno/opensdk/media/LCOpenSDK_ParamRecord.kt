/*
 * Adds a mutable multiFlag and passes every other constructor argument unchanged to
 * LCOpenSDK_Param.
 */
package com.lorreno.opensdk.media

open class LCOpenSDK_ParamRecord(
    accessToken: String, deviceID: String, channelId: Int, psk: String,
    playToken: String,
    tlsEnable: Boolean, var multiFlag: Boolean
) : LCOpenSDK_Param(accessToken, deviceID, channelId, psk, playToken, tlsEnable)
