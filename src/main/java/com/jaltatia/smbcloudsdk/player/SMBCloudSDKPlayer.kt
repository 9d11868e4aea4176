/*
 * Wraps one native player session, created in the constructor and identified by a Long handle, and
 * exposes live preview, timed playback, talk, recording, snapshots, and volume and resolution
 * control. Most calls pass nativeHandle plus the current renderHandle to external functions, and
 * playPreview and playPlayback replace renderHandle and move the render listener onto it. Native
 * code reports changes through onPlayerCallback, onNVRTalkPlayerCallback and onMediaSaveCallback,
 * which repost the work to the main looper. There the handlers check nativeHandle and the
 * changeModule bits before notifying SDKPlayerListener. release should be the last call, because
 * it zeroes nativeHandle and that makes any posts still pending into no-ops.
 */
package com.jaltatia.smbcloudsdk.player

import android.os.Handler
import android.os.Looper
import com.jaltatia.render.TPRenderManager
import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.bean.MediaFileType
import com.jaltatia.smbcloudsdk.bean.PlayerAllStatus
import com.jaltatia.smbcloudsdk.bean.PlayerTalkStatus
import com.jaltatia.smbcloudsdk.bean.Resolution
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKStorageBean
import com.jaltatia.smbcloudsdk.bean.SelectServer
import com.jaltatia.smbcloudsdk.bean.TalkMode
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog

class SMBCloudSDKPlayer(private val device: SMBCloudSDKRegionDeviceBean, private val userName: String, private val password: String, private val storageBean: SMBCloudSDKStorageBean) {
    /**
     * The native session is created as soon as the player is constructed, and the private-server
     * flag is read from SMBCloudSDKContext at that moment. The value becomes 0 after release, and
     * every main-thread handler checks for that 0.
     */
    private var nativeHandle: Long = initNative(device, SMBCloudSDKContext.getSelectServer() == SelectServer.PRIVATE, userName, password, storageBean.storageId, storageBean.storageProtocol)
    @Volatile
    private var talking = false
    private val invalidHandle: Long = 0L

    val tag = "SMBCloudSDKPlayer"
    internal var listener: SDKPlayerListener? = null

    /**
     * Stays 0 until the first preview or playback returns a non-zero handle, and it is replaced on
     * every later successful start.
     */
    internal var renderHandle = invalidHandle
    internal val mainHandler = Handler(Looper.getMainLooper())
    private val renderListener = SMBCloudSDKPlayerRenderListener(this)

    fun stopPlayer() {
        stop(nativeHandle, renderHandle)
    }

    fun pausePlayer() {
        pause(nativeHandle, renderHandle)
    }

    fun resumePlayer() {
        resume(nativeHandle, renderHandle)
    }

    /**
     * Stops both talk channels whatever the current talking value, unlike stopTalking, which stops
     * only the channel selected by talking.
     */
    fun stopAllTalk() {
        stopTalk(nativeHandle, renderHandle, true)
        stopTalk(nativeHandle, renderHandle, false)
    }

    fun stopTalking() {
        stopTalk(nativeHandle, renderHandle, talking)
    }

    fun stopSpeaking() {
        stopSpeak(nativeHandle, renderHandle, talking)
    }

    fun startSpeaking() {
        startSpeak(nativeHandle, renderHandle, talking)
    }

    fun stopRecording() {
        stopRecord(nativeHandle, renderHandle)
    }


    /**
     * Teardown runs in this order: unregister from TPRenderManager, drop the listener, discard
     * queued main-thread work, free the native session, and set the handle to 0. Calling it twice
     * is harmless, because deInitNative runs only while the handle is non-zero.
     */
    fun release() {
        TPRenderManager.getInstance().removeListener(renderListener)
        listener = null
        SMBCloudSDKLog.v("playerCallback", "release: removeCallbacksAndMessages")
        mainHandler.removeCallbacksAndMessages(null)
        if (nativeHandle != 0L) {
            SMBCloudSDKLog.v("playerCallback", "release: deInitNative")
            deInitNative(nativeHandle)
            nativeHandle = 0
        }
        SMBCloudSDKLog.v("playerCallback", "release: removeCallbacksAndMessages after deInit")
        // This second clear discards runnables that native callbacks posted while deInitNative was
        // still running. Anything posted later is still ignored by the nativeHandle == 0 checks.
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun playPreview(resolution: Resolution): Boolean {
        // This local shadows the field. A result of 0 means the start failed, and then neither the
        // field nor the listener registration changes.
        val renderHandle = startPreview(nativeHandle, resolution.value)
        SMBCloudSDKLog.v("startPreview", "RH: $renderHandle, cur: ${this.renderHandle}")
        if (renderHandle != invalidHandle) {
            // The listener is detached from the previous handle before it is attached to the new
            // one. On the first start, the previous handle is 0.
            TPRenderManager.getInstance().removeListenerFor(this.renderHandle, renderListener)
            this.renderHandle = renderHandle
            TPRenderManager.getInstance().addListener(this.renderHandle, renderListener)
            // Sends the new session's status to the listener at once, without waiting for the
            // first native callback.
            getPlayerStatus()?.apply {
                listener?.updateStatus(this)
            }
            return true
        }
        return false
    }

    fun playPlayback(startTime: Long, endTime: Long, clientID: String, storageID: String, eventTypes: IntArray, playMode: Int, playFlags: Int): Boolean {
        // storageID comes from the caller, but the protocol always comes from the storageBean
        // given at construction.
        val renderHandle = startPlayback(nativeHandle, startTime, endTime, clientID, storageID, storageBean.storageProtocol, eventTypes, playMode, playFlags)
        if (renderHandle != invalidHandle) {
            TPRenderManager.getInstance().removeListenerFor(this.renderHandle, renderListener)
            this.renderHandle = renderHandle
            TPRenderManager.getInstance().addListener(this.renderHandle, renderListener)
            getPlayerStatus()?.apply {
                listener?.updateStatus(this)
            }
            return true
        }
        return false
    }

    fun seekToTime(time: Long) = seekTime(nativeHandle, time)

    fun setPlaybackSpeed(speed: Int, mode: Int) = setSpeed(nativeHandle, speed, mode)

    /**
     * 开始对讲
     * @param talkMode 对讲模式
     */
    fun startTalking(talkMode: TalkMode, talking: Boolean) {
        // Stops talk on the channel chosen by the previous talking value before switching to the
        // new one.
        stopTalking()
        this.talking = talking
        startTalk(nativeHandle, renderHandle, talkMode.value, talking)
    }

    fun recordVideo(videoUrl: String): Boolean {
        return startRecord(nativeHandle, renderHandle, "file://${videoUrl}")
    }

    fun takeSnapshot(imgUrl: String): Boolean {
        return snapshot(nativeHandle, renderHandle, imgUrl)
    }

    fun getPlayerStatus(): PlayerAllStatus? {
        return getPlayerStatusNative(nativeHandle, renderHandle, false)
    }

    fun setVolumeLevel(volume: Float) {
        setVolume(nativeHandle, renderHandle, volume)
    }

    fun switchResolution(resolution: Resolution) {
        changeResolution(nativeHandle, renderHandle, resolution.value)
    }

    fun updatePlaybackEventType(eventTypes: IntArray) {
        updatePlaybackEventTypeNative(nativeHandle, eventTypes)
    }

    // native 层回调：录像/截图保存结果
    private fun onMediaSaveCallback(handle: Long, fileType: Int, index: Int, path: String) {
        mainHandler.post {
            // Returns early if release has already run, so a save result that arrives late is
            // dropped. File types other than Video and Picture are ignored.
            if (nativeHandle == 0L) {
                return@post
            }
            if (fileType == MediaFileType.Video.value) {
                listener?.onRecord(index, path)
            } else if (fileType == MediaFileType.Picture.value) {
                listener?.onSnapShot(index, path)
            }
        }
    }

    /**
     * 播放器callback
     * @param changeModule 模块变更标志位
     * @param microphone 是否为对讲回调
     * @param handle 渲染句柄
     */
    private fun onPlayerCallback(changeModule: Int, microphone: Boolean, handle: Long) {
        SMBCloudSDKLog.v("playerCallback", "changeModule = $changeModule, microphone = $microphone renderHandle = $handle")
        mainHandler.post {
            handlePlayerCallback(microphone, changeModule, handle)
        }
    }

    private fun onNVRTalkPlayerCallback(changeModule: Int, microphone: Boolean, handle: Long) {
        SMBCloudSDKLog.v("playerCallback", "NVRTalk changeModule = $changeModule, microphone = $microphone renderHandle = $handle")
        mainHandler.post {
            handleNvrTalkCallback(microphone, changeModule)
        }
    }

    private fun handlePlayerCallback(microphone: Boolean, changeModule: Int, handle: Long) {
        if (nativeHandle == 0L) {
            SMBCloudSDKLog.v("playerCallback", "player deInit && has remove runnable while still callback")
            return
        }
        if (microphone) {
            // In the player callback path, a talk bit reports status only for the non-NVR channel
            // (talking false), and it uses getTalkStatusNative with nvrTalk false.
            if (changeModule and M_STATE_TALK > 0 || changeModule and M_STATE_TALK_BETA > 0) {
                if (!talking) {
                    val talkStatusNative = getTalkStatusNative(nativeHandle, false)
                    SMBCloudSDKLog.v("playerCallback", "talkStatus $talkStatusNative")
                    listener?.updateTalkStatus(talkStatusNative)
                }
            }
        } else {
            // Status is fetched for the handle the callback reported, before the filter below.
            val playerStatus = getPlayerStatusNative(nativeHandle, handle, false)
            if (playerStatus != null) {
                SMBCloudSDKLog.v("playerCallback", playerStatus.toString())
                // Callbacks for an older render handle are dropped. A handle of 0 is not tied to a
                // session, so it passes and is treated as current.
                if (handle != invalidHandle && handle != renderHandle) {
                    return
                }

                // Each changeModule bit is tested on its own, so a single callback can fire
                // several listener methods in this order.
                if (changeModule and STATE_VIDEO_FINISHSHONE > 0) {
                    val playTime = playerStatus.playTime
                    SMBCloudSDKLog.d(tag, "PlayTime: $playTime")
                    listener?.onPlayTimeUpdate(playTime)
                }

                if (changeModule and STATE_VIDEO_VOLUMECHANGED > 0) {
                    // playVolume is scaled by 1/10, so 7 becomes 0.7. When fakeSilent is set, the
                    // reported volume is 0 whatever playVolume holds.
                    val volume = if (playerStatus.fakeSilent) 0.toFloat() else playerStatus.playVolume.toFloat() / 10
                    listener?.onVolumeChange(volume)
                }

                if (changeModule and M_STATE_RECORD > 0 || changeModule and M_STATE_RECORD_BETA > 0) {
                    listener?.onRecordChange(playerStatus.isRecording, playerStatus.recordDuration)
                }

                if (changeModule and M_STATE_VIDEO_QUALITY > 0) {
                    listener?.onQualityChange(playerStatus.quality)
                }

                if (changeModule and M_STATE_VIDEO > 0) {
                    listener?.updateStatus(playerStatus)
                }
            }
        }
    }

    private fun handleNvrTalkCallback(microphone: Boolean, changeModule: Int) {
        if (nativeHandle == 0L) {
            SMBCloudSDKLog.v("playerCallback", "player deInit && has remove runnable while still callback")
            return
        }
        if (microphone) {
            if (changeModule and M_STATE_TALK > 0 || changeModule and M_STATE_TALK_BETA > 0) {
                // The mirror of the player callback path: the NVR path reports talk status only
                // while talking is true, and it queries with nvrTalk true.
                if (talking) {
                    // 对讲状态
                    val nvrTalkStatusNative = getTalkStatusNative(nativeHandle, true)
                    SMBCloudSDKLog.v("playerCallback", "NVRTalkStatus $nvrTalkStatusNative")
                    listener?.updateTalkStatus(nvrTalkStatusNative)
                }
            }
        }
    }

    interface SDKPlayerListener {
        fun onQualityChange(quality: Int)
        fun onVolumeChange(volume: Float)
        fun onPlayTimeUpdate(playTime: Long)
        fun onRecordChange(recording: Boolean, time: Long)
        fun updateTalkStatus(status: PlayerTalkStatus)
        fun updateStatus(status: PlayerAllStatus)
        fun onVideoViewAdd(view: TPTextureGLRenderView)
        fun onRecord(index: Int, path: String)
        fun onSnapShot(index: Int, path: String)
    }

    private external fun initNative(device: SMBCloudSDKRegionDeviceBean, selectServer: Boolean, userName: String, password: String, storageId: String, storageProtocol: String): Long
    private external fun deInitNative(nativeHandle: Long)
    private external fun getTalkStatusNative(nativeHandle: Long, nvrTalk: Boolean): PlayerTalkStatus
    private external fun getPlayerStatusNative(nativeHandle: Long, renderHandle: Long, speed: Boolean): PlayerAllStatus?
    private external fun updatePlaybackEventTypeNative(nativeHandle: Long, eventTypes: IntArray, flag: Boolean = false)

    private external fun startPlayback(nativeHandle: Long, startTime: Long, endTime: Long, clientId: String, storageId: String, storageProtocol: String, eventTypes: IntArray, playMode: Int, playFlags: Int): Long
    private external fun startPreview(nativeHandle: Long, resolution: Int): Long
    private external fun stopTalk(nativeHandle: Long, renderHandle: Long, nvrTalk: Boolean)
    private external fun startTalk(nativeHandle: Long, renderHandle: Long, talkMode: Int, nvrTalk: Boolean)
    private external fun stop(handle: Long, renderHandle: Long)
    private external fun pause(handle: Long, renderHandle: Long)
    private external fun resume(handle: Long, renderHandle: Long)
    private external fun changeResolution(handle: Long, renderHandle: Long, resolution: Int)
    private external fun seekTime(handle: Long, time: Long)
    private external fun setSpeed(handle: Long, speed: Int, mode: Int)
    private external fun setVolume(handle: Long, renderHandle: Long, volume: Float)
    private external fun snapshot(handle: Long, renderHandle: Long, imgPath: String): Boolean
    private external fun startRecord(handle: Long, renderHandle: Long, videoPath: String): Boolean
    private external fun stopRecord(handle: Long, renderHandle: Long)
    private external fun startSpeak(handle: Long, renderHandle: Long, nvrTalk: Boolean)
    private external fun stopSpeak(handle: Long, renderHandle: Long, nvrTalk: Boolean)

    companion object {
        // 播放器回调 changeModule 标志位
        private const val M_STATE_VIDEO = 0x2
        private const val M_STATE_TALK = 0x2
        private const val M_STATE_RECORD = 0x8
        private const val M_STATE_VIDEO_QUALITY = 0x10
        private const val STATE_VIDEO_FINISHSHONE = 0x20
        private const val M_STATE_RECORD_BETA = 0x40
        private const val STATE_VIDEO_VOLUMECHANGED = 0x80
        private const val M_STATE_TALK_BETA = 0x100
    }
}
