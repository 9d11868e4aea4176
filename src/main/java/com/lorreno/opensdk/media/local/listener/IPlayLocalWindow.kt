/*
 * Declares a window that plays local files: it is set up on a ViewGroup with a play handle and a
 * TCP choice, reports through an LCOpenSDK_PlayLocalListener, and plays the path given to
 * playFile, with pause, resume, seek and stop around it. Audio, local recording, snapshots, stream
 * callbacks, touch handling and play groups sit beside these, and the audio, recording and
 * snapshot calls mostly answer with a Boolean.
 */
package com.lorreno.opensdk.media.local.listener

import android.content.Context
import android.view.ViewGroup
import com.lorreno.opensdk.base.LCOpenSDK_TouchListener

/**
 * What LCOpenSDK_PlayLocalWindow offers its callers.
 */
interface IPlayLocalWindow {
    fun initPlayWindow(context: Context, views: ViewGroup, playHandle: Int, isMustTcp: Boolean)
    fun setPlayLocalListener(listener: LCOpenSDK_PlayLocalListener)
    fun getPlayState(): String
    fun playAudio(): Boolean
    fun pauseAsync()
    fun stopAudioEx()
    fun resumeAsync()
    fun seek(seekTime: Long)
    fun stopAudio(): Boolean
    fun playFile(filePath: String)
    fun stopFilePlay(isAudio: Boolean)
    fun setStreamCallback(streamType: Int)
    fun setRenderPrivateData(enable: Boolean)
    fun uninitPlayWindow()
    fun setTouchListener(listener: LCOpenSDK_TouchListener?)
    fun addToPlayGroup(groupId: Long, isGroupBase: Boolean)
    fun startRecord(filePath: String, fileMaxSize: Int, interval: Long): Boolean
    fun stopRecord(): Boolean
    fun snapShot(filePath: String): Boolean
}
