/*
 * Declares a window that plays recorded video: set up on a ViewGroup, it reports through an
 * LCOpenSDK_PlayBackListener, plays from an LCOpenSDK_ParamRecord through playRecordStream and is
 * halted by stopRecordStream, with pause, resume and seek between. Its audio, recording, snapshot,
 * stream-callback, touch and play-group calls share their names with the live and local windows,
 * and getChannelId and getDeviceId may give null.
 */
package com.lorreno.opensdk.media.playback.listener

import android.content.Context
import android.view.ViewGroup
import com.lorreno.opensdk.base.LCOpenSDK_TouchListener
import com.lorreno.opensdk.media.LCOpenSDK_ParamRecord
import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener

/**
 * What LCOpenSDK_PlayBackWindow offers its callers.
 */
interface IPlayBackWindow {
    fun initPlayWindow(context: Context, plays: ViewGroup, channelNum: Int, canZoom: Boolean)
    fun uninitPlayWindow()
    fun addToPlayGroup(groupBaseHandle: Long, isGroup: Boolean)
    fun getChannelId(): Int?
    fun getDeviceId(): String?
    fun getPlayState(): String
    fun isP2P(): Boolean
    fun pauseAsync()
    fun playAudio(): Boolean
    fun playRecordStream(paramRecord: LCOpenSDK_ParamRecord)
    fun resumeAsync()
    fun seek(time: Long)
    fun setPlayBackListener(listener: LCOpenSDK_PlayBackListener)
    /**
     * Of the three play windows, only this one declares a play speed.
     */
    fun setPlaySpeed(speed: Float)
    fun setRenderPrivateData(b: Boolean)
    fun setStreamCallback(bitrate: Int)
    fun setTouchListener(listener: LCOpenSDK_TouchListener?)
    fun snapShot(fileName: String): Boolean
    fun startRecord(fileName: String, max_time: Int, callback: Long): Boolean
    fun stopAudio(): Boolean
    fun stopAudioEx()
    fun stopRecord(): Boolean
    fun stopRecordStream(seek: Boolean)
}
