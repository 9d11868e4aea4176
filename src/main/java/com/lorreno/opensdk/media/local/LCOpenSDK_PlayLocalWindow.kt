/*
 * Exposes local media-file playback through the IPlayLocalWindow interface by pairing one
 * PlayWindow, which renders and handles zoom and pan, with one PlayLocalProxy, which drives
 * playback, audio, recording and snapshots. initPlayWindow must run first: it builds the window,
 * attaches an LCMediaPlayListener to it and registers the proxy as an observer of that listener.
 * Until then, most methods log an error and return false, "STOPPED", 0 or nothing. A few (pause,
 * resume, seek, doTranslate) return silently. uninitPlayWindow queues the window's release as a
 * background task, detaches observers and saves interface statistics. The companion's static init
 * loads native libraries and sets up file logging once, when the class is first used.
 */
package com.lorreno.opensdk.media.local

import util.TaskKeyBuilder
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
import com.lorreno.opensdk.media.local.listener.IPlayLocalWindow
import com.lorreno.opensdk.media.local.listener.LCOpenSDK_PlayLocalListener
import com.lorreno.opensdk.media.rest.RunnableRest

/**
 * 本地播放视频，实现IPlayLocalWindow
 */
@TargetApi(8)
class LCOpenSDK_PlayLocalWindow : IPlayLocalWindow {

    /**
     * Render window created by initPlayWindow; methods that touch rendering, zoom, pan or
     * recording state call it directly.
     */
    private var mPlayWin: PlayWindow? = null
    /**
     * Playback controller bound to mPlayWin and the caller's play handle; playback, audio, record
     * and snapshot calls go through it.
     */
    private var playLocalProxy: PlayLocalProxy? = null
    /**
     * Event source for mPlayWin; playLocalProxy is registered as its observer, and
     * uninitPlayWindow removes all observers.
     */
    private var mPlayListener: LCMediaPlayListener? = null
    /**
     * Last touch position seen by doTranslate, in surface pixels; used to turn the next touch into
     * a pixel delta.
     */
    private var preX = 0f
    private var preY = 0f
    /**
     * Time in milliseconds of the last touch doTranslate handled; a gap over 300 ms starts a new
     * drag.
     */
    private var mCurrentTime: Long= 0;

    /**
     * 初始化PlayWindow窗口和播放引擎
     * @param context 应用上下文对象
     * @param views 播放surfaceView父布局
     * @param playHandle 播放句柄
     */
    override fun initPlayWindow(context: Context, views: ViewGroup, playHandle: Int, isMustTcp: Boolean) {
        //数据准备(开始时间)
        InterfaceStatisticsData.getInstance().beginTime = System.currentTimeMillis().toString()
        //初始化PlayWindow对象
        mPlayWin = PlayWindow(context, views, isMustTcp)
        //初始化播放监听器
        mPlayListener = LCMediaPlayListener()
        //设置监听器
        mPlayWin?.setListener(mPlayListener)
        //初始化播放代理类
        playLocalProxy = PlayLocalProxy(mPlayWin!!, playHandle)
        //将代理类实例增加到播放监听者缓冲列表
        mPlayListener?.addObserver(playLocalProxy)
        //准备SDKpacket数据
        LoginManager.getInstance().configCPacket()
        //判断是否首次上报数据
        if (PhoneInfo.getInstance().isFirstInstall) {
            //保存上报数据
            RunnableRest.ReportDataList.getInstance().saveData(UserEnvironmentData.getInstance())
        }
    }

    /**
     * A listener passed before initPlayWindow is not kept for later; it is only logged and
     * dropped.
     */
    override fun setPlayLocalListener(listener: LCOpenSDK_PlayLocalListener) {
        if (playLocalProxy != null) {
            playLocalProxy?.setPlayListener(listener)
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 获取播放状态
     * @return 播放状态，未初始化时为STOPPED
     */
    override fun getPlayState(): String {
        // "STOPPED" is also what the caller gets before initialization, so an uninitialized window
        // cannot be told apart from a stopped one.
        var state = "STOPPED"
        val stateTemp = playLocalProxy?.playState
        if (stateTemp != null) {
            state = stateTemp
        } else {
            //未初始化
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
        //返回状态
        return state
    }
    /**
     * 开启音频播放
     * @return 是否成功
     */
    override fun playAudio(): Boolean {
        // Returns false both when the proxy reports failure and when the window was never
        // initialized.
        var ret = false
        //判断播放窗口handle是否有效
        if (playLocalProxy != null) {
            //开启播放
            ret = playLocalProxy!!.playAudio()
        } else {
            //未初始化
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
        //返回播放是否开启成功
        return ret
    }

    /**
     * 暂停播放
     */
    override fun pauseAsync() {
        // Unlike most methods here, this does nothing and logs nothing when the window is
        // uninitialized.
        if (playLocalProxy != null) {
            playLocalProxy?.pause(true);
        }
    }

    /**
     * 停止音频
     */
    override fun stopAudioEx() {
        if (playLocalProxy != null) {
            playLocalProxy?.stopAudioEx();
        } else {
            //未初始化
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 恢复播放
     */
    override fun resumeAsync() {
        // Silent no-op when uninitialized, like pauseAsync.
        if (playLocalProxy != null) {
            playLocalProxy?.resume(true);
        }
    }

    /**
     * 跳转到指定点播放
     * @param seekTime 跳转时间
     */
    override fun seek(seekTime: Long) {
        // The time is forwarded unchanged to the proxy; it is silently ignored if initPlayWindow
        // has not run.
        if (playLocalProxy != null) {
            playLocalProxy?.seek(seekTime, true);
        }
    }

    /**
     * 停止音频
     * @return 是否成功
     */
    override fun stopAudio(): Boolean {
        var ret = false
        //判断播放窗口handle是否有效
        if (playLocalProxy != null) {
            //停止播放
            ret = playLocalProxy!!.stopAudio()
        } else {
            //未初始化
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
        //返回是否停止成功
        return ret
    }

    /**
     * 播放指定路径的媒体文件
     * @param filePath 合法媒体文件路径
     */
    override fun playFile(filePath: String) {
        // The path goes straight to the proxy with no check here that it exists or is readable.
        if (playLocalProxy != null) {
            playLocalProxy?.playFile(filePath)
        } else {
            //未初始化
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 设置流回调
     * @param  streamType 码流类型
     */
    override fun setStreamCallback(streamType: Int) {
        // Goes to the window itself rather than the proxy, so only mPlayWin has to exist.
        if (mPlayWin != null) {
            mPlayWin?.setStreamCallback(streamType)
        } else {
            //未初始化
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 设置水印私有数据
     * @param enable 是否使能
     */
    override fun setRenderPrivateData(enable: Boolean) {
        // Logged at error level on every call, whatever the flag's value.
        LCLogger.e(TAG, "setRenderPrivateData b:$enable")
        if (mPlayWin != null) {
            mPlayWin?.setRenderPrivateData(enable)
        } else {
            LCLogger.e(TAG, "PlayWindow 对象为null")
        }
    }

    /**
     * 释放窗口，资源销毁
     */
    override fun uninitPlayWindow() {
        // The window is copied into a local val so the queued Runnable holds a non-null reference.
        // The task key is built from its handle plus "PlayWindow". mPlayWin and playLocalProxy
        // keep their references afterwards, so the other methods' null checks still pass.
        if (mPlayWin != null) {
            val playWindow = mPlayWin!!
            //进行释放处理
            com.lorreno.opensdk.media.RunnableRest.addTask(
                Runnable { playWindow.uninitPlayWindow() },
                TaskKeyBuilder.build(playWindow.handle, "PlayWindow"), 0, 0
            )
        } else {
            //未初始化
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }

        //移除所有观察者
        mPlayListener?.deleteObservers()
        //数据准备(结束时间)
        InterfaceStatisticsData.getInstance().endTime = System.currentTimeMillis().toString()

        //判断要上报的数据是否为空
        val reportDatas = InterfaceStatisticsData.getInstance().map
        // Observers are detached and the end time is stamped even when the window was never
        // created. Statistics are queued for reporting only when the map holds entries.
        if (!reportDatas.isEmpty()) {
            //保存上报数据
            RunnableRest.ReportDataList.getInstance().saveData(InterfaceStatisticsData.getInstance())
        }
    }

    /**
     * 释放子显示窗口，
     */
    fun releaseSubView() {
        // Needs only mPlayWin; logs when it is missing.
        if (mPlayWin != null) {
            mPlayWin?.releaseSubView()
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 展示播放插件界面
     */
    fun showPlayRander() {
        // Forwards to the window; logs when it is missing.
        if (mPlayWin != null) {
            mPlayWin?.showPlayRander()
        } else {
            LCLogger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 隐藏播放插件界面
     */
    fun hidePlayRander() {
        // Counterpart of showPlayRander, with the same guard.
        if (mPlayWin != null) {
            mPlayWin?.hidePlayRander()
        } else {
            LCLogger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * Current zoom factor of the window, or 0 before initialization; doTranslate and doScale read
     * the same value straight from mPlayWin.
     */
    val scale: Float
        get() {
            var scale = 0f
            if (mPlayWin != null) {
                scale = mPlayWin!!.scale
            }
            return scale
        }

    /**
     * doEZoomBegin, doEZooming and doEZoomEnd forward a zoom gesture to the window one phase at a
     * time, so callers should use them in that order.
     */
    fun doEZoomBegin() {
        if (mPlayWin != null) {
            mPlayWin?.onEZoomBegin()
        } else {
            LCLogger.e(TAG, "PlayWindow is not initialization")
        }
    }

    fun doEZoomEnd() {
        if (mPlayWin != null) {
            mPlayWin?.onEZoomEnd()
        } else {
            LCLogger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * The value is passed on as given, with no lower bound; doScale is the variant that resets to
     * identity near scale 1.
     */
    fun doEZooming(scale: Float) {
        if (mPlayWin != null) {
            mPlayWin?.onEZooming(scale)
        } else {
            LCLogger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * Returns the window's answer, or false when uninitialized.
     */
    fun doTranslateBegin(): Boolean {
        if (mPlayWin != null) {
            return mPlayWin!!.onTranslateBegin()
        } else {
            LCLogger.e(TAG, "PlayWindow is not initialization")
        }
        return false;
    }

    /**
     * Returns the window's answer, or false when uninitialized.
     */
    fun doTranslateEnd(): Boolean {
        if (mPlayWin != null) {
            return mPlayWin!!.onTranslateEnd()
        } else {
            LCLogger.e(TAG, "PlayWindow is not initialization")
        }
        return false
    }

    /**
     * Offsets are passed through unclamped, unlike doTranslate, which limits panning to the zoomed
     * area.
     */
    fun doTranslating(x: Float, y: Float) {
        if (mPlayWin != null) {
            mPlayWin?.onTranslating(x, y)
        } else {
            LCLogger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * Turns successive touch positions into pan steps for the window; does nothing at all before
     * initialization.
     */
    fun doTranslate(curX: Float, curY: Float) {
        if (mPlayWin != null) {
            // The first touch after a gap longer than 300 ms only records the position and moves
            // nothing.
            val currentTime = System.currentTimeMillis();
            // Both branches update mCurrentTime, so the 300 ms window counts from the last
            // touch, not from when the drag began.
            if (currentTime - mCurrentTime > 300) {
                preX = curX;
                preY = curY;
                mCurrentTime = currentTime;
            } else {
                // A pixel delta becomes a fraction of the surface measured on a scale two units
                // wide: on a 1000 px wide surface, moving 100 px right gives 2*100/1000 = 0.2.
                var tempX: Float = 2 * (curX - preX) / mPlayWin!!.surfaceWidth;
                var tempY: Float =
                        -2 * (curY - preY) / mPlayWin!!.surfaceHeight;     //屏幕坐标系 y 轴方向与真实坐标系 y 轴方向相反，需要取相反数
                val scale = mPlayWin!!.scale;
                val lastTranslateX: Float = mPlayWin!!.translateX;
                val lastTranslateY: Float = mPlayWin!!.translateY;
                // Keeps the total pan within ±(scale-1). With scale 1.5, translateX 0.4 and step
                // 0.2, the sum 0.6 exceeds 0.5, so the step becomes 0.5-0.4 = 0.1. At scale 1 the
                // limit is 0, so every step is cancelled.
                if (Math.abs(tempX + lastTranslateX) > scale - 1) {
                    if (tempX + lastTranslateX > 0f) {
                        tempX = (scale - 1) - lastTranslateX;
                    } else {
                        tempX = (1 - scale) - lastTranslateX;
                    }
                }
                // Same limit on the vertical axis, applied after the y sign flip.
                if (Math.abs(tempY + lastTranslateY) > scale - 1) {
                    if (tempY + lastTranslateY > 0f) {
                        tempY = (scale - 1) - lastTranslateY;
                    } else {
                        tempY = (1 - scale) - lastTranslateY;
                    }
                }
                // The step passed here is already clamped, so the window's existing translation
                // plus this step stays within the limit.
                mPlayWin!!.onTranslating(tempX, tempY);
                // Saving the position and time after each move makes the next step relative to
                // this touch rather than the start of the drag.
                preX = curX;
                preY = curY;
                mCurrentTime = currentTime;
            }
        }
    }

    /**
     * Checks the scale the window would reach, not the factor alone: at scale 1.2, a factor of 0.8
     * gives 0.96, which is at most 1, so the view resets to identity instead of zooming below full
     * size.
     */
    fun doScale(newScaleFactor: Float) {
        if (mPlayWin != null) {
            if (mPlayWin!!.scale * newScaleFactor <= 1f) {
                mPlayWin!!.setIdentity();
            } else {
                // Zooming is followed right away by onTranslateEnd on the window.
                mPlayWin!!.onEZooming(newScaleFactor);
                mPlayWin!!.onTranslateEnd();
            }
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 设置增强模式
     * @param mode  取值范围 -1 到 4
     * @return false 调用失败，其他：调用成功
     */
    fun setSEnhanceMode(mode: Int): Boolean {
        // Accepts -1 through 4 inclusive and returns the window's result. An out-of-range mode
        // returns false without reaching the window; an uninitialized window falls through to the
        // log below.
        if (mPlayWin != null) {
            return if (mode < -1 || mode > 4) {
                LCLogger.e(TAG, "mode Invalid parameter")
                false
            } else {
                mPlayWin!!.setSEnhanceMode(mode)
            }
        }
        LCLogger.e(TAG, "PlayWindow is not initialization")
        return false
    }

    /**
     * 设置清屏背景颜色值
     * @param sourceRed C_Color > 0 R色值
     * @param sourceGreen C_Color > 1 G色值
     * @param sourceBlue C_Color > 2 B色值
     * @param sourceAlpha C_Color > 3 Alpha值
     */
    fun setCleanScreenColor(sourceRed: Int, sourceGreen: Int, sourceBlue: Int, sourceAlpha: Int) {
        // The window's own handle is passed along with the RGBA values. The render view is shown
        // right after, so the new color is visible without a separate showPlayRander call.
        if (mPlayWin != null) {
            mPlayWin!!.setCleanScreenColor(
                sourceRed,
                sourceGreen,
                sourceBlue,
                sourceAlpha,
                mPlayWin!!.handle
            )
            mPlayWin!!.showPlayRander()
        } else {
            LCLogger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * The listener is held by the proxy, so it is dropped, with a log, if initPlayWindow has not
     * run.
     */
    override fun setTouchListener(listener: LCOpenSDK_TouchListener?) {
        if (playLocalProxy != null) {
            playLocalProxy?.setOnTouchListener(listener)
        } else {
            //未初始化
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * The handle is computed only for the log line and is 0 when there is no window.
     * addPlayerGroup on the shared PlayManager receives just the group id and flag.
     */
    override fun addToPlayGroup(groupId: Long, isGroupBase: Boolean) {
        var handle = 0L;
        if (mPlayWin?.handle == null) {
            handle = 0L;
        } else {
            handle = mPlayWin?.handle!!
        }
        mPlayManager.addPlayerGroup(groupId, isGroupBase)
        LCLogger.e(TAG, "addToPlayGroup groupId: " + groupId + "  isGroupBase:" + isGroupBase + "  handle:" + handle);
    }

    /**
     * 开启本地录像
     * @param filePath 文件路径
     * @return 是否成功
     */
    override fun startRecord(filePath: String, fileMaxSize: Int, interval: Long): Boolean {
        // File path, size limit and interval go to the proxy unchanged; the result is false when
        // uninitialized.
        var ret = false
        if (playLocalProxy != null) {
            ret = playLocalProxy!!.startRecord(filePath, fileMaxSize, interval)
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
        return ret
    }

    /**
     * 停止本地录像
     * @return 是否成功
     */
    override fun stopRecord(): Boolean {
        // Returns the proxy's result, or false when uninitialized.
        var ret = false
        if (playLocalProxy != null) {
            ret = playLocalProxy!!.stopRecord()
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
        return ret
    }


    /**
     * Returns the proxy's result, or false when uninitialized, so failure and missing setup look
     * the same.
     */
    override fun snapShot(filePath: String): Boolean {
        var ret = false
        if (playLocalProxy != null) {
            ret = playLocalProxy!!.snapShot(filePath)
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
        return ret
    }

    /**
     * Asks the window rather than the proxy, so it can answer even though startRecord went through
     * the proxy.
     */
    fun isRecording(): Boolean {
        if (mPlayWin != null) {
            return mPlayWin!!.isRecording()
        } else {
            LCLogger.e(TAG, "PlayWindow is not initialization")
            return false;
        }
    }

     /**
      * The flag is forwarded to the proxy unchanged; uninitialized calls are logged.
      */
     override fun stopFilePlay(isAudio: Boolean) {
        if (playLocalProxy != null) {
            playLocalProxy!!.stopFilePlay(isAudio)
        } else {
            LCLogger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * Members here are shared by every instance; in particular, all windows add groups through one
     * PlayManager.
     */
    companion object {
        private const val TAG = "LCOpenSDK_PlayRealWindow"
        private val mPlayManager: PlayManager = PlayManager()

        /**
         * Runs once per process, when the class is first loaded, before any instance method can
         * run.
         */
        init {
            //初始化库资源
            Loader.init()
            // File logging is set up only when a context and its external cache dir are available.
            if (null != ClientEnvironment.getContext()?.externalCacheDir) {
                // Logs go to Logs/LCOpenSDK.log under the external cache directory, with a size
                // argument of 1024*1024*10 = 10485760 bytes.
                LCLogger.setLogFile(
                    ClientEnvironment.getContext().externalCacheDir!!.path + "/Logs/LCOpenSDK.log", 1024
                            * 1024
                            * 10, 1
                )
            }
        }

        /**
         * 获取缓存中的终端id
         */
        private fun getTerminalId(ctx: Context): String? {
            // Returns "" rather than null when no id has been stored under "terminalId".
            val sharedPreferences = ctx.getSharedPreferences("SHARED_InitInfo", Context.MODE_PRIVATE)
            return sharedPreferences.getString("terminalId", "")
        }

        /**
         * 将终端id保存到手机缓存
         */
        private fun saveTerminalId(ctx: Context, terminalId: String) {
            // Uses the same preference file and key as getTerminalId. commit writes synchronously,
            // and its boolean result is not checked.
            val sp = ctx.getSharedPreferences("SHARED_InitInfo", Context.MODE_PRIVATE) // 第二个参数为读写模式
            sp.edit().putString("terminalId", terminalId).commit() // 写入
        }
    }
}
