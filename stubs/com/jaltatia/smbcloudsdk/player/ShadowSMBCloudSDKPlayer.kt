// Stand-in for the native methods of SMBCloudSDKPlayer (libsmbcloudsdk's player): a Robolectric shadow that plays a
// stream of an SMBCloudStandIn camera. It keeps the player's status and play time, reports changes through the
// player's native callbacks on the main looper, and writes snapshot and recording files. A stream that plays is handed
// to the renderer (TPRenderManager.addProgram), which puts its render view in place; no picture is decoded.
package com.jaltatia.smbcloudsdk.player

import android.os.Handler
import android.os.Looper
import com.jaltatia.render.TPRenderManager
import com.jaltatia.smbcloudsdk.SMBCloudStandIn
import com.jaltatia.smbcloudsdk.bean.PlayerAllStatus
import com.jaltatia.smbcloudsdk.bean.PlayerTalkStatus
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.File

@Implements(SMBCloudSDKPlayer::class)
class ShadowSMBCloudSDKPlayer {
    @RealObject
    private lateinit var player: SMBCloudSDKPlayer

    private val handler = Handler(Looper.getMainLooper())
    private var deviceId = ""
    private var password = ""
    private var renderHandle = 0L
    private val status = PlayerAllStatus()
    private val talkStatus = PlayerTalkStatus()
    private var playback = false
    private var endTime = 0L
    private var speed = 1
    private var recordPath = ""
    private var recordStart = 0L

    private val tick = object : Runnable {
        override fun run() {
            if (status.channelStatus != PLAYING) return
            status.playTime += TICK_MS * speed
            if (status.isRecording) status.recordDuration = (status.playTime - recordStart) / 1000
            if (playback && status.playTime >= endTime) {
                status.playTime = endTime
                status.channelStatus = FINISHED
                status.channelFinishReason = -1
                report(M_STATE_VIDEO or STATE_VIDEO_FINISHSHONE)
                return
            }
            report(STATE_VIDEO_FINISHSHONE or if (status.isRecording) M_STATE_RECORD else 0)
            handler.postDelayed(this, TICK_MS)
        }
    }

    private fun call(name: String, vararg args: Any) {
        val types = args.map {
            when (it) {
                is Int -> Int::class.javaPrimitiveType
                is Long -> Long::class.javaPrimitiveType
                is Boolean -> Boolean::class.javaPrimitiveType
                else -> it.javaClass
            }
        }.toTypedArray()
        val method = SMBCloudSDKPlayer::class.java.getDeclaredMethod(name, *types)
        method.isAccessible = true
        method.invoke(player, *args)
    }

    /**
     * Hands the stream to the SDK's renderer, as the native side does once the SDK is up: addProgram with the stream's
     * video frame queue (no audio queue), whose render view the player's render listener then attaches.
     */
    private fun render(name: String, vararg args: Long) {
        val method = TPRenderManager::class.java.getDeclaredMethod(name, *args.map { Long::class.javaPrimitiveType }.toTypedArray())
        method.isAccessible = true
        method.invoke(TPRenderManager.getInstance(), *args.toTypedArray())
    }

    /** Tells the player, as the native side does, which parts of its status changed. */
    private fun report(changeModule: Int) = call("onPlayerCallback", changeModule, false, renderHandle)

    /** Connects to the camera: playing after a moment, or finished with reason 29 when the device password is wrong. */
    private fun connect(playTime: Long): Long {
        val device = SMBCloudStandIn.devices[deviceId] ?: return 0L
        handler.removeCallbacks(tick)
        renderHandle = ++handles
        status.playTime = playTime
        status.channelStatus = CONNECTING
        status.channelFinishReason = 0
        status.channelFinishCode = 0
        handler.postDelayed({
            when {
                !device.online -> finish(SMBCloudStandIn.EC_DEVICE_OFFLINE, SMBCloudStandIn.EC_DEVICE_OFFLINE)
                device.password != password -> finish(29, SMBCloudStandIn.EC_DEVICE_AUTH)
                else -> {
                    status.channelStatus = PLAYING
                    if (SMBCloudStandIn.sdkStarted) render("addProgram", renderHandle, renderHandle, 0L)
                    report(M_STATE_VIDEO)
                    handler.postDelayed(tick, TICK_MS)
                }
            }
        }, CONNECT_MS)
        return renderHandle
    }

    private fun finish(reason: Int, code: Int) {
        status.channelStatus = FINISHED
        status.channelFinishReason = reason
        status.channelFinishCode = code
        report(M_STATE_VIDEO)
    }

    private fun setState(state: Int) {
        status.channelStatus = state
        report(M_STATE_VIDEO)
    }

    @Implementation
    protected fun initNative(
        device: SMBCloudSDKRegionDeviceBean, selectServer: Boolean, userName: String, password: String,
        storageId: String, storageProtocol: String
    ): Long {
        deviceId = device.deviceId
        this.password = password
        return ++handles
    }

    @Implementation
    protected fun deInitNative(nativeHandle: Long) = handler.removeCallbacksAndMessages(null)

    @Implementation
    protected fun startPreview(nativeHandle: Long, resolution: Int): Long {
        playback = false
        status.quality = resolution
        return connect(System.currentTimeMillis())
    }

    @Implementation
    protected fun startPlayback(
        nativeHandle: Long, startTime: Long, endTime: Long, clientId: String, storageId: String, storageProtocol: String,
        eventTypes: IntArray, playMode: Int, playFlags: Int
    ): Long {
        playback = true
        this.endTime = endTime
        return connect(startTime)
    }

    @Implementation
    protected fun getPlayerStatusNative(nativeHandle: Long, renderHandle: Long, speed: Boolean): PlayerAllStatus? =
        if (this.renderHandle == 0L) null else status

    @Implementation
    protected fun getTalkStatusNative(nativeHandle: Long, nvrTalk: Boolean): PlayerTalkStatus = talkStatus

    @Implementation
    protected fun stop(handle: Long, renderHandle: Long) {
        handler.removeCallbacks(tick)
        if (this.renderHandle != 0L && status.channelStatus != STOPPED) setState(STOPPED)
    }

    @Implementation
    protected fun pause(handle: Long, renderHandle: Long) {
        if (status.channelStatus == PLAYING) {
            handler.removeCallbacks(tick)
            setState(PAUSED)
        }
    }

    @Implementation
    protected fun resume(handle: Long, renderHandle: Long) {
        if (status.channelStatus == PAUSED) {
            setState(PLAYING)
            handler.postDelayed(tick, TICK_MS)
        }
    }

    @Implementation
    protected fun changeResolution(handle: Long, renderHandle: Long, resolution: Int) {
        status.quality = resolution
        report(M_STATE_VIDEO_QUALITY)
    }

    @Implementation
    protected fun seekTime(handle: Long, time: Long) {
        status.playTime = time
        report(STATE_VIDEO_FINISHSHONE)
    }

    @Implementation
    protected fun setSpeed(handle: Long, speed: Int, mode: Int) {
        this.speed = speed.coerceAtLeast(1)
    }

    @Implementation
    protected fun setVolume(handle: Long, renderHandle: Long, volume: Float) {
        status.playVolume = (volume * 10).toInt()
        status.fakeSilent = volume == 0f
        report(STATE_VIDEO_VOLUMECHANGED)
    }

    @Implementation
    protected fun updatePlaybackEventTypeNative(nativeHandle: Long, eventTypes: IntArray, flag: Boolean) {}

    /** Writes the current picture (a placeholder PNG) and reports the saved file. */
    @Implementation
    protected fun snapshot(handle: Long, renderHandle: Long, imgPath: String): Boolean {
        if (status.channelStatus != PLAYING && status.channelStatus != PAUSED) return false
        val file = File(imgPath.removePrefix("file://"))
        file.parentFile?.mkdirs()
        file.writeBytes(PNG)
        handler.post { call("onMediaSaveCallback", renderHandle, PICTURE, 0, imgPath) }
        return true
    }

    @Implementation
    protected fun startRecord(handle: Long, renderHandle: Long, videoPath: String): Boolean {
        if (status.channelStatus != PLAYING || status.isRecording) return false
        recordPath = videoPath.removePrefix("file://")
        recordStart = status.playTime
        status.isRecording = true
        status.recordDuration = 0
        report(M_STATE_RECORD)
        return true
    }

    /** Ends the recording: the file holds one line per second recorded, and the saved file is reported. */
    @Implementation
    protected fun stopRecord(handle: Long, renderHandle: Long) {
        if (!status.isRecording) return
        status.isRecording = false
        val file = File(recordPath)
        file.parentFile?.mkdirs()
        file.writeText("standin-recording device=$deviceId from=$recordStart to=${status.playTime}\n")
        report(M_STATE_RECORD)
        val path = recordPath
        handler.post { call("onMediaSaveCallback", renderHandle, VIDEO, 0, path) }
    }

    @Implementation
    protected fun startTalk(nativeHandle: Long, renderHandle: Long, talkMode: Int, nvrTalk: Boolean) {
        val callback = if (nvrTalk) "onNVRTalkPlayerCallback" else "onPlayerCallback"
        // The talk connects (1, loading), then the camera answers and it talks (2, playing).
        talkStatus.status = CONNECTING
        call(callback, M_STATE_TALK, true, renderHandle)
        handler.postDelayed({
            if (talkStatus.status == CONNECTING) {
                talkStatus.status = TALKING
                call(callback, M_STATE_TALK, true, renderHandle)
            }
        }, CONNECT_MS)
    }

    @Implementation
    protected fun stopTalk(nativeHandle: Long, renderHandle: Long, nvrTalk: Boolean) {
        if (talkStatus.status == 0 || talkStatus.status == STOPPED) return
        talkStatus.status = STOPPED
        call(if (nvrTalk) "onNVRTalkPlayerCallback" else "onPlayerCallback", M_STATE_TALK, true, renderHandle)
    }

    @Implementation protected fun startSpeak(handle: Long, renderHandle: Long, nvrTalk: Boolean) { talkStatus.talkVolume = 10 }
    @Implementation protected fun stopSpeak(handle: Long, renderHandle: Long, nvrTalk: Boolean) { talkStatus.talkVolume = 0 }

    companion object {
        private var handles = 0L
        private const val TICK_MS = 1000L
        private const val CONNECT_MS = 200L
        private const val CONNECTING = 1
        private const val PLAYING = 2
        private const val PAUSED = 3
        private const val FINISHED = 4
        private const val STOPPED = 6
        private const val TALKING = 2
        private const val VIDEO = 1
        private const val PICTURE = 2
        private const val M_STATE_VIDEO = 0x2
        private const val M_STATE_TALK = 0x2
        private const val M_STATE_RECORD = 0x8
        private const val M_STATE_VIDEO_QUALITY = 0x10
        private const val STATE_VIDEO_FINISHSHONE = 0x20
        private const val STATE_VIDEO_VOLUMECHANGED = 0x80

        /** A 1x1 grey PNG. */
        private val PNG = byteArrayOf(
            0x89.toByte(), 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a, 0, 0, 0, 0x0d, 0x49, 0x48, 0x44, 0x52,
            0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0, 0x3a, 0x7e, 0x9b.toByte(), 0x55, 0, 0, 0, 0x0a, 0x49, 0x44,
            0x41, 0x54, 0x78, 0x9c.toByte(), 0x63, 0x68, 0, 0, 0, 0x82.toByte(), 0, 0x81.toByte(), 0x4c, 0x17,
            0xd7.toByte(), 0xdf.toByte(), 0, 0, 0, 0, 0x49, 0x45, 0x4e, 0x44, 0xae.toByte(), 0x42, 0x60, 0x82.toByte()
        )
    }
}
