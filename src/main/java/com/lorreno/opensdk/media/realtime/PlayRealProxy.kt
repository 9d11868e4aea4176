/*
 * Runs realtime playback of a device stream into a PlayWindow, with retries chosen from the result
 * code. playRtspReal saves the request in mRealParameter, starts a timing record in realPlayData,
 * and queues PlayRealRunnableEx on the window's task queue. That runnable resolves a Device,
 * chooses a P2P or server address, builds a PlayerParam JSON and calls playAsync. Player events
 * reach update, which moves them to the main thread; switchMainThread passes them to the listener
 * and sends PlayerResultEvent to onPlayerResult. onPlayerResult may queue PlayRealRunnableEx
 * again, RePlayLorrenoRunnable or RePlayEasy4ipRunnable, and each of these reads the shared fields
 * mRealParameter, realPlayData, p2pTag, hasGetP2PPortSuccess and mContext.
 */
package com.lorreno.opensdk.media.realtime

import android.os.Looper
import android.text.TextUtils

import com.lorreno.common.crypt.Encrypter
import com.lorreno.common.log.LCLogger
import com.lorreno.common.login.LoginManager
import com.lorreno.common.play.PlayManager
import com.lorreno.common.play.PlayWindow
import com.lorreno.common.play.PlayerParam
import com.lorreno.opensdk.base.BasePlayProxy
import com.lorreno.opensdk.base.event.AssistFrameInfoEvent
import com.lorreno.opensdk.base.event.ConnectInfoConfigEvent
import com.lorreno.opensdk.base.event.IVSInfoEvent
import com.lorreno.opensdk.base.event.PlayBeganEvent
import com.lorreno.opensdk.base.event.PlayerResultEvent
import com.lorreno.opensdk.base.event.ProgressStatusEvent
import com.lorreno.opensdk.base.event.ReceiveDataEvent
import com.lorreno.opensdk.base.event.RecordStopEvent
import com.lorreno.opensdk.base.event.ResolutionChangedEvent
import com.lorreno.opensdk.base.event.StreamCallbackEvent
import com.lorreno.opensdk.base.event.StreamLogInfoEvent
import com.lorreno.opensdk.data.AudioSampleCfg
import com.lorreno.opensdk.data.Call
import com.lorreno.opensdk.data.PhoneInfo
import com.lorreno.opensdk.data.InterfaceStatisticsData
import com.lorreno.opensdk.data.RealPlayData
import com.lorreno.opensdk.media.Device
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal
import com.lorreno.opensdk.media.LCOpenSDK_Strore
import com.lorreno.opensdk.media.LoginListener
import com.lorreno.opensdk.media.ModifyPTZControllerInfo
import com.lorreno.opensdk.media.PTZControllerInfo
import com.lorreno.opensdk.media.RunnableRest
import com.lorreno.opensdk.media.VideoSampleCfg
import com.lorreno.opensdk.media.realtime.listener.LCOpenSDK_PlayRealListener
import com.lorreno.opensdk.runnable.StopRealRunnable
import com.lorreno.opensdk.utils.LCOpenSDK_DeviceInfo_Util
import com.lorreno.opensdk.utils.MD5Utils

import java.lang.ref.WeakReference
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * Realtime player proxy for handling streaming with platform fallback logic.
 * Manages P2P, Easy4ip, and LorreNo platform strategies.
 */
class PlayRealProxy(
    playWindow: PlayWindow,
    winID: Int
) : BasePlayProxy<LCOpenSDK_PlayRealListener>(playWindow, winID), Observer, IPlayRealProxy {

    /**
     * Only read to copy linkCatchUpCost and streamSourceSwitchCost into realPlayData just before a
     * report is saved.
     */
    private val mPlayManager = PlayManager()
    /**
     * Backs isP2P. PlayRealRunnableEx sets it to its isP2PMode just before playAsync, or before
     * its early return on the isEasy4ipDevice path, and isP2PMax reads it when a later result
     * arrives.
     */
    private var p2pTag = false
    /**
     * The copy of the last request, which the retry checks and the replay runnables read. Setting
     * it to null turns off the platform replays and the P2P MAX retry, because every one of those
     * checks requires it to be non-null.
     */
    private var mRealParameter: RealPlayParameter? = null
    /**
     * The report record for the current play. playRtspReal creates it with beginTime. On success
     * or failure, endTime, code and consume are filled in and the record goes to ReportDataList.
     */
    private var realPlayData: RealPlayData? = null

    /**
     * Set only by RePlayEasy4ipRunnable after its play call succeeds. stopRtspReal and onPlayFail
     * both unsubscribe it and clear it, so disconnect callbacks stop after either one.
     */
    private var loginObserver: LoginListener.ILoginObserver? = null
    /**
     * Set to true when getEasy4ipP2PPlayAddress returns non-null. RePlayEasy4ipRunnable refuses to
     * run unless it is true, and sets it back to false once it has asked for a handle.
     */
    private var hasGetP2PPortSuccess = false
    /**
     * Set by PlayRealRunnableEx to whether the chosen encryptMode is 3.
     */
    private var isTCM = false

    companion object {
        private const val TAG = "LCOpenSDK_PlayRealProxy"
    }

    // ==================== Platform Detection ====================

    private fun isP2PMax(cid: String?, resultSource: Int): Boolean {
        val easy4ip = (resultSource == 0) && ("3" == cid || "99" == cid)
        val lorreno = (resultSource == 5) && ("401000" == cid || "503007" == cid)
        return isP2P && (easy4ip || lorreno)
    }

    /**
     * Checked by onPlayerResult only after isP2PMax and isReplayWithLorreno have failed. A null
     * cid also counts as retryable, because null differs from both "4" and "1000".
     */
    private fun isReplayWithEasy4ip(cid: String?): Boolean {
        if (mRealParameter == null) return false
        // platForm is written by PlayRealRunnableEx once the device is known. Before that, this
        // test depends on whatever RealPlayParameter starts with.
        val isEasy4ipPlatform = mRealParameter!!.platForm == 0 || mRealParameter!!.platForm == 1
        val isRetryableError = cid != "4" && cid != "1000"
        return isEasy4ipPlatform && isRetryableError
    }

    /**
     * The platform set here (2, 3 or 4) does not overlap isReplayWithEasy4ip's (0 or 1). Even so,
     * only codes "3" and "99" lead to a replay.
     */
    private fun isReplayWithLorreno(cid: String?): Boolean {
        if (mRealParameter == null) return false
        val isLorrenoPlatform = mRealParameter!!.platForm == 2 ||
                mRealParameter!!.platForm == 3 ||
                mRealParameter!!.platForm == 4
        val isRetryableError = cid == "3" || cid == "99"
        return isLorrenoPlatform && isRetryableError
    }

    // ==================== Play Result Handling ====================

    private fun onPlayerResult(context: String?, cid: String?, resultSource: Int) {
        LCLogger.d(TAG, "onPlayerResult code:$cid  resultSource:$resultSource")

        // If the window has been collected, the result is dropped and the listener hears nothing.
        val playWindow = weakPlayWindow.get() ?: return

        // P2P MAX RTSP fallback
        if (isP2PMax(cid, resultSource) && mRealParameter != null) {
            // Runs the same request again with priorityP2P false, so the second attempt skips the
            // P2P address and goes straight to the server path. isSupportVideoTalk is not passed
            // here, so it takes its default of false.
            RunnableRest.addTask(
                PlayRealRunnableEx(
                    this, playWindow,
                    mRealParameter!!.token, mRealParameter!!.deviceID,
                    mRealParameter!!.decryptKey, mRealParameter!!.devLoginPassword,
                    mRealParameter!!.channelID, mRealParameter!!.bateMode,
                    mRealParameter!!.isOpt, false,
                    mRealParameter!!.playToken, mRealParameter!!.isOpenAudio,
                    mRealParameter!!.imageSize, mRealParameter!!.productId,
                    mRealParameter!!.isTlsEnable
                ),
                "${playWindow.handle}PlayWindow",
                1, 0
            )
            return
        }

        // Lorreno replay
        if (isReplayWithLorreno(cid)) {
            // Stopping first sets state STOPPED, makes a new mContext and hides the render view.
            // showPlayRander then shows the view again, and the queued replay stamps that new
            // context into its PlayerParam.
            stopRtspReal(false)
            playWindow.showPlayRander()
            RunnableRest.addTask(RePlayLorrenoRunnable(this, playWindow), "${playWindow.handle}PlayWindow", 1, 0)
            return
        }

        // Easy4ip replay
        if (isReplayWithEasy4ip(cid)) {
            playWindow.showPlayRander()
            RunnableRest.addTask(RePlayEasy4ipRunnable(this, playWindow), "${playWindow.handle}PlayWindow",
                1, 0)
            return
        }

        // Error handling by result source
        when (resultSource) {
            // With source 0, only the listed codes are reported. Any other code from this source
            // is dropped without a callback.
            0 -> if (cid == "-1" || cid == "99" || cid == "0" || cid == "1" || cid == "3" || cid == "7" || cid == "12" || cid == "101") {
                onPlayFail(cid, "rtsp协议错误", resultSource)
            }
            // With source 3, the code comes from LoginManager's error number for the device, not
            // from cid. If no parameters are stored, the device id passed is "".
            3 -> onPlayFail(
                LoginManager.getInstance().getErrNo(mRealParameter?.deviceID ?: "").toString(),
                "NetSDK错误", resultSource
            )
            5 -> if (cid == "-1" || cid == "400000" || cid == "401000" || cid == "403000" ||
                cid == "404000" || cid == "408000" || cid == "500000" || cid == "503000" ||
                cid == "503001" || cid == "503006" || cid == "503007" || cid == "504000" ||
                cid == "1000000" || cid == "1000005"
            ) {
                onPlayFail(cid, "网络异常", resultSource)
            }
            // With source 99, every code is reported, including the "0" that PlayRealRunnableEx
            // sends when no replay applies. Sources not listed here produce no callback.
            99 -> onPlayFail(cid, "开放平台错误", resultSource)
        }
    }

    /**
     * Called when PlayBeganEvent arrives. consume is the end time minus beginTime in milliseconds,
     * kept as a string. Example: beginTime "1000" and endTime "1450" give "450".
     */
    private fun onPlayerResultSuccessForReport() {
        LCLogger.d(TAG, "========>onPlayerResultSuccessForReport")

        if (realPlayData == null) return

        realPlayData!!.endTime = System.currentTimeMillis().toString()
        realPlayData!!.code = "Success"

        val consume = (realPlayData!!.endTime.toLong() - realPlayData!!.beginTime.toLong()).toString()
        realPlayData!!.consume = consume

        // The PlayManager costs are copied only while the window is still alive. Otherwise the
        // record is saved without them.
        val playWindow = weakPlayWindow?.get()
        if (playWindow != null) {
            realPlayData!!.linkCatchUpCost = mPlayManager.linkCatchUpCost
            realPlayData!!.streamSourceSwitchCost = mPlayManager.streamSourceSwitchCost
        }

        com.lorreno.opensdk.media.rest.RunnableRest.ReportDataList.getInstance().saveData(realPlayData)
    }

    // ==================== UI Thread Updates ====================

    private fun switchMainThread(obj: Any?) {
        // With no listener set, every event is dropped here, PlayerResultEvent included. In that
        // case no retry or replay is started from results.
        if (playListener == null) return

        when (obj) {
            is PlayerResultEvent -> {
                val context = obj.context
                val code = obj.code
                onPlayerResult(context, code, obj.resultSource)
            }
            is ResolutionChangedEvent -> {
                playListener!!.onResolutionChanged(winID, obj.width, obj.height)
            }
            is PlayBeganEvent -> {
                // Sets the state before the report and the callback, so a listener that reads
                // playState inside onPlayBegin sees "PLAYING".
                playState = "PLAYING"
                onPlayerResultSuccessForReport()
                playListener!!.onPlayBegin(winID, obj.context)
            }
            is RecordStopEvent -> {
                playListener!!.onRecordStop(winID, obj.context, obj.error)
            }
            is ReceiveDataEvent -> {
                playListener!!.onReceiveData(winID, obj.context, obj.len)
            }
            is StreamCallbackEvent -> {
                playListener!!.onStreamCallback(winID, obj.context, obj.data, obj.len)
            }
            is IVSInfoEvent -> {
                // Only reacts to text containing "PtzLimitStatus". It takes what lies between the
                // first "[" and the first "]", removes spaces and splits on commas. Example:
                // "PtzLimitStatus[1, -1]" gives ["1","-1"], which calls onIVSInfo with 2 and then
                // with 0. A part that is neither "1" nor "-1", or a count other than two, sends
                // nothing for that part.
                val ivsInfo = obj.ivsInfo ?: return

                try {
                    if (ivsInfo.contains("PtzLimitStatus")) {
                        val status = ivsInfo.substring(ivsInfo.indexOf("[") + 1, ivsInfo.indexOf("]"))
                        val statusParts = status.replace(" ", "").split(",").toTypedArray()

                        if (statusParts.size == 2 && (statusParts[0] == "1" || statusParts[0] == "-1")) {
                            if (statusParts[0] == "1") {
                                playListener!!.onIVSInfo(winID, 2)
                            } else {
                                playListener!!.onIVSInfo(winID, 3)
                            }
                        }

                        if (statusParts.size == 2 && (statusParts[1] == "1" || statusParts[1] == "-1")) {
                            if (statusParts[1] == "1") {
                                playListener!!.onIVSInfo(winID, 1)
                            } else {
                                playListener!!.onIVSInfo(winID, 0)
                            }
                        }
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: ArrayIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
            is ProgressStatusEvent -> {
                playListener!!.onProgressStatus(winID, obj.context, obj.logMessage)
            }
            is StreamLogInfoEvent -> {
                playListener!!.onStreamLogInfo(winID, obj.context, obj.logMessage)
            }
            is ConnectInfoConfigEvent -> {
                playListener!!.onConnectInfoConfig(winID, obj.context, obj.requestId, obj.ip, obj.localPort, obj.remotePort)
            }
            is AssistFrameInfoEvent -> {
                playListener!!.onAssistFrameInfo(winID, obj.assistFrameInfo)
            }
        }
    }

    // ==================== Public API ====================

    override val isP2P: Boolean
        get() = p2pTag

    override val channelId: Int
        get() = realPlayData?.cid!!

    override val deviceId: String?
        get() = realPlayData?.did

    /**
     * Runs in this order: record the call, save the parameters, make a new context, show the
     * render view, start the report clock, then queue the worker. PlayRealRunnableEx reads
     * realPlayData and mContext when it runs, so both must be set before the task is queued.
     */
    override fun playRtspReal(paramReal: LCOpenSDK_ParamReal, interfaceName: String) {
        val playWindow = weakPlayWindow.get() ?: return

        // Counts calls under the caller-supplied interface name.
        InterfaceStatisticsData.getInstance().setCalls(Call(interfaceName))

        // Store playback parameters for retry logic
        mRealParameter = RealPlayParameter()
            .setToken(paramReal.accessToken)
            .setDeviceID(paramReal.deviceID)
            .setDevLoginPassword(paramReal.devLoginPassword)
            .setDecryptKey(paramReal.psk)
            .setChannelID(paramReal.channelId)
            .setBateMode(paramReal.bateMode)
            .setIsOpt(paramReal.isOpt)
            .setPlayToken(paramReal.playToken)
            .setOpenAudio(paramReal.isOpenAudio)
            .setImageSize(paramReal.imageSize)
            .setProductId(paramReal.productId)
            .setTlsEnable(paramReal.isTlsEnable)

        // Every play gets a new context value, and the runnables copy mContext into
        // PlayerParam.context.
        mContext = generateContext()

        playWindow.showPlayRander()
        realPlayData = RealPlayData().apply {
            beginTime = System.currentTimeMillis().toString()
            cid = paramReal.channelId
            did = paramReal.deviceID
            clientNetworkType = (PhoneInfo.getInstance().activeNetworkType)
            mobileVersion = (PhoneInfo.getInstance().userAgent)
        }

        LCLogger.d(TAG, "playRtspReal ==== params:$mRealParameter")

        // Whether P2P is tried first depends on the global RunnableRest.isSupportP2P flag at call
        // time. isSupportVideoTalk can still turn P2P off later inside the runnable.
        RunnableRest.addTask(
            PlayRealRunnableEx(
                this, playWindow,
                paramReal.accessToken, paramReal.deviceID,
                paramReal.psk, paramReal.devLoginPassword,
                paramReal.channelId, paramReal.bateMode,
                paramReal.isOpt, com.lorreno.opensdk.media.rest.RunnableRest.isSupportP2P,
                paramReal.playToken, paramReal.isOpenAudio,
                paramReal.imageSize, paramReal.productId,
                paramReal.isTlsEnable(),
                paramReal.isSupportVideoTalk
            ),
            "${playWindow.handle}PlayWindow",
            1, 0
        )
    }

    /**
     * If the window has been collected, nothing happens, not even the state change. Otherwise the
     * state changes right away, but the real stop runs later as a StopRealRunnable on the same
     * queue key as the play tasks.
     */
    override fun stopRtspReal(keepCurrentWnd: Boolean) {
        val playWindow = weakPlayWindow.get() ?: return

        playState = "STOPPED"
        // Making a new context here means the next queued play carries a value different from the
        // stopped one.
        mContext = generateContext()

        // Clean up observer
        if (loginObserver != null) {
            LoginListener.getInstance().unSubscribe(loginObserver)
            loginObserver = null
        }

        RunnableRest.addTask(StopRealRunnable(playWindow, keepCurrentWnd), "${playWindow.handle}PlayWindow", 2, 0)

        if (!keepCurrentWnd) {
            playWindow.hidePlayRander()
        }
    }

    /**
     * Called from worker threads by the runnables and from the main thread by onPlayerResult. The
     * listener is always called on the main thread: directly when already on it, otherwise posted
     * to handler. playState changes at once on the calling thread.
     */
    override fun onPlayFail(code: String?, msg: String?, resultSource: Int) {
        // Clean up observer
        if (loginObserver != null) {
            LoginListener.getInstance().unSubscribe(loginObserver)
            loginObserver = null
        }

        playState = "STOPPED"

        if (Looper.myLooper() == Looper.getMainLooper()) {
            playListener?.onPlayFail(winID, code, msg, resultSource)
        } else {
            handler.post(Runnable {
                playListener?.onPlayFail(winID, code, msg, resultSource)
            })
        }
    }

    /**
     * Called by PlayRealRunnableEx from its worker thread before any network request. The callback
     * is posted to the main thread in the same way as onPlayFail.
     */
    override fun onPlayLoading() {
        playState = "LOADING"

        if (Looper.myLooper() == Looper.getMainLooper()) {
            playListener?.onPlayLoading(winID)
        } else {
            handler.post(Runnable { playListener?.onPlayLoading(winID) })
        }
    }

    /**
     * The Observer entry point for player events. Moving to the main thread here means
     * switchMainThread and the listener calls only ever run there.
     */
    override fun update(o: Observable, arg: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            switchMainThread(arg)
        } else {
            handler.post(Runnable { switchMainThread(arg) })
        }
    }

    override fun setPlayListener(playListener: LCOpenSDK_PlayRealListener) {
        this.playListener = playListener
    }

    // ==================== PTZ Control ====================

    fun controlMovePTZ(ptzControllerInfo: PTZControllerInfo) {
        val playWindow = weakPlayWindow.get() ?: return

        RunnableRest.addTask(
            object : com.lorreno.opensdk.media.rest.RunnableRest() {
                override fun run(breakPointTime: Long) {
                    ModifyPTZControllerInfo().actionPTZControl(realPlayData?.streamAddr, ptzControllerInfo)
                }
            },
            "${playWindow.handle}PlayWindow",
            1, 0
        )
    }

    // ==================== Pause/Resume ====================

    // pause真异步和同步都由这个函数实现
    fun pause(async: Boolean) {
        val playWindow = weakPlayWindow.get() ?: return
        InterfaceStatisticsData.getInstance().setCalls(Call(if (async) "pauseAsync" else "pause"))
        RunnableRest.addTask(
            object : com.lorreno.opensdk.media.rest.RunnableRest() {
                override fun run(breakPointTime: Long) {
                    if (async) playWindow.pauseAsync() else playWindow.pause()
                }
            },
            "${playWindow.handle}PlayWindow", 5, 0
        )
    }

    // resume真异步和同步都由这个函数实现
    fun resume(async: Boolean) {
        val playWindow = weakPlayWindow.get() ?: return
        InterfaceStatisticsData.getInstance().setCalls(Call(if (async) "resumeAsync" else "resume"))
        RunnableRest.addTask(
            object : com.lorreno.opensdk.media.rest.RunnableRest() {
                override fun run(breakPointTime: Long) {
                    if (async) playWindow.resumeAsync() else playWindow.resume()
                }
            },
            "${playWindow.handle}PlayWindow", 4, 0
        )
    }

    // ==================== Runnable Classes ====================

    /**
     * Optimized playback runnable with new streamInfo path.
     */
    class PlayRealRunnableEx(
        private val realProxy: PlayRealProxy,
        window: PlayWindow,
        val token: String,
        val deviceID: String,
        var decryptKey: String,
        var devLoginPassword: String,
        val channelID: Int,
        val bateMode: Int,
        val isOpt: Boolean,
        var priorityP2P: Boolean,
        val playToken: String?,
        val isOpenAudio: Boolean,
        private val imageSize: Int,
        private var productId: String,
        val tlsEnable: Boolean,
        val isSupportVideoTalk: Boolean? = false,
    ) : com.lorreno.opensdk.media.rest.RunnableRest() {
        /**
         * Holds the window weakly so a task still waiting in the queue does not keep it alive. If
         * the window is gone, run returns without any callback.
         */
        private val weak: WeakReference<PlayWindow> = WeakReference<PlayWindow>(window)

        /**
         * Order of work: possibly switch to video-talk mode, then get a Device from the play token
         * or getDeviceStatus. Next come the encryption mode, the stream type and the stored
         * platform. After that it gets a P2P address or else a server address, derives the
         * decryption key, builds a PlayerParam and calls playAsync. Each failure saves the report
         * when it fails at a report point and calls onPlayFail with source 99.
         */
        override fun run(breakPointTime: Long) {
            LCLogger.i(TAG, "==== optimaze getStream begain time : priorityP2P:$priorityP2P")

            val playWindow = weak.get() ?: return

            // P2P unless video talk is requested or the MTS path is taken
            var isP2PMode = true

            var audioSampleCfg: AudioSampleCfg? = null
            var videoSampleCfg: VideoSampleCfg? = null
            // Video talk uses fixed sample configs and turns P2P off, so getP2PPlayAddress is
            // skipped and the report marks the stream "MTS".
            if (isSupportVideoTalk == true) {
                audioSampleCfg = AudioSampleCfg()
                videoSampleCfg = VideoSampleCfg(240, 320, 2, 2, 15, true)
                priorityP2P = false
                isP2PMode = false
            }
            realProxy.onPlayLoading()
            var device: Device? = null
            // The play-token route runs only if all of these hold: playToken is non-empty, token
            // passes checkPlayTokenKey, and the store holds a non-empty key for token. Otherwise
            // device stays null and getDeviceStatus is used.
            if (this.playToken != null && this.playToken.isNotEmpty()) {
                LCLogger.d(TAG, "PlayTokenToObject playToken is not null")
                if (com.lorreno.opensdk.media.rest.RunnableRest.checkPlayTokenKey(token)) {
                    val key: String? = LCOpenSDK_Strore.getInstance().getKey(token)
                    if (key != null && key.isNotEmpty()) {
                        device = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(this.playToken, this.deviceID, key)
                    }
                }
            }

            LCLogger.d(TAG, "PlayTokenToObject device:$device")
            if (device == null || device.streamInfo == null) {
                // get DeviceStatus
                val params = if (isOpt) "/real/$channelID/$bateMode" else ""
                device = getDeviceStatus(token, this.deviceID, params)
                // If getBreakPoint is true, the task ends without a callback or a report. The same
                // check follows each later network step.
                if (RunnableRest.getBreakPoint(breakPointTime)) {
                    return
                }

                // A non-"0" code from getDeviceStatus ends the play. The report gets the code and
                // the elapsed time, and the listener gets that code with source 99.
                if (mErrorCode != "0") {
                    LCLogger.e(TAG, "playRtspReal get DeviceInfo failed ")
                    realProxy.realPlayData?.endTime = (System.currentTimeMillis().toString())
                    realProxy.realPlayData?.code  = (mErrorCode)
                    // A missing record counts as 0 here, so consume becomes "0" and the
                    // subtraction cannot fail.
                    val endTime = realProxy.realPlayData?.endTime?.toLong() ?: 0L
                    val beginTime = realProxy.realPlayData?.beginTime?.toLong() ?: 0L
                    val consume = (endTime - beginTime).toString()

                    realProxy.realPlayData?.consume = consume

                    val playWindow = realProxy.weakPlayWindow?.get()
                    if (playWindow != null) {
                        realProxy.realPlayData!!.linkCatchUpCost = realProxy.mPlayManager.getLinkCatchUpCost()
                        realProxy.realPlayData!!.streamSourceSwitchCost = realProxy.mPlayManager.getStreamSourceSwitchCost()
                    }
                    com.lorreno.opensdk.media.rest.RunnableRest.ReportDataList.getInstance().saveData(realProxy.realPlayData)
                    realProxy.onPlayFail(this.mErrorCode, this.mErrorMsg, 99)
                    return
                }
            } else {
                // On the token route the stream request is filled in from ability substrings, and
                // later matches overwrite encrypt. Example: ability "HSEncrypt,RTSV1,TCM" first
                // sets encrypt "1" and isEncrypt true, then "2" with type RTSV1, and ends at "3".
                LCLogger.d(TAG, "playReal routing new optimize...")
                device.streamInfo.channelId = ("$channelID")
                device.streamInfo.requestType = ("real")
                device.streamInfo.streamId = ("$bateMode")
                val strAbility: String = device.ability
                if (strAbility.contains(("HSEncrypt"))) {
                    device.streamInfo.encrypt = ("1")
                    device.isEncrypt = (true)
                } else {
                    device.isEncrypt = (false)
                }

                if (strAbility.contains(("RTSV1"))) {
                    device.streamInfo.type = ("RTSV1")
                    device.streamInfo.encrypt = ("2")
                } else if (strAbility.contains(("RTSV2"))) {
                    device.streamInfo.type = ("RTSV1")
                    device.streamInfo.encrypt = ("2")
                }

                if (strAbility.contains(("TCM"))) {
                    device.streamInfo.encrypt = ("3")
                }
            }

            LCLogger.d(TAG, "device.ability: " + device!!.ability)
            // The caller's productId and TLS flag replace whatever the Device came with, on both
            // routes.
            device.productId = productId
            device.tlsEnable = tlsEnable

            // Three levels: 0 by default, 1 for an encrypted or isEasy4ipDevice device, and 3
            // whenever the ability contains "TCM", even if 1 was already chosen. The same value
            // goes to the report and to every address and PlayerParam call below.
            realProxy.realPlayData?.encryptMode = (0)
            var encryptMode = 0
            if (device.isEncrypt || device.isEasy4ipDevice()) {
                realProxy.realPlayData?.encryptMode = (1)
                encryptMode = 1
            }
            if (device.ability.contains(("TCM"))) {
                realProxy. realPlayData?.encryptMode = (3)
                encryptMode = 3
            }
            realProxy.isTCM = (encryptMode == 3)

            // A TSVS ability picks "second", except on an NVR catalog. Example: ability "TSVS" on
            // catalog "NVR" stays "first".
            var streamType = "first"
            if (device.ability.contains(("TSVS"))) {
                if (device.deviceCatalog != "NVR") {
                    streamType = "second"
                }
            }
            LCLogger.d(TAG, "444444inkType: " + streamType + "  " + priorityP2P)

            // For RTSV1 or RTSV2 devices without TSVO, this overrides the TSVS choice: "second"
            // only if hasOneOfAbilitys finds TSV1 or TSV2, otherwise "first".
            if (device.ability.contains(("RTSV1"))
                || device.ability.contains(("RTSV2"))
            ) {
                if (!device.ability.contains(("TSVO"))) {
                    streamType = if (device.hasOneOfAbilitys(("TSV1"), ("TSV2"))) {
                        "second"
                    } else {
                        "first"
                    }
                }
            }

            // Remember the device platform for later replay decisions
            if (null != realProxy.mRealParameter) {
                // The platform stored here is what isReplayWithEasy4ip and isReplayWithLorreno
                // check later.
                realProxy.mRealParameter!!.setPlatForm(device.platForm)
            }
            var rtspAddress: String? = null
            // 设备支持p2p，获取p2p连接地址的剩余参数
            if (priorityP2P) {
                LCLogger.e(TAG, "PlayRealRunnableEx p2p start")
                //1) easy4ip device: get its P2P port, then continue through the replay path
                if (device.isEasy4ipDevice()) {
                    if (getEasy4ipP2PPlayAddress(
                            token,
                            this.deviceID,
                            channelID,
                            bateMode,
                            device
                        ) != null
                    ) {
                        realProxy.hasGetP2PPortSuccess = true
                    }

                    realProxy.p2pTag = isP2PMode
                    realProxy.onPlayerResult("", "0", 99)
                    return
                }

                //2) LC DEVICE
                //Get P2P play stream address
                var isTSV = false
                if (device.ability.contains(("RTSV1"))
                    || device.ability.contains(("RTSV2"))
                ) {
                    isTSV = true
                }
                // The fifth argument is 1 for RTSV1 or RTSV2 devices and 0 otherwise. A null
                // return leads to the server path below.
                rtspAddress = getP2PPlayAddress(
                    token,
                    this.deviceID,
                    channelID,
                    encryptMode,
                    bateMode,
                    if (isTSV) 1 else 0,
                    device,
                    streamType,
                    imageSize
                )
            }

            if (RunnableRest.getBreakPoint(breakPointTime)) {
                return
            }

            LCLogger.d(
                TAG, "rtspAddress: " + rtspAddress
                        + ",isEasy4ipDevice:" + device.isEasy4ipDevice()
            )
            // Server (MTS) path, taken when no P2P address is available. This covers priorityP2P
            // false, video talk and a P2P lookup that returned null. An isEasy4ipDevice device
            // never enters here, so without a P2P address it fails at the null check further down
            // with the current error code.
            if (null == rtspAddress && !device.isEasy4ipDevice()) {
                if (null != device.streamInfo) {
                    realProxy.realPlayData?.isOptimize = true
                    LCLogger.d(
                        TAG, "streamInfo = " + device.streamInfo
                    )
                    val streamAddr = device.streamInfo.streamAddr
                    val platForm = device.platForm
                    val channelId = device.streamInfo.channelId
                    LCLogger.d(
                        TAG,
                        "getDeviceStatus, streamAddrs: " + streamAddr + ", platform: " + platForm + ", channelId: " + channelId
                    )

                    // On the optimized route the server parameter is built from the Device's own
                    // streamAddr, not from a path string.
                    rtspAddress = getRtspUrl(
                        device,
                        token,
                        this.deviceID,
                        com.lorreno.opensdk.media.rest.RunnableRest.createServerParam(device.streamInfo.streamAddr),
                        streamType, imageSize
                    )
                } else {
                    //old flow
                    realProxy.realPlayData?.isOptimize = false
                    // Clearing the stored parameters here means isReplayWithEasy4ip and
                    // isReplayWithLorreno return false and the P2P MAX retry is skipped, so a
                    // later error on this play goes straight to the failure handling below.
                    realProxy.mRealParameter = null
                    // Example: channel 1, bateMode 0, an encrypted device with RTSV2 and TCM
                    // builds "/real/1/0/encrypt/RTSV1/TCM/assistStream".
                    var params = "/real/$channelID/$bateMode"
                    if (device.isEncrypt) {
                        params += "/encrypt"
                    }
                    if (device.ability.contains(("RTSV1"))) {
                        params += "/RTSV1"
                    } else if (device.ability.contains(("RTSV2"))) {
                        params += "/RTSV1"
                    }

                    if (device.ability.contains(("TCM"))) {
                        params += "/TCM"
                    }
                    params += "/assistStream"
                    // Get get play address
                    rtspAddress = getPlayAddress(
                                            device, params, this.token, this.deviceID,
                                            false, streamType, imageSize, device.productId
                                        )
                }

                LCLogger.e(TAG, "PlayRealRunnableEx MTS end:$rtspAddress")

                if (RunnableRest.getBreakPoint(breakPointTime)) {
                    return
                }
                // Failure report for the server path. If the address is empty while the error code
                // is still "0", the listener gets "-999" so it never sees "0" as a failure code.
                // The record is marked "MTS", and isPrivate is set for RTSV devices.
                if (mErrorCode != "0" || TextUtils.isEmpty(rtspAddress)) {
                    LCLogger.e(TAG, "playRtspReal get play address failed")
                    realProxy.realPlayData?.endTime = (System.currentTimeMillis().toString())
                    realProxy.realPlayData?.code = (mErrorCode)
                    val endTime = realProxy.realPlayData?.endTime?.toLong() ?: 0L
                    val beginTime = realProxy.realPlayData?.beginTime?.toLong() ?: 0L
                    val consume = (endTime - beginTime).toString()

                    realProxy.realPlayData?.consume = consume
                    realProxy.realPlayData?.streamType = ("MTS")
                    realProxy.realPlayData?.isPrivate = device.ability.contains(("RTSV1")) || device.ability.contains(("RTSV2"))

                    val playWindow = realProxy.weakPlayWindow?.get()
                    if (playWindow != null) {
                        realProxy.realPlayData!!.linkCatchUpCost = realProxy.mPlayManager.getLinkCatchUpCost()
                        realProxy.realPlayData!!.streamSourceSwitchCost = realProxy.mPlayManager.getStreamSourceSwitchCost()
                    }

                    com.lorreno.opensdk.media.rest.RunnableRest.ReportDataList.getInstance().saveData(realProxy.realPlayData)
                    var tips = mErrorCode
                    if (TextUtils.isEmpty(rtspAddress) && mErrorCode == "0") {
                        tips = "-999"
                    }
                    realProxy.onPlayFail(tips, mErrorMsg, 99)
                    return
                }
                // Reached only when a server address was obtained, so the stream is reported and
                // tagged as non-P2P.
                isP2PMode = false
            }

            LCLogger.d(TAG, "rtspAddress: " + rtspAddress + ",device.platForm:" + device.platForm)
            // Catches any route that still has no address, for example an isEasy4ipDevice device
            // with P2P off. The current error code and message are passed through as they are.
            val data = rtspAddress ?: run {
                realProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                return
            }

            // 设置播放密码
            if (device.platForm == 2) {
                try {
                    var videoPwd: String = MD5Utils.getMD5(this.decryptKey)
                    videoPwd = videoPwd.lowercase(Locale.getDefault())
                    val encrypter = Encrypter()
                    encrypter.initEncrypter(0)
                    val secretKey = ByteArray(1024)
                    val out = intArrayOf(1024)
                    if (encrypter.computeSecretKey(videoPwd, secretKey, out)) {
                        encrypter.destroyEncrypter()
                        val len = out[0]
                        val tmp = ByteArray(len)
                        System.arraycopy(secretKey, 0, tmp, 0, len)
                        decryptKey = String(tmp)
                    } else {
                        LCLogger.e(TAG, "computeSecretKey failed")
                        encrypter.destroyEncrypter()
                        realProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                        return
                    }
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                }
            } else if (device.platForm == 3 || device.platForm == 4) {
                if (device.encryptMode == 1) {
                    try {
                        val videoPwd: String = MD5Utils.getMD5(this.decryptKey)
                        decryptKey = videoPwd.lowercase(Locale.getDefault())
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    }
                } else {
                    decryptKey = this.deviceID
                }
            }

            // A non-empty password from the caller takes priority over the one that came with the
            // Device.
            var devPwd: String? = device.devLoginPassword
            if (this.devLoginPassword.isNotEmpty()) {
                devPwd = this.devLoginPassword
            }

            var isTSV = false
            if (device.ability.contains(("RTSV1"))
                || device.ability.contains(("RTSV2"))
            ) {
                isTSV = true
            }
            // The optional P2P URI is built on both P2P and server paths and passed to every
            // PlayerParam form below.
            val p2pUri = getOptionalP2PUri(
                if (isTSV) 1 else 0,
                streamType,
                channelID,
                bateMode,
                encryptMode,
                imageSize
            )

            // RTSV devices use the long PlayerParam form with login name, password and salt, and
            // the record is marked private. With the "second" stream type they pass 1 and
            // "$channelID+$deviceID", with "first" they pass 0 and "". Other devices use a shorter
            // form: the P2P one still carries login name and password, the server one does not.
            val playParam = if (device.ability.contains(("RTSV1"))
                || device.ability.contains(("RTSV2"))
            ) {
                realProxy.realPlayData?.isPrivate = true
                if (streamType == "second") {
                    if (isP2PMode) {
                        realProxy.realPlayData?.streamType =("P2P")
                    } else {
                        realProxy.realPlayData?.streamType =("MTS")
                    }
                    PlayerParam(false, data,
                        device.devLoginName, devPwd, encryptMode, decryptKey,
                        0.0, deviceID, "", 1, "$channelID+$deviceID",
                        tlsEnable, p2pUri, false, device.salt, audioSampleCfg, videoSampleCfg)
                } else {
                    if (isP2PMode) {
                        realProxy.realPlayData?.streamType =("P2P")
                    } else {
                        realProxy.realPlayData?.streamType =("MTS")
                    }
                    PlayerParam(false, data,
                        device.devLoginName, devPwd, encryptMode, decryptKey,
                        0.0, deviceID, "", 0, "", tlsEnable, p2pUri, false, device.salt, audioSampleCfg, videoSampleCfg)
                }
            } else {
                //不是RTSV设备
                realProxy.realPlayData?.isPrivate = false
                if (isP2PMode) {
                    realProxy.realPlayData?.streamType =("P2P")
                    PlayerParam(false, data,
                        device.devLoginName, devPwd, encryptMode, decryptKey,
                        0.0, p2pUri, false, tlsEnable)
                } else {
                    realProxy.realPlayData?.streamType = ("MTS")
                    PlayerParam(false, data,
                        encryptMode, decryptKey, 0.0,
                        p2pUri, false, tlsEnable)
                }
            }

            // p2pTag is set only now, right before playback. A result for this stream is therefore
            // judged by isP2PMax against the path actually used.
            realProxy.p2pTag = isP2PMode
            // Both the global streamAddr and the report copy are updated. controlMovePTZ reads the
            // report copy.
            com.lorreno.opensdk.media.rest.RunnableRest.streamAddr = (device.streamInfo?.streamAddr)
            realProxy.realPlayData?.streamAddr = (device.streamInfo?.streamAddr)
            // Stamps the context made by the latest playRtspReal or stopRtspReal.
            playParam.context = (realProxy.mContext)
            LCLogger.d(
                TAG,
                "streamType:" + realProxy.realPlayData?.streamType + "   playerparam.toJsonString: " + playParam.toJsonString()
            )
            // The return value of playAsync is not checked here.
            playWindow.playAsync(playParam.toJsonString())

            // Audio is started only when requested, and only after playAsync has been issued.
            if (isOpenAudio) {
                playWindow.playAudio()
            }
        }
    }

    /**
     * Easy4ip replay runnable.
     */
    class RePlayEasy4ipRunnable(private val realProxy: PlayRealProxy, window: PlayWindow
    ) : com.lorreno.opensdk.media.rest.RunnableRest() {
        private val weak: WeakReference<PlayWindow?> = WeakReference<PlayWindow?>(window)

        /**
         * Fails with code "4" before any network work if there are no stored parameters or no P2P
         * port was obtained. These failures go directly to onPlayFail, not through onPlayerResult,
         * so they cannot queue another replay.
         */
        override fun run(breakPointTime: Long) {
            val playWindow = weak.get()
            if (playWindow == null) return

            if (realProxy.mRealParameter == null) {
                LCLogger.e(TAG, " RePlayEasy4ipRunnable, Replay failed:[The videoParameter is null]")
                realProxy.onPlayFail("4", mErrorMsg, 99)
                return
            }

            if (!realProxy.hasGetP2PPortSuccess) {
                LCLogger.e(TAG, " RePlayEasy4ipRunnable, Replay failed:[Get p2p Port failed]")
                realProxy.onPlayFail("4", mErrorMsg, 99)
                return
            }

            // Get DeviceStatus
            getDeviceStatus(
                realProxy.mRealParameter!!.token,
                realProxy.mRealParameter!!.deviceID, ""
            )

            if (RunnableRest.getBreakPoint(breakPointTime)) {
                return
            }

            if (mErrorCode != "0") {
                realProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                return
            }

            //Get a handle
            val handle = getNetsdk(
                realProxy.mRealParameter!!.token,
                realProxy.mRealParameter!!.deviceID,
                0
            )
            //Play again
            realProxy.hasGetP2PPortSuccess = false

            // A zero handle is reported as code "3". A non-zero result from the synchronous play
            // is reported as code "4".
            if (handle != 0L) {
                val playerParam = PlayerParam(
                    realProxy.mRealParameter!!.channelID,
                    realProxy.mRealParameter!!.bateMode, handle
                )
                playerParam.context = realProxy.mContext

                val result = playWindow.play(playerParam.toJsonString())
                if (result != 0) {
                    LCLogger.e(TAG, "RePlayEasy4ipRunnable, real rePlay failed")
                    realProxy.onPlayFail("4", mErrorMsg, 99)
                    return
                }

                //Set the callback for device exceptions
                realProxy.loginObserver = object : LoginListener.ILoginObserver {
                    override fun onNetSDKDisconnect(deviceSn: String) {
                        realProxy.onPlayFail("4", mErrorMsg, 99)
                    }

                    override fun onLoginResult(errorCode: Int, deviceSn: String, loginHandle: Int) {
                    }
                }
                LoginListener.getInstance().subscribe(realProxy.loginObserver, realProxy.mRealParameter!!.deviceID)
            } else {
                realProxy.onPlayFail("3", mErrorMsg, 99)
            }
        }
    }

    /**
     * Lorreno replay runnable.
     */
    class RePlayLorrenoRunnable(private val realProxy: PlayRealProxy, window: PlayWindow
    ) : com.lorreno.opensdk.media.rest.RunnableRest() {
        private val weak: WeakReference<PlayWindow?> = WeakReference<PlayWindow?>(window)

        /**
         * Requests the server address again with the stored parameters, then plays synchronously
         * with play. The result of play is not checked. All failures are reported with source 99.
         */
        override fun run(breakPointTime: Long) {
            val playWindow = weak.get()
            if (playWindow == null) return

            if (realProxy.mRealParameter == null) {
                realProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                return
            }

            // Get DeviceStatus
            val device = getDeviceStatus(
                realProxy.mRealParameter!!.token,
                realProxy.mRealParameter!!.deviceID,
                ""
            )

            if (RunnableRest.getBreakPoint(breakPointTime)) {
                return
            }

            // A failed getDeviceStatus returns before the stored parameters are cleared at the end
            // of run.
            if (mErrorCode != "0") {
                realProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                return
            }

            // Unlike the server path in PlayRealRunnableEx, no "/assistStream" is added. Example:
            // channel 2, bateMode 1, not encrypted, RTSV1 builds "/real/2/1/RTSV1".
            var params =
                "/real/" + realProxy.mRealParameter!!.channelID + "/" + realProxy.mRealParameter!!.bateMode
            if (device.isEncrypt) {
                params += "/encrypt"
            }
            if (device.ability.contains(("RTSV1"))) {
                params += "/RTSV1"
            } else if (device.ability.contains(("RTSV2"))) {
                params += "/RTSV1"
            }

            if (device.ability.contains(("TCM"))) {
                params += "/TCM"
            }

            device.tlsEnable = realProxy.mRealParameter!= null && realProxy.mRealParameter!!.isTlsEnable

            // Get get play address
            var rtspAddress: String? = getPlayAddress(
                                                        device, params, realProxy.mRealParameter!!.token,
                                                        realProxy.mRealParameter!!.deviceID, false, "first", -1, device.productId
                                                    )

            if (RunnableRest.getBreakPoint(breakPointTime)) {
                return
            }

            if (null != rtspAddress) {
                // Chosen like encryptMode in PlayRealRunnableEx, except that being an
                // isEasy4ipDevice device does not raise it to 1.
                var deviceModel = if (device.isEncrypt) 1 else 0
                if (device.ability.contains(("TCM"))) {
                    deviceModel = 3
                }
                var isTSV = false

                if (device.ability.contains(("RTSV1"))
                    || device.ability.contains(("RTSV2"))
                ) {
                    isTSV = true
                }
                var client: PlayerParam? = null
                val channelID = realProxy.mRealParameter?.channelID!!
                val bateMode = realProxy.mRealParameter?.bateMode!!
                val imagSize = realProxy.mRealParameter?.imageSize!!
                val p2pUri = getOptionalP2PUri(
                    if (isTSV) 1 else 0, "first", channelID, bateMode, deviceModel,
                    imagSize
                )
                // Devices with a PBSV or RTSV ability get the long form with empty login name and
                // password. It passes the device id where PlayRealRunnableEx passes decryptKey.
                // All other devices get the short form.
                if (device.ability.contains(("PBSV1"))
                    || device.ability.contains(("RTSV1"))
                    || device.ability.contains(("PBSV2"))
                    || device.ability.contains(("RTSV2"))
                ) {
                    client = PlayerParam(
                        false, rtspAddress, "", "",
                        deviceModel, realProxy.mRealParameter!!.deviceID, 0.0,
                        realProxy.mRealParameter!!.deviceID, "", 0, "",
                        realProxy.mRealParameter!!.isTlsEnable, p2pUri, false, device.salt
                    )
                } else {
                    client = PlayerParam(
                        false, rtspAddress, deviceModel,
                        realProxy.mRealParameter!!.deviceID, 0.0, p2pUri, false
                    )
                }
                client.context = realProxy.mContext
                com.lorreno.opensdk.media.rest.RunnableRest.streamAddr = (device.streamInfo?.streamAddr)
                realProxy.realPlayData?.streamAddr = (device.streamInfo?.streamAddr)

                LCLogger.d(TAG, "RePlayLorrenoRunnable  " + client.toJsonString())
                playWindow.play(client.toJsonString())
            } else {
                realProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
            }
            // The stored parameters are cleared whether or not the replay started, so each play
            // gets at most one Lorreno replay. A later result with code "3" or "99" falls through
            // to the failure handling in onPlayerResult.
            realProxy.mRealParameter = (null)
        }
    }
}
