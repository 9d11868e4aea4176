/*
 * Drives one camera device's live preview, cloud playback, recording, snapshots and two-way talk
 * through an SMBCloudSDKPlayer, and keeps the device bean, credentials and display settings that
 * the player is rebuilt from. init resolves the device bean from the database or the network. If
 * the device supports it, the device is woken first; its settings are then loaded and the password
 * is checked, and only after that is the player recreated and the caller's callback run. The
 * player reports back through playerListener, which moves every event onto the main dispatcher
 * before forwarding it to the caller's status, record, talk and view callbacks, or to
 * resultLiveData for snapshots. All coroutine work runs in scopes chained under the constructor's
 * scope, so release() cancels them together.
 */
package com.jaltatia.smbcloudsdk.manager

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.core.view.iterator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jaltatia.render.common.DisplayMode
import com.jaltatia.render.common.ScaleMode
import com.jaltatia.render.video.TPDisplayInfoFishEye
import com.jaltatia.render.video.TPTextureGLRenderView
import com.jaltatia.smbcloudsdk.DeviceDetailsRequest
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.WakeupController
import com.jaltatia.smbcloudsdk.bean.PlaybackID
import com.jaltatia.smbcloudsdk.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.smbcloudsdk.bean.PlayerAllStatus
import com.jaltatia.smbcloudsdk.bean.PlayerTalkStatus
import com.jaltatia.smbcloudsdk.bean.Resolution
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKImageSwitchBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKStorageBean
import com.jaltatia.smbcloudsdk.bean.TalkMode
import com.jaltatia.smbcloudsdk.player.SMBCloudSDKPlayer
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog
import com.jaltatia.smbcloudsdk.widget.TPWatermarkView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * SMBCloudSDK 播放器管理类
 */

class VMSPlayerManager(scope: CoroutineScope) {
    internal val logTag = "VMSPlayerManager"

    /**
     * Created on first use by getVideoViewHelper() and reused until release() sets it back to
     * null.
     */
    internal var videoViewHelper: PlayerTouchListener? = null
    /**
     * Weak so the manager does not keep a detached overlay alive. Set by addVideoViewSafely and
     * cleared when the player supplies a different render view.
     */
    private var watermarkViewRef: WeakReference<TPWatermarkView>? = null
    /**
     * Replaced with a new reference whenever the player reports a render view other than the
     * current one, and read by every display, snapshot and touch helper.
     */
    internal var renderViewRef: WeakReference<TPTextureGLRenderView>? = null

    /**
     * The SupervisorJob is a child of the caller's job, so one failed child coroutine does not
     * cancel its siblings. Cancelling this scope in release() also cancels initScope and
     * searchVideoScope, but it leaves the caller's scope running.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob(scope.coroutineContext.job))

    /**
     * Separate from scope so that init can cancel pending init, wake-up and device-info work with
     * cancelChildren() without touching player-event coroutines.
     */
    private val initScope = CoroutineScope(Dispatchers.Main + SupervisorJob(this.scope.coroutineContext.job))

    /**
     * The JVM name gives the generated getter a name distinct from the getSearchVideoScope()
     * method below. The scope is built on first use without synchronization.
     */
    @get:JvmName("searchVideoScopeLazy")
    private val searchVideoScope by lazy(LazyThreadSafetyMode.NONE) {
        CoroutineScope(Dispatchers.Main + SupervisorJob(this.scope.coroutineContext.job))
    }

    /** 抓图结果：错误码与文件路径 */
    internal val resultLiveData = MutableLiveData<Pair<Int, String>>()

    /**
     * Null until setPlaybackID is called. Until then getPlaybackID() builds an ID from deviceId
     * and the resolved storage ID on each call.
     */
    private var playbackID: PlaybackID? = null

    /**
     * All four callbacks are set to null by release(). Events coming from playerListener reach
     * them on the main dispatcher.
     */
    internal var playStatusCallback: PlayStatusCallback? = null
    internal var recordCallback: RecordCallback? = null
    internal var talkStatusCallback: TalkStatusCallback? = null
    internal var videoViewCallback: VideoViewCallback? = null

    /**
     * 开始回放前是否正在搜索录像
     */
    internal var searchingVideoBeforePlay: Boolean = false

    /**
     * Kept so that each watermark view created by addVideoViewSafely starts with the latest info
     * set through setWaterMarkInfo.
     */
    private var waterMarkInfo: TPWatermarkView.WaterMarkInfo = TPWatermarkView.WaterMarkInfo()

    /**
     * Replaced by init. restartPreview only re-runs init when this bean's deviceId is non-empty.
     */
    internal var deviceBean: SMBCloudSDKRegionDeviceBean = SMBCloudSDKRegionDeviceBean("")

    /**
     * Applied to the render view by setInitDisplayInfo for fisheye devices. Only changed by
     * setDisplayMode when a render view exists.
     */
    private var displayMode: DisplayMode = DisplayMode.FisheyeWinPlaneWall

    /**
     * Updated by startPreview and by the player's quality reports. restartPreview replays it.
     */
    internal var resolution = Resolution.HD

    internal var volumeOn = true

    /** 对讲模式 */
    private var talkMode: TalkMode = TalkMode.HalfDuplex

    /**
     * 走廊模式下，是否顺时针旋转
     */
    private var corridorRotateClockWise = false

    /**
     * When non-empty, it takes precedence over deviceBean.password in getPassword().
     */
    internal var password: String = ""

    /** 是否检查用户信息并鉴权 */
    private var devCheckUserInfo = true

    /** 设备是否鉴权成功 */
    internal var deviceAuthenticated = true
    /**
     * Set to null by init and built lazily by checkDoWakeUp. While it is running, getPlayerStatus
     * reports wake-up progress instead of player status.
     */
    private var wakeUpController: WakeupController? = null

    /**
     * An empty value means "not yet resolved". getCurrentStorageID fills it, and init clears it
     * for the next device.
     */
    internal var currentStorageID = ""
    internal var storageBean = SMBCloudSDKStorageBean()

    /** 用于在开始回放前搜索视频时的临时播放状态 */
    private val searchPlayerStatus = PlayerAllStatus()
    /**
     * Only replaced through recreatePlayer, which releases the previous instance first.
     */
    private var _sdkPlayer: SMBCloudSDKPlayer? = null

    private val player: SMBCloudSDKPlayer?
        get() = _sdkPlayer
    
    private fun setSdkPlayer(player: SMBCloudSDKPlayer?) {
        _sdkPlayer = player
    }


    /**
     * The helper wraps videoViewCallback and renderViewRef as they are at the first call, and that
     * same instance is attached to every later render view until release() drops it.
     */
    private fun getVideoViewHelper(): PlayerTouchListener {
        return videoViewHelper ?: PlayerTouchListener(
            WeakReference(videoViewCallback),
            renderViewRef
        ).also { videoViewHelper = it }
    }

    /**
     * 将 TPTextureGLRenderView 与水印视图添加到 parentGroup，
     * 并移除 parentGroup 中已有的渲染视图和水印视图
     */
    fun addVideoViewSafely(parentGroup: ViewGroup): Boolean {
        // Returns false and changes nothing when there is no render view yet, so callers should
        // retry after onVideoViewAdd.
        val renderView = renderViewRef?.get() ?: return false
        // Scale mode and fisheye parameters are applied before attaching, so the first frame
        // already uses them.
        setCorridorRotateOffset(renderView)
        setInitDisplayInfo(renderView)
        // An Android view can only have one parent, so the render view is detached from any
        // earlier container before addView below.
        renderView.parent?.run {
            (this as? ViewGroup)?.removeView(renderView)
        }
        // A fresh overlay is created on every call, because old overlays in parentGroup are
        // removed by the loop that follows.
        val newWatermarkView = TPWatermarkView(parentGroup.context).apply {
            setMarkInfo(waterMarkInfo)
        }
        watermarkViewRef = WeakReference(newWatermarkView)
        // The androidx ViewGroup iterator supports remove(), which allows stale views to be
        // dropped during the traversal.
        val iterator = parentGroup.iterator()
        while (iterator.hasNext()) {
            val child = iterator.next()
            if (child is TPTextureGLRenderView || child is TPWatermarkView) {
                // Foreign render views are released before removal. The current render view is
                // only removed, not released, so it can be re-added.
                if (child is TPTextureGLRenderView && child != renderView) {
                    SMBCloudSDKLog.d(logTag, "addVideoViewSafely: release old TPTextureGLRenderView")
                    child.release()
                }
                iterator.remove()
            }
        }
        // 添加 TPTextureGLRenderView 以及 TPWatermarkView（两者同时添加）
        parentGroup.addView(renderView, 0)
        // Index 0 puts the video below any other children, and index 1 places the watermark
        // directly above the video.
        parentGroup.addView(newWatermarkView, 1)
        return true
    }


    fun changeQuality(resolution: Resolution) {
        // resolution is not changed here. It changes when the player confirms the switch through
        // onQualityChange.
        player?.switchResolution(resolution)
    }

    fun changeVolume(volumeOn: Boolean) {
        this.volumeOn = volumeOn
        // Only the values 1f and 0f are sent. onVolumeChangeInternal treats exactly 1f as "on".
        player?.setVolumeLevel(if (volumeOn) 1f else 0f)
    }

    fun cloudReqGetPlaybackList(
        devId: String,
        beginTime: Long,
        callback: (Int) -> Unit
    ) {
        // While this flag is set, getPlayerStatus returns searchPlayerStatus and
        // updateStatusInternal stops forwarding player statuses.
        searchingVideoBeforePlay = true
        // 获取录像列表前先停止播放
        searchPlayerStatus.channelStatus = 1
        // Cancels any search that is still running, so only the most recent request can deliver
        // its result.
        getSearchVideoScope().coroutineContext.cancelChildren()
        player?.stopPlayer()

        getSearchVideoScope().launch {
            // This call has a different parameter list from the enclosing method, so it resolves
            // to another cloudReqGetPlaybackList function rather than recursing.
            cloudReqGetPlaybackList(getSearchVideoScope(), devId, this@VMSPlayerManager, callback, beginTime)
        }
    }

    fun devReqAuthenticate(password: String, callback: (Int) -> Unit) {
        scope.launch {
            // Cleared for the whole request, so getPlayerStatus reports channelStatus -2 until the
            // request succeeds.
            deviceAuthenticated = false
            val devErrorCode =
                DeviceDetailsRequest.sendEncryptedPassword(getDeviceBean(), password)
            // On success the new password is stored in both fields and persisted through the
            // device bean, and the player is rebuilt so it is created with the new credentials.
            if (devErrorCode == 0) {
                deviceAuthenticated = true
                setPassword(password)
                SMBCloudSDKContext.updateMonitorInfoFromDB(getDeviceBean())
                recreatePlayer()
            }

            // Always invoked on the main dispatcher with the raw error code, whether or not
            // authentication succeeded.
            callback.invoke(devErrorCode)
        }

    }

    fun getCurrentStorageID(): String {
        // Resolved once and then cached until init clears it. The order is: the first storage
        // entry, then parentId for a channel IPC, then deviceId.
        if (currentStorageID.isEmpty()) {
            currentStorageID = if (deviceBean.storageList.isNotEmpty()) {
                deviceBean.storageList.first().storageId
            } else if (deviceBean.isChannelIPC()) {
                deviceBean.parentId
            } else {
                deviceBean.deviceId
            }
        }
        return currentStorageID
    }


    fun getDeviceBean(): SMBCloudSDKRegionDeviceBean {
        return deviceBean
    }

    fun getDisplayMode(): DisplayMode {
        return displayMode
    }

    fun getLatestPlaybackTime(currentTimeMillis: Long): Pair<Long, Long> {
        val data = SMBCloudSDKContext.getPlaybackTime(getPlaybackID(), currentTimeMillis)
        // With fewer than two values, both ends fall back to currentTimeMillis.
        return if (data.size >= 2) {
            Pair(data[0], data[1])
        } else {
            Pair(currentTimeMillis, currentTimeMillis)
        }
    }

    fun getPassword(): String {
        // An explicitly set password wins. Otherwise the one stored in the device bean is used.
        return if (password.isEmpty()) {
            deviceBean.password
        } else {
            password
        }
    }

    fun getPlayStatusCallback(): PlayStatusCallback? {
        return playStatusCallback
    }

    fun getPlaybackID(): PlaybackID {
        // The fallback is rebuilt on each call and never stored into playbackID.
        return playbackID ?: PlaybackID(deviceBean.deviceId, getCurrentStorageID())
    }

    fun getPlaybackList(eventTypes: IntArray): List<PlaybackSearchVideoItemInfo> {
        return SMBCloudSDKContext.getPlaybackList(getPlaybackID(), eventTypes)
    }

    /** 返回录像列表覆盖的最早开始时间与最晚结束时间 */
    fun getPlaybackTime(eventTypes: IntArray): Pair<Long, Long> {
        // Example: the items [100,200] and [50,150] give (50,200), which is the earliest start
        // paired with the latest end, even if they come from different items. An empty list gives
        // (0,0).
        val playbackList = getPlaybackList(eventTypes)
        if (playbackList.isEmpty()) {
            return Pair(0L, 0L)
        }
        var startTime = playbackList.first().startTime
        var endTime = playbackList.first().endTime
        for (info in playbackList) {
            if (info.startTime < startTime) {
                startTime = info.startTime
            }
            if (info.endTime > endTime) {
                endTime = info.endTime
            }
        }
        return Pair(startTime, endTime)
    }

    fun getPlayerErrorCode2FinishInfo(errorCode: Int):String{
        // Same lookup as getPlayerFinishMessage, differing only in the boolean flag passed.
        return SMBCloudSDKContext.getPlayerFinishInfo(errorCode, true)
    }

    fun getPlayerFinishMessage(errorCode: Int):String{
        return SMBCloudSDKContext.getPlayerFinishInfo(errorCode, false)
    }


    fun getPlayerStatus(): PlayerAllStatus {
        // Priority order: a running wake-up first, then an unauthenticated device, then a pre-play
        // video search, then the player's own status, and finally a blank status.
        return wakeUpController?.takeIf { it.isRunning }?.run {
            PlayerAllStatus().apply {
                // -1 while waking and 1 otherwise.
                channelStatus = if(isWakingUp) -1 else 1
                wakeUpStatus = state
                // Milliseconds to whole seconds with truncation, so 4500 becomes 4.
                wakeUpRemainTime = (remainingTime / 1000).toInt()//单位秒
            }
        } ?: if (!deviceAuthenticated) {
            PlayerAllStatus().apply {
                channelStatus = -2
                channelFinishReason = 1 // 设备未鉴权
            }
        } else if (searchingVideoBeforePlay) {
            searchPlayerStatus
        }
        else {
            player?.getPlayerStatus() ?: PlayerAllStatus()
        }
    }

    fun getPlayerStatus4SearchVideo(): PlayerAllStatus {
        return searchPlayerStatus
    }

    fun getRecordCallback(): RecordCallback? {
        return recordCallback
    }

    fun getRenderViewRef(): WeakReference<TPTextureGLRenderView>? {
        return renderViewRef
    }

    fun getTalkMode(): TalkMode {
        return talkMode
    }

    fun getTalkStatusCallback(): TalkStatusCallback? {
        return talkStatusCallback
    }

    fun getVideoViewCallback(): VideoViewCallback?{
        return videoViewCallback
    }
    fun getWaterMarkInfo(): TPWatermarkView.WaterMarkInfo {
        return waterMarkInfo
    }


    fun hasEventsOnDate(date: Long): Boolean {
        return SMBCloudSDKContext.hasEventsOnDate(date)
    }

    fun init(
        devId: String,
        callback: () -> Unit
    ) {
        // Drops any earlier init still in flight, so a newer devId takes over.
        initScope.coroutineContext.cancelChildren()
        initScope.launch {
            SMBCloudSDKLog.d(logTag, "player Manager init")
            // Sends a blank status first, so the UI resets before the device is resolved.
            playStatusCallback?.onStatusChange(PlayerAllStatus())
            // Looks in the database first. The network is only asked when no cached bean exists,
            // and a successful response is written back to the database.
            val bean = SMBCloudSDKContext.getMonitorInfoFromDB(devId)
            if (bean != null) {
                deviceBean = bean
            } else {
                val rsp = DeviceDetailsRequest.getDeviceDetails(devId)
                if (SMBCloudSDKContext.isRequestSuccess(rsp.first)) {
                    deviceBean = rsp.second
                    SMBCloudSDKContext.updateMonitorInfoFromDB(getDeviceBean())
                } else {
                    // On failure the existing bean object is kept and only its deviceId is
                    // changed.
                    deviceBean.deviceId = devId
                }
            }
            SMBCloudSDKLog.fullD( logTag, "player Manager init deviceBean from database ? ${bean != null}")
            SMBCloudSDKLog.fullD( logTag, "player Manager deviceBean:\n $deviceBean")
            init(deviceBean, callback)
        }
    }

    fun init(deviceBean: SMBCloudSDKRegionDeviceBean, callback: () -> Unit) {
        // Can be called directly with an already-known bean, skipping the lookup done by
        // init(devId).
        initScope.coroutineContext.cancelChildren()
        playStatusCallback?.onStatusChange(PlayerAllStatus())
        this.deviceBean = deviceBean
        // Resetting these two values makes checkDoWakeUp build a controller for this bean and
        // makes getCurrentStorageID resolve a fresh storage ID.
        wakeUpController = null
        currentStorageID = ""
        // Steps: wake up if needed, then start the settings load without waiting for it, then
        // check credentials, and only then recreate the player and call the callback.
        checkDoWakeUp {
            devLoadDeviceInfo()
            devCheckUserInfo(deviceBean) {
                recreatePlayer()
                callback()
            }
        }
    }

    fun isCorridorRotateClockWise(): Boolean {
        return corridorRotateClockWise
    }

    fun isDevCheckUserInfo(): Boolean {
        return devCheckUserInfo
    }

    /**
     * 是否初始化成功
     */
    fun isInitSuccess(): Boolean {
        // 没有唤醒控制器时不检查唤醒状态
        return deviceAuthenticated &&
                wakeUpController?.run { !isRunning && state == 2 } != false &&
                player != null
    }

    /** 是否正在手动录像 */
    fun isRecording(): Boolean {
        // Returns false when there is no player.
        return player?.getPlayerStatus()?.isRecording ?: false
    }


    fun isSearchingVideoBeforePlay(): Boolean {
        return searchingVideoBeforePlay
    }

    /**
     * 跟随 LifecycleOwner 管理播放器：onResume 时重新预览，onPause 时停止，onDestroy 时释放
     * @param lifecycleOwner LifecycleOwner
     */
    fun observeLifeCycleOwnerForPreview(lifecycleOwner: LifecycleOwner) {
        // A LifecycleRegistry replays missed events to a newly added observer, so if the owner is
        // already resumed, ON_RESUME fires at once and starts the preview.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        restartPreview()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        stop()
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        // release() cancels scope, so this manager's player events are no longer
                        // delivered after the owner is destroyed.
                        release()
                        source.lifecycle.removeObserver(this)
                    }
                    else -> Unit
                }
            }
        })
    }

    fun pause() {
        player?.pausePlayer()
    }

    /**
     * 视频抓拍
     * @param targetFilePath String
     * @param snapShotCallback SnapShotCallback
     */
    fun presetSnapshot(targetFilePath: String, snapShotCallback: SnapShotCallback) {
        // The snapshot comes from the render view's frame, not from the player. The result is
        // reported on the main dispatcher through scope.
        val renderView = renderViewRef?.get()
        if (renderView == null) {
            scope.launch {
                // -1 signals that no render view exists.
                snapShotCallback.onSnapShot(-1, targetFilePath)
            }
            return
        }
        renderView.reqGetFileOfSnapshot(targetFilePath) { errorCode ->
            scope.launch {
                snapShotCallback.onSnapShot(errorCode, targetFilePath)
            }
        }
    }

    fun release() {

        SMBCloudSDKLog.d(logTag, "release")
        // Order: stop streams and talk, release the player, then release and detach the render
        // view, and only then cancel the coroutines and drop the callbacks.
        stop()
        player?.release()
        renderViewRef?.get()?.run {
            release()
            parent?.let {
                if(it is ViewGroup){
                    SMBCloudSDKLog.d(logTag, "release: removeRenderView from parentGroup")
                    it.removeView(this)
                }
            }
        }
        // After this, launches on scope do not run their bodies, so later listener events and
        // presetSnapshot results are no longer delivered.
        scope.cancel()

        videoViewHelper = null
        recordCallback = null
        playStatusCallback = null
        videoViewCallback = null
        talkStatusCallback = null
    }

    /**
     * @description 重新启动预览
     */
    fun restartPreview() {
        SMBCloudSDKLog.d(logTag, "player Manager restartPreview")
        // A status of -2, which getPlayerStatus reports while the device is unauthenticated,
        // triggers a full re-init before the preview instead of a direct preview.
        if (getPlayerStatus().channelStatus == -2 && deviceBean.deviceId.isNotEmpty()) {
            init(deviceBean.deviceId) {
                player?.playPreview(resolution)
                // The stream starts at the player's default volume, so muting is reapplied only
                // when volumeOn is false.
                if (!volumeOn) {
                    changeVolume(volumeOn)
                }
            }
            return
        }
        player?.playPreview(resolution)
        if (!volumeOn) {
            changeVolume(volumeOn)
        }
    }

    /* 恢复视频 */
    fun resume() {
        player?.resumePlayer()
    }

    fun searchYearDates(
        year: Int,
        callback: (Int) -> Unit
    ) {
        // Searches only this manager's current playback ID and delivers the result code through
        // callback.
        SMBCloudSDKContext.searchYearDates(scope, arrayOf(getPlaybackID()), year.toString(), callback)
    }

    fun seekTime(progressInMilliseconds: Long) {
        player?.seekToTime(progressInMilliseconds)
    }

    fun setCorridorRotateClockWise(rotate: Boolean) {
        this.corridorRotateClockWise = rotate
        // The display ratio depends on this flag, so the scale mode is reapplied at once when a
        // render view exists.
        renderViewRef?.get()?.let { setCorridorRotateOffset(it) }
    }

    fun setDevCheckUserInfo(value: Boolean) {
        devCheckUserInfo = value
    }

    /**
     * 设置视频显示分割样式
     */
    fun setDisplayMode(displayMode: DisplayMode): Boolean {
        // The mode is stored only when a render view exists. Otherwise it returns false and the
        // mode is forgotten.
        renderViewRef?.get()?.let {
            this.displayMode = displayMode
            it.setDisplayMode(displayMode)
            return true
        }
        return false
    }

    fun setPassword(value: String) {
        // Both fields are written, so getPassword() and the player built from deviceBean agree.
        deviceBean.password = value
        this.password = value
    }

    fun setPlayStatusCallback(callback: PlayStatusCallback?) {
        this.playStatusCallback = callback
    }

    fun setRecordCallback(callback: RecordCallback?) {
        recordCallback = callback
    }

    fun setSearchingVideoBeforePlay(enable: Boolean) {
        this.searchingVideoBeforePlay = enable
    }

    fun setSpeed(speedInterval: Int, speedMultiple: Int) {
        player?.setPlaybackSpeed(speedInterval, speedMultiple)
    }

    fun setTalkStatusCallback(callback: TalkStatusCallback?) {
        talkStatusCallback = callback
    }

    fun setVideoViewCallback(callback: VideoViewCallback?) {
        videoViewCallback = callback
    }

    fun setWaterMarkInfo(value: TPWatermarkView.WaterMarkInfo) {
        // Updates an overlay that is already attached, and keeps the value for overlays created
        // later.
        watermarkViewRef?.get()?.setMarkInfo(value)
        this.waterMarkInfo = value
    }

    fun snapShot(targetFilePath: String, callback: SnapShotCallback?) {
        // takeSnapshot returning true only means the request started. The result arrives later
        // through onSnapShotInternal into resultLiveData.
        if (player?.takeSnapshot(targetFilePath) == true) {
            // 等待播放器返回本次抓图结果
            val previousResult = resultLiveData.value
            // observeForever must be called on the main thread. The observer stays registered
            // until a result for this exact path arrives.
            resultLiveData.observeForever(object : Observer<Pair<Int, String>> {
                override fun onChanged(value: Pair<Int, String>) {
                    // Results are matched by file path, so concurrent snapshots to different paths
                    // each complete only their own callback.
                    if (value === previousResult || value.second != targetFilePath) {
                        return
                    }
                    resultLiveData.removeObserver(this)
                    callback?.onSnapShot(value.first, targetFilePath)
                }
            })
            return
        }
        // Failure is reported with -1 and an empty path rather than targetFilePath.
        callback?.onSnapShot(-1, "")
    }

    fun startPlayback(
        startTime: Long,
        endTime: Long,
        eventTypes: IntArray,
        quality: Int,
        decoderType: Int
    ) {
        SMBCloudSDKLog.d(logTag, "player Manager startPlayback")
        // The client ID is looked up for the same playback ID whose storage is passed along.
        val resId = SMBCloudSDKContext.getClientID(getPlaybackID())

        player?.playPlayback(startTime, endTime, resId, getCurrentStorageID(), eventTypes, quality, decoderType)
    }

    /**
     * @description 开始预览
     */
    fun startPreview(resolution: Resolution) {
        SMBCloudSDKLog.d(logTag, "player Manager startPreview")
        // Remembered so that restartPreview and the lifecycle observer replay the same resolution.
        this.resolution = resolution
        player?.playPreview(resolution)
    }

    /**
     * 开始录像
     * @param targetFilePath [String] 录像文件路径
     */
    fun startRecord(targetFilePath: String){
        player?.recordVideo(targetFilePath)
    }

    fun startSpeak() {
        player?.startSpeaking()
    }

    fun startTalk(talkMode: TalkMode, firmwire: Boolean) {
        // When firmwire is true, HalfDuplex is stored whatever was requested. The player still
        // receives the talkMode argument together with the flag.
        this.talkMode = if (firmwire) TalkMode.HalfDuplex else talkMode
        player?.startTalking(talkMode, firmwire)
        // Speaking starts automatically only when the stored mode is FullDuplex.
        if (this.talkMode == TalkMode.FullDuplex) {
            startSpeak()
        }
    }

    fun stop() {
        // Recording is stopped before the player, and the wake-up controller is stopped before
        // talk is ended.
        player?.stopRecording()
        player?.stopPlayer()
        wakeUpController?.stop()
        player?.stopAllTalk()
    }

    /**
     * 停止录像
     */
    fun stopRecord(){
        player?.stopRecording()
    }

    fun stopSpeak() {
        player?.stopSpeaking()
    }

    fun stopTalk() {
        player?.stopTalking()
    }

    /** 更新走廊模式下是否顺时针旋转
     * @param imageSwitchType 见 [SMBCloudSDKImageSwitchBean]
     */
    fun updateCorridorRotateClockWise(imageSwitchType: Int) {
        // Only the types 4, 5 and 6 select clockwise rotation. Every other value selects
        // counter-clockwise.
        setCorridorRotateClockWise(
            imageSwitchType == 4 || imageSwitchType == 5 || imageSwitchType == 6
        )
    }

    fun updatePlaybackEventType(eventTypes: IntArray) {
        player?.updatePlaybackEventType(eventTypes)
    }

    internal fun setPlaybackID(id: PlaybackID) {
        // Once set, this overrides the ID that getPlaybackID derives from the device.
        playbackID = id
    }

    private fun getSearchVideoScope(): CoroutineScope {
        return searchVideoScope
    }

    /**
     * Events that come through playerListener are delivered on the main dispatcher. init also
     * calls onStatusChange with a blank status.
     */
    interface PlayStatusCallback {
        fun onGetDeviceInfo(errorCode: Int)
        fun onStatusChange(playerAllStatus: PlayerAllStatus)
        fun onQualityChange(quality: Int)
        fun onPlayTimeUpdate(time: Long)
        fun onVolumeChange(enable: Boolean)
    }

    interface RecordCallback{
        fun onRecording(recordDuration: Long)
        fun onFinish(errorCode: Int, recordUrl: String)
    }

    interface TalkStatusCallback {
        fun onStatusChange(playerTalkStatus: PlayerTalkStatus)
    }

    /**
     * Returning null or the defaults makes setCorridorRotateOffset fall back to values derived
     * from the device. Returning false from isHandleTouchEvent skips attaching the touch listener.
     */
    interface VideoViewCallback {

        fun onVideoViewAdd()

        fun onGetVerticalOffset(): Int = 0
        fun onGetScaleMode(): ScaleMode? = null
        fun onGetDisplayRatio(): Float? = null

        /**
         * 是否自己处理 video view 触摸事件
         */
        fun isHandleTouchEvent(): Boolean = true
    }

    interface SnapShotCallback {
        fun onSnapShot(errorCode: Int, fileUrl: String)
    }

    internal fun recreatePlayer() {
        // The listener is detached first, so late events from the old player cannot reach this
        // manager.
        player?.listener = null
        player?.stopRecording()
        player?.stopPlayer()
        player?.stopAllTalk()
        player?.release()
        // The new player is built from the current bean, getPassword() and storageBean. Call this
        // after changing credentials or the device.
        val newPlayer = SMBCloudSDKPlayer(deviceBean, deviceBean.userName, getPassword(), this.storageBean)
        // Events raised by this listener are forwarded to the manager's callbacks through scope on
        // the main dispatcher.
        newPlayer.listener = playerListener
        setSdkPlayer(newPlayer)
    }

    /**
     * Every callback only logs and launches on scope, which moves the work to the main dispatcher
     * before any UI or callback is touched.
     */
    private val playerListener =object: SMBCloudSDKPlayer.SDKPlayerListener{

        @SuppressLint("ClickableViewAccessibility")
        override fun onVideoViewAdd(textureView: TPTextureGLRenderView) {
            SMBCloudSDKLog.d(logTag, "onVideoViewAdd $textureView")
            scope.launch { onVideoViewAddInternal(textureView) }
        }

        override fun onQualityChange(quality: Int) {
            SMBCloudSDKLog.d(logTag, "onQualityChange quality:$quality")
            scope.launch { onQualityChangeInternal(quality) }
        }
        override fun onRecord(errorCode: Int, url:String) {
            SMBCloudSDKLog.fullD(logTag, "onRecord errorCode:$errorCode [url]:$url")
            scope.launch { onRecordInternal(errorCode, url) }
        }

        override fun onRecordChange(isRecording: Boolean, recordDuration: Long) {
            SMBCloudSDKLog.fullD(logTag, "onRecordChange recording:$isRecording recordDuration:$recordDuration")
            // Only progress while recording is forwarded. The end of a recording is reported
            // separately through onRecord.
            if (isRecording) {
                scope.launch { onRecordChangeInternal(recordDuration) }
            }
        }

        override fun onPlayTimeUpdate(time: Long) {
            scope.launch { onPlayTimeUpdateInternal(time) }
        }


        override fun onSnapShot(errorCode: Int, url:String) {
            SMBCloudSDKLog.fullD(logTag, "onSnapShot errorCode:$errorCode [url]:$url")
            scope.launch { onSnapShotInternal(errorCode, url) }
        }

        override fun onVolumeChange(volumeOn: Float) {
            SMBCloudSDKLog.d(logTag, "onVolumeChange $volumeOn")
            scope.launch { onVolumeChangeInternal(volumeOn) }
        }

        override fun updateStatus(status: PlayerAllStatus) {
            scope.launch { updateStatusInternal(status) }
        }

        override fun updateTalkStatus(status: PlayerTalkStatus) {
            SMBCloudSDKLog.fullD(logTag, "updateTalkStatus errorCode:${status.finishReason} [status]:${status.status} [talkVolume]:${status.talkVolume}")
            scope.launch { updateTalkStatusInternal(status) }
        }

    }

    private suspend fun onVideoViewAddInternal(textureView: TPTextureGLRenderView) {
        /** 保持只有一个 TPTextureGLRenderView */
        val oldRenderView = renderViewRef?.get()
        // Keeps a single render view. A different one replaces the old view, which is detached and
        // released, and the watermark reference is cleared with it.
        if (oldRenderView != textureView) {
            oldRenderView?.run {
                val parentGroup = parent as? ViewGroup
                parentGroup?.removeView(oldRenderView)
                oldRenderView.release()
            }
            watermarkViewRef = null
            renderViewRef = WeakReference(textureView)
        }

        SMBCloudSDKLog.d(logTag, "calling callback onVideoViewAdd")
        videoViewCallback?.onVideoViewAdd()

        // The touch helper is attached only when the callback is absent or returns true.
        if (videoViewCallback?.isHandleTouchEvent() == false) {
            return
        }
        SMBCloudSDKLog.d(logTag, "onVideoViewAddInternal: addTouchListener")
        textureView.setOnTouchListener(getVideoViewHelper())
    }

    private suspend fun onQualityChangeInternal(quality: Int) {
        // Unknown quality values map to HD.
        resolution = quality2Resolution(quality)
        playStatusCallback?.onQualityChange(quality)
    }

    private suspend fun onRecordInternal(errorCode: Int, url: String) {
       recordCallback?.onFinish(errorCode, url)
    }

    private suspend fun onRecordChangeInternal(recordDuration: Long) {
        recordCallback?.onRecording(recordDuration)
    }

    private suspend fun onPlayTimeUpdateInternal(time: Long) {
        playStatusCallback?.onPlayTimeUpdate(time)
    }

    private suspend fun onSnapShotInternal(errorCode: Int, url: String) {
        // Completes any pending snapShot observer whose path matches url.
        resultLiveData.value = Pair(errorCode, url)
    }

    private suspend fun onVolumeChangeInternal(volumeOn: Float) {
        // Only exactly 1f counts as on, matching the 1f and 0f that changeVolume sends.
        playStatusCallback?.onVolumeChange(volumeOn == 1f)
    }

    private suspend fun updateStatusInternal(status: PlayerAllStatus) {
        // Suppressed during a pre-play search, while getPlayerStatus serves searchPlayerStatus
        // instead.
        if (!searchingVideoBeforePlay) {
            playStatusCallback?.onStatusChange(status)
        }
    }

    private suspend fun updateTalkStatusInternal(status: PlayerTalkStatus) {
        talkStatusCallback?.onStatusChange(status)
    }

    /**
     * @description 获取设备配置信息
     */
    private fun devLoadDeviceInfo() {
        // Runs in initScope, so a new init cancels it. Once the load finishes, the fisheye
        // parameters are reapplied from the freshly loaded info.
        SMBCloudSDKContext.devReqLoadDeviceInfoForSetting(initScope, deviceBean.deviceId){
            renderViewRef?.get()?.let { renderView -> setInitDisplayInfo(renderView) }

            playStatusCallback?.onGetDeviceInfo(it)
            checkIfCorridorRotateClockWise()//需要在回调后执行才能获取到设备信息
        }
    }

    internal fun setInitDisplayInfo(renderView: TPTextureGLRenderView) {
        // Returns without changes for non-fisheye devices, leaving displayMode unapplied to the
        // view.
        if (deviceBean.isSupportFishEye) {//仅在设备支持鱼眼时设置鱼眼显示信息
            val bean = SMBCloudSDKContext.devGetDeviceInfoBean(deviceBean.deviceId, true)

            /** 设备返回的鱼眼参数为空时使用默认参数 */
            val fishEyeOptions = if(!bean.fishEyeCapability.isEmpty()){
                TPDisplayInfoFishEye(
                    bean.fishEyeCapability.videoTypeCircle,
                    bean.fishEyeCapability.centerCalibration,
                    bean.fishEyeCapability.invalidPixelRatio,
                    bean.fishEyeCapability.circleCenterX,
                    bean.fishEyeCapability.circleCenterY,
                    bean.fishEyeCapability.radius
                )
            }else{
                // Defaults used when the device reports no fisheye capability.
                TPDisplayInfoFishEye(true, true, 1f, 0f, 0f, 0f)
            }
            renderView.setDisplayInfo(fishEyeOptions)
            renderView.setDisplayMode(displayMode)
        }
    }

    private fun setCorridorRotateOffset(renderView: TPTextureGLRenderView) {
        // Values from the callback win. Otherwise a fisheye device uses ratio 1 with Fill, and
        // other devices use AspectFit with 16/9 (about 1.78) when rotating clockwise or 9/16
        // (0.5625) otherwise. Vertical offset defaults to 0.
        val displayRatio = videoViewCallback?.onGetDisplayRatio()?:if (deviceBean.isSupportFishEye) {
                1f
            } else {
                if(corridorRotateClockWise){16F/9}else{9F/16}
            }
        val verticalOffset = videoViewCallback?.onGetVerticalOffset()?:0
        val scaleMode = videoViewCallback?.onGetScaleMode() ?:
            if (deviceBean.isSupportFishEye) {
                ScaleMode.Fill
            } else {
                ScaleMode.AspectFit
            }
        renderView.setScaleMode(scaleMode, displayRatio, verticalOffset)
    }

    /**
     * 设备支持唤醒时，先唤醒设备再执行 function
     */
    internal fun checkDoWakeUp(function: () -> Unit) {
        // Devices without wake-up support run function immediately on the calling thread.
        if (!deviceBean.isSupportWakeUp) {
            function()
            return
        }
        // The controller is kept across calls until init sets it to null, so repeated calls reuse
        // one wake-up.
        if (wakeUpController == null) {
            val minGapLonger = 5
            // The wake-up time gets five more seconds and is converted to milliseconds, so
            // wakeupTime 10 gives 15000.
            val time = (deviceBean.wakeupTime + minGapLonger) * 1000L
            wakeUpController = WakeupController(initScope.coroutineContext[Job], deviceBean, time)
        }
        // The listener is replaced on every call, so only the latest continuation runs, once the
        // wake-up ends.
        wakeUpController?.listener = CheckDoWakeUpCallback(function, this)
        wakeUpController?.startWakeup(false)

    }

    /**
     * Whatever the outcome, function still runs, so the player is recreated even after a failed
     * check. getPlayerStatus then reports -2.
     */
    private fun devCheckUserInfo(
        bean: SMBCloudSDKRegionDeviceBean,
        function: () -> Unit
    ){
        // With checking turned off, the device is marked authenticated without any request.
        if (!devCheckUserInfo) {
            deviceAuthenticated = true
            function()
            return
        }
        // 校验设备用户信息
        initScope.launch {
            val errorCode = DeviceDetailsRequest.sendEncryptedPassword(bean, getPassword())
            // Only error code 0 counts as authenticated.
            deviceAuthenticated = errorCode == 0
            function()
        }
    }

    internal fun quality2Resolution(quality: Int): Resolution {
        // Matches on the enum's value field. Anything unmatched, including unknown codes, becomes
        // HD.
        return when {
            quality == Resolution.HD.value -> Resolution.HD
            quality == Resolution.VGA.value -> Resolution.VGA
            quality == Resolution.THIRD.value -> Resolution.THIRD
            else -> Resolution.HD
        }
    }

    /**
     * 设备支持走廊模式时，查询画面翻转设置并更新旋转方向
     */
    private fun checkIfCorridorRotateClockWise() {
        // Reads the device info cached by devLoadDeviceInfo, which is why it runs inside that
        // load's callback.
        val bean = SMBCloudSDKContext.devGetDeviceInfoBean(deviceBean.deviceId, true)
        if (bean.moduleSpec.isSupportCorridor) {
            SMBCloudSDKContext.devReqGetImageSwitch(initScope, bean) {
                // A failed query leaves the current rotation direction unchanged.
                if (SMBCloudSDKContext.isRequestSuccess(it.errorCode)) {
                    updateCorridorRotateClockWise(it.switchType)
                }
            }

        }
    }

}
