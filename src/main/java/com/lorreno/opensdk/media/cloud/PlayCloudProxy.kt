/*
 * Plays back cloud recordings in one play window. playCloud records the request, starts timing,
 * then queues a PlayCloudRunnableEx. That runnable resolves device details, fetches the cloud play
 * address, picks an encryption mode and hands a JSON PlayerParam to the window. Pause, resume,
 * seek and stop are also queued as tasks under a key built from the window handle, while playback
 * speed is set on the window directly. Player events arrive through the Observer update method,
 * run on the main looper or through handler, and become LCOpenSDK_PlayBackListener callbacks. Each
 * playCloud call creates a CloudRecordData that the runnable fills with failure timings and a
 * PlayBeganEvent fills with success timing; either path saves it to the report list.
 */
package com.lorreno.opensdk.media.cloud

import android.os.Looper
import android.text.TextUtils

import com.lorreno.common.log.LCLogger
import com.lorreno.common.play.PlayManager
import com.lorreno.common.play.PlayWindow
import com.lorreno.common.play.PlayerParam
import com.lorreno.opensdk.base.BasePlayProxy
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
import com.lorreno.opensdk.data.CloudRecordData
import com.lorreno.opensdk.data.InterfaceStatisticsData
import com.lorreno.opensdk.data.PhoneInfo
import com.lorreno.opensdk.media.Device
import com.lorreno.opensdk.media.LCOpenSDK_ParamCloudRecord
import com.lorreno.opensdk.media.LCOpenSDK_Strore
import com.lorreno.opensdk.media.cloud.listener.IPlayCloudProxy
import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener
import com.lorreno.opensdk.media.rest.RunnableRest
import com.lorreno.opensdk.utils.LCOpenSDK_DeviceInfo_Util

import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer

/**
 * Receives player events as an Observer; playWindow and i are handed straight to BasePlayProxy.
 */
class PlayCloudProxy(playWindow: PlayWindow, i: Int) : BasePlayProxy<LCOpenSDK_PlayBackListener>(
    playWindow, i
), Observer, IPlayCloudProxy {

    /**
     * In this class it is only read for the link catch-up and stream-source switch costs copied
     * into the report record.
     */
    var mPlayManager: PlayManager = PlayManager()

    /**
     * Device and channel come from the report record of the latest playCloud call, so both are
     * null before the first call.
     */
    override fun getDeviceId(): String? {
        return cloudRecordData?.did
    }

    override fun getChannelId(): Int? {
        return cloudRecordData?.cid
    }

    /**
     * Copied into CloudPlayParameter when playCloud runs, so setReplay must come before playCloud
     * to affect that request; in TCM mode it selects decryptKey as the player password.
     */
    private var isReplay = false
    /**
     * Set by the runnable whenever the chosen encrypt mode is 3.
     */
    private var isTCM = false
    /**
     * Once seek or resume sets these, they stay set until the next playCloud, because the success
     * report that would clear them is skipped while either is true.
     */
    private var isSeek = false
    private var isResume = false
    /**
     * Built fresh by each playCloud; the runnable reads productId and the replay flag from it.
     */
    private var cloudPlayParameter: CloudPlayParameter? = null
    /**
     * Per-request report record, written by the runnable on failure and by
     * onPlayerResultSuccessForReport on success, then saved to ReportDataList.
     */
    private var cloudRecordData: CloudRecordData? = null

    /**
     * @sdk 开放平台接口错误码/其他错误码
     * @hls播放器端错误
     */
    private fun onPlayerResult(
        errorDesp: String,
        errorCode: String,
        resultSource: Int
    ) {
        LCLogger.d(
            TAG,
            "onPlayerResult code:" + errorCode + ",resultSource:" + resultSource
        )
        // Source 1 is treated as an hls result: only the listed codes fail playback and any other
        // code is ignored. Source 99 fails for every code, and other sources do nothing. Example:
        // code "4" with source 1 fails, code "5" with source 1 is dropped.
        if (resultSource == 1) {
            when (errorCode) {
                "0", "4", "7", "11", "13", "14", "15" -> onPlayFail(
                    errorCode,
                    "hls错误",
                    resultSource
                )
            }
        } else if (resultSource == 99) {
            onPlayFail(errorCode, "开放平台错误", resultSource)
        }
    }

    /**
     * Marks the proxy STOPPED before notifying, then calls the listener directly when already on
     * the main looper, otherwise posts it through handler.
     */
    override fun onPlayFail(errorDesp: String?, errorCode: String?, status: Int) {
        playState = "STOPPED"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playListener?.onPlayFail(winID, errorDesp, errorCode, status)
            return
        }
        handler.post {
            playListener?.onPlayFail(winID, errorDesp, errorCode, status)
        }
    }

    /**
     * Threading matches onPlayFail; the runnable calls this at the start of each run, before any
     * network request.
     */
    override fun onPlayLoading() {
        playState = "LOADING"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playListener?.onPlayLoading(winID)
            return
        }
        handler.post {
            playListener?.onPlayLoading(winID)
        }
    }

    /**
     * Holds a snapshot of the request values and only a weak reference to the window, so a window
     * collected before the task runs makes run return with no callback at all.
     */
    class PlayCloudRunnableEx(
        cloudProxy: PlayCloudProxy,
        playWindow: PlayWindow,
        token: String,
        deviceID: String,
        channelID: Int,
        decryptKey: String,
        recordRegionId: String,
        recordType: Int,
        startTime: Int,
        timeout: Int,
        playToken: String?
    ) : RunnableRest() {
        val token: String
        val deviceID: String
        val channelID: Int
        var decryptKey: String
        val recordRegionId: String
        val recordType: Int
        var startTime: Int
        val timeout: Int
        var playToken: String?
        private val cloudProxy: PlayCloudProxy

        private val weak: WeakReference<PlayWindow>

        init {
            this.token = token
            this.deviceID = deviceID
            this.channelID = channelID
            this.decryptKey = decryptKey
            this.recordRegionId = recordRegionId
            this.recordType = recordType
            this.startTime = startTime
            this.timeout = timeout
            this.playToken = playToken
            this.cloudProxy = cloudProxy
            this.weak = WeakReference(playWindow)
        }

        /**
         * Resolves the device either from the play token, when a stored key exists for the access
         * token, or by a server status lookup; then fetches the play address, picks the encryption
         * mode and starts the window.
         */
        override fun run(startTime: Long) {
            val playWindow = weak.get() ?: return
            cloudProxy.onPlayLoading()
            var key: String? = null
            // The token route needs a non-empty playToken and a passing checkPlayTokenKey; only
            // then is the stored key read.
            if (playToken != null && playToken!!.isNotEmpty() && checkPlayTokenKey(token)) {
                key = LCOpenSDK_Strore.getInstance().getKey(token)
            }
            var device: Device? = null
            // An empty or missing key leaves device null and forces the server lookup below.
            if (!key.isNullOrEmpty()) {
                device = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(
                    playToken,
                    deviceID,
                    key
                )
            }
            if (device != null) {
                LCLogger.d(TAG, "PlayCloud routing new optimize...")
                val ability: String = device.ability
                // On the token route, encryption is taken from the ability string: true when it
                // contains HSEncrypt, matched case-sensitively.
                device.isEncrypt = ability.contains("HSEncrypt", false)
            } else {
                // The server route sets mErrorCode, and the code below treats "0" as success.
                device = getDeviceStatus(token, deviceID, "")
                // Checked after each network call: when getBreakPoint is true for this run's start
                // time, the run ends with no report and no callback.
                if (com.lorreno.opensdk.media.RunnableRest.getBreakPoint(startTime)) {
                    return
                }
                if (!"0".equals(mErrorCode)) {
                    LCLogger.e(TAG, "PlayCloudRunnableEx get DeviceInfo failed")
                    //录像回放获取设备信息失败
                    with(cloudProxy.cloudRecordData) {
                        // Consume is end minus begin in milliseconds, e.g. begin 1000 and end 3500
                        // give 2500; with no record both fall back to "0" and the setters are
                        // skipped.
                        this?.setEndTime("${System.currentTimeMillis()}")

                        this?.setCode(mErrorCode)
                        val latest = (this?.endTime ?: "0").toLong()
                        val fir =
                            latest - (cloudProxy.cloudRecordData?.beginTime ?: "0").toLong()

                        this?.setConsume("$fir")
                    }
                    // Costs are copied only while the proxy's window is still alive.
                    if (cloudProxy.weakPlayWindow?.get() != null) {
                        cloudProxy.cloudRecordData?.linkCatchUpCost =
                            cloudProxy.mPlayManager.getLinkCatchUpCost()
                        cloudProxy.cloudRecordData?.streamSourceSwitchCost =
                            cloudProxy.mPlayManager.getStreamSourceSwitchCost()
                    }
                    // The record is saved before the listener hears of the failure; source 99
                    // routes it as an open-platform error.
                    RunnableRest.ReportDataList.getInstance().saveData(cloudProxy.cloudRecordData)
                    cloudProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                    return
                }
            }
            if (device != null) {
                // The caller's productId replaces whatever the device lookup returned.
                device.productId = cloudProxy.cloudPlayParameter?.getProductId()
            }
            val cloudPlayAddress: String? = getCloudPlayAddress(
                token,
                deviceID,
                channelID,
                recordRegionId,
                recordType,
                device?.productId
            )

            if (com.lorreno.opensdk.media.RunnableRest.getBreakPoint(startTime)) {
                return
            }

            // Fails when the address is empty or when the call reported any code other than "0".
            if (TextUtils.isEmpty(cloudPlayAddress) || !"0".equals(mErrorCode)) {
                LCLogger.e(TAG, "PlayCloudRunnableEx get cloud play address failed")
                //录像回放获取播放地址失败
                with(cloudProxy.cloudRecordData) {
                    this?.setEndTime("${System.currentTimeMillis()}")

                    this?.setCode(mErrorCode)
                    val latest = (this?.endTime ?: "0").toLong()
                    val fir =
                        latest - (cloudProxy.cloudRecordData?.beginTime ?: "0").toLong()

                    this?.setConsume("$fir")
                }
                if (cloudProxy.weakPlayWindow?.get() != null) {
                    cloudProxy.cloudRecordData?.linkCatchUpCost =
                        cloudProxy.mPlayManager.getLinkCatchUpCost()
                    cloudProxy.cloudRecordData?.streamSourceSwitchCost =
                        cloudProxy.mPlayManager.getStreamSourceSwitchCost()
                }
                RunnableRest.ReportDataList.getInstance().saveData(cloudProxy.cloudRecordData)
                // Example: an empty address with code "0" reports "-999"; any non-"0" code is
                // passed on unchanged.
                cloudProxy.onPlayFail(
                    if (TextUtils.isEmpty(cloudPlayAddress) && "0".equals(mErrorCode)) "-999" else mErrorCode,
                    mErrorMsg,
                    99
                )
                return
            }
            if (cloudPlayAddress != null) {
                val domain: String
                // An https address selects the encrypted record domain, anything else the plain
                // one; both lookups are asserted non-null.
                if (cloudPlayAddress.startsWith("https", false)) {
                    domain = getCloudRecordEncryptDomain(token)!!
                } else {
                    domain = getCloudRecordDomain(token)!!
                }
                // Slice URL base for the player; it carries the access token, so only the part
                // before "&token=" is logged.
                val slicePrefix =
                    "$domain/openapi/generateDavUrlByPath?deviceId=" + deviceID + "&channelId=" + channelID + "&token=" + token + "&productId=" + device?.productId
                LCLogger.e(TAG, " slicePrefix :: " + slicePrefix.substringBefore("&token="))

                var password: String? = null
                if (device != null) password = device.devLoginPassword
                //加密开启
                val internalEncryptMode: Int
                // Mode 1 when the device reports encryption or is an Easy4ip device, otherwise 0;
                // the record's encrypt mode is set to "1" only in the first case.
                if ((device != null && device.isEncrypt) || (device != null && device.isEasy4ipDevice)) {
                    with(cloudProxy.cloudRecordData) {
                        this?.setEncryptMode(1.toString())
                    }
                    internalEncryptMode = 1

                } else {
                    internalEncryptMode = 0
                }

                var parameterPassword: String? = password
                var realEncryptMode: Int = internalEncryptMode
                // A TCM ability overrides this with mode 3 and rewrites the record's mode to "3".
                // In replay the player gets decryptKey as its password, otherwise the device login
                // password. Example: an unencrypted TCM device in replay ends with mode 3 and
                // decryptKey.
                if (device != null && device.ability != null && device.ability.contains(
                        "TCM",
                        false
                    )
                ) {
                    realEncryptMode = 3
                    with(cloudProxy.cloudRecordData) {
                        this?.setEncryptMode(3.toString())
                    }
                    parameterPassword =
                        if (cloudProxy.cloudPlayParameter != null && cloudProxy.cloudPlayParameter!!.isReplay) decryptKey else password
                }

                cloudProxy.isTCM = realEncryptMode == 3

                // Arguments are positional; decryptKey is passed in its own slot whatever the
                // mode, and the proxy's current context is attached before the parameters are
                // serialised to JSON for the window.
                val playParam = PlayerParam(
                    cloudPlayAddress,
                    slicePrefix,
                    decryptKey,
                    realEncryptMode,
                    this.startTime,
                    timeout,
                    0,
                    device?.devLoginName,
                    parameterPassword,
                    deviceID,
                    if (device != null) device.productId else null
                )
                playParam.context = cloudProxy.mContext
                playWindow.play(playParam.toJsonString())
            } else {
                LCLogger.e(TAG, " cloudPlayAddress is null...")

                cloudProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
            }
        }
    }

    fun setReplay(isReplay1: Boolean) {
        this.isReplay = isReplay1
    }

    /**
     * If the window is already gone it returns before recording the call. Otherwise each call
     * replaces the parameters, report record and context, clears the seek and resume flags, shows
     * the render view and queues a fresh runnable.
     */
    override fun playCloud(cloudRecord: LCOpenSDK_ParamCloudRecord, funcUrl: String?) {
        val playWindow = weakPlayWindow.get() ?: return
        //记录接口调用
        InterfaceStatisticsData.getInstance().calls = Call(funcUrl)
        // offsetTime becomes a Long here but reaches the runnable as an Int.
        cloudPlayParameter = CloudPlayParameter()
            .setToken(cloudRecord.accessToken)
            .setDeviceID(cloudRecord.deviceID)
            .setChannelID(cloudRecord.channelId)
            .setDecryptKey(cloudRecord.psk)
            .setRecordRegionId(cloudRecord.recordRegionId)
            .setRecordType(cloudRecord.recordType)
            .setStartTime(cloudRecord.offsetTime.toLong())
            .setTimeout(cloudRecord.timeout)
            .setProductId(cloudRecord.productId) //产品ID
            .setReplay(isReplay)
            .setPlayToken(cloudRecord.playToken)//录像回放令牌

        mContext = generateContext()
        isSeek = false
        isResume = false
        playWindow.showPlayRander()
        val cloudRecordData = CloudRecordData()
        cloudRecordData.setBeginTime("${System.currentTimeMillis()}")
        cloudRecordData.setDid(cloudRecord.deviceID)
        cloudRecordData.setCid(cloudRecord.channelId)
        cloudRecordData.setRecordId(cloudRecord.recordRegionId)
        cloudRecordData.setClientNetworkType(PhoneInfo.getInstance().activeNetworkType)
        //客户端版本号
        cloudRecordData.setMobileVersion(PhoneInfo.getInstance().userAgent)
        this.cloudRecordData = cloudRecordData
        // 开启录像回放线程
        val playCloudRunnable = PlayCloudRunnableEx(
            this,
            playWindow,
            cloudRecord.accessToken,
            cloudRecord.deviceID,
            cloudRecord.channelId, 
            cloudRecord.psk,
            cloudRecord.recordRegionId, 
            cloudRecord.recordType,
            cloudRecord.offsetTime,
            cloudRecord.timeout,
            cloudRecord.playToken
        )
        // Queued under the same window-handle key used by pause, resume, seek and stop.
        com.lorreno.opensdk.media.RunnableRest.addTask(
            playCloudRunnable,
            "${playWindow.handle}PlayWindow",
            1,
            0
        )
    }

    /**
     * playState changes at once, before the queued task runs; needRepeat only picks the statistics
     * name here and is passed on to the task.
     */
    override fun pause(needRepeat: Boolean) {
        val playWindow = weakPlayWindow.get() ?: return
        playState = "PAUSE"
        InterfaceStatisticsData.getInstance().calls =
            Call(if (needRepeat) "pauseAsync" else "pause")
        val playCloudPauseTask = PlayCloudPauseTask(
            needRepeat,
            playWindow
        )
        com.lorreno.opensdk.media.RunnableRest.addTask(
            playCloudPauseTask,
            "${playWindow.handle}PlayWindow",
            5,
            0
        )
    }

    /**
     * playState becomes "PLAYING" at once. isResume is set, which suppresses the success report
     * for the next start.
     */
    override fun resume(needRepeat: Boolean) {
        val playWindow = weakPlayWindow.get() ?: return
        playState = "PLAYING"
        isResume = true
        InterfaceStatisticsData.getInstance().calls =
            Call(if (needRepeat) "resumeAsync" else "resume")
        val playCloudResumeTask =
            PlayCloudResumeTask(
                needRepeat,
                playWindow
            )
        com.lorreno.opensdk.media.RunnableRest.addTask(
            playCloudResumeTask,
            "${playWindow.handle}PlayWindow",
            4,
            0
        )
    }

    /**
     * Sets isSeek, which keeps later PlayBeganEvents from saving a report until playCloud runs
     * again; playState is left unchanged.
     */
    override fun seek(time: Long, needRepeat: Boolean) {
        val playWindow = weakPlayWindow.get() ?: return
        InterfaceStatisticsData.getInstance().calls = Call(if (needRepeat) "seekAsync" else "seek")
        isSeek = true
        com.lorreno.opensdk.media.RunnableRest.addTask(
            PlayCloudSeekTask(
                needRepeat,
                playWindow,
                time
            ),
            "${playWindow.handle}PlayWindow",
            3,
            0
        )
    }

    /**
     * Applied directly on the calling thread instead of being queued.
     */
    override fun setPlaySpeed(f: Float) {
        val playWindow = weakPlayWindow.get() ?: return
        InterfaceStatisticsData.getInstance().calls = Call("setPlaySpeed")
        playWindow.setPlaySpeed(f)
    }

    /**
     * With a live window it sets STOPPED and a new mContext before the stop task runs; with the
     * window gone it does nothing.
     */
    override fun stopCloud(hide: Boolean) {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            playState = "STOPPED"
            mContext = generateContext()
            com.lorreno.opensdk.media.RunnableRest.addTask(
                PlayCloudStopTask(playWindow, hide),
                "${playWindow.handle}PlayWindow", 2, 0
            )
            if (!hide) {
                playWindow.hidePlayRander()
            }
        }
    }

    /**
     * Saves only for a fresh start: with no record, or after a seek or resume, nothing is written.
     * Consume is end minus begin, e.g. begin 1000 and end 1800 give 800; flags are cleared after
     * saving.
     */
    private fun onPlayerResultSuccessForReport() {
        LCLogger.d("logitem", "========>onPlayerResultSuccessForReport")
        if (cloudRecordData != null && !isSeek && !isResume) {
            run {
                cloudRecordData!!.setEndTime("${System.currentTimeMillis()}")
                cloudRecordData!!.setCode("Success")
                val consume = cloudRecordData!!.endTime.toLong().minus(
                    cloudRecordData!!.beginTime.toLong()
                )
                cloudRecordData!!.setConsume("$consume")
                if (weakPlayWindow?.get() != null) {
                    cloudRecordData!!.linkCatchUpCost = mPlayManager.getLinkCatchUpCost()
                    cloudRecordData!!.streamSourceSwitchCost =
                        mPlayManager.getStreamSourceSwitchCost()
                }
                RunnableRest.ReportDataList.getInstance().saveData(cloudRecordData)
                isSeek = false
                isResume = false
            }
        }
    }

    /**
     * Does nothing without a listener; otherwise it maps each known event type to one listener
     * callback and drops unknown events. Besides PlayerResultEvent, which may end in onPlayFail,
     * only PlayBeganEvent changes state: it tries the success report, then sets PLAYING before
     * onPlayBegin.
     */
    private fun switchMainThread(event: Any) {
        if (playListener != null) {
            if (event is PlayerResultEvent) {
                onPlayerResult(
                    event.context,
                    event.code,
                    event.resultSource
                )
            }
            else if (event is ResolutionChangedEvent) {
                if (playListener != null) {
                    playListener!!.onResolutionChanged(
                        winID,
                        event.width,
                        event.height
                    )
                }
            }
            else if (event is PlayBeganEvent) {
                onPlayerResultSuccessForReport()
                playState = "PLAYING"
                if (playListener != null) {
                    playListener!!.onPlayBegin(winID, event.context)
                }
            } else if (event is RecordStopEvent) {
                if (playListener != null) {
                    playListener!!.onRecordStop(
                        winID,
                        event.context,
                        event.error
                    )
                }
            } else if (event is ReceiveDataEvent) {
                if (playListener != null) {
                    // The event length is widened to Long for the listener, as in the stream
                    // callback below.
                    playListener!!.onReceiveData(
                        winID,
                        event.context,
                        event.len.toLong()
                    )
                }
            } else if (event is StreamCallbackEvent) {
                if (playListener != null) {
                    playListener!!.onStreamCallback(
                        winID,
                        event.context,
                        event.data,
                        event.len.toLong()
                    )
                }
            } else if (event is ProgressStatusEvent) {
                if (playListener != null) {
                    playListener!!.onProgressStatus(
                        winID,
                        event.context,
                        event.logMessage
                    )
                }
            } else if (event is StreamLogInfoEvent) {
                if (playListener != null) {
                    playListener!!.onStreamLogInfo(
                        winID,
                        event.context,
                        event.logMessage
                    )
                }
            } else if (event is ConnectInfoConfigEvent) {
                if (playListener != null) {
                    playListener!!.onConnectInfoConfig(
                        winID,
                        event.context,
                        event.requestId,
                        event.ip,
                        event.localPort,
                        event.remotePort
                    )
                }
            } else if (event is PlayFinishedEvent) {
                if (playListener != null) {
                    playListener!!.onPlayFinished(
                        winID,
                        event.context
                    )
                }
            } else if (event is PlayerTimeEvent) {
                if (playListener != null) {
                    playListener!!.onPlayTime(
                        winID, event.context,
                        event.playTime
                    )
                }
            }
            return
        }
    }

    /**
     * Runs switchMainThread inline on the main looper, otherwise posts it through handler, so
     * posted events reach the listener in post order.
     */
    override fun update(o: Observable, arg: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            switchMainThread(arg)
            return
        }
        handler.post {
            switchMainThread(arg)
        }
    }

    override fun setPlayListener(playListener: LCOpenSDK_PlayBackListener) {
        this.playListener = playListener
    }

    companion object {
        private const val TAG = "LCOpenSDK_PlayCloudProxy"
    }
}
