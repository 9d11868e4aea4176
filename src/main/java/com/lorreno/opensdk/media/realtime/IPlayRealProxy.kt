/*
 * Declares starting live play from an LCOpenSDK_ParamReal, stopping it, and reading the device,
 * channel and P2P state.
 */
package com.lorreno.opensdk.media.realtime

import com.lorreno.opensdk.media.LCOpenSDK_ParamReal

/**
 * What PlayRealProxy offers its callers.
 */
interface IPlayRealProxy {
    val isP2P: Boolean
    val channelId: Int
    val deviceId: String?
    fun playRtspReal(paramReal: LCOpenSDK_ParamReal, interfaceName: String)
    fun stopRtspReal(keepCurrentWnd: Boolean)
}
