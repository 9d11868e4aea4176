/*
 * Declares a window for live view: set up on a ViewGroup with a split count and a video choice, it
 * reports through an LCOpenSDK_PlayRealListener, starts live play through either playRtspReal form
 * and ends it with stopRtspReal. Pause, resume, audio, local recording, snapshots, stream
 * callbacks, touch handling and play groups sit beside these.
 */
package com.lorreno.opensdk.media.realtime.listener

import android.content.Context
import android.view.ViewGroup
import com.lorreno.opensdk.base.LCOpenSDK_TouchListener
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal

/**
 * What LCOpenSDK_PlayRealWindow offers its callers.
 */
interface IPlayRealWindow {
    fun initPlayWindow(context: Context, views: ViewGroup, numOfSplits: Int, hasVideo: Boolean)
    fun setStreamCallback(enable: Int)
    fun addToPlayGroup(playWinId: Long, isGroupBase: Boolean)
    /**
     * Takes the play values one by one; the overload below takes an LCOpenSDK_ParamReal instead.
     */
    fun playRtspReal(token: String, deviceID: String, decryptKey: String, channelId: Int, streamId: Int, isHTTPS: Boolean)
    fun playRtspReal(paramReal: LCOpenSDK_ParamReal)
    fun pauseAsync()
    fun resumeAsync()
    fun stopRtspReal(isEndDecoder: Boolean)
    fun uninitPlayWindow()
    fun snapShot(filePath: String): Boolean
    fun startRecord(filePath: String, streamDataType: Int, maxLen: Long): Boolean
    fun stopRecord(): Boolean
    fun playAudio(): Boolean
    fun stopAudio(): Boolean
    fun stopAudioEx()
    fun setTouchListener(listener: LCOpenSDK_TouchListener?)
    fun getDeviceId(): String?
    fun getChannelId(): Int?
    val playState: String
    fun setRenderPrivateData(isAddPuZhengPrivateData: Boolean)
    fun isP2P(): Boolean
    fun setPlayRealListener(listener: LCOpenSDK_PlayRealListener)
}
