/*
 * Plays a device's recorded video in a PlayWindow and reports progress and errors to a
 * LCOpenSDK_PlayBackListener. playDevRecord stores the request, starts a DeviceRecordData report
 * and queues PlayBackRunnableEx. That task gets a Device from a play token or a status lookup,
 * then queues a by-time or by-file runnable. The second runnable picks a P2P or server address,
 * derives the decrypt key and starts the window. Player events arrive through update and are
 * forwarded on the main thread. A P2P-specific failure re-queues the whole chain with replay set,
 * so the retry skips the P2P address lookup. Window control calls are queued under one window key.
 */
package com.lorreno.opensdk.media.dev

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
import com.lorreno.opensdk.base.event.PlayBeganEvent
import com.lorreno.opensdk.base.event.PlayFinishedEvent
import com.lorreno.opensdk.base.event.PlayerResultEvent
import com.lorreno.opensdk.base.event.PlayerTimeEvent
import com.lorreno.opensdk.base.event.ProgressStatusEvent
import com.lorreno.opensdk.base.event.ReceiveDataEvent
import com.lorreno.opensdk.base.event.RecordStopEvent
import com.lorreno.opensdk.base.event.ResolutionChangedEvent
import com.lorreno.opensdk.base.event.StreamCallbackEvent
import com.lorreno.opensdk.base.event.StreamLogInfoEvent
import com.lorreno.opensdk.data.Call
import com.lorreno.opensdk.data.PhoneInfo
import com.lorreno.opensdk.data.DeviceRecordData
import com.lorreno.opensdk.data.InterfaceStatisticsData
import com.lorreno.opensdk.media.Device
import com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord
import com.lorreno.opensdk.media.LCOpenSDK_Strore
import com.lorreno.opensdk.media.RunnableRest
import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener
import com.lorreno.opensdk.media.dev.listener.IPlayDevProxy
import com.lorreno.opensdk.utils.LCOpenSDK_DeviceInfo_Util
import com.lorreno.opensdk.utils.MD5Utils
import text.StringConcat
import app.video.encoder.LogMessageBuilder
import java.lang.ref.WeakReference
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * Holds per-window playback state that its runnables share. The runnables write p2p, easy4ipP2p
 * and tcm before play. playParameter keeps the last request so onPlayerResult can rebuild a retry.
 * recordData collects timing for one report. It implements Observer, so events delivered to update
 * reach the listener.
 */
class PlayDevProxy(playWindow: PlayWindow, winID: Int) : BasePlayProxy<LCOpenSDK_PlayBackListener>(playWindow, winID), Observer, IPlayDevProxy {
    /**
     * Read only for its linkCatchUpCost and streamSourceSwitchCost, and only when a report is
     * saved.
     */
    private val playManager: PlayManager = PlayManager()
    /**
     * True when the last started stream used a P2P address. isP2PMax treats failures as retryable
     * only while this holds.
     */
    private var p2p = false
    /**
     * Set true when an easy4ip P2P address was found. No code in this class sets it back to false.
     */
    private var easy4ipP2p = false
    /**
     * Follows encryptMode: true when the device's abilities include TCM, which gives mode 3.
     */
    private var tcm = false
    /**
     * Snapshot of the last playDevRecord request. onPlayerResult uses it to rebuild a retry, and
     * the runnables use it for productId, TLS and the replay flag. The runnables set it to null
     * when they fall back to a plain API address, which also disables the retry in onPlayerResult.
     */
    private var playParameter: DevicePlayParameter? = null
    /**
     * Report for the current attempt, replaced by each playDevRecord. A success or a failure saves
     * it to ReportDataList.
     */
    private var recordData: DeviceRecordData? = null

    /**
     * Set by seek and resume. While either is set, onPlayerResultSuccessForReport skips the
     * report; playDevRecord clears both.
     */
    private var seeking = false
    private var resuming = false
    /**
     * Copied into playParameter by playDevRecord. When the stored parameter reads as replay, the
     * runnables use the decrypt key as the device login password.
     */
    var replay = false


    /**
     * Both ids come from recordData, so they are null until the first playDevRecord.
     */
    override fun getChannelId(): Int? {
        return recordData?.cid;
    }

    override fun getDeviceId(): String? {
        return recordData?.did
    }

    override fun isP2P(): Boolean {
        return p2p
    }

    /**
     * Decides whether a failure is retried over the server route. Example: with p2p true,
     * resultSource 0 and code "99" give true, and so do resultSource 5 and "503007". The same
     * codes with p2p false give false, and so does resultSource 5 with code "3".
     */
    fun isP2PMax(code: String, resultSource: Int): Boolean {
        val hasValue1 = resultSource == 0 && (code == "3" || code == "99");
        val hasValue2 = resultSource == 5 && (code == "401000" || code == "503007");
        return isP2P() && (hasValue1 || hasValue2)
    }

    /**
     * Sets the state to STOPPED at once, then calls the listener on the main thread. The call is
     * direct when already on the main looper and posted through handler otherwise. In the posted
     * block, the listener is checked again when the block runs.
     */
    override fun onPlayFail(code: String, errorMsg: String, resultSource: Int) {
        playState = "STOPPED"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (playListener != null) {
                (playListener as LCOpenSDK_PlayBackListener?)!!.onPlayFail(winID, code, errorMsg, resultSource)
            }
        } else {
            handler!!.post {
                if (playListener != null) {
                    (playListener as LCOpenSDK_PlayBackListener?)!!.onPlayFail(winID, code, errorMsg, resultSource)
                }
            }
        }
    }

    /**
     * Same threading rule as onPlayFail: the state becomes LOADING at once, and the listener is
     * called on the main thread.
     */
    override fun onPlayLoading() {
        playState = "LOADING"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (playListener != null) {
                (playListener as LCOpenSDK_PlayBackListener?)!!.onPlayLoading(winID)
            }
        } else {
            handler!!.post(Runnable {
                if (playListener != null) {
                    (playListener as LCOpenSDK_PlayBackListener?)!!.onPlayLoading(winID)
                }
            })
        }
    }

    /**
     * Maps a player result to onPlayFail or to a retry. A P2P-specific failure (see isP2PMax) with
     * a stored request re-queues PlayBackRunnableEx with replay true. The runnables pass that
     * value as forceMts, so the retry never asks for a P2P address. Otherwise the code list for
     * the result source decides: listed codes fail with a message for that source, and unlisted
     * codes are ignored. The context argument is not used here.
     */
    fun onPlayerResult(context: String, code: String, resultSource: Int) {
        LCLogger.d(TAG, "onPlayerResult code:" + code + ",resultSource:" + resultSource)
        // A collected window ends handling silently, with no retry and no callback.
        val weakPlayBack = weakPlayWindow!!.get() ?: return
        // No retry happens when a runnable has cleared playParameter on its plain API path.
        if (isP2PMax(code, resultSource) && playParameter != null) {
            val deviceToken = playParameter!!.token
            val devId = playParameter!!.deviceID
            val cid = playParameter!!.channelID
            val psk = playParameter!!.decryptKey
            val fileId = playParameter!!.fileId
            val startTime = playParameter!!.startTime
            val endTime = playParameter!!.endTime
            val offset = playParameter!!.offsetTime
            val definitionMode = playParameter!!.definitionMode
            val opt = playParameter!!.isOpt
            val playToken = playParameter!!.playToken
            // Rebuilt from the stored parameter, not from the original request. The final true
            // becomes the replay flag of the new chain.
            val runableProxy = PlayBackRunnableEx(
                this@PlayDevProxy,
                weakPlayBack, deviceToken, devId, cid, psk,
                fileId, startTime, endTime, offset, definitionMode, opt,
                playToken, true
            )
            RunnableRest.addTask(
                runableProxy,
                LogMessageBuilder.windowKey(weakPlayBack.handle, "PlayWindow"),
                1, 0
            )
            return
        }

        // Codes not listed under a source produce no callback, and neither do sources other than
        // 0, 3, 5 and 99.
        when (resultSource) {
            // RTSP error
            0 -> if (code == "-1" || code == "99" || code == "0" || code == "1"
                || code == "3" || code == "7" || code == "12" || code == "101"
            ) {
                // Codes "3" and "99" reach this call only when isP2PMax did not trigger a retry.
                onPlayFail(code, "rtsp协议错误", resultSource)
            }
            // Source 3 ignores the incoming code and reports the error number that LoginManager
            // holds for the device. With no stored parameter, the lookup uses the empty id.
            3 -> {
                val deviceCodeStr = LoginManager.getInstance().getErrNo(playParameter?.deviceID ?: "")
                onPlayFail(deviceCodeStr.toString(), "NetSDK错误", resultSource)
            }

            // The retryable codes 401000 and 503007 reach this list only when p2p is false or no
            // parameter is stored.
            5 -> if (code == "-1" || code == "400000" || code == "401000"
                || code == "403000" || code == "404000" || code == "408000"
                || code == "500000" || code == "503000" || code == "503001"
                || code == "503006" || code == "503007" || code == "504000"
                || code == "1000000" || code == "1000005"
            ) {
                onPlayFail(code, "网络异常", resultSource)
            }
            // Source 99 fails whatever the code is. The runnables use this source for their own
            // lookup and key errors.
            99 -> {
                onPlayFail(code, "开放平台错误", resultSource)
            }

            else -> {}
        }
    }

    /**
     * Completes and saves the report when playback begins. Example: beginTime "1000" and a current
     * time of 1750 give consume "750". Nothing is saved when there is no report, or when a seek or
     * resume was requested since the last playDevRecord.
     */
    fun onPlayerResultSuccessForReport() {
        LCLogger.d("logitem", "========>onPlayerResultSuccessForReport")
        if (recordData == null || seeking || resuming) {
            return
        }
        // endTime must be stored before consume is computed, because consume parses both strings
        // back to Long.
        recordData!!.setEndTime(System.currentTimeMillis().toString())
        recordData!!.setCode("Success")

        val consume =
            java.lang.Long.valueOf(recordData!!.endTime) - java.lang.Long.valueOf(recordData!!.beginTime)
        recordData!!.setConsume(consume.toString())
        // Player cost figures are copied only while the window is still alive.
        val weakPlayBackPlay = weakPlayWindow?.get()
        if (weakPlayBackPlay != null) {
            recordData!!.setLinkCatchUpCost(playManager.linkCatchUpCost)
            recordData!!.setStreamSourceSwitchCost(playManager.streamSourceSwitchCost)
        }
        com.lorreno.opensdk.media.rest.RunnableRest.ReportDataList.getInstance().saveData(recordData!!)
        seeking = false
        resuming = false
    }

    /**
     * Pause, resume and seek share one pattern. Each records its call name in
     * InterfaceStatisticsData and updates local state at once. It then queues the window call
     * under the same window key as the playback tasks. The queued task returns early when
     * getBreakPoint reports true for its job.
     */
    override fun pause(async: Boolean) {
        val weakPlayBack = weakPlayWindow!!.get() ?: return
        // playState changes before the queued pause runs, so it reads PAUSE even if that task
        // later returns early.
        playState = "PAUSE"
        InterfaceStatisticsData.getInstance().setCalls(Call(if (async) "pauseAsync" else "pause"))
        val runnable = object : com.lorreno.opensdk.media.rest.RunnableRest() {
            public override fun run(jobType: Long) {
                if (RunnableRest.getBreakPoint(jobType)) {
                    return
                }
                if (async) {
                    weakPlayBack.pauseAsync()
                } else {
                    weakPlayBack.pause()
                }
            }
        }
        RunnableRest.addTask(
            runnable, LogMessageBuilder.windowKey(weakPlayBack.handle, "PlayWindow"),
            5, 0
        )
    }

    override fun resume(async: Boolean) {
        val weakPlayBack = weakPlayWindow!!.get() ?: return
        // Marks a resume so that the next PlayBeganEvent does not save a success report.
        resuming = true
        playState = "PLAYING"
        InterfaceStatisticsData.getInstance().setCalls(Call(if (async) "resumeAsync" else "resume"))
        val runnable = object : com.lorreno.opensdk.media.rest.RunnableRest() {
            public override fun run(jobType: Long) {
                if (RunnableRest.getBreakPoint(jobType)) {
                    return
                }
                if (async) {
                    weakPlayBack.resumeAsync()
                } else {
                    weakPlayBack.resume()
                }
            }
        }
        RunnableRest.addTask(
            runnable, LogMessageBuilder.windowKey(weakPlayBack.handle, "PlayWindow"),
            4, 0
        )
    }

    override fun seek(pos: Long, async: Boolean) {
        val weakPlayBack = weakPlayWindow!!.get() ?: return
        InterfaceStatisticsData.getInstance().setCalls(Call(if (async) "seekAsync" else "seek"))
        // Has the same effect on reporting as resuming.
        seeking = true
        val runnable = object : com.lorreno.opensdk.media.rest.RunnableRest() {
            public override fun run(jobType: Long) {
                if (RunnableRest.getBreakPoint(jobType)) {
                    return
                }
                if (async) {
                    weakPlayBack.seekAsync(pos)
                } else {
                    weakPlayBack.seek(pos)
                }
            }
        }
        RunnableRest.addTask(
            runnable, LogMessageBuilder.windowKey(weakPlayBack.handle, "PlayWindow"),
            3, 0
        )
    }

    /**
     * Starts device record playback. The request is copied into playParameter for later retries,
     * and a new context is generated. The seek and resume flags are cleared, the render view is
     * shown and a fresh report starts its clock. Only then is PlayBackRunnableEx queued with
     * replay false. Nothing happens when the window is gone.
     */
    override fun playDevRecord(parameter: LCOpenSDK_ParamDeviceRecord, phoneCallback: String?) {
        val weakPlayBack = weakPlayWindow!!.get() ?: return
        // The statistics call name is the caller-supplied phoneCallback string, which may be null.
        InterfaceStatisticsData.getInstance().setCalls(Call(phoneCallback))
        playParameter = DevicePlayParameter().setToken(parameter.accessToken)
            .setDeviceID(parameter.deviceID)
            .setDecryptKey(parameter.psk)
            .setChannelID(parameter.channelId)
            .setFileId(parameter.fileId)
            .setStartTime(parameter.startTime)
            .setEndTime(parameter.endTime)
            .setOffsetTime(parameter.offsetTime)
            .setDefinitionMode(parameter.definitionMode)
            .setOpt(parameter.isOpt)
            .setPlayToken(parameter.playToken)
            .setProductId(parameter.productId)
            .setTlsEnable(parameter.tlsEnable)
            .setReplay(replay)
        // The runnables read mContext when they build PlayerParam, so it is set before the task is
        // queued.
        this.mContext = generateContext()
        seeking = false
        resuming = false


        weakPlayBack.showPlayRander()
        recordData = DeviceRecordData()
        // beginTime starts the consume measurement that is saved on success or failure.
        recordData!!.setBeginTime(System.currentTimeMillis().toString())
        recordData!!.setDid(parameter.deviceID)
        recordData!!.setCid(parameter.channelId)
        recordData!!.setMultiFlag(parameter.multiFlag)
        recordData!!.setClientNetworkType(PhoneInfo.getInstance().activeNetworkType)
        recordData!!.setMobileVersion(PhoneInfo.getInstance().userAgent)

        // Built from the request itself. The last argument, false, lets this first attempt try
        // P2P.
        val runnable = PlayBackRunnableEx(
            this, weakPlayBack, parameter.accessToken,
            parameter.deviceID, parameter.channelId, parameter.psk, parameter.fileId,
            parameter.startTime, parameter.endTime, parameter.offsetTime,
            parameter.definitionMode, parameter.isOpt, parameter.playToken, false
        )
        RunnableRest.addTask(
            runnable, LogMessageBuilder.windowKey(weakPlayBack.handle, "PlayWindow"),
            1, 0
        )
    }

    /**
     * Stops playback. State and context are replaced at once, and the stop call itself is queued.
     * Only the synchronous variant hides the render view, and it does so right after queueing,
     * before the stop task has run.
     */
    override fun stopDevRecord(async: Boolean) {
        val weakPlayBack = weakPlayWindow!!.get() ?: return
        playState = "STOPPED"
        mContext = generateContext()
        RunnableRest.addTask(
            object : com.lorreno.opensdk.media.rest.RunnableRest() {
                override fun run(jobType: Long) {
                    if (RunnableRest.getBreakPoint(jobType)) {
                        return
                    }

                    if (async) {
                        weakPlayBack.stopAsync()
                    } else {
                        weakPlayBack.stop()
                    }
                }
            },
            LogMessageBuilder.windowKey(weakPlayBack.handle, "PlayWindow"),
            2,
            0
        )

        if (!async) {
            weakPlayBack.hidePlayRander()
        }
    }

    /**
     * Applied directly on the calling thread, not through the task queue.
     */
    override fun setPlaySpeed(speed: Float) {
        val weakPlayBack = weakPlayWindow!!.get() ?: return
        InterfaceStatisticsData.getInstance().setCalls(Call("setPlaySpeed"))
        weakPlayBack.setPlaySpeed(speed)
    }

    /**
     * Sends one observed event to the listener; update makes sure this runs on the main thread.
     * Nothing happens when there is no listener or the event type is not listed. PlayerResultEvent
     * goes through onPlayerResult so failures can be retried. PlayBeganEvent first sets PLAYING
     * and saves the success report, then calls onPlayBegin. Every other listed event is forwarded
     * with winID and its own fields.
     */
    fun switchMainThread(`object`: Any?) {
        if (playListener != null) {
            if (`object` is PlayerResultEvent) {
                val event = `object`
                onPlayerResult(event.context, event.code, event.resultSource)
            } else if (`object` is ResolutionChangedEvent) {
                (playListener as LCOpenSDK_PlayBackListener?)!!.onResolutionChanged(
                    winID, `object`.getWidth(), `object`.getHeight()
                )
            } else if (`object` is PlayBeganEvent) {
                playState = "PLAYING"
                onPlayerResultSuccessForReport()
                (playListener as LCOpenSDK_PlayBackListener?)!!.onPlayBegin(winID, `object`.getContext())
            } else if (`object` is RecordStopEvent) {
                (playListener as LCOpenSDK_PlayBackListener?)!!.onRecordStop(
                    winID,
                    `object`.getContext(), `object`.getError()
                )
            } else if (`object` is ReceiveDataEvent) {
                (playListener as LCOpenSDK_PlayBackListener?)!!.onReceiveData(
                    winID,
                    `object`.getContext(), `object`.getLen()
                )
            } else if (`object` is StreamCallbackEvent) {
                (playListener as LCOpenSDK_PlayBackListener?)!!.onStreamCallback(
                    winID,
                    `object`.getContext(), `object`.getData(), `object`.getLen()
                )
            } else if (`object` is ProgressStatusEvent) {
                (playListener as LCOpenSDK_PlayBackListener?)!!.onProgressStatus(
                    winID,
                    `object`.getContext(), `object`.getLogMessage()
                )
            } else if (`object` is StreamLogInfoEvent) {
                (playListener as LCOpenSDK_PlayBackListener?)!!.onStreamLogInfo(
                    winID,
                    `object`.getContext(), `object`.getLogMessage()
                )
            } else if (`object` is ConnectInfoConfigEvent) {
                (playListener as LCOpenSDK_PlayBackListener?)!!.onConnectInfoConfig(
                    winID,
                    `object`.getContext(), `object`.getRequestId(), `object`.getIp(),
                    `object`.getLocalPort(), `object`.getRemotePort()
                )
            } else if (`object` is PlayFinishedEvent) {
                (playListener as LCOpenSDK_PlayBackListener?)!!.onPlayFinished(
                    winID,
                    `object`.getContext()
                )
            } else if (`object` is PlayerTimeEvent) {
                (playListener as LCOpenSDK_PlayBackListener?)!!.onPlayTime(
                    winID,
                    `object`.getContext(), `object`.getPlayTime()
                )
            } else if (`object` is AssistFrameInfoEvent) {
                (playListener as LCOpenSDK_PlayBackListener?)!!.onAssistFrameInfo(
                    winID,
                    `object`.getAssistFrameInfo()
                )
            }
        }
    }

    /**
     * Observer entry point. Events from other threads are posted through handler, so
     * switchMainThread runs on the main looper.
     */
    override fun update(observable: Observable, `object`: Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            switchMainThread(`object`)
        } else {
            handler!!.post { switchMainThread(`object`) }
        }
    }

    override fun setPlayListener(listener: LCOpenSDK_PlayBackListener) {
        playListener = listener
    }

    /**
     * First stage of playback: obtains a Device and queues the by-time or by-file stage. It holds
     * the window through a WeakReference and exits when the window has been collected. Its replay
     * parameter shadows the proxy's replay property; the next stage receives it as forceMts.
     */
    inner class PlayBackRunnableEx(
        private val deviceProxy: PlayDevProxy,
        window: PlayWindow,
        val token: String,
        val deviceId: String,
        val channelId: Int,
        var decryptKey: String,
        val fileId: String,
        val startTime: Long,
        val endTime: Long,
        val offsetTime: Int,
        val definitionMode: Int,
        val isOpt: Boolean,
        val playToken: String?,
        val replay: Boolean
    ) : com.lorreno.opensdk.media.rest.RunnableRest() {
        private val window: WeakReference<PlayWindow>

        init {
            this.window = WeakReference(window)
        }

        public override fun run(jobType: Long) {
            val weakPlayBack = window.get() ?: return

            // A play token is decoded only if it is non-empty, checkPlayTokenKey accepts the
            // access token and the store holds a non-empty key for it. Otherwise device stays
            // null.
            var device: Device? = null
            if (playToken != null && playToken.isNotEmpty() && checkPlayTokenKey(
                    token
                )
            ) {
                val key = LCOpenSDK_Strore.getInstance().getKey(token)
                if (key != null && key.isNotEmpty()) {
                    device = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(playToken, deviceId, key)
                }
            }
            // A decoded device without streamInfo is treated like no device and is replaced by a
            // status lookup with an empty path.
            if (device == null || null == device!!.streamInfo) {
                device = getDeviceStatus(token, deviceId, "")
                if (RunnableRest.getBreakPoint(jobType)) {
                    return
                }
                // Any error code other than "0" saves a failure report and reports source 99 to
                // the listener; no further task is queued.
                if (mErrorCode != "0") {
                    LCLogger.e(TAG, "PlayBackRunnableEx get DeviceInfo failed")
                    recordData?.setEndTime(System.currentTimeMillis().toString())
                    recordData?.setCode(mErrorCode)
                    // Missing times count as "0", so a null report yields a consume of 0 rather
                    // than a parse error.
                    val consume =
                        java.lang.Long.valueOf(recordData?.endTime ?: "0") - java.lang.Long.valueOf(recordData?.beginTime ?: "0")
                    recordData?.setConsume(consume.toString())
                    val weakPlayBack = weakPlayWindow?.get()
                    if (weakPlayBack != null) {
                        recordData!!.setLinkCatchUpCost(playManager.linkCatchUpCost)
                        recordData!!.setStreamSourceSwitchCost(playManager.streamSourceSwitchCost)
                    }
                    com.lorreno.opensdk.media.rest.RunnableRest.ReportDataList.getInstance().saveData(recordData)
                    this@PlayDevProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                    return
                }
            } else {
                // The decoded token's streamInfo is overwritten with this request's channel and
                // times, using the definition mode as the stream id.
                LCLogger.d(TAG, "PlayBack routing new optimize...")
                device.streamInfo!!.channelId = "" + channelId
                device.streamInfo!!.streamId = "" + definitionMode
                device.streamInfo!!.startTime = "" + startTime
                device.streamInfo!!.endTime = "" + endTime
            }

            // productId and TLS come from the proxy's stored parameter. When that parameter has
            // been cleared, productId is null and TLS is off.
            val productId = deviceProxy.playParameter?.productId
            device!!.productId = productId
            device.setTlsEnable(deviceProxy.playParameter?.tlsEnable == true)

            // easy4ip devices and multi-flag reports always go by time; every other device goes by
            // file, even with an empty fileId. For the time stage, isOpt becomes usePlaybackPath,
            // replay becomes forceMts and definitionMode becomes streamId.
            if (device.isEasy4ipDevice()
                || null != deviceProxy.recordData && deviceProxy.recordData!!.isMultiFlag
            ) {
                // by time
                RunnableRest.addTask(
                    PlayBackByTimeRunnable(deviceProxy,
                        this@PlayDevProxy.recordData,
                        weakPlayBack,
                        token,
                        deviceId,
                        decryptKey,
                        channelId,
                        startTime,
                        endTime,
                        definitionMode,
                        isOpt,
                        replay,
                        playToken,
                        device!!),
                    LogMessageBuilder.windowKey(weakPlayBack.handle, "PlayWindow"),
                    1, 0
                )
            } else {
                // offsetTime becomes the file stage's speed, which that stage passes into
                // PlayerParam. isOpt decides whether a status lookup there uses a /playback/ path.
                RunnableRest.addTask(
                    PlayBackByFileRunnable(
                        deviceProxy, this@PlayDevProxy.recordData, weakPlayBack,
                        token, deviceId, decryptKey,
                        channelId, fileId, offsetTime.toDouble(),
                        isOpt, replay, playToken,  device!!, startTime, endTime
                    ),
                    LogMessageBuilder.windowKey(weakPlayBack.handle, "PlayWindow"),
                    1, 0
                )
            }
        }
    }

    /**
     * Second stage for time ranges. It formats start and end as yyyy_MM_dd_HH_mm_ss, prepares the
     * device's streamInfo and chooses encryptMode. It tries a P2P or easy4ip address unless
     * forceMts is set, then falls back to a server or API address. Finally it derives the decrypt
     * key by platform and calls play on the window.
     */
    class PlayBackByTimeRunnable(
        private val playDevProxy: PlayDevProxy,
        private val recordData: DeviceRecordData?,
        window: PlayWindow,
        private val token: String,
        private val deviceId: String,
        private var decryptKey: String,
        private val channelId: Int,
        private val startTime: Long,
        private val endTime: Long,
        private val streamId: Int,
        private val usePlaybackPath: Boolean,
        private val forceMts: Boolean,
        private val playToken: String?,
        device: Device
    ) : com.lorreno.opensdk.media.rest.RunnableRest() {
        private val window: WeakReference<PlayWindow>
        private var device: Device? = device

        init {
            this.window = WeakReference(window)
        }

        /**
         * Switches streamInfo to a time request and sets encrypt from the abilities in a fixed
         * order, so later checks win. HSEncrypt gives "1", PBSV1 or PBSV2 give type "PBSV1" and
         * "2", and TCM gives "3". Example: abilities HSEncrypt and TCM end with encrypt "3" and
         * isEncrypt true. Does nothing without streamInfo.
         */
        private fun initStreamInfo(start: String, stop: String) {
            LCLogger.d(TAG, "PlayBackByTime initStreamInfo")
            if (null != device!!.streamInfo) {
                device!!.streamInfo!!.requestType = "playbackByTime"
                device!!.streamInfo!!.startTime = start
                device!!.streamInfo!!.endTime = stop
                device!!.streamInfo!!.streamId = "" + streamId
                device!!.streamInfo!!.channelId = "" + channelId

                if (device!!.ability.contains("HSEncrypt")) {
                    device!!.streamInfo!!.encrypt = "1"
                    device!!.isEncrypt = true
                } else {
                    device!!.isEncrypt = false
                }
                if (device!!.ability.contains("PBSV1")) {
                    device!!.streamInfo!!.type = "PBSV1"
                    device!!.streamInfo!!.encrypt = "2"
                } else if (device!!.ability.contains("PBSV2")) {
                    device!!.streamInfo!!.type = "PBSV1"
                    device!!.streamInfo!!.encrypt = "2"
                }
                if (device!!.ability.contains("TCM")) {
                    device!!.streamInfo!!.encrypt = "3"
                }
            }
        }

        public override fun run(jobType: Long) {
            // Uses the default locale and time zone. The same strings feed the report id, the
            // playback path and the P2P request.
            val simpleDateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
            val simpleBeginDate = simpleDateFormat.format(Date(startTime))
            val simpleEndDate = simpleDateFormat.format(Date(endTime))
            // The report type and id are set only after the window is confirmed alive.
            val weakPlayBack = window.get() ?: return
            recordData?.setRecordType("time")
            recordData?.setRecordId("$simpleBeginDate-$simpleEndDate")
            LCLogger.d(
                TAG, ("PlayBackByTime "
                        + " startTime:" + startTime
                        + "  start:" + simpleBeginDate
                        + " device:" + device)
            )

            // When PlayBackRunnableEx builds this stage the device is non-null, so the token and
            // status branch runs only when device is null.
            if (device != null) {
                if (device!!.streamInfo != null) {
                    initStreamInfo(simpleBeginDate, simpleEndDate)
                }
            } else {
                // 解析playToken
                if (playToken != null && playToken.isNotEmpty()
                    && checkPlayTokenKey(token)) {
                    val key = LCOpenSDK_Strore.getInstance().getKey(token)
                    if (key != null && key.isNotEmpty()) {
                        device = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(
                            playToken, deviceId, key
                        )
                    }
                }
                if (device != null
                    && device!!.streamInfo != null
                ) {
                    initStreamInfo(simpleBeginDate, simpleEndDate)
                } else {
                    //build path
                    var path = ""
                    // With usePlaybackPath the lookup path is /playback/<channel>/<begin>-<end>;
                    // otherwise it is empty.
                    if (usePlaybackPath) {
                        path = ("/playback/" + channelId + "/"
                                + simpleBeginDate + "-" + simpleEndDate)
                    }
                    device = getDeviceStatus(token, deviceId, path)
                    if (RunnableRest.getBreakPoint(jobType)) {
                        return
                    }

                    // Same failure handling as the first stage: save a failure report and report
                    // source 99.
                    if (mErrorCode != "0") {
                        LCLogger.e(TAG, "PlayBackByTimeRunnable get DeviceInfo failed")
                        recordData?.setEndTime(System.currentTimeMillis().toString())
                        recordData?.setCode(mErrorCode)
                        val consume =
                            java.lang.Long.valueOf(recordData?.endTime?:"0") -
                                    java.lang.Long.valueOf(recordData?.beginTime?:"0")
                        recordData?.setConsume(consume.toString())
                        val weakPlayBackPlay = playDevProxy.weakPlayWindow?.get()
                        if (weakPlayBackPlay != null) {
                            recordData!!.setLinkCatchUpCost(playDevProxy.playManager.linkCatchUpCost)
                            recordData!!.setStreamSourceSwitchCost(playDevProxy.playManager.streamSourceSwitchCost)
                        }
                        com.lorreno.opensdk.media.rest.RunnableRest.ReportDataList.getInstance().saveData(recordData)
                        playDevProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                        return
                    }
                    // Only the stream id is reapplied to a looked-up device; its channel and times
                    // are left as returned.
                    if (device != null && device!!.streamInfo != null) {
                        device!!.streamInfo!!.streamId = "" + streamId
                    }
                }
            }

            // encryptMode starts at 0 and becomes 1 for an encrypted or easy4ip device; TCM
            // overrides either to 3. The report records the final value, and the proxy's tcm flag
            // follows it.
            recordData?.setEncryptMode(0.toString())
            var encryptMode = 0
            if ((device != null)
                && ((device!!.isEncrypt) || device!!.isEasy4ipDevice)
            ) {
                encryptMode = 1 //加密
                recordData?.setEncryptMode(1.toString())
            }
            if (device != null && device!!.ability.contains("TCM")) {
                encryptMode = 3 //tcm加密
                recordData?.setEncryptMode(3.toString())
            }
            playDevProxy.tcm = encryptMode == 3
            // TLS is read again from the stored parameter, so a parameter cleared earlier turns
            // TLS off.
            device!!.setTlsEnable(playDevProxy.playParameter?.isTlsEnable == true)

            var rtspAddress: String? = null
            LogMessageBuilder.logFlag("PlayBackByTime forceMts:", TAG, forceMts)
            // forceMts skips both P2P lookups. For an easy4ip device that leaves no address at
            // all, because the server fallback below excludes easy4ip devices, so the task ends in
            // onPlayFail.
            if (!forceMts) {
                if (!device!!.isEasy4ipDevice) {
                    val isPrivate = device!!.ability.contains("PBSV1")
                        || device!!.ability.contains("PBSV2")
                    // isPrivate is passed to the P2P lookup as 1 or 0. A non-null result marks the
                    // stream as P2P.
                    rtspAddress = getP2PPlayAddress(token, deviceId, channelId,
                        device!!.isEncrypt,
                        false,
                        encryptMode, streamId, simpleBeginDate, simpleEndDate, if (isPrivate) 1 else 0,
                        device!!)
                } else {
                    rtspAddress = getEasy4ipP2pPlayAddress(
                            token, deviceId, channelId, simpleBeginDate, simpleEndDate, device!!
                        )
                    if (null != rtspAddress) {
                        playDevProxy.easy4ipP2p = true
                    }
                }
            }
            // isP2P is fixed here, before any fallback, so an address found later is treated as
            // MTS.
            val isP2P = null != rtspAddress
            if (RunnableRest.getBreakPoint(jobType)) {
                return
            }

            LCLogger.d(TAG, ("PlayBackByTime rtspAddress00000:" + rtspAddress
                    + "   "
                    + ",platForm" + device!!.platForm)
            )
            // Server fallback for devices that are not easy4ip. With streamInfo, the RTSP URL
            // comes from its stream address. Without it, the proxy's playParameter is cleared and
            // an API path is built.
            if (null == rtspAddress
                && !device!!.isEasy4ipDevice
            ) {
                val isPrivate = device!!.ability.contains("PBSV1") || device!!.ability.contains("PBSV2")

                if (device!!.streamInfo != null) {
                    recordData?.setOptimize(true)
                    // The report is marked optimize when streamInfo supplied the address.
                    val serverParam = createServerParam(device!!.streamInfo!!.streamAddr)
                    rtspAddress = getRtspUrl(device!!, token, deviceId, serverParam, "first", -1)
                } else {
                    recordData?.setOptimize(false)
                    playDevProxy.playParameter = null
                    // Suffixes are appended in the order /encrypt, /PBSV1, /TCM. Example: channel
                    // 2 on an encrypted PBSV2 device with TCM gives
                    // /playback/2/<begin>-<end>/encrypt/PBSV1/TCM.
                    var apiPath = "/playback/" + channelId + "/" + simpleBeginDate + "-" + simpleEndDate
                    if (device!!.isEncrypt) {
                        apiPath = StringConcat.concat2(apiPath, "/encrypt")
                    }
                    if (isPrivate) {
                        apiPath = StringConcat.concat2(apiPath, "/PBSV1")
                    }
                    if (device!!.ability.contains("TCM")) {
                        apiPath = StringConcat.concat2(apiPath, "/TCM")
                    }
                    rtspAddress = getPlayAddress(device!!, apiPath, token, deviceId, false,
                        "first", -1, device!!.productId)
                }

                if (RunnableRest.getBreakPoint(jobType)) {
                    return
                }
                // An empty address with error code "0" is reported as "-999" rather than "0".
                if (mErrorCode != "0" || TextUtils.isEmpty(rtspAddress)) {
                    LCLogger.e(TAG, "PlayBackByTimeRunnable get play address failed")
                    recordData?.setEndTime(System.currentTimeMillis().toString())
                    recordData?.setCode(mErrorCode)
                    val consume =
                        java.lang.Long.valueOf(recordData?.endTime?:"0") -
                                java.lang.Long.valueOf(recordData?.beginTime?:"0")
                    recordData?.setConsume(consume.toString())
                    recordData?.setPrivate(isPrivate)
                    recordData?.setStreamType("MTS")
                    val weakPlayBack = playDevProxy.weakPlayWindow?.get()
                    if (weakPlayBack != null) {
                        recordData!!.setLinkCatchUpCost(playDevProxy.playManager.linkCatchUpCost)
                        recordData!!.setStreamSourceSwitchCost(playDevProxy.playManager.streamSourceSwitchCost)
                    }
                    com.lorreno.opensdk.media.rest.RunnableRest.ReportDataList.getInstance().saveData(recordData)
                    playDevProxy.onPlayFail(if (TextUtils.isEmpty(rtspAddress) && mErrorCode == "0") "-999" else mErrorCode,
                            mErrorMsg, 99)
                    return
                }
            }

            LCLogger.d(TAG, (
                    "PlayBackByTime rtspAddress11111:" + rtspAddress
                            + "   "
                            + ",platForm" + device!!.platForm)
            )
            if (null != rtspAddress) {
                if (device!!.platForm == 2) {
                    try {
                        // On platForm 2 the key passed to the player is derived in two steps.
                        // First it is MD5 hashed and lowercased, then passed through
                        // computeSecretKey. If computeSecretKey fails, the task returns without
                        // playing and calls onPlayFail.
                        val md5Key = MD5Utils.getMD5(decryptKey).lowercase(Locale.getDefault())
                        val encrypter = Encrypter()
                        encrypter.initEncrypter(0)
                        // outKeyLen starts at the buffer size, 1024. Its first element after the
                        // call sets how many bytes are copied into the key string. The encrypter
                        // is destroyed on both outcomes.
                        val outKey = ByteArray(1024)
                        val outKeyLen = intArrayOf(1024)
                        if (!encrypter.computeSecretKey(md5Key, outKey, outKeyLen)) {
                            LCLogger.e("key", "computeSecretKey failed")
                            encrypter.destroyEncrypter()
                            playDevProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                            return
                        }
                        encrypter.destroyEncrypter()
                        val outKey2 = ByteArray(outKeyLen[0])
                        System.arraycopy(outKey, 0, outKey2, 0, outKeyLen[0])
                        // Kotlin's String(ByteArray) decodes the copied bytes as UTF-8.
                        decryptKey = String(outKey2)
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    }
                } else if (device!!.platForm == 3 || device!!.platForm == 4) {
                    // platForm 3 and 4 use the lowercase MD5 of the key when the device's
                    // encryptMode is 1, and the device id as the key otherwise. Other platForm
                    // values keep the key as passed.
                    if (device!!.encryptMode == 1) {
                        try {
                            decryptKey = MD5Utils.getMD5(decryptKey).lowercase(Locale.getDefault())
                        } catch (e: NoSuchAlgorithmException) {
                            e.printStackTrace()
                        }
                    } else {
                        decryptKey = deviceId
                    }
                }

                // Runs after key derivation, so on replay the login password is the derived key.
                // The replay flag is read from the stored parameter; after an API-path fallback
                // that parameter is null, and the device's own password is kept.
                var loginpsw = device!!.devLoginPassword
                if (playDevProxy.playParameter != null
                    && playDevProxy.playParameter!!.isReplay) {
                    // 重播用播放秘钥解密
                    loginpsw = decryptKey
                }

                // Private streams pass login name, password, device id, TLS and salt; their P2P
                // and MTS variants build identical parameters and differ only in the stream type
                // reported. Non-private P2P passes credentials and TLS, while non-private MTS
                // passes only the address, mode and key. The time stage passes 0.0 where the file
                // stage passes its speed.
                val isPrivate = (device!!.ability.contains("PBSV1")
                        || device!!.ability.contains("PBSV2"))
                var playerParam: PlayerParam?
                if (isPrivate) {
                    // 私有解密拉流
                    recordData?.setPrivate(true)
                    if (isP2P) {
                        recordData?.setStreamType("P2P")
                        playerParam = PlayerParam(
                            true, rtspAddress, device!!.devLoginName,
                            loginpsw, encryptMode, decryptKey,
                            0.0, deviceId, "", 0, "", device!!.isTlsEnable,
                            device!!.salt)
                    } else {
                        recordData?.setStreamType("MTS")
                        playerParam = PlayerParam(
                            true, rtspAddress, device!!.devLoginName,
                            loginpsw, encryptMode, decryptKey,
                            0.0, deviceId, "", 0, "", device!!.isTlsEnable,
                            device!!.salt)
                    }
                } else {
                    recordData?.setPrivate(false)
                    if (isP2P) {
                        recordData?.setStreamType("P2P")

                        playerParam = PlayerParam(
                            true, rtspAddress, device!!.devLoginName, loginpsw,
                            encryptMode, decryptKey,
                            0.0, device!!.isTlsEnable)
                    } else {
                        recordData?.setStreamType("MTS")
                        playerParam = PlayerParam(
                            true, rtspAddress, encryptMode,
                            decryptKey,
                            0.0)
                    }
                }
                // p2p is set before play, so isP2PMax judges a later failure against this stream.
                playDevProxy.p2p = isP2P
                playerParam!!.setContext(playDevProxy.mContext)
                LCLogger.d(TAG, "isP2p:" + isP2P)
                // Time playback calls the synchronous play; the file stage calls playAsync.
                weakPlayBack.play(playerParam.toJsonString())
            } else {
                // Reached only for an easy4ip device without a P2P address, because every other
                // null case has already returned.
                playDevProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
            }
        }
    }

    /**
     * Second stage for a single recorded file; it follows the same steps as the time stage. The
     * P2P lookup uses the file id, and easy4ip devices get no separate P2P route. speed, which is
     * the first stage's offsetTime, goes into PlayerParam. The API path falls back to a time range
     * when fileId is empty.
     */
    class PlayBackByFileRunnable(
        private val playDevProxy: PlayDevProxy,
        private val recordData: DeviceRecordData?,
        window: PlayWindow,
        val token: String,
        val deviceID: String,
        var decryptKey: String,
        var channelId: Int,
        val fileId: String,
        var speed: Double,
        val isOpt: Boolean,
        var forceMts: Boolean,
        var playToken: String?,
        var device: Device,
        val startTime: Long,
        val endTime: Long
    ) : com.lorreno.opensdk.media.rest.RunnableRest() {
        private val window: WeakReference<PlayWindow>

        init {
            this.window = WeakReference(window)
        }

        /**
         * Same ability ordering as the time stage, but the request becomes playbackByRecordId with
         * the file id, and the times are left as they are.
         */
        private fun initStreamInfo() {
            LCLogger.d(TAG, "PlayBackByFile initStreamInfo")
            if (null != device!!.streamInfo) {
                device!!.streamInfo!!.requestType = "playbackByRecordId"
                device!!.streamInfo!!.recordId = fileId
                device!!.streamInfo!!.channelId = "" + channelId
                if (device!!.ability.contains("HSEncrypt")) {
                    device!!.streamInfo!!.encrypt = "1"
                    device!!.isEncrypt = true
                } else {
                    device!!.isEncrypt = false
                }
                if (device!!.ability.contains("PBSV1")) {
                    device!!.streamInfo!!.type = "PBSV1"
                    device!!.streamInfo!!.encrypt = "2"
                } else if (device!!.ability.contains("PBSV2")) {
                    device!!.streamInfo!!.type = "PBSV1"
                    device!!.streamInfo!!.encrypt = "2"
                }
                if (device!!.ability.contains("TCM")) {
                    device!!.streamInfo!!.encrypt = "3"
                }
            }
        }

        public override fun run(jobType: Long) {
            val weakPlayBack = window.get() ?: return
            recordData?.setRecordType("file")
            recordData?.setRecordId(fileId)
            LCLogger.d(TAG, ("PlayBackByFile device:" + device))
            if (device != null) {
                if (device!!.streamInfo != null) {
                    initStreamInfo()
                }
            } else {
                if (!playToken.isNullOrEmpty() && checkPlayTokenKey(token)) {
                    val key = LCOpenSDK_Strore.getInstance().getKey(token)
                    if (key != null && key.isNotEmpty()) {
                        device = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(
                            playToken, deviceID, key
                        )
                    }
                }

                if (device != null
                    && device!!.streamInfo != null
                ) {
                    initStreamInfo()
                } else {
                    // With isOpt the lookup path is /playback/<fileId>; otherwise it is empty.
                    var path = ""
                    if (isOpt) {
                        path = LogMessageBuilder.concat2("/playback/", fileId)
                    }

                    device = getDeviceStatus(token, deviceID, path)
                    if (RunnableRest.getBreakPoint(jobType)) {
                        return
                    }
                    if (mErrorCode != "0") {
                        LCLogger.e(TAG, "PlayBackByFileRunnable get DeviceInfo failed")
                        recordData?.setEndTime(System.currentTimeMillis().toString())
                        recordData?.setCode(mErrorCode)
                        val consume =
                            java.lang.Long.valueOf(recordData?.endTime?: "0") -
                                    java.lang.Long.valueOf(recordData?.beginTime?:"0")
                        recordData?.setConsume(consume.toString())
                        val weakPlayBackPlay = playDevProxy.weakPlayWindow?.get()
                        if (weakPlayBackPlay != null) {
                            recordData!!.setLinkCatchUpCost(playDevProxy.playManager.linkCatchUpCost)
                            recordData!!.setStreamSourceSwitchCost(playDevProxy.playManager.streamSourceSwitchCost)
                        }
                        com.lorreno.opensdk.media.rest.RunnableRest.ReportDataList.getInstance().saveData(recordData)
                        playDevProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                        return
                    }

                    // Only the channel is reapplied to a looked-up device.
                    if (device != null && device!!.streamInfo != null) {
                        device!!.streamInfo!!.channelId = "" + channelId
                    }
                }
            }


            recordData?.setEncryptMode(0.toString())
            var encryptMode = 0
            // Same encryptMode rule as the time stage: 0, then 1 for encrypted or easy4ip devices,
            // and 3 for TCM.
            if ((device != null)
                && ((device!!.isEncrypt) || device!!.isEasy4ipDevice)
            ) {
                encryptMode = 1
                recordData?.setEncryptMode(1.toString())
            }
            if (device != null && device!!.ability.contains("TCM")) {
                encryptMode = 3
                recordData?.setEncryptMode(3.toString())
            }
            playDevProxy.tcm = encryptMode == 3
            device!!.setTlsEnable(playDevProxy.playParameter?.isTlsEnable == true)

            var rtspAddress: String? = null
            LogMessageBuilder.logFlag("PlayBackByFileRunnable forceMts:", TAG, forceMts)
            // There is no easy4ip branch here. Every device gets the file P2P lookup, and every
            // device still without an address reaches the server fallback.
            if (!forceMts) {
                val isPrivate = (device!!.ability.contains("PBSV1")
                        || device!!.ability.contains("PBSV2"))

                rtspAddress = getP2PPlayAddress(token, deviceID,
                    encryptMode, fileId, if (isPrivate) 1 else 0, device!!)
            }
            val isP2P = ((rtspAddress != null))
            if (RunnableRest.getBreakPoint(jobType)) {
                return
            }

            LCLogger.d(TAG,
                ("PlayBackByFileRunnable rtspAddress:"
                        + rtspAddress
                        + "  "
                        + ",platForm" + device!!.platForm)
            )
            if (null == rtspAddress
            ) {
                if (device!!.streamInfo != null) {
                    recordData?.setOptimize(true)
                    val serverParam = createServerParam(device!!.streamInfo!!.streamAddr)
                    rtspAddress = getRtspUrl(device!!, token, deviceID, serverParam, "first", -1)
                } else {
                    recordData?.setOptimize(false)
                    playDevProxy.playParameter = null
                    // Example: an empty fileId with channel 2 gives /playback/2/<begin>-<end>, and
                    // fileId "abc" gives /playback/abc. Suffixes then follow in the order
                    // /encrypt, /PBSV1, /TCM, and PBSV2 also adds /PBSV1.
                    var apiPath: String = if (TextUtils.isEmpty(fileId)) {
                        val simpleDateFormat =
                            SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
                        val simpleBeginDate = simpleDateFormat.format(Date(startTime))
                        val simpleEndDate = simpleDateFormat.format(Date(endTime))
                        ("/playback/" + channelId + "/"
                                + simpleBeginDate + "-" + simpleEndDate)
                    } else {
                        LogMessageBuilder.concat2("/playback/", fileId)
                    }
                    if (device!!.isEncrypt) {
                        apiPath = StringConcat.concat2(apiPath, "/encrypt")
                    }
                    if (device!!.ability.contains("PBSV1")) {
                        apiPath = StringConcat.concat2(apiPath, "/PBSV1")
                    } else if (device!!.ability.contains("PBSV2")) {
                        apiPath = StringConcat.concat2(apiPath, "/PBSV1")
                    }
                    if (device!!.ability.contains("TCM")) {
                        apiPath = StringConcat.concat2(apiPath, "/TCM")
                    }
                    rtspAddress = getPlayAddress(
                        device!!, apiPath, token, deviceID, false,
                        "first", -1, device!!.productId
                    )
                }
                if (RunnableRest.getBreakPoint(jobType)) {
                    return
                }

                // Same failure report as the time stage; an empty address with code "0" is
                // reported as "-999".
                if (mErrorCode != "0" || TextUtils.isEmpty(rtspAddress)) {
                    LCLogger.e(TAG, "PlayBackByFileRunnable get playBack address failed")

                    recordData?.setEndTime(System.currentTimeMillis().toString())
                    recordData?.setCode(mErrorCode)
                    val consume = java.lang.Long.valueOf(
                        recordData?.endTime?: "0") - java.lang.Long.valueOf(
                        recordData?.beginTime?:"0")
                    recordData?.setConsume(consume.toString())
                    val isPrivate = (device!!.ability.contains("PBSV1") || device!!.ability.contains("PBSV2"))

                    recordData?.setPrivate(isPrivate)
                    recordData?.setStreamType("MTS")
                    val weakPlayBackPlay = playDevProxy.weakPlayWindow?.get()
                    if (weakPlayBackPlay != null) {
                        recordData!!.setLinkCatchUpCost(playDevProxy.playManager.linkCatchUpCost)
                        recordData!!.setStreamSourceSwitchCost(playDevProxy.playManager.streamSourceSwitchCost)
                    }
                    com.lorreno.opensdk.media.rest.RunnableRest.ReportDataList.getInstance().saveData(recordData)
                    playDevProxy.onPlayFail(if (TextUtils.isEmpty(rtspAddress) && mErrorCode == "0") "-999" else mErrorCode,
                            mErrorMsg, 99)
                    return
                }
            }
            // Taken before the key derivation below, so on replay the password is the key as
            // passed in, not the derived one. The replay flag comes from the stored parameter.
            var devPass = device!!.devLoginPassword
            if (playDevProxy.playParameter != null
                && playDevProxy.playParameter!!.isReplay) {
                // 重播用播放秘钥解密
                devPass = decryptKey
            }

            if (null != rtspAddress) {
                // Key derivation matches the time stage: platForm 2 uses MD5 and then
                // computeSecretKey, while platForm 3 and 4 use MD5 or the device id depending on
                // encryptMode.
                if (device!!.platForm == 2) {
                    try {
                        val md5Key = MD5Utils.getMD5(decryptKey).lowercase(Locale.getDefault())
                        val encrypter = Encrypter()
                        encrypter.initEncrypter(0)
                        val outKey = ByteArray(1024)
                        val outKeyLen = intArrayOf(1024)
                        if (!encrypter.computeSecretKey(md5Key, outKey, outKeyLen)) {
                            LCLogger.e("key", "computeSecretKey failed")
                            encrypter.destroyEncrypter()
                            playDevProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                            return
                        }
                        encrypter.destroyEncrypter()
                        val outKey2 = ByteArray(outKeyLen[0])
                        System.arraycopy(outKey, 0, outKey2, 0, outKeyLen[0])
                        decryptKey = String(outKey2)
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    }
                } else if (device!!.platForm == 3 || device!!.platForm == 4) {
                    if (device!!.encryptMode == 1) {
                        try {
                            decryptKey = MD5Utils.getMD5(decryptKey).lowercase(Locale.getDefault())
                        } catch (e: NoSuchAlgorithmException) {
                            e.printStackTrace()
                        }
                    } else {
                        decryptKey = deviceID
                    }
                }

                // The PlayerParam variants match the time stage, except that speed replaces the
                // 0.0 argument.
                val isPrivate = (device!!.ability.contains("PBSV1")
                        || device!!.ability.contains("PBSV2"))
                var playerParam: PlayerParam?
                if (isPrivate) {
                    // 私有解密拉流
                    recordData?.setPrivate(true)
                    if (isP2P) {
                        recordData?.setStreamType("P2P")
                        playerParam = PlayerParam(
                            true,
                            rtspAddress,
                            device!!.devLoginName,
                            devPass,
                            encryptMode,
                            decryptKey,
                            speed,
                            deviceID,
                            "",
                            0,
                            "",
                            device!!.isTlsEnable,
                            device!!.salt
                        )
                    } else {
                        recordData?.setStreamType("MTS")
                        playerParam = PlayerParam(
                            true, rtspAddress,
                            device!!.devLoginName, devPass,
                            encryptMode, decryptKey, speed,
                            deviceID, "", 0, "", device!!.isTlsEnable,
                            device!!.salt
                        )
                    }
                } else {
                    recordData?.setPrivate(false)
                    if (isP2P) {
                        recordData?.setStreamType("P2P")
                        playerParam = PlayerParam(
                            true, rtspAddress, device!!.devLoginName,
                            devPass, encryptMode,
                            decryptKey, speed, device!!.isTlsEnable)
                    } else {
                        recordData?.setStreamType("MTS")
                        playerParam = PlayerParam(
                            true, rtspAddress, encryptMode,
                            decryptKey, speed
                        )
                    }
                }
                // mContext is read when this runs, not when the task was queued.
                playerParam!!.setContext(playDevProxy.mContext)
                playDevProxy.p2p = isP2P
                LCLogger.d(TAG, "playerparam ready, isP2p:" + isP2P)
                // Started asynchronously, unlike the time stage's play.
                weakPlayBack.playAsync(playerParam.toJsonString())
            } else {
                playDevProxy.onPlayFail(
                    mErrorCode, mErrorMsg, 99
                )
            }
        }
    }

    companion object {
        /**
         * Log tag shared by the proxy and its runnables.
         */
        const val TAG : String = "LCOpenSDK_PlayDevProxy"
    }


}
