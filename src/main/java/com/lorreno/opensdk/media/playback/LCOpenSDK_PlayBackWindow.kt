/*
 * Plays back recorded video in one view, either from the cloud or from the device, behind a single
 * window API. initPlayWindow builds one PlayWindow with a listener, and both the cloud proxy and
 * the device proxy are bound to that window and channel. playRecordStream then makes only the
 * proxy that matches the record type an observer of the listener, and stores the choice in type.
 * Until initPlayWindow has run, most methods only log an error and do nothing or return false.
 * Audio, snapshot, local recording and speed go only to the cloud proxy, while pause, resume, seek
 * and stop go to both proxies.
 */
package com.lorreno.opensdk.media.playback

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
import com.lorreno.opensdk.media.LCOpenSDK_ParamCloudRecord
import com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord
import com.lorreno.opensdk.media.LCOpenSDK_ParamRecord
import com.lorreno.opensdk.media.cloud.PlayCloudProxy
import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener
import com.lorreno.opensdk.media.dev.PlayDevProxy
import com.lorreno.opensdk.media.playback.listener.IPlayBackWindow
import com.lorreno.opensdk.media.rest.RunnableRest
import util.TaskKeys
import kotlin.math.abs

/**录像回放窗口类
 */
@TargetApi(8)
class LCOpenSDK_PlayBackWindow : IPlayBackWindow {

    /**窗口实例*/
    private var mPlayWin: PlayWindow? = null

    /**监听实例*/
    private var mPlayListener: LCMediaPlayListener? = null

    /**当前时间*/
    private var mCurrentTime: Long = 0

    /**X轴*/
    private var preX = 0f

    /**Y轴*/
    private var preY = 0f

    /**
     * Cloud playback proxy, created in initPlayWindow. Audio, snapshot, local recording and speed
     * calls are sent only here, whichever source is playing.
     */
    private var playCloudProxy: PlayCloudProxy? = null

    /**
     * Device playback proxy. It shares the same PlayWindow and channel number as the cloud proxy.
     */
    private var playDevProxy: PlayDevProxy? = null

    /**
     * 0 means cloud and 1 means device, set by playRecordStream. Because it starts at 0,
     * getChannelId and getDeviceId answer from the cloud proxy until a device record is played.
     */
    private var type = 0


    /**
     * Records the statistics begin time, then builds the window, the listener and both proxies in
     * that order, since each proxy needs the window. The listener has no observers until
     * playRecordStream adds one.
     */
    override fun initPlayWindow(context: Context, plays: ViewGroup, channelNum: Int, canZoom: Boolean) {
        //获取当前时间
        InterfaceStatisticsData.getInstance().beginTime = System.currentTimeMillis().toString()
        //初始化参数
        val playWin = PlayWindow(context, plays, canZoom)
        mPlayWin = playWin
        //初始化监听
        val listener = LCMediaPlayListener()
        mPlayListener = listener
        playWin.setListener(listener)
        //回放
        playCloudProxy = PlayCloudProxy(playWin, channelNum)
        playDevProxy = PlayDevProxy(playWin, channelNum)
        LoginManager.getInstance().configCPacket()
        if (PhoneInfo.getInstance().isFirstInstall) {
            // User environment data is queued for reporting only when PhoneInfo flags a first
            // install.
            RunnableRest.ReportDataList.getInstance().saveData(UserEnvironmentData.getInstance())
        }

    }

    /**
     * Window teardown is queued as a task keyed by the window handle and "PlayWindow". The window
     * is captured in a local value so the task still has it to release. Observer clearing, the end
     * time and saving of the statistics follow whether or not a window existed.
     */
    override fun uninitPlayWindow() {
        val playWin = mPlayWin
        if (playWin != null) {
            com.lorreno.opensdk.media.RunnableRest.addTask(
                    object : Runnable {
                        override fun run() {
                            playWin.uninit()
                        }
                    },
                    TaskKeys.build(playWin.handle, "PlayWindow"), 0, 0)
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
        //清除监听
        mPlayListener?.deleteObservers()
        //获取结束时间
        InterfaceStatisticsData.getInstance().endTime = System.currentTimeMillis().toString()
        //数据非空
        if (InterfaceStatisticsData.getInstance().map.isNotEmpty()) {
            //保存数据
            RunnableRest.ReportDataList.getInstance().saveData(InterfaceStatisticsData.getInstance())
        }
    }

    /**
     * The window handle is read only for the log line. The group is registered on the PlayManager
     * in the companion object, which every instance shares.
     */
    override fun addToPlayGroup(groupBaseHandle: Long, isGroup: Boolean) {
        //获取窗口句柄
        var handle: Long = 0
        if (null != mPlayWin) {
            handle = mPlayWin!!.handle.toLong()
        }
        //添加到播放组
        mPlayManager.addPlayerGroup(groupBaseHandle, isGroup)
        LCLogger.e(TAG, "addToPlayGroup groupId: $groupBaseHandle  isGroupBase:$isGroup  handle:$handle")
    }

    override fun getChannelId(): Int? {
        // Chooses the proxy from the type last set by playRecordStream.
        return if (type == 0) {
            playCloudProxy?.channelId
        } else {
            playDevProxy?.channelId
        }
    }

    override fun getDeviceId(): String? {
        return if (type == 0) {
            playCloudProxy?.deviceId
        } else {
            playDevProxy?.deviceId
        }
    }

    override fun getPlayState(): String {
        // Reads only the cloud proxy's state, even during device playback. Before init it logs and
        // returns "STOPPED" through an immediately invoked lambda.
        val s = playCloudProxy?.playState
        return s ?: {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
            "STOPPED"
        }()
    }

    override fun isP2P(): Boolean {
        // Reads only the device proxy, and gives false before init.
        return playDevProxy?.isP2P ?: false
    }

    override fun pauseAsync() {
        // Both proxies are told to pause, not just the active one. Seek and resume below work the
        // same way.
        playCloudProxy?.pause(true)
        playDevProxy?.pause(true)
    }

    override fun playAudio(): Boolean {
        return if (playCloudProxy != null) {
            playCloudProxy!!.playAudio()
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    /**
     * Switching source moves the listener's observer from one proxy to the other, so window events
     * reach only the active proxy. type is set before playback starts, so getChannelId and
     * getDeviceId already point at the new proxy.
     */
    override fun playRecordStream(paramRecord: LCOpenSDK_ParamRecord) {

        if (paramRecord is LCOpenSDK_ParamCloudRecord) {
            if (playCloudProxy != null) {
                //取消登记
                if (playDevProxy != null) {
                    mPlayListener?.deleteObserver(playDevProxy)
                }
                //注册监听
                mPlayListener?.addObserver(playCloudProxy)
                type = 0
                playCloudProxy!!.playCloud(paramRecord, "playCloud_V3.10.0")
            } else {
                LCLogger.e(TAG, "please first realization initPlayWindow() method")
            }
        } else if (paramRecord is LCOpenSDK_ParamDeviceRecord) {
            if (playDevProxy != null) {
                //取消登记
                if (playCloudProxy != null) {
                    mPlayListener?.deleteObserver(playCloudProxy)
                }
                //注册监听
                mPlayListener?.addObserver(playDevProxy)
                type = 1
                playDevProxy!!.playDevRecord(paramRecord, "playRtspPlayback_V3.10.0")
            } else {
                LCLogger.e(TAG, "please first realization initPlayWindow() method")
            }
        } else {
            // Any other subclass of LCOpenSDK_ParamRecord is rejected here with a log line.
            LCLogger.e(TAG, "paramRecord is invalid")
        }
    }

    override fun resumeAsync() {
        playCloudProxy?.resume(true)
        playDevProxy?.resume(true)
    }

    override fun seek(time: Long) {
        playCloudProxy?.seek(time, true)
        playDevProxy?.seek(time, true)
    }

    override fun setPlayBackListener(listener: LCOpenSDK_PlayBackListener) {
        // Both proxies get the same listener. Before init each null proxy logs its own error, so
        // two lines appear.
        playDevProxy?.setPlayListener(listener) ?: LCLogger.e(TAG, "please first realization initPlayWindow() method")
        playCloudProxy?.setPlayListener(listener)
                ?: LCLogger.e(TAG, "please first realization initPlayWindow() method")
    }

    override fun setPlaySpeed(speed: Float) {
        // Speed is set only on the cloud proxy.
        playCloudProxy?.setPlaySpeed(speed)
                ?: LCLogger.e(TAG, "please first realization initPlayWindow() method")
    }

    override fun setRenderPrivateData(b: Boolean) {
        LCLogger.e(TAG, "setRenderPrivateData b:$b")
        if (mPlayWin == null) {
            LCLogger.e(TAG, "PlayWindow 对象为null")
            return
        }
        mPlayWin!!.setRenderPrivateData(b)
    }

    override fun setStreamCallback(bitrate: Int) {
        mPlayWin?.setStreamCallback(bitrate)
                ?: LCLogger.e(TAG, "please first realization initPlayWindow() method")
    }

    override fun setTouchListener(listener: LCOpenSDK_TouchListener?) {
        playDevProxy?.setOnTouchListener(listener)
                ?: LCLogger.e(TAG, "please first realization initPlayWindow() method")
        playCloudProxy?.setOnTouchListener(listener)
                ?: LCLogger.e(TAG, "please first realization initPlayWindow() method")
    }

    override fun snapShot(fileName: String): Boolean {
        // Snapshots are taken only through the cloud proxy. startRecord, stopRecord, stopAudio and
        // playAudio also follow this rule.
        return if (null != playCloudProxy) {
            playCloudProxy!!.snapShot(fileName)
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    override fun startRecord(fileName: String, max_time: Int, callback: Long): Boolean {
        return if (null != playCloudProxy) {
            playCloudProxy!!.startRecord(fileName, max_time, callback)
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    override fun stopAudio(): Boolean {
        return if (playCloudProxy != null) {
            playCloudProxy!!.stopAudio()
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    override fun stopAudioEx() {
        playCloudProxy?.stopAudioEx()
                ?: LCLogger.e(TAG, "please first realization initPlayWindow() method")
    }

    override fun stopRecord(): Boolean {
        return if (playCloudProxy != null) {
            //停止录制
            playCloudProxy!!.stopRecord()
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    override fun stopRecordStream(seek: Boolean) {
        // Both proxies are stopped and each gets the same seek flag. Before init each one logs
        // separately.
        playCloudProxy?.stopCloud(seek)
                ?: LCLogger.e(TAG, "please first realization initPlayWindow() method")
        playDevProxy?.stopDevRecord(seek)
                ?: LCLogger.e(TAG, "please first realization initPlayWindow() method")
    }

    /**
     * Gives 0f when there is no window, which doScale-style checks treat as below 1.
     */
    fun getScale() = mPlayWin?.scale ?: 0f

    /**
     * When the window is missing, the Elvis branch calls the lambda at once, so the result is
     * false after a log line.
     */
    fun doTranslateBegin() = mPlayWin?.onTranslateBegin() ?: {
        LCLogger.e(TAG, "PlayWindow is not initialization")
        false
    }()

    fun doTranslating(dx: Float, dy: Float) {
        mPlayWin?.onTranslating(dx, dy) ?: LCLogger.e(TAG, "PlayWindow is not initialization")
    }

    fun doTranslateEnd() = mPlayWin?.onTranslateEnd() ?: {
        LCLogger.e(TAG, "PlayWindow is not initialization")
        false
    }()

    /**
     * Pinch step. If the current scale times the factor is 1 or less, the view resets to identity,
     * so it never zooms out below its original size. Example: at scale 1.5 a factor of 0.6 gives
     * 0.9 and resets, while 0.8 gives 1.2, so it zooms and then ends the translate.
     */
    fun doScale(scale: Float) {

        if (null == mPlayWin) {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
            return
        }

        if (mPlayWin!!.scale * scale <= 1.0f) {
            mPlayWin!!.setIdentity()
        } else {
            mPlayWin!!.onEZooming(scale)
            mPlayWin!!.onTranslateEnd()
        }
    }

    /**
     * Turns a stream of touch points into pan steps. A point arriving more than 300 ms after the
     * previous point only records the anchor and moves nothing, so a new drag never jumps from a
     * stale position.
     */
    fun doTranslate(x: Float, y: Float) {
        val playWindow = mPlayWin ?: return
        val currentTime = System.currentTimeMillis()
        // more than 300 ms since the last point: begin a new drag from here
        if (currentTime > mCurrentTime + 300) {
            preX = x
            preY = y
            mCurrentTime = currentTime
            return
        }
        val scale = playWindow.scale
        // Pixel motion becomes a span of 2 across the surface. Example: on a 1000 px wide surface,
        // a 100 px move gives dx = 0.2. dy is negated because screen y grows downward.
        var dx = 2 * (x - preX) / playWindow.surfaceWidth
        var dy = -2 * (y - preY) / playWindow.surfaceHeight
        val curTrans_x = playWindow.translateX
        val curTrans_y = playWindow.translateY
        // Keeps translation within ±(scale − 1), so the image edge cannot move inside the view.
        // Example: at scale 2, curTrans_x 0.9 and dx 0.2 give 1.1, so dx becomes 2 − 1 − 0.9 = 0.1
        // and the translation stops at 1.0. At scale 1 any move is clamped back to 0.
        if (abs(curTrans_x + dx) > scale - 1) {
            if (curTrans_x + dx > 0) {
                dx = scale - 1 - curTrans_x
            } else {
                dx = 1 - scale - curTrans_x
            }
        }
        if (abs(curTrans_y + dy) > scale - 1) {
            if (curTrans_y + dy > 0) {
                dy = scale - 1 - curTrans_y
            } else {
                dy = 1 - scale - curTrans_y
            }
        }
        playWindow.onTranslating(dx, dy)
        // The anchor and time move only after a pan step is applied, so the next point is measured
        // from this one.
        preX = x
        preY = y
        mCurrentTime = currentTime
    }

    fun doEZoomBegin() {
        mPlayWin?.onEZoomBegin() ?: LCLogger.e(TAG, "PlayWindow is not initialization")
    }

    fun doEZooming(scale: Float) {
        mPlayWin?.onEZooming(scale) ?: LCLogger.e(TAG, "PlayWindow is not initialization")
    }

    fun doEZoomEnd() {
        mPlayWin?.onEZoomEnd() ?: LCLogger.e(TAG, "PlayWindow is not initialization")
    }

    fun setCleanScreenColor(red: Int, green: Int, blue: Int, alpha: Int) {
        if (mPlayWin == null) {
            LCLogger.e(TAG, "PlayWindow is not initialization")
            return
        }
        // The window's own handle is passed along with the color, and the renderer is shown again
        // afterwards.
        mPlayWin!!.setCleanScreenColor(red, green, blue, alpha, mPlayWin!!.handle)
        mPlayWin!!.showPlayRander()
    }

    fun releaseSubView() {
        mPlayWin?.releaseSubView()
                ?: LCLogger.e(TAG, "please first realization initPlayWindow() method")
    }

    /**
     * The type parameter hides the field of the same name. Only the argument counts here: 0 means
     * cloud and any other value means device.
     */
    fun setReplay(replay: Boolean, type: Int) {
        if (type == 0) {
            playCloudProxy?.setReplay(replay)
        } else {
            playDevProxy?.replay = replay
        }
    }

    fun setSEnhanceMode(mode: Int): Boolean {
        return if (mPlayWin == null) {
            LCLogger.e(TAG, "PlayWindow is not initialization")
            false
        } else if (mode < -1 || mode > 4) {
            LCLogger.e(TAG, "mode Invalid parameter")
            false
        } else {
            mPlayWin!!.setSEnhanceMode(mode)
        }
    }

    fun isRecording() = mPlayWin?.isRecording ?: {
        LCLogger.e(TAG, "PlayWindow is not initialization")
        false
    }()

    fun hidePlayRander() {
        mPlayWin?.hidePlayRander() ?: LCLogger.e(TAG, "PlayWindow is not initialization")
    }

    fun showPlayRander() {
        mPlayWin?.showPlayRander() ?: LCLogger.e(TAG, "PlayWindow is not initialization")
    }

    companion object {

        /**
         * Log tag shared by every log line in this class.
         */
        private val TAG = "LCOpenSDK_PlayBackWindow"

        /**
         * One PlayManager held by the companion object, so all windows add to the same player
         * groups.
         */
        private val mPlayManager = PlayManager()

        /**
         * Runs once, on first use of the class. A log file is set only when a context is present.
         * A null external cache dir sets none. The file is capped at 10 MiB.
         */
        init {
            //SDK初始化
            Loader.init()
            //日志保存路径
            if (ClientEnvironment.getContext()?.externalCacheDir != null) {
                // getContext() is called again here. The !! relies on the check just above, and
                // the file goes under the cache dir at Logs/LCOpenSDK.log.
                LCLogger.setLogFile("${ClientEnvironment.getContext().externalCacheDir!!.path}/Logs/LCOpenSDK.log",
                        10 * 1024 * 1024, 1)
            }
        }

        /**
         * 终端ID
         */
        private fun getTerminalId(context: Context): String? {
            // Mode 0 is Context.MODE_PRIVATE. A missing key returns the empty default.
            val sharedPreferences = context.getSharedPreferences("SHARED_InitInfo", 0)
            return sharedPreferences.getString("terminalId", "")
        }

        /**
         * 保存终端ID
         */
        private fun saveTerminalId(context: Context, id: String?) {
            val sharedPreferences = context.getSharedPreferences("SHARED_InitInfo", 0)
            // commit() writes to disk synchronously, unlike apply(), and its boolean result is not
            // read.
            sharedPreferences.edit().putString("terminalId", id).commit()
        }
    }

}
