/*
 * Drives one live-video window. initPlayWindow builds a PlayWindow, attaches an
 * LCMediaPlayListener to it, and wraps the window in a PlayRealProxy that observes that listener,
 * so events the window reports reach the proxy through the listener. Playback, recording,
 * snapshot, audio, PTZ and listener calls go to the proxy, while zoom, pan, render and enhancement
 * calls go straight to the PlayWindow. Most methods log an error and return false, null, 0 or a
 * default until initPlayWindow has run. uninitPlayWindow queues the window's release on a task
 * runner, detaches the observers and saves usage statistics.
 */
package com.lorreno.opensdk.media.realtime

import app.video.encoder.LogMessageBuilder

import android.annotation.TargetApi
import android.content.Context
import android.view.ViewGroup

import com.lorreno.common.log.LCLogger
import com.lorreno.common.login.LoginManager
import com.lorreno.common.play.PlayManager
import com.lorreno.common.play.PlayWindow
import com.lorreno.opensdk.Loader
import com.lorreno.opensdk.api.client.ClientEnvironment
import com.lorreno.opensdk.base.LCOpenSDK_TouchListener
import com.lorreno.opensdk.data.PhoneInfo
import com.lorreno.opensdk.data.InterfaceStatisticsData
import com.lorreno.opensdk.data.UserEnvironmentData
import com.lorreno.opensdk.media.LCMediaPlayListener
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal
import com.lorreno.opensdk.media.PTZControllerInfo
import com.lorreno.opensdk.media.realtime.listener.IPlayRealWindow
import com.lorreno.opensdk.media.realtime.listener.LCOpenSDK_PlayRealListener
import com.lorreno.opensdk.media.rest.RunnableRest

import java.io.File

/**
 * Each instance owns one window, its listener and its proxy. initPlayWindow sets all three
 * together, and they stay null until it runs.
 */
@TargetApi(8)
class LCOpenSDK_PlayRealWindow : IPlayRealWindow {
    private var playRealProxy: PlayRealProxy? = null
    private var mPlayListener: LCMediaPlayListener? = null
    private var mPlayWin: PlayWindow? = null
    /**
     * Time in milliseconds of the last pan event seen by doTranslate. It is used to tell a
     * continuing drag from a new one.
     */
    private var mCurrentTime: Long = 0
    /**
     * Last touch position that doTranslate used, in the same pixel units as its x and y arguments.
     */
    private var preX = 0f
    private var preY = 0f

    /**
     * The order matters: the listener must be attached to the window before the proxy subscribes
     * to it, so the proxy receives that window's events. Calling this again replaces the window,
     * listener and proxy with new ones.
     */
    override fun initPlayWindow(context: Context, views: ViewGroup, numOfSplits: Int, hasVideo: Boolean) {
        // The start time is stored as a millisecond string, and uninitPlayWindow fills in the
        // matching end time.
        InterfaceStatisticsData.getInstance().beginTime = System.currentTimeMillis().toString()
        mPlayWin = PlayWindow(context, views, hasVideo)
        mPlayListener = LCMediaPlayListener()
        mPlayWin!!.setListener(mPlayListener)
        playRealProxy = PlayRealProxy(mPlayWin!!, numOfSplits)
        mPlayListener!!.addObserver(playRealProxy)
        LoginManager.getInstance().configCPacket()
        // Environment data is queued for reporting only when PhoneInfo reports a first install.
        if (PhoneInfo.getInstance().isFirstInstall) {
            RunnableRest.ReportDataList.getInstance().saveData(UserEnvironmentData.getInstance())
        }
    }

    override fun setStreamCallback(enable: Int) {
        if (null != mPlayWin) {
            mPlayWin!!.setStreamCallback(enable)
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
        }
    }

    override fun addToPlayGroup(playWinId: Long, isGroupBase: Boolean) {
        // The handle only feeds the log line below and stays 0 when there is no window. Group
        // registration goes to the shared PlayManager whether or not a window exists.
        var winHandle = 0L
        if (mPlayWin?.getHandle() != null) {
            winHandle = mPlayWin?.getHandle()!!
        }
        mPlayManager.addPlayerGroup(playWinId, isGroupBase)
        LCLogger.e(
            TAG,
            "addToPlayGroup groupId: $playWinId  isGroupBase:$isGroupBase  handle:$winHandle"
        )
    }

    override fun playRtspReal(
        token: String,
        deviceID: String,
        decryptKey: String,
        channelId: Int,
        streamId: Int,
        isHTTPS: Boolean
    ) {
        if (playRealProxy != null) {
            // Fills the parameter object with the caller's values plus fixed literals for the
            // remaining fields. The second argument is a label that tells the proxy which entry
            // point was used.
            playRealProxy!!.playRtspReal(
                LCOpenSDK_ParamReal(
                    token,
                    deviceID,
                    channelId,
                    decryptKey,
                    "",
                    streamId,
                    isHTTPS,
                    true,
                    -1,
                    ""
                ), "playRtspReal"
            )
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
        }
    }

    override fun playRtspReal(paramReal: LCOpenSDK_ParamReal) {
        LCLogger.d(TAG, "playRtspReal!")
        if (playRealProxy != null) {
            playRealProxy!!.playRtspReal(paramReal, "playRtspReal_V3.10.0")
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
        }
    }

    /**
     * Unlike most methods here, this and resumeAsync do nothing, and log nothing, before
     * initPlayWindow.
     */
    override fun pauseAsync() {
        if (playRealProxy != null) {
            playRealProxy!!.pause(true)
        }
    }

    override fun resumeAsync() {
        if (playRealProxy != null) {
            playRealProxy!!.resume(true)
        }
    }

    override fun stopRtspReal(isEndDecoder: Boolean) {
        if (playRealProxy != null) {
            playRealProxy!!.stopRtspReal(isEndDecoder)
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
        }
    }

    /**
     * Release is queued as a task rather than run inline. The task is labelled with the window
     * handle and scheduled with 0, 0, whose meaning lies in RunnableRest.
     */
    override fun uninitPlayWindow() {
        if (mPlayWin != null) {
            com.lorreno.opensdk.media.RunnableRest.addTask(
                UninitPlayWindowTask(mPlayWin!!),
                LogMessageBuilder.build(mPlayWin!!.getHandle(), "PlayWindow"), 0, 0
            )
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
        }
        // Removes the proxy and any other observers from the listener, so events still arriving
        // from the window being released reach no one.
        if (mPlayListener != null) {
            mPlayListener!!.deleteObservers()
        }
        InterfaceStatisticsData.getInstance().endTime = System.currentTimeMillis().toString()
        val map = InterfaceStatisticsData.getInstance().map
        // Statistics are saved only when at least one entry has been recorded in the map; an empty
        // map skips the report.
        if (map.isNotEmpty()) {
            RunnableRest.ReportDataList.getInstance()
                .saveData(InterfaceStatisticsData.getInstance())
        }
    }

    override fun snapShot(filePath: String): Boolean {
        return if (playRealProxy != null) {
            playRealProxy!!.snapShot(filePath)
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
            false
        }
    }

    override fun startRecord(filePath: String, streamDataType: Int, maxLen: Long): Boolean {
        return if (playRealProxy != null) {
            playRealProxy!!.startRecord(filePath, streamDataType, maxLen)
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
            false
        }
    }

    override fun stopRecord(): Boolean {
        return if (playRealProxy != null) {
            playRealProxy!!.stopRecord()
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
            false
        }
    }

    override fun playAudio(): Boolean {
        return if (playRealProxy != null) {
            playRealProxy!!.playAudio()
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
            false
        }
    }

    override fun stopAudio(): Boolean {
        return if (playRealProxy != null) {
            playRealProxy!!.stopAudio()
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
            false
        }
    }

    override fun stopAudioEx() {
        if (playRealProxy != null) {
            playRealProxy!!.stopAudioEx()
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
        }
    }

    override fun setTouchListener(listener: LCOpenSDK_TouchListener?) {
        if (playRealProxy != null) {
            playRealProxy!!.setOnTouchListener(listener)
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
        }
    }

    /**
     * This and getChannelId return null before initPlayWindow, without logging.
     */
    override fun getDeviceId(): String? {
        return if (playRealProxy != null) {
            playRealProxy!!.deviceId
        } else null
    }

    override fun getChannelId(): Int? {
        return if (playRealProxy != null) {
            playRealProxy!!.channelId
        } else null
    }

    /**
     * Falls back to "STOPPED" both when there is no proxy and when the proxy reports a null state,
     * and logs in either case.
     */
    override val playState: String
        public get() {
            if (playRealProxy != null) {
                val playState = playRealProxy!!.playState
                if (playState != null) {
                    return playState
                }
            }
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
            return "STOPPED"
        }

    override fun setRenderPrivateData(isAddPuZhengPrivateData: Boolean) {
        LCLogger.e(TAG, "setRenderPrivateData b:$isAddPuZhengPrivateData")
        if (null != mPlayWin) {
            mPlayWin!!.setRenderPrivateData(isAddPuZhengPrivateData)
        } else {
            LCLogger.e(TAG, "PlayWindow \u5bf9\u8c61\u4e3anull")
        }
    }

    /**
     * Reports false when no proxy exists, the same answer as a non-P2P stream.
     */
    override fun isP2P(): Boolean {
        return if (playRealProxy != null) {
            playRealProxy!!.isP2P
        } else {
            false
        }
    }

    override fun setPlayRealListener(listener: LCOpenSDK_PlayRealListener) {
        if (playRealProxy != null) {
            playRealProxy!!.setPlayListener(listener)
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
        }
    }

    /**
     * Zooms the picture by the given factor; at or below the original size it resets to identity.
     */
    fun doScale(distance: Float) {
        // The new scale is the current scale times distance. At scale 1.5 with distance 0.5 the
        // result is 0.75, which is at most 1, so the view snaps back. With distance 2 the result
        // is 3, so the zoom is applied and the pan is ended, letting the picture settle at the new
        // size.
        if (mPlayWin != null) {
            val scaleAmount = mPlayWin!!.getScale() * distance
            if (scaleAmount <= 1f) {
                mPlayWin!!.setIdentity()
            } else {
                mPlayWin!!.onEZooming(distance)
                mPlayWin!!.onTranslateEnd()
            }
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
        }
    }

    fun isRecording(): Boolean {
        return if (null != mPlayWin) {
            mPlayWin!!.isRecording
        } else {
            LCLogger.e(
                TAG,
                "PlayWindow is not initialization"
            )
            false
        }
    }

    fun showPlayRander() {
        if (null != mPlayWin) {
            mPlayWin!!.showPlayRander()
        } else {
            LCLogger.e(
                TAG,
                "PlayWindow is not initialization"
            )
        }
    }

    fun hidePlayRander() {
        if (null != mPlayWin) {
            mPlayWin!!.hidePlayRander()
        } else {
            LCLogger.e(
                TAG,
                "PlayWindow is not initialization"
            )
        }
    }

    fun releaseSubView() {
        if (null != mPlayWin) {
            mPlayWin!!.releaseSubView()
        } else {
            LCLogger.e(
                TAG,
                "please first realization initPlayWindow() method"
            )
        }
    }

    /**
     * Returns 0 when there is no window, a value no real zoom level takes.
     */
    fun getScale(): Float {
        return if (null != mPlayWin) {
            mPlayWin!!.getScale()
        } else 0f
    }

    fun doTranslate(x: Float, y: Float) {
        if (mPlayWin != null) {
            val currentTimeMillis = System.currentTimeMillis()
            // A gap of more than 300 ms since mCurrentTime starts a new drag. The point is only
            // recorded, with no movement, so the first delta never spans two separate gestures.
            // mCurrentTime is refreshed on every event, so a drag continues while events arrive
            // within 300 ms of each other.
            if (currentTimeMillis > mCurrentTime + 300) {
                preX = x
                preY = y
                mCurrentTime = currentTimeMillis
                return
            }
            // Pixel deltas are normalised so that a drag across the full surface width or height
            // equals 2 units. For example, 100 px on a 1000 px wide surface gives 0.2. The Y delta
            // is negated, so a downward finger motion, which has growing screen y, gives a
            // negative distanceY.
            var distanceX = 2 * (x - preX) / mPlayWin!!.getSurfaceWidth()
            var distanceY = 2 * -(y - preY) / mPlayWin!!.getSurfaceHeight()
            val sfactor = mPlayWin!!.getScale()
            val oldTranslateX = mPlayWin!!.getTranslateX()
            val oldTranslateY = mPlayWin!!.getTranslateY()

            // Keep the translation within the bounds of the zoomed picture
            run {
                val translateX = oldTranslateX + distanceX
                // At scale s the offset may range from -(s-1) to s-1, so at scale 1 no pan is
                // possible. Example: s = 2, old offset 0.9, delta 0.2 gives 1.1, which is beyond
                // 1, so the delta is trimmed to 2 - 1 - 0.9 = 0.1 and the picture stops at its
                // edge.
                if (Math.abs(translateX) > sfactor - 1) {
                    distanceX = if (translateX > 0) {
                        sfactor - 1 - oldTranslateX
                    } else {
                        1 - sfactor - oldTranslateX
                    }
                }
                val translateY = oldTranslateY + distanceY
                // Same clamp as X, applied to the vertical offset.
                if (Math.abs(translateY) > sfactor - 1) {
                    distanceY = if (translateY > 0) {
                        sfactor - 1 - oldTranslateY
                    } else {
                        1 - sfactor - oldTranslateY
                    }
                }
            }
            // The clamped deltas are applied, then the point and time are saved so the next event
            // measures from here.
            mPlayWin!!.onTranslating(distanceX, distanceY)
            preX = x
            preY = y
            mCurrentTime = currentTimeMillis
        }
    }

    /**
     * Passes the offsets to the window with no clamping or timing logic, unlike doTranslate.
     */
    fun doTranslating(translateX: Float, translateY: Float) {
        if (null != mPlayWin) {
            mPlayWin!!.onTranslating(translateX, translateY)
        } else {
            LCLogger.e(
                TAG,
                "PlayWindow is not initialization"
            )
        }
    }

    fun doTranslateBegin(): Boolean {
        return if (null != mPlayWin) {
            mPlayWin!!.onTranslateBegin()
        } else {
            LCLogger.e(
                TAG,
                "PlayWindow is not initialization"
            )
            false
        }
    }

    fun doTranslateEnd(): Boolean {
        return if (null != mPlayWin) {
            mPlayWin!!.onTranslateEnd()
        } else {
            LCLogger.e(
                TAG,
                "PlayWindow is not initialization"
            )
            false
        }
    }

    fun doEZoomBegin() {
        if (null != mPlayWin) {
            mPlayWin!!.onEZoomBegin()
        } else {
            LCLogger.e(
                TAG,
                "PlayWindow is not initialization"
            )
        }
    }

    fun doEZooming(distance: Float) {
        if (null != mPlayWin) {
            mPlayWin!!.onEZooming(distance)
        } else {
            LCLogger.e(
                TAG,
                "PlayWindow is not initialization"
            )
        }
    }

    fun doEZoomEnd() {
        if (null != mPlayWin) {
            mPlayWin!!.onEZoomEnd()
        } else {
            LCLogger.e(
                TAG,
                "PlayWindow is not initialization"
            )
        }
    }

    fun setSEnhanceMode(mode: Int): Boolean {
        return if (null != mPlayWin) {
            // Only modes -1 through 4 inclusive reach the window. For example, 5 or -2 is rejected
            // here with false.
            if (mode < -1 || mode > 4) {
                LCLogger.e(
                    TAG,
                    "mode Invalid parameter"
                )
                false
            } else {
                mPlayWin!!.setSEnhanceMode(mode)
            }
        } else {
            LCLogger.e(
                TAG,
                "PlayWindow is not initialization"
            )
            false
        }
    }

    fun setCleanScreenColor(r: Int, g: Int, b: Int, a: Int) {
        if (null != mPlayWin) {
            // The window's own handle is passed along with the RGBA components. The renderer is
            // then shown so the new color takes effect on screen.
            mPlayWin!!.setCleanScreenColor(r, g, b, a, mPlayWin!!.getHandle())
            mPlayWin!!.showPlayRander()
        } else {
            LCLogger.e(
                TAG,
                "PlayWindow is not initialization"
            )
        }
    }

    /**
     * PTZ requests go through the proxy, so they need initPlayWindow even though the log text
     * refers to the PlayWindow.
     */
    fun controlMovePTZ(req: PTZControllerInfo) {
        if (null != playRealProxy) {
            playRealProxy!!.controlMovePTZ(req)
        } else {
            LCLogger.e(
                TAG,
                "PlayWindow is not initialization"
            )
        }
    }

    /**
     * Releases the given play window.
     */
    private class UninitPlayWindowTask(private val playWindow: PlayWindow) : Runnable {
        /**
         * Runs later on the task runner and holds its own reference to the window, so release
         * still works after the outer instance moves on.
         */
        override fun run() {
            playWindow.uninit()
        }
    }

    companion object {
        private const val TAG = "LCOpenSDK_PlayRealWindow"

        /**
         * One PlayManager is shared by every instance, so group membership from addToPlayGroup is
         * shared across all windows.
         */
        private val mPlayManager = PlayManager()
        /**
         * Reads the stored terminal id from the private SHARED_InitInfo preferences and returns an
         * empty string when none is saved.
         */
        private fun getTerminalId(context: Context): String? {
            return context.getSharedPreferences("SHARED_InitInfo", Context.MODE_PRIVATE)
                .getString("terminalId", "")
        }

        private fun saveTerminalId(context: Context, terminalId: String?) {
            // Mode 0 is Context.MODE_PRIVATE, the same file getTerminalId reads. commit writes
            // synchronously on the calling thread.
            context.getSharedPreferences("SHARED_InitInfo", 0).edit()
                .putString("terminalId", terminalId).commit()
        }

        /**
         * Runs once, when the companion object is first initialised, before any shared member is
         * used. After Loader.init, logging is pointed at the app's external cache directory when a
         * context and that directory exist, with a size limit of 10 * 1024 * 1024 = 10,485,760
         * bytes.
         */
        init {
            Loader.init()
            if (null != ClientEnvironment.getContext()) {
                val file: File? = ClientEnvironment.getContext().getExternalCacheDir()
                if (file != null) {
                    LCLogger.setLogFile(file.path + "/Logs/LCOpenSDK.log", 10 * 1024 * 1024, 1)
                }
            }
        }
    }
}
