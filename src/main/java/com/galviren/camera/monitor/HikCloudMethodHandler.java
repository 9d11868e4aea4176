/*
 * Receives the Dart method-channel calls for the camera monitor and turns each one into work on
 * the camera SDK players, the Wi-Fi provisioning managers and the local-device search.
 * onMethodCall dispatches by method name. Quick state changes run on the calling thread, and slow
 * SDK work is queued as tasks on singleThreadExecutor or cachedExecutor, with replies posted back
 * through mainHandler. Per-view state lives in PlayerSession objects keyed by viewId, and the
 * counters in viewRefCounts let queued tasks see when a newer request has superseded them.
 * Provisioning, search and hotspot binding each keep a pending result plus a generation counter,
 * so stop, cancel and destroySdk can tell late callbacks apart.
 */
package com.galviren.camera.monitor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.oblatix.sdk.configwifi.EZWiFiConfigManager;
import com.oblatix.sdk.configwifi.ap.ApConfigParam;
import com.oblatix.sdk.configwifi.mixedconfig.MixedConfigMode;
import com.oblatix.sdk.configwifi.mixedconfig.MixedConfigParam;
import com.oblatix.sdk.configwifi.smartconfig.SmartConfigParam;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZHCNetDeviceSDK;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.stream.EZDeviceStreamDownload;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 海康 MethodChannel 处理器。
 *
 * <p>实现 Dart 端 {@code com.galviren.yqm/monitor_hik} 的 MethodChannel 调用，
 * 管理 SDK 初始化、预览/回放播放器 session、双向语音对讲、录像、截图、PTZ 控制、配网与局域网设备操作。</p>
 *
 * <h3>会话模型</h3>
 * <p>每个 {@link HikCloudVideoView} 对应一个 {@link PlayerSession}，存放在 {@link #sessions} 中。
 * 每个 session 持有一个预览/回放 {@link CloudVideoPlayer}、一个按需创建的对讲 {@link CloudVideoPlayer}，
 * 以及录制和静音等状态。</p>
 *
 * <h3>线程策略</h3>
 * <ul>
 *   <li>即时调用（静音、暂停、恢复等）直接在调用线程执行。</li>
 *   <li>{@link #singleThreadExecutor}：设备信息、录像段查询、配网相关等耗时操作。</li>
 *   <li>{@link #cachedExecutor}：存储信息查询。</li>
 *   <li>主线程 Handler ({@link #mainHandler})：结果与回调投递到主线程。</li>
 * </ul>
 *
 * <h3>对讲音频管理</h3>
 * <p>对讲时将 AudioManager 切到 {@code MODE_IN_COMMUNICATION}，
 * 对讲结束后恢复为 {@code MODE_NORMAL}。</p>
 */
public class HikCloudMethodHandler implements MethodChannel.MethodCallHandler {

    /**
     * Log tag shared by every message this handler and its nested types write.
     */
    private static final String TAG = "MonitorHik";
    /**
     * Static and volatile because the static logDebug reads it from executor threads. initSdk
     * overwrites it on every call.
     */
    public static volatile boolean verboseLogging;
    /**
     * Bound to the main looper. Replies created on executor threads, and the delayed playback
     * checks, are posted here.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public volatile boolean sdkInitialized;
    /**
     * Set once by the teardown, which then runs only once; queued downloads see it and stop.
     */
    public volatile boolean busy;
    /**
     * Fetched lazily and cached by setAudioMode, so it stays null until the first talk start or
     * stop.
     */
    public AudioManager audioManager;
    /**
     * Reply for the one AP provisioning attempt in flight. startApProvision refuses a second
     * attempt while this is non-null, and cancelApProvision answers it and clears it.
     */
    public MethodChannel.Result pendingProvisionResult;
    /**
     * Guarded by networkLock. connectDeviceHotspot stores the callback it registers here so that
     * unbindNetwork can later unregister it.
     */
    public ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Guarded by networkLock and cleared by unbindNetwork together with networkCallback.
     */
    public Network boundNetwork;
    /**
     * Serial the waiting local search is looking for. It is set and cleared together with
     * pendingSearchResult under searchLock.
     */
    public String pendingSearchSerial;
    /**
     * The single caller waiting for a local search. A second searchLocalDevice call is rejected
     * while this is non-null.
     */
    public MethodChannel.Result pendingSearchResult;
    /** 单线程异步 Executor，用于网络请求（获取设备信息、录像段等），避免阻塞主线程。 */
    public final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * In the shown dispatch it is used only for storage queries, so those run alongside the
     * single-thread queue instead of waiting behind it.
     */
    public final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    /**
     * Incremented on each AP provisioning start and on cancel. Callbacks carry the value they were
     * built with and compare it to detect that they are stale.
     */
    public volatile int provisionGeneration = 0;
    /**
     * Incremented by start, stop, a failed start and destroySdk. QuickConfigCallback receives the
     * value from its own start, so any later bump makes that callback outdated.
     */
    public int quickConfigGeneration = 0;
    /**
     * Lock for networkGeneration, networkCallback and boundNetwork. unbindNetwork and
     * connectDeviceHotspot take it only briefly and make no system calls while holding it.
     */
    public final Object networkLock = new Object();
    /**
     * Incremented whenever a hotspot request starts or a binding is dropped.
     * HikHotspotNetworkCallback receives the value current at its request.
     */
    public int networkGeneration = 0;
    /**
     * Lock for searchActive, searchGeneration and the pending search fields. SDK search calls and
     * replies happen after it is released.
     */
    public final Object searchLock = new Object();
    /**
     * Marks that the SDK local search is running. resetSearch calls stopLocalSearch only when this
     * was true.
     */
    public boolean searchActive = false;
    /**
     * Incremented on every new search and every reset. failSearch answers only when its generation
     * still equals this value.
     */
    public int searchGeneration = 0;
    /**
     * One session per view. It is replaced by obtainSession when the device or channel changes,
     * and removed by dispose, stopPreview and destroySdk.
     */
    public final ConcurrentHashMap<String, PlayerSession> sessions = new ConcurrentHashMap<>();
    /**
     * Per-view counter incremented by nextViewGeneration and markViewActive. A queued task keeps
     * the value it received, and isViewGenerationCurrent checks that the value still matches.
     */
    public final ConcurrentHashMap<String, Integer> viewRefCounts = new ConcurrentHashMap<>();
    /**
     * Waiting startPlayback replies, one per view. Each is completed at most once through
     * PendingResult.
     */
    public final ConcurrentHashMap<String, PendingResult> pendingPlaybackResults = new ConcurrentHashMap<>();
    /**
     * Running recording downloads keyed by the Dart-supplied key. A second download with the same
     * key cancels the first.
     */
    public final ConcurrentHashMap<String, DownloadTask> downloadTasks = new ConcurrentHashMap<>();
    public final Context context;
    public final HikCloudEventEmitter eventEmitter;
    public final HikCloudVideoViewFactory viewFactory;
    /**
     * Remembers the last image-flip state per "serial:channel" key, so that setImageFlipped can
     * skip redundant device calls.
     */
    public final SharedPreferences flipPrefs;
    public final MethodChannel methodChannel;

    /**
     * Registers this handler on the channel at once and gives the view factory a holder for it, so
     * views created later can reach the handler. The flip preference file is opened before any
     * call can arrive.
     */
    public HikCloudMethodHandler(
            FlutterPlugin.FlutterPluginBinding binding,
            Context context,
            HikCloudEventEmitter eventEmitter,
            HikCloudVideoViewFactory viewFactory) {
        this.context = context;
        this.eventEmitter = eventEmitter;
        this.viewFactory = viewFactory;
        flipPrefs = context.getSharedPreferences("monitor_hik_image_flip", Context.MODE_PRIVATE);
        BinaryMessenger messenger = binding.getBinaryMessenger();
        // The channel name must match the one the Dart side uses. Calls on any other name never
        // reach onMethodCall.
        methodChannel = new MethodChannel(messenger, "com.galviren.yqm/monitor_hik");
        methodChannel.setMethodCallHandler(this);
        // The factory gets a MethodHandlerHolder wrapping this instance, not the instance itself.
        viewFactory.handler = new MethodHandlerHolder(this);
    }

    /** 依次执行清理任务，单个任务失败只记录日志，不影响后续任务。 */
    public static void runAllCleanups(Runnable... cleanups) {
        for (Runnable cleanup : cleanups) {
            Throwable failure = NativeCleanupGuard.runSafely(cleanup);
            if (failure != null) {
                MonitorLog.warning(TAG, "Native cleanup failed", failure);
            }
        }
    }

    /**
     * 海康细化错误码映射。
     */
    public static String mapErrorCode(int errorCode, String fallbackCode) {
        // Only the listed codes get names. For example 2021 yields HIK_DEVICE_ALREADY_ACTIVATED,
        // while an unlisted code such as 5 returns fallbackCode unchanged. postError passes the
        // decimal code as that fallback, so Dart receives "5".
        return switch (errorCode) {
            case 2018 -> "HIK_DEVICE_LOCKED";
            case 2021 -> "HIK_DEVICE_ALREADY_ACTIVATED";
            case 2020 -> "HIK_RISK_PASSWORD";
            case 2033 -> "HIK_ILLEGAL_VERIFICATION_CODE";
            case 2024 -> "HIK_ADMIN_PASSWORD_ERROR";
            case 2011 -> "HIK_SADP_TIMEOUT";
            default -> fallbackCode;
        };
    }

    /** 回放开始后 500ms 投递回放状态检测任务。 */
    public static void schedulePlaybackTimeout(HikCloudEventEmitter emitter, PlayerSession session, String viewId) {
        // Any check already queued is removed first, so a session never has two queued checks. The
        // task is stored on the session so that cancelPlaybackTimeout can find it again.
        cancelPlaybackTimeout(session);
        PlaybackTimeoutTask task = new PlaybackTimeoutTask(emitter, session, viewId);
        session.timeoutTask = task;
        // Runs on the main looper 500 ms after scheduling, unless a cancel, resume, seek, stop or
        // release removes it first.
        mainHandler.postDelayed(task, 500L);
    }

    /**
     * Removes the queued check by identity and clears the stored reference. It also resets
     * suspended, so every caller that cancels the check, PlayerSession.release included, leaves
     * the session not suspended.
     */
    public static void cancelPlaybackTimeout(PlayerSession session) {
        Runnable task = session.timeoutTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
            session.timeoutTask = null;
        }
        session.suspended = false;
    }

    /** 取出指定通道支持的清晰度等级列表。 */
    public static ArrayList<Integer> getVideoLevels(EZDeviceInfo deviceInfo, int channelNo) {
        // An empty list is returned, not null, when the device has no camera list or no camera
        // matches.
        ArrayList<Integer> result = new ArrayList<>();
        List<EZCameraInfo> cameraInfoList = deviceInfo.getCameraInfoList();
        if (cameraInfoList == null) return result;
        // Stops at the first camera whose number equals channelNo and that has quality info. A
        // matching camera with null quality info is skipped, and the search moves on. Asking for
        // channel 3 on a device that lists only cameras 1 and 2 returns an empty list.
        for (EZCameraInfo cameraInfo : cameraInfoList) {
            if (cameraInfo.getCameraNo() == channelNo && cameraInfo.getVideoQualityInfos() != null) {
                for (EZVideoQualityInfo qualityInfo : cameraInfo.getVideoQualityInfos()) {
                    result.add(qualityInfo.getVideoLevel());
                }
                break;
            }
        }
        return result;
    }

    /** 判断回调所属的播放器是否仍是该 view 当前的播放器。 */
    public static boolean isPlaybackCurrent(HikCloudMethodHandler handler, PlayerSession session,
            CloudVideoPlayer player, int generation) {
        // All three checks must hold: the map still points the viewId at this exact session
        // object, the session still holds this player, and no release or stop has incremented
        // session.generation since the callback was made. Any one failing means a newer request
        // owns the view.
        return handler.sessions.get(session.viewId) == session
                && session.player == player
                && session.generation == generation;
    }

    /**
     * The cancelled flag makes repeat calls do nothing, and it also stops completeDownload from
     * answering the same result a second time. Stopping the device stream and sending
     * DOWNLOAD_CANCELLED run as separate cleanups, so a throwing stop still lets Dart get its
     * error. deviceDownload can be null when the task has not started streaming yet.
     */
    public static void cancelDownloadTask(DownloadTask task, String reason) {
        if (task.cancelled) {
            return;
        }
        task.cancelled = true;
        runAllCleanups(
                (() -> {
                    if (task.deviceDownload != null) {
                        task.deviceDownload.stopDeviceDownload();
                    }
                }),
                (() -> task.result.error("DOWNLOAD_CANCELLED", reason, null)));
    }

    /** Dart 侧清晰度名称映射为 SDK videoLevel。 */
    public static int definitionToVideoLevel(String definition) {
        // "sd" maps to 0, "superHd" to 3, and any other name, "hd" included, to 2. That equals
        // PlayerSession's default videoLevel. The argument must be non-null, because switching on
        // a null String throws NullPointerException, and handleSwitchDefinition checks for this
        // before calling.
        switch (definition) {
            case "sd":
                return 0;
            case "superHd":
                return 3;
            default:
                return 2;
        }
    }

    public static boolean isBlank(String value) {
        // Null, empty and whitespace-only values all count as blank. For example "  " is blank and
        // "a" is not.
        return value == null || value.trim().isEmpty();
    }

    public static void logDebug(String msg) {
        // Nothing is logged unless initSdk turned verbose logging on. The message string is still
        // built by the caller.
        if (verboseLogging) MonitorLog.info(TAG, msg);
    }

    public static void logError(String msg) {
        // Not gated by verboseLogging. Several provisioning paths use it for diagnostics that are
        // not errors.
        MonitorLog.warning(TAG, msg);
    }

    // ==================== Disposal ====================

    public final void disposeView(String viewId) {
        // A null viewId does nothing. Otherwise the order matters: the view counter is incremented
        // first so queued start tasks for this view become stale, then any waiting startPlayback
        // call is answered with success(null), and only then are the session's players released
        // and removed.
        if (viewId != null) {
            markViewActive(viewId);
            final PendingResult pending = pendingPlaybackResults.remove(viewId);
            if (pending != null) {
                pending.success();
            }
            final PlayerSession session = sessions.remove(viewId);
            if (session != null) {
                session.release();
            }
        }
    }

    public final void setAudioMode(int mode) {
        try {
            // The system service is looked up only once, and the cached reference is reused
            // afterwards.
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            AudioManager manager = audioManager;
            if (manager != null) {
                // Exceptions from the lookup or from setMode are logged and swallowed, so starting
                // and stopping talk never fail because of the audio mode.
                manager.setMode(mode);
                // The log names MODE_NORMAL for every mode other than MODE_IN_COMMUNICATION.
                MonitorLog.debug(TAG, "setAudioMode: "
                        + (mode == AudioManager.MODE_IN_COMMUNICATION ? "MODE_IN_COMMUNICATION" : "MODE_NORMAL"));
            }
        } catch (Exception e) {
            MonitorLog.error(TAG, "setAudioMode failed: " + e.getMessage());
        }
    }

    /** 结束当前局域网搜索；notify 为 true 时通知等待中的调用方。 */
    public final void resetSearch(boolean notify) {
        // The shared fields are swapped out under searchLock, and stopLocalSearch and the reply
        // run after the lock is released. Incrementing searchGeneration turns later failSearch
        // calls carrying the old value into no-ops. With notify false, a waiting caller is dropped
        // without any reply.
        MethodChannel.Result pending;
        boolean wasActive;
        synchronized (searchLock) {
            searchGeneration++;
            pending = pendingSearchResult;
            pendingSearchResult = null;
            pendingSearchSerial = null;
            wasActive = searchActive;
            searchActive = false;
        }
        // The SDK search is stopped only when it was marked active, so a reset with no running
        // search makes no native call.
        if (wasActive) {
            EZHCNetDeviceSDK.getInstance().stopLocalSearch();
        }
        if (notify && pending != null) {
            final MethodChannel.Result toNotify = pending;
            // Posted to the main thread because resetSearch also runs from executor tasks. The
            // waiting caller receives null, not an error.
            mainHandler.post(() -> toNotify.success(null));
        }
    }

    public final void cancelApProvision() {
        // Incremented before answering, so callbacks from the stopped attempt already see a newer
        // generation when they fire.
        provisionGeneration++;
        MethodChannel.Result pending = pendingProvisionResult;
        pendingProvisionResult = null;
        logError("cancelActiveApProvision pending=" + (pending != null));
        if (pending != null) {
            // Answered directly on the calling thread, unlike postError, which posts.
            pending.error("PROVISION_CANCELLED", "已取消设备配网", null);
        }
        // Called even when nothing was pending, so the SDK's AP config is stopped in every case.
        EZWiFiConfigManager.stopAPConfig();
    }

    /** 仅当搜索代次仍为当前代次时，以错误结束等待中的搜索请求。 */
    public final void failSearch(int generation, String code, String message) {
        // Both the generation check and the removal of the reply happen under searchLock, so only
        // one of failSearch and resetSearch takes a given pending result.
        MethodChannel.Result pending;
        synchronized (searchLock) {
            // A search that was reset or replaced has a newer generation. Its late failure is then
            // ignored.
            if (generation != searchGeneration) {
                return;
            }
            pending = pendingSearchResult;
            if (pending == null) {
                return;
            }
            pendingSearchResult = null;
            pendingSearchSerial = null;
        }
        final MethodChannel.Result toFail = pending;
        // Posted so the Dart reply runs on the main thread whichever worker detected the failure.
        mainHandler.post(() -> toFail.error(code, message, null));
        logError("searchLocalDevice failed code=" + code);
    }

    // ==================== startPlayback ====================

    public final void startPlaybackSession(MethodCall call, String viewId, String deviceSerial, int channelNo,
            String verifyCode, long startTime, long endTime, boolean initialMuted, HikCloudVideoView view,
            PendingResult pendingResult) {
        // Runs once the view's surface is ready. obtainSession may replace the view's session when
        // the serial or channel changed.
        PlayerSession session = obtainSession(channelNo, viewId, deviceSerial);
        session.verifyCode = verifyCode;
        // call can be null, and then the stored tokens are left as they are. Otherwise each token
        // from the call overwrites the stored one only when non-empty, so a later call without
        // tokens reuses the earlier ones.
        if (call != null) {
            String deviceToken = call.argument("deviceToken");
            session.deviceToken = deviceToken == null || deviceToken.isEmpty() ? session.deviceToken : deviceToken;
            String deviceTokenVideo = call.argument("deviceTokenVideo");
            session.deviceTokenVideo =
                    deviceTokenVideo == null || deviceTokenVideo.isEmpty() ? session.deviceTokenVideo : deviceTokenVideo;
            String deviceTokenGlobal = call.argument("deviceTokenGlobal");
            session.deviceTokenGlobal =
                    deviceTokenGlobal == null || deviceTokenGlobal.isEmpty() ? session.deviceTokenGlobal : deviceTokenGlobal;
            String streamTokenRec = call.argument("streamTokenRec");
            session.streamTokenRec =
                    streamTokenRec == null || streamTokenRec.isEmpty() ? session.streamTokenRec : streamTokenRec;
        }
        session.playback = true;
        session.seeking = false;
        session.rangeStart = startTime;
        session.rangeEnd = endTime;
        // Stop and release failures are ignored. The old player reference is dropped regardless,
        // before a new one is created.
        if (session.player != null) {
            try {
                session.player.stopPlayback();
                session.player.release();
            } catch (Exception ignored) {
            }
            session.player = null;
        }
        CloudVideoPlayer player = CloudOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
        // Pre-increment, so a fresh session goes from 0 to 1. HikBackPlayListener receives this
        // value, and the callbacks it gets can be checked with isPlaybackCurrent.
        int generation = ++session.generation;
        session.player = player;
        session.playerReady = false;
        // Rendering goes to the view's SurfaceTexture, which is why this method runs only after
        // the view reports surfaceReady.
        player.setSurfaceTexture(view.surfaceTexture);
        // An empty verify code counts as absent, and the player is then left without one.
        if (verifyCode != null && !verifyCode.isEmpty()) {
            player.setPlayVerifyCode(verifyCode);
        }
        if (session.deviceToken != null && !session.deviceToken.isEmpty()) {
            // Registered on the shared EZOpenSDK instance for this serial, so it applies to every
            // later player for the device, not only this one.
            EZOpenSDK.getInstance().setDeviceToken(deviceSerial, session.deviceToken);
        }
        // The per-channel token form is used only when both the global and the video token are
        // non-empty.
        if (session.deviceTokenGlobal != null && session.deviceTokenVideo != null
                && !session.deviceTokenGlobal.isEmpty() && !session.deviceTokenVideo.isEmpty()) {
            EZOpenSDK.getInstance().setDeviceToken(deviceSerial, channelNo, session.deviceTokenGlobal,
                    session.deviceTokenVideo);
        }
        EZPlayer ezPlayer = player.getEzPlayer();
        if (session.streamTokenRec != null && !session.streamTokenRec.isEmpty()) {
            // The recording-stream token is set on the player's underlying EZPlayer, not on the
            // CloudVideoPlayer.
            ezPlayer.setStreamToken(session.streamTokenRec);
        }
        // The sound state is applied before starting, and the muted event goes out at once so the
        // Dart icon matches before any frames arrive.
        if (initialMuted) {
            player.closeSound();
        } else {
            player.openSound();
        }
        session.muted = initialMuted;
        HikCloudEventEmitter emitter = eventEmitter;
        emitter.emitMuted(viewId, initialMuted);
        // The listener receives the PendingResult. This method never completes the Dart call
        // itself.
        player.setOnBackPlayListener(new HikBackPlayListener(this, session, player, generation, viewId, pendingResult));
        emitter.emitStatus(viewId, "connecting");
        // startTime and endTime are epoch milliseconds turned into Calendars in the device's
        // default time zone.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        MonitorLog.info(TAG, "[PlaybackVerify] invoking startPlayback viewId=" + viewId
                + " range=" + startTime + "-" + endTime
                + " streamTokenRecPresent=" + !isBlank(session.streamTokenRec));
        player.startPlayback(startCalendar, endCalendar);
        // The explicit cancel also clears suspended. schedulePlaybackTimeout then queues a fresh
        // 500 ms check for the new range.
        cancelPlaybackTimeout(session);
        // Each new playback starts at 1.0, so a speed chosen for an earlier range does not carry
        // over.
        session.speed = 1.0;
        session.suspended = false;
        schedulePlaybackTimeout(emitter, session, viewId);
    }

    // ==================== 录像下载 ====================

    /** 仅当任务仍登记在 key 下且未取消时回传下载结果。 */
    public final void completeDownload(String key, DownloadTask task, String filePath, String errorCode,
            String errorMessage) {
        // remove(key, task) succeeds only while the map still holds this exact task. A task
        // replaced by a newer download with the same key, or removed by cancelDownload or
        // destroySdk, can no longer answer. Setting cancelled afterwards stops cancelDownloadTask
        // from sending a second reply. A null errorCode means success with filePath.
        if (downloadTasks.remove(key, task)) {
            if (!task.cancelled) {
                task.cancelled = true;
                if (errorCode == null) {
                    task.result.success(filePath);
                    return;
                }
                task.result.error(errorCode, errorMessage, null);
            }
        }
    }

    /** 取得 view 的会话；设备或通道变化时先释放旧会话。 */
    public final PlayerSession obtainSession(int channelNo, String viewId, String deviceSerial) {
        // A session is reused only when both serial and channel match. Otherwise the old one is
        // released and removed with remove(viewId, session), so a replacement installed meanwhile
        // is not dropped. For example, view v1 on serial A channel 1 asking for channel 2 gets a
        // new session with generation 0 and muted true.
        PlayerSession session = sessions.get(viewId);
        if (session != null && (!session.deviceSerial.equals(deviceSerial) || session.channelNo != channelNo)) {
            session.release();
            sessions.remove(viewId, session);
            session = null;
        }
        if (session == null) {
            session = new PlayerSession(viewId, deviceSerial, channelNo);
            sessions.put(viewId, session);
        }
        return session;
    }

    public final void destroySdk(MethodChannel.Result result) {
        // Incrementing first turns any QuickConfigCallback that fires during teardown into a stale
        // one.
        quickConfigGeneration++;
        // Each step is isolated, so a throwing provisioning stop does not prevent the network
        // unbind or the quick-config stops.
        runAllCleanups(
                () -> resetSearch(true),
                this::cancelApProvision,
                this::unbindNetwork,
                () -> EZWiFiConfigManager.stopSmartConfig(),
                () -> EZWiFiConfigManager.stopMixedConfig());
        // The tasks are snapshotted and the map cleared before cancelling. completeDownload's
        // remove(key, task) then fails for these tasks, and only the DOWNLOAD_CANCELLED reply
        // reaches Dart.
        ArrayList<DownloadTask> snapshot = new ArrayList<>(downloadTasks.values());
        downloadTasks.clear();
        for (DownloadTask task : snapshot) {
            cancelDownloadTask(task, "SDK destroyed");
        }
        // Sessions are released one by one inside runAllCleanups, so one failing native release
        // does not leave the others running.
        for (PlayerSession session : sessions.values()) {
            runAllCleanups(session::release);
        }
        sessions.clear();
        // With the counters gone, isViewGenerationCurrent returns false for every view task still
        // queued, because it requires a stored entry.
        viewRefCounts.clear();
        // Waiting startPlayback calls are answered with success(null) instead of being abandoned.
        for (PendingResult pending : pendingPlaybackResults.values()) {
            pending.success();
        }
        pendingPlaybackResults.clear();
        ConcurrentHashMap<String, HikCloudVideoView> views = viewFactory.views;
        // A snapshot is taken because dispose may touch the factory's map while it is iterated.
        ArrayList<HikCloudVideoView> viewSnapshot = new ArrayList<>(views.values());
        for (HikCloudVideoView view : viewSnapshot) {
            runAllCleanups(view::dispose);
        }
        views.clear();
        try {
            EZOpenSDK sdk = EZOpenSDK.getInstance();
            if (sdk != null) {
                // Blanking the tokens and clearing the stream cache on the shared instance makes a
                // later initSdk start without the previous account's credentials.
                sdk.setAccessToken("");
                sdk.setHttpToken("");
                sdk.clearStreamInfoCache();
            }
            CloudOpenSDK.getInstance().syncInitParams(false, "", "", "");
        } catch (Exception e) {
            MonitorLog.warning(TAG, "Failed to clear shared EZOpenSDK session", e);
        }
        // Answered success at the end even when a cleanup step failed and was only logged.
        result.success(null);
    }

    public final void handleModifyLocalVerificationCode(MethodCall call, MethodChannel.Result result) {
        final String serial = call.argument("deviceSerial");
        final String adminPassword = call.argument("adminPassword");
        final String verificationCode = call.argument("verificationCode");
        // All three arguments must be non-blank, or the call gets INVALID_ARGS. The log records
        // only whether the secrets were provided, never their values.
        if (!isBlank(serial) && !isBlank(adminPassword) && !isBlank(verificationCode)) {
            logDebug("modifyLocalVerificationCode request serial=" + serial
                    + " passwordProvided=" + !isBlank(adminPassword)
                    + " verificationCodeProvided=" + !isBlank(verificationCode));
            // Queued on the single-thread executor behind other device operations.
            // ModifyVerificationCodeTask owns the reply from here on.
            singleThreadExecutor.execute(
                    new ModifyVerificationCodeTask(this, verificationCode, adminPassword, serial, result));
            return;
        }
        result.error("INVALID_ARGS", "deviceSerial, adminPassword and verificationCode are required", null);
    }

    public final void handleQueryProvisioningDeviceInfo(MethodCall call, MethodChannel.Result result) {
        final String serial = call.argument("deviceSerial");
        final String deviceType = call.argument("deviceType");
        // deviceType may be null and is passed on as is. Only the serial is required.
        if (isBlank(serial)) {
            result.error("INVALID_ARGS", "deviceSerial is required", null);
            return;
        }
        // The last constructor argument selects the task's mode. activateLocalDevice uses the same
        // class with 1.
        singleThreadExecutor.execute(new DeviceProbeTask(this, serial, deviceType, result, 0));
    }

    /** 设置画面翻转；本地已记录相同状态且未强制时直接返回。 */
    public final void handleSetImageFlipped(MethodCall call, MethodChannel.Result result) {
        final String serial = call.argument("deviceSerial");
        final Integer channelNoBoxed = call.argument("channelNo");
        final Boolean flipped = call.argument("flipped");
        if (serial != null && flipped != null) {
            // The channel defaults to 1, so stored keys look like "ABC:1" when channelNo is
            // omitted.
            int channelNo = channelNoBoxed == null ? 1 : channelNoBoxed;
            String key = serial + ":" + channelNo;
            // A force flag that is anything other than true, null included, allows the shortcut.
            // The device is skipped only when the key exists and already stores the requested
            // value, so a first-time request always reaches the device.
            if (!Boolean.TRUE.equals(call.argument("force"))) {
                if (flipPrefs.contains(key) && flipPrefs.getBoolean(key, false) == flipped) {
                    result.success(Boolean.TRUE);
                    return;
                }
            }
            // ChannelReplyTask receives the preference key along with serial, channel and the
            // requested state.
            singleThreadExecutor.execute(new ChannelReplyTask(this, serial, channelNo, key, flipped, result, 4));
            return;
        }
        result.error("INVALID_ARGS", "deviceSerial and flipped are required", null);
    }

    // ==================== startRecord / stopRecord ====================

    /**
     * 启动本地录制，文件保存到 App 私有 recordings 目录。
     */
    public final void handleStartRecord(MethodCall call, MethodChannel.Result result) {
        final String viewId = call.argument("viewId");
        // A missing session or player, a false return from the SDK, or an exception all answer
        // success(null) rather than an error, so Dart reads null as "not recording".
        final PlayerSession recordSession = viewId != null ? sessions.get(viewId) : null;
        if (recordSession == null || recordSession.player == null) {
            result.success(null);
            return;
        }
        // Names are "hik_" followed by a 14-digit local timestamp and ".mp4", inside the app's
        // private files directory.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String timestamp = sdf.format(new Date());
        String fileName = "hik_" + timestamp + ".mp4";
        File recordingsDir = new File(context.getFilesDir(), "yqm/media/monitor/recordings");
        if (!recordingsDir.exists()) {
            recordingsDir.mkdirs();
        }
        String filePath = recordingsDir.getAbsolutePath() + "/" + fileName;

        try {
            // The SDK is given a full file path. A false return leaves the session's recording
            // fields untouched.
            boolean recordStarted = recordSession.player.startLocalRecordWithFile(filePath);
            if (!recordStarted) {
                result.success(null);
                return;
            }
            MonitorLog.info(TAG, "[PlaybackVerify] startRecord invoked viewId=" + viewId
                    + " playback=" + recordSession.playback
                    + " range=" + recordSession.rangeStart + "-" + recordSession.rangeEnd
                    + " path=" + filePath);
        } catch (Exception e) {
            MonitorLog.error(TAG, "startLocalRecord failed: " + e.getMessage());
            // The fields are cleared on exception so a later stopRecord does not call
            // stopLocalRecord for a recording that never started.
            recordSession.recording = false;
            recordSession.recordPath = null;
            result.success(null);
            return;
        }
        // The session records the path and flag only after the SDK accepted the start. stopRecord
        // reads both.
        recordSession.recordPath = filePath;
        recordSession.recording = true;
        HashMap<String, Object> event = new HashMap<>();
        event.put("isRecording", Boolean.TRUE);
        eventEmitter.emit(viewId, event);
        result.success(filePath);
    }

    // ==================== startTalk ====================

    /**
     * 启动双向语音。
     *
     * <p>流程：创建对讲 Player -> 设置验证码和 streamToken ->
     * 关闭对讲 Player 声音 -> 设置 AudioManager 为 MODE_IN_COMMUNICATION -> 开始对讲。</p>
     *
     * <p>对讲 Player 与预览 Player 分开持有。</p>
     */
    public final void handleStartTalk(MethodCall call, MethodChannel.Result result) {
        // Unlike most player commands, a missing session is reported as NO_SESSION instead of
        // being answered with null.
        final String viewId = call.argument("viewId");
        final PlayerSession session = viewId != null ? sessions.get(viewId) : null;
        if (session == null) {
            result.error("NO_SESSION", "No player session for viewId: " + viewId, null);
            return;
        }

        // The talk player is created on first use and kept on the session for later talks.
        // stopPreview and PlayerSession.release free it.
        if (session.talkPlayer == null) {
            session.talkPlayer = CloudOpenSDK.getInstance().createPlayer(
                    session.deviceSerial, session.channelNo);
        }
        // 对讲 Player 需要单独设置设备验证码。
        if (session.verifyCode != null && !session.verifyCode.isEmpty()) {
            session.talkPlayer.setPlayVerifyCode(session.verifyCode);
        }
        EZPlayer talkEzPlayer = session.talkPlayer.getEzPlayer();
        if (session.streamTokenTalk != null && !session.streamTokenTalk.isEmpty()) {
            talkEzPlayer.setStreamToken(session.streamTokenTalk);
        }
        // The talk player's own sound is closed before the audio mode switches to in-communication
        // and voice talk starts.
        session.talkPlayer.closeSound();
        setAudioMode(AudioManager.MODE_IN_COMMUNICATION);

        // Talk outcomes arrive through HikTalkListener, not through this call's reply.
        session.talkPlayer.setOnVoicTalkListener(new HikTalkListener(this, session, viewId));

        session.talkPlayer.startVoiceTalk();
        // Answered right after startVoiceTalk returns, before the talk is known to be connected.
        result.success(null);
    }

    public final void handleStopApProvision(MethodChannel.Result result) {
        // Cancelling answers any pending start with PROVISION_CANCELLED. Unbinding then drops the
        // hotspot network so traffic returns to the default route. The Wi-Fi state is logged
        // before and after for diagnostics.
        try {
            logError("stopApProvision request active=" + (pendingProvisionResult != null));
            logWifiState("beforeStopApProvision", null);
            cancelApProvision();
            unbindNetwork();
            logWifiState("afterStopApProvision", null);
            result.success(Boolean.TRUE);
        } catch (Exception e) {
            // Errors are posted through postError with HK_AP_STOP_FAILED as the fallback code.
            postError(result, e, "HK_AP_STOP_FAILED", "停止热点配网失败");
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Inside the arrow-switch, break and return both leave the branch, because nothing follows
        // the switch. An unknown method name gets notImplemented.
        MonitorLog.debug(TAG, "onMethodCall: " + call.method);
        switch (call.method) {
            case "getStorageInfo" -> {
                final String serial = call.argument("deviceSerial");
                // Only the serial is required. The device token may be null and is passed on
                // unchanged.
                if (serial == null) {
                    result.error("INVALID_ARGS", "deviceSerial required", null);
                } else {
                    final String token = call.argument("deviceToken");
                    cachedExecutor.execute(new StorageInfoRunnable(this, token, serial, result));
                }
            }
            // Constant reply, independent of device or arguments.
            case "getProvisioningIndicatorPattern" -> result.success("blueFastBlinking");
            case "isDeviceOnline" -> {
                final String serial = call.argument("deviceSerial");
                // A missing serial is answered false, not as an argument error.
                if (serial == null) { result.success(false); break; }
                // The last constructor argument selects the job's mode. formatStorage uses the
                // same class with 1.
                singleThreadExecutor.execute(new CloudJob(serial, result, 0));
            }
            case "startQuickProvision" -> {
                // Each start increments quickConfigGeneration and gives the callback that value,
                // so callbacks from an earlier start, from after a stop, or from after destroySdk
                // can be recognised. The reply is true as soon as the SDK accepts the start, and
                // progress goes through QuickConfigCallback.
                final String routerSsid = call.argument("routerSsid");
                final String routerPassword = call.argument("routerPassword");
                final String serial = call.argument("deviceSerial");
                final boolean mixed = Boolean.TRUE.equals(call.argument("mixed"));
                if (isBlank(routerSsid) || isBlank(serial)) {
                    result.error("INVALID_ARGS", "routerSsid and deviceSerial are required", null);
                    break;
                }
                final int myGeneration = ++quickConfigGeneration;
                QuickConfigCallback callback = new QuickConfigCallback(this, myGeneration);
                try {
                    if (mixed) {
                        MixedConfigParam param = new MixedConfigParam();
                        param.routerWifiSsid = routerSsid;
                        // A null password is sent as an empty string, for example for an open
                        // router network.
                        param.routerWifiPwd = routerPassword == null ? "" : routerPassword;
                        param.deviceSerial = serial;
                        // Both smart and wave transmission are enabled by OR-ing the two mode
                        // flags.
                        param.mode = MixedConfigMode.EZWiFiConfigSmart | MixedConfigMode.EZWiFiConfigWave;
                        EZWiFiConfigManager.startMixedConfig(
                                (Application) context.getApplicationContext(), param, callback);
                    } else {
                        SmartConfigParam param = new SmartConfigParam();
                        param.routerWifiSsid = routerSsid;
                        param.routerWifiPwd = routerPassword == null ? "" : routerPassword;
                        param.deviceSerial = serial;
                        EZWiFiConfigManager.startSmartConfig(
                                (Application) context.getApplicationContext(), param, callback);
                    }
                    result.success(true);
                } catch (Exception e) {
                    // Incrementing again on failure makes the callback created above stale, since
                    // it never started.
                    quickConfigGeneration++;
                    postError(result, e, "HK_QUICK_START_FAILED", "快速配网启动失败");
                }
            }
            case "stopQuickProvision" -> {
                // Incremented before stopping so callbacks that fire during the stop are already
                // stale. Both modes are stopped whichever was started.
                quickConfigGeneration++;
                try {
                    EZWiFiConfigManager.stopMixedConfig();
                    EZWiFiConfigManager.stopSmartConfig();
                    result.success(true);
                } catch (Exception e) {
                    postError(result, e, "HK_QUICK_STOP_FAILED", "停止快速配网失败");
                }
            }
            case "getDeviceCapability" -> {
                final String deviceSerial = call.argument("deviceSerial");
                final Integer channelNoBoxed = call.argument("channelNo");
                if (deviceSerial == null) {
                    result.error("INVALID_ARGS", "deviceSerial required", null);
                    return;
                }
                // The channel defaults to 1 when omitted. The reply comes from ProbeErrorReply on
                // the single-thread executor.
                final int channelNo = channelNoBoxed != null ? channelNoBoxed : 1;

                singleThreadExecutor.execute(
                        new ProbeErrorReply(result, deviceSerial, channelNo));
            }
            case "getDeviceInfo" -> {
                final String deviceSerial = call.argument("deviceSerial");
                final Integer channelNoBoxed = call.argument("channelNo");
                final int channelNo = channelNoBoxed != null ? channelNoBoxed : 1;
                // An optional cached flip state from Dart, passed on to ChannelReplyTask together
                // with the full call.
                final Boolean cachedFlippedHint = call.argument("initialImageFlipped");
                if (deviceSerial == null) {
                    result.error("INVALID_ARGS", "deviceSerial required", null);
                    return;
                }

                // The same task class as setImageFlipped, selected here by the last argument 5.
                singleThreadExecutor.execute(
                        new ChannelReplyTask(this, deviceSerial, channelNo, cachedFlippedHint, result, call, 5));
            }
            case "queryRecordSegments" -> {
                MonitorLog.info(TAG, "switch -> queryRecordSegments");
                MonitorLog.info(TAG, "handleQueryRecordSegments enter");
                final String viewId = call.argument("viewId");
                String deviceSerial = call.argument("deviceSerial");
                final Integer channelNoBoxed = call.argument("channelNo");
                // Times arrive as Number because the Flutter codec decodes Dart ints as Integer or
                // Long depending on size, and longValue() handles both.
                final Number startTimeBoxed = call.argument("startTime");
                final Number endTimeBoxed = call.argument("endTime");
                MonitorLog.info(TAG, "[PlaybackVerify] queryRecordSegments viewId=" + viewId
                        + ", deviceSerial=" + deviceSerial
                        + ", channelNo=" + channelNoBoxed
                        + ", startTime=" + startTimeBoxed
                        + ", endTime=" + endTimeBoxed);
                final PlayerSession querySession = viewId != null ? sessions.get(viewId) : null;
                int channelNo = 1;
                if (channelNoBoxed != null) {
                    channelNo = channelNoBoxed;
                }
                // An explicit deviceSerial wins. Only when it is missing does the view's session
                // supply both serial and channel, overriding any channelNo argument.
                if (deviceSerial == null && querySession != null) {
                    deviceSerial = querySession.deviceSerial;
                    channelNo = querySession.channelNo;
                    MonitorLog.info(TAG, "handleQueryRecordSegments use session: serial=" + deviceSerial
                            + ", ch=" + channelNo);
                }
                // Missing times, or no serial from either source, are answered with an empty list
                // rather than an error.
                if (deviceSerial != null && startTimeBoxed != null && endTimeBoxed != null) {
                    MonitorLog.info(TAG, "queryRecordSegments: serial=" + deviceSerial
                            + ", ch=" + channelNo
                            + ", start=" + startTimeBoxed.longValue()
                            + ", end=" + endTimeBoxed.longValue());
                    singleThreadExecutor.execute(new TaskRunnable(this, startTimeBoxed, endTimeBoxed,
                            deviceSerial, channelNo, result));
                    return;
                }
                MonitorLog.warning(TAG, "handleQueryRecordSegments invalid args, return empty. serial=" + deviceSerial
                        + ", startTimeMs=" + startTimeBoxed + ", endTimeMs=" + endTimeBoxed);
                result.success(new ArrayList<>());
            }
            case "downloadRecordSegment" -> {
                final String key = call.argument("key");
                final String deviceSerial = call.argument("deviceSerial");
                final Integer channelNoBoxed = call.argument("channelNo");
                final Number startTimeBoxed = call.argument("startTime");
                final Number endTimeBoxed = call.argument("endTime");
                final String verifyCode = call.argument("verifyCode");
                // Unlike queryRecordSegments, every argument except verifyCode is mandatory here,
                // with no fallback to a session.
                if (key == null || deviceSerial == null || channelNoBoxed == null
                        || startTimeBoxed == null || endTimeBoxed == null) {
                    result.error("INVALID_ARGS", "key, deviceSerial, channelNo, startTime, endTime required", null);
                    return;
                }
                final int channelNo = channelNoBoxed;
                final long startTime = startTimeBoxed.longValue();
                final long endTime = endTimeBoxed.longValue();
                // A random UUID name keeps concurrent downloads, including a replaced download,
                // from writing the same file.
                String fileName = "record_" + UUID.randomUUID() + ".mp4";
                File downloadsDir = new File(context.getFilesDir(), "yqm/media/monitor/downloads");
                if (!downloadsDir.exists()) {
                    downloadsDir.mkdirs();
                }
                String filePath = new File(downloadsDir.getAbsolutePath(), fileName).getAbsolutePath();
                final DownloadTask task = new DownloadTask(result);
                // put returns the task it displaced. That caller receives DOWNLOAD_CANCELLED with
                // "Download replaced" before the new download starts.
                final DownloadTask previous = downloadTasks.put(key, task);
                if (previous != null) {
                    cancelDownloadTask(previous, "Download replaced");
                }
                // The key and task are passed along so the task's completion can be matched
                // against downloadTasks.
                singleThreadExecutor.execute(new DownloadRecordTask(this, deviceSerial, channelNo, startTime, endTime,
                        filePath, verifyCode, key, task));
            }
            case "searchLocalDevice" -> {
                final String deviceSerial = call.argument("deviceSerial");
                if (isBlank(deviceSerial)) { result.error("INVALID_ARGS", "deviceSerial is required", null); break; }
                final boolean needStart;
                final int myGeneration;
                // Only one search caller may wait at a time. A second one gets
                // HIK_SADP_SEARCH_IN_PROGRESS, and returning from inside the block releases the
                // lock.
                synchronized (searchLock) {
                    if (pendingSearchResult != null) {
                        result.error("HIK_SADP_SEARCH_IN_PROGRESS", "已有局域网搜索正在执行", null);
                        return;
                    }
                    myGeneration = ++searchGeneration;
                    pendingSearchSerial = deviceSerial;
                    pendingSearchResult = result;
                    // needStart tells the background runnable whether the SDK search still has to
                    // be started or is already active from an earlier request.
                    needStart = !searchActive;
                }
                singleThreadExecutor.execute(new BgLocalCloudSearchRunnable(this, needStart, deviceSerial, myGeneration));
            }
            case "connectDeviceHotspot" -> {
                final String hotspotSsid = call.argument("hotspotSsid");
                final String hotspotPassword = call.argument("hotspotPassword");
                if (isBlank(hotspotSsid)) { result.error("INVALID_ARGS", "hotspotSsid is required", null); break; }
                final int sdkInt = Build.VERSION.SDK_INT;
                // WifiNetworkSpecifier exists only from API level Q, so older devices are answered
                // false, not an error.
                if (sdkInt < Build.VERSION_CODES.Q) {
                    logError("connectDeviceHotspot unsupported api=" + sdkInt + " ssid=" + hotspotSsid);
                    result.success(false);
                    return;
                }
                logDebug("connectDeviceHotspot request ssid=" + hotspotSsid + " passwordProvided=" + !isBlank(hotspotPassword));
                // Any earlier hotspot binding and callback are released first, and
                // networkGeneration is then taken under the lock for the new request.
                unbindNetwork();
                logWifiState("afterReleaseBeforeHotspot", null);
                final int myGeneration;
                synchronized (networkLock) {
                    myGeneration = ++networkGeneration;
                }
                WifiNetworkSpecifier.Builder specifierBuilder = new WifiNetworkSpecifier.Builder().setSsid(hotspotSsid);
                // Without a password the specifier targets an open network.
                if (!isBlank(hotspotPassword)) {
                    specifierBuilder.setWpa2Passphrase(hotspotPassword);
                }
                NetworkRequest request = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .setNetworkSpecifier(specifierBuilder.build())
                        .build();
                // Shared with the callback so that exactly one of the two answers the reply.
                final AtomicBoolean completed = new AtomicBoolean();
                final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    result.error("HK_HOTSPOT_CONNECT_FAILED", "Wi-Fi 服务不可用", null);
                    break;
                }
                final ConnectivityManager.NetworkCallback callback =
                        new HikHotspotNetworkCallback(this, myGeneration, cm, hotspotSsid, completed, result);
                // Stored before requestNetwork so that unbindNetwork can unregister the callback
                // even while the request is still pending.
                synchronized (networkLock) {
                    networkCallback = callback;
                }
                try {
                    cm.requestNetwork(request, callback);
                } catch (RuntimeException exception) {
                    unbindNetwork();
                    // If requestNetwork throws, the binding is released, and the error goes out
                    // only if the callback has not already replied.
                    if (completed.compareAndSet(false, true)) {
                        result.error("HK_HOTSPOT_CONNECT_FAILED", "设备热点连接失败", null);
                    }
                }
            }
            // The reply is left to ActionRunnable, which is selected by the number 18.
            case "stopLocalDeviceSearch" -> singleThreadExecutor.execute(new ActionRunnable(this, 18, result));
            case "activateLocalDevice" -> {
                final String serial = call.argument("deviceSerial");
                final String password = call.argument("adminPassword");
                if (isBlank(serial) || isBlank(password)) {
                    result.error("INVALID_ARGS", "deviceSerial and adminPassword are required", null);
                    break;
                }
                logDebug("activateLocalDevice request serial=" + serial + " passwordProvided=" + !isBlank(password));
                // The same task class as queryProvisioningDeviceInfo, with the admin password
                // passed in the position where that call passes the device type.
                singleThreadExecutor.execute(
                        new DeviceProbeTask(this, serial, password, result, 1));
            }
            case "modifyLocalVerificationCode" -> handleModifyLocalVerificationCode(call, result);
            case "queryProvisioningDeviceInfo" -> handleQueryProvisioningDeviceInfo(call, result);
            case "setImageFlipped" -> handleSetImageFlipped(call, result);
            case "startApProvision" -> {
                final String routerSsid = call.argument("routerSsid");
                final String routerPassword = call.argument("routerPassword");
                final String serial = call.argument("deviceSerial");
                final String verifyCode = call.argument("verifyCode");
                final String hotspotSsid = call.argument("hotspotSsid");
                final String hotspotPassword = call.argument("hotspotPassword");
                final Boolean autoConnectArg = call.argument("autoConnect");
                if (isBlank(routerSsid) || isBlank(serial) || isBlank(verifyCode) || isBlank(hotspotSsid)) {
                    result.error("INVALID_ARGS", "routerSsid, deviceSerial, verifyCode and hotspotSsid are required", null);
                    break;
                }
                // Only one AP provisioning attempt at a time. The check and the assignment below
                // both run on the calling thread.
                if (pendingProvisionResult != null) {
                    result.error("PROVISION_IN_PROGRESS", "已有热点配网任务正在执行", null);
                    break;
                }
                logDebug("startApProvision request routerSsid=" + routerSsid
                        + " serial=" + serial + " hotspotSsid=" + hotspotSsid
                        + " routerPasswordProvided=" + !isBlank(routerPassword)
                        + " verifyCodeProvided=" + !isBlank(verifyCode)
                        + " autoConnect=" + (autoConnectArg == null || autoConnectArg));
                logWifiState("beforeStartApProvision", routerSsid);
                final int myGeneration;
                // The new generation and the pending reply are stored before either path starts,
                // so a cancel arriving during start-up already applies.
                myGeneration = ++provisionGeneration;
                pendingProvisionResult = result;
                final String adminPassword = call.argument("adminPassword");
                // With an admin password and autoConnect explicitly false, HikApWifiProvisioner
                // handles provisioning on the given executor and main handler. Any other
                // combination goes to the SDK AP config below.
                if (!isBlank(adminPassword) && Boolean.FALSE.equals(autoConnectArg)) {
                    HikApWifiProvisioner.startProvision(
                            context, singleThreadExecutor, mainHandler,
                            new ApWifiAttempt(this, myGeneration, 1),
                            call.argument("deviceIp"), adminPassword, routerSsid,
                            routerPassword == null ? "" : routerPassword,
                            new CompletionAdapter(this, myGeneration, result, 1));
                    break;
                }
                ApConfigParam param = new ApConfigParam();
                param.routerWifiSsid = routerSsid;
                param.routerWifiPwd = routerPassword == null ? "" : routerPassword;
                param.deviceSerial = serial;
                param.deviceVerifyCode = verifyCode;
                param.deviceHotspotSsid = hotspotSsid;
                param.deviceHotspotPwd = hotspotPassword == null ? "" : hotspotPassword;
                // Only an explicit false turns automatic hotspot connection off.
                param.autoConnect = autoConnectArg == null || autoConnectArg;
                try {
                    EZWiFiConfigManager.startAPConfig(
                            (Application) context.getApplicationContext(), param,
                            new ApProvisionCallback(this, serial, myGeneration, result));
                } catch (Exception e) {
                    // The generation is incremented only if no other start or cancel has moved it,
                    // which makes this attempt's callback stale. The pending reply is cleared only
                    // if it is still this one, and the error is then posted.
                    if (myGeneration == provisionGeneration) {
                        provisionGeneration++;
                    }
                    if (pendingProvisionResult == result) {
                        pendingProvisionResult = null;
                    }
                    postError(result, e, "HK_AP_START_FAILED", "热点配网启动失败");
                }
            }
            case "stopApProvision" -> handleStopApProvision(result);
            case "initSdk" -> {
                final StartupTrace trace = new StartupTrace("monitor.hikcloud", result);
                // The flag is set before the token check, so even a rejected call changes logging.
                verboseLogging = Boolean.TRUE.equals(call.argument("enableVerboseLogging"));
                final String token = call.argument("token");
                // A missing token fails through the StartupTrace built around the reply.
                if (token == null || token.isEmpty()) {
                    trace.error("INVALID_ARGS", "token is required", null);
                    break;
                }
                final boolean effectiveVerbose = verboseLogging;
                // Initialization runs via SdkInitializationWorker.oblatixWorker, with the verbose
                // flag captured at call time.
                SdkInitializationWorker.oblatixWorker.runOnWorker(
                        trace, new DeferredCallTask(this, trace, effectiveVerbose, token, trace));
            }
            case "destroySdk" -> destroySdk(result);
            case "dispose" -> {
                final String viewId = call.argument("viewId");
                // The reply is success(null) even when the view had no session.
                disposeView(viewId);
                result.success(null);
            }
            case "startPreview" -> {
                final String viewId = call.argument("viewId");
                final String deviceSerial = call.argument("deviceSerial");
                final Integer channelNo = call.argument("channelNo");
                final String verifyCode = call.argument("verifyCode");
                final String definition = call.argument("definition");
                final String deviceToken = call.argument("deviceToken");
                final String deviceTokenVideo = call.argument("deviceTokenVideo");
                final String deviceTokenGlobal = call.argument("deviceTokenGlobal");
                final String streamTokenLive = call.argument("streamTokenLive");
                final String streamTokenRec = call.argument("streamTokenRec");
                final String streamTokenTalk = call.argument("streamTokenTalk");
                final Boolean initialMuted = call.argument("initialMuted");

                // The view must already be registered by the factory. Missing arguments and an
                // unknown view are separate errors.
                if (viewId == null || deviceSerial == null) {
                    result.error("INVALID_ARGS", "viewId and deviceSerial required", null);
                    return;
                }

                HikCloudVideoView view = viewFactory.views.get(viewId);
                if (view == null) {
                    result.error("VIEW_NOT_FOUND", "No view for viewId: " + viewId, null);
                    return;
                }

                final int baseChannelNo = channelNo != null ? channelNo : 1;
                // A fresh view generation makes any older queued start task for the view stale.
                final int viewGeneration = nextViewGeneration(viewId);
                PlayFromTask playTask = new PlayFromTask(this, viewId, viewGeneration, deviceSerial, baseChannelNo,
                        verifyCode, definition, deviceToken, deviceTokenVideo, deviceTokenGlobal,
                        streamTokenLive, streamTokenRec, streamTokenTalk, initialMuted, view);

                // If the surface is not ready, the task is parked on the view as pendingTask,
                // replacing any earlier parked task.
                if (view.surfaceReady) {
                    playTask.run();
                } else {
                    view.pendingTask = playTask;
                }
                // Answered at once, before playback has actually started.
                result.success(null);
            }
            case "startPlayback" -> {
                final String viewId = call.argument("viewId");
                final String deviceSerial = call.argument("deviceSerial");
                final Integer channelNo = call.argument("channelNo");
                final String verifyCode = call.argument("verifyCode");
                final Number startTimeBoxed = call.argument("startTime");
                final Number endTimeBoxed = call.argument("endTime");
                final Boolean initialMuted = call.argument("initialMuted");

                if (viewId == null || deviceSerial == null || startTimeBoxed == null || endTimeBoxed == null) {
                    result.error("INVALID_ARGS", "viewId, deviceSerial, startTime, endTime required", null);
                    return;
                }

                HikCloudVideoView view = viewFactory.views.get(viewId);
                if (view == null) { result.error("VIEW_NOT_FOUND", "No view for viewId: " + viewId, null); return; }

                final int baseChannelNo = channelNo != null ? channelNo : 1;
                MonitorLog.info(TAG, "[PlaybackVerify] startPlayback viewId=" + viewId
                        + " serial=" + deviceSerial + " ch=" + baseChannelNo
                        + " start=" + startTimeBoxed.longValue()
                        + " end=" + endTimeBoxed.longValue()
                        + " durationMs=" + (endTimeBoxed.longValue() - startTimeBoxed.longValue())
                        + " verifyCodePresent=" + !isBlank(verifyCode));
                // Unlike startPreview, the reply is not answered here. It is wrapped in a
                // PendingResult that stopPlayback, disposeView or destroySdk can complete, and it
                // is handed on to the playback task.
                final PendingResult pendingResult = new PendingResult(result);
                final PendingResult previous = pendingPlaybackResults.put(viewId, pendingResult);
                // A previous waiting startPlayback for the same view is completed with
                // success(null), so no Dart future is left pending.
                if (previous != null) {
                    previous.success();
                }
                final int viewGeneration = nextViewGeneration(viewId);
                StartPlaybackTask playTask =
                        new StartPlaybackTask(this, viewId, viewGeneration, pendingResult, call,
                                deviceSerial, baseChannelNo, verifyCode,
                                startTimeBoxed, endTimeBoxed, initialMuted, view);

                if (view.surfaceReady) {
                    playTask.run();
                } else {
                    view.pendingTask = playTask;
                }
            }
            case "setPlaybackSpeed" -> {
                final String viewId = call.argument("viewId");
                final Number speed = call.argument("speed");
                final PlayerSession speedSession = viewId != null ? sessions.get(viewId) : null;
                // A missing session, player or speed is answered with success(null) rather than an
                // error.
                if (speedSession == null || speedSession.player == null || speed == null) {
                    MonitorLog.warning(TAG, "setSpeed skipped due to null check");
                    result.success(null);
                } else {
                    EZConstants.EZPlaybackRate rate;
                    // Only 0.5, 1, 2 and 4 are accepted, compared exactly as doubles. 0.5 maps to
                    // EZ_PLAYBACK_RATE_2_1, and 3.0 yields INVALID_SPEED.
                    double s = speed.doubleValue();
                    if (s == 0.5) rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2_1;
                    else if (s == 1.0) rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
                    else if (s == 2.0) rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2;
                    else if (s == 4.0) rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4;
                    else rate = null;
                    if (rate == null) {
                        MonitorLog.warning(TAG, "setSpeed unsupported: " + s + "x");
                        result.error("INVALID_SPEED", "Unsupported speed: " + speed, null);
                    } else {
                        // The rate is applied on the single-thread executor, which also answers
                        // the reply.
                        singleThreadExecutor.execute(new BgSpeedResultRunnable(this, speedSession, rate, s, viewId, result));
                    }
                }
            }
            case "seekPlayback" -> {
                final String viewId = call.argument("viewId");
                final Number targetTimeBoxed = call.argument("targetTime");
                final PlayerSession seekSession = viewId != null ? sessions.get(viewId) : null;
                // A missing session or target is answered false, the same value as a rejected
                // seek.
                if (seekSession == null || seekSession.player == null || targetTimeBoxed == null) {
                    MonitorLog.warning(TAG, "handleSeekPlayback skipped: viewId=" + viewId
                            + ", session=" + seekSession
                            + ", targetTimeMs=" + targetTimeBoxed);
                    result.success(false);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(targetTimeBoxed.longValue());

                    // The connecting status and the seeking fields are set before the SDK call, so
                    // they are already in place when the seek starts.
                    eventEmitter.emitStatus(viewId, "connecting");
                    seekSession.seeking = true;
                    seekSession.seekTargetMs = targetTimeBoxed.longValue();
                    MonitorLog.info(TAG, "[PlaybackVerify] seekPlayback viewId=" + viewId
                            + " targetMs=" + targetTimeBoxed.longValue()
                            + " range=" + seekSession.rangeStart + "-" + seekSession.rangeEnd
                            + " recording=" + seekSession.recording);
                    boolean seekOk = seekSession.player.seekPlayback(calendar);
                    // The stall check is removed after the seek is issued, and the SDK's boolean
                    // is returned as is.
                    cancelPlaybackTimeout(seekSession);
                    seekSession.suspended = false;
                    result.success(seekOk);
                }
            }
            case "pausePlayback" -> {
                final String viewId = call.argument("viewId");
                // markViewActive increments the view counter, so start tasks queued for the view
                // become stale.
                if (viewId != null) markViewActive(viewId);
                final PlayerSession pauseSession = viewId != null ? sessions.get(viewId) : null;
                if (pauseSession != null && pauseSession.player != null) {
                    pauseSession.player.getEzPlayer().pausePlayback();
                    // suspended marks the pause so that the session state reflects it.
                    // resumePlayback clears it again.
                    pauseSession.suspended = true;
                    eventEmitter.emitStatus(viewId, "paused");
                }
                result.success(null);
            }
            case "resumePlayback" -> {
                HikCloudEventEmitter emitter = eventEmitter;
                final String viewId = call.argument("viewId");
                if (viewId != null) markViewActive(viewId);
                final PlayerSession resumeSession = viewId != null ? sessions.get(viewId) : null;
                if (resumeSession != null && resumeSession.player != null) {
                    resumeSession.player.getEzPlayer().resumePlayback();
                    resumeSession.suspended = false;
                    // The stored mute state is reapplied on resume.
                    if (resumeSession.muted) resumeSession.player.closeSound();
                    else resumeSession.player.openSound();
                    // A fresh 500 ms check is queued, because the pause removed nothing but did
                    // stop progress.
                    schedulePlaybackTimeout(emitter, resumeSession, viewId);
                    emitter.emitStatus(viewId, "playing");
                }
                result.success(null);
            }
            case "stopPlayback" -> {
                final String viewId = call.argument("viewId");
                if (viewId != null) {
                    markViewActive(viewId);
                    // Any waiting startPlayback for the view is answered with success(null) before
                    // the player is stopped.
                    final PendingResult pending = pendingPlaybackResults.remove(viewId);
                    if (pending != null) {
                        pending.success();
                    }
                }
                final PlayerSession stopSession = viewId != null ? sessions.get(viewId) : null;
                if (stopSession != null && stopSession.player != null) {
                    // Incrementing the generation makes callbacks from this player fail
                    // isPlaybackCurrent. The player is only stopped, not released, and stays on
                    // the session until the next startPlaybackSession or release.
                    stopSession.generation++;
                    MonitorLog.info(TAG, "[PlaybackVerify] stopPlayback requested viewId=" + viewId
                            + " range=" + stopSession.rangeStart + "-" + stopSession.rangeEnd
                            + " recording=" + stopSession.recording
                            + " recordPath=" + stopSession.recordPath);
                    stopSession.player.stopPlayback();
                    cancelPlaybackTimeout(stopSession);
                    stopSession.playback = false;
                    stopSession.seeking = false;
                }
                result.success(null);
            }
            case "ptzControl" -> {
                final String viewId = call.argument("viewId");
                final String direction = call.argument("direction");
                final String actionStr = call.argument("action");
                final PlayerSession ptzSession = viewId != null ? sessions.get(viewId) : null;
                // Any missing argument is answered {success: false} rather than an error.
                if (ptzSession == null || direction == null || actionStr == null) {
                    HashMap<String, Object> reply = new HashMap<>();
                    reply.put("success", false);
                    result.success(reply);
                } else {
                    final String ptzSerial = call.argument("deviceSerial");
                    final Number ptzChannel = call.argument("channelNo");
                    // The call's serial and channel must match the session's, so the command goes
                    // only to the camera the view is showing. The channel is compared through
                    // intValue().
                    if (ptzSerial == null
                            || !ptzSerial.equals(ptzSession.deviceSerial)
                            || ptzChannel == null
                            || ptzChannel.intValue() != ptzSession.channelNo) {
                        HashMap<String, Object> reply = new HashMap<>();
                        reply.put("success", false);
                        result.success(reply);
                        return;
                    }
                    PTZCommand ptzCmd = null;
                    switch (direction) {
                        case "up" : ptzCmd = PTZCommand.UP;      break;
                        case "down" : ptzCmd = PTZCommand.DOWN;    break;
                        case "left" : ptzCmd = PTZCommand.LEFT;    break;
                        case "right" : ptzCmd = PTZCommand.RIGHT;   break;
                        case "zoomIn" : ptzCmd = PTZCommand.ZOOMIN; break;
                        case "zoomOut": ptzCmd = PTZCommand.ZOOMOUT; break;
                    }
                    // Any action other than "start", null excluded by the check above, means STOP.
                    PTZAction ptzAction = "start".equals(actionStr) ? PTZAction.START : PTZAction.STOP;
                    // An unknown direction is the only case answered with an error. Valid commands
                    // run on the single-thread executor.
                    if (ptzCmd == null) {
                        result.error("INVALID_DIRECTION", "Unknown PTZ direction: " + direction, null);
                    } else {
                        singleThreadExecutor.execute(
                                new BackgroundTask(this, ptzSession, ptzCmd, ptzAction, direction, actionStr, result));
                    }
                }
            }
            // 预置点未实现：返回固定结果。
            case "getPresetPoints" -> result.success(new ArrayList<>());
            // Fixed replies, with no device call.
            case "setPresetPoint", "gotoPresetPoint" -> result.success(false);
            case "deletePresetPoint" -> result.success(true);
            case "startTalk" -> handleStartTalk(call, result);
            case "stopTalk" -> {
                final String viewId = call.argument("viewId");
                final PlayerSession talkSession = viewId != null ? sessions.get(viewId) : null;
                if (talkSession != null) {
                    // The talk player is kept for reuse. After talk stops, the audio mode goes
                    // back to normal and the main player's sound is reopened unless the view is
                    // muted.
                    if (talkSession.talkPlayer != null) {
                        talkSession.talkPlayer.stopVoiceTalk();
                        setAudioMode(AudioManager.MODE_NORMAL);
                        if (talkSession.player != null && !talkSession.muted) {
                            talkSession.player.openSound();
                        }
                    }
                }
                result.success(null);
            }
            case "switchDefinition" -> handleSwitchDefinition(call, result);
            case "pausePreview" -> {
                final String viewId = call.argument("viewId");
                if (viewId != null) markViewActive(viewId);
                final PlayerSession pauseSession = viewId != null ? sessions.get(viewId) : null;
                if (pauseSession != null && pauseSession.player != null) {
                    // Live play is stopped but the player is kept, so resumePreview can restart it
                    // without creating a new one.
                    pauseSession.paused = true;
                    pauseSession.player.stopRealPlay();
                    eventEmitter.emitStatus(viewId, "paused");
                }
                result.success(null);
            }
            case "resumePreview" -> {
                final String viewId = call.argument("viewId");
                final PlayerSession resumeSession = viewId != null ? sessions.get(viewId) : null;
                if (resumeSession != null && resumeSession.player != null) {
                    // The view generation is incremented like a new start, so stale queued work
                    // for the view is dropped.
                    nextViewGeneration(viewId);
                    resumeSession.paused = false;

                    eventEmitter.emitStatus(viewId, "connecting");
                    resumeSession.player.startRealPlay();
                }
                result.success(null);
            }
            case "stopPreview" -> {
                final String viewId = call.argument("viewId");
                if (viewId != null) markViewActive(viewId);
                final PlayerSession stopSession = viewId != null ? sessions.get(viewId) : null;
                if (stopSession != null) {
                    // Incremented first so callbacks from the players being torn down are stale.
                    // Unlike dispose, the players are released inline here.
                    stopSession.generation++;
                    if (stopSession.talkPlayer != null) {
                        try {
                            stopSession.talkPlayer.stopVoiceTalk();
                            stopSession.talkPlayer.release();
                        } catch (Exception ignored) {
                        }
                        // The talk player reference is cleared even if stopping or releasing it
                        // threw, and the audio mode is then reset.
                        stopSession.talkPlayer = null;
                        setAudioMode(AudioManager.MODE_NORMAL);
                    }
                    if (stopSession.player != null) {
                        stopSession.player.stopRealPlay();
                        stopSession.player.release();
                        stopSession.player = null;
                    }
                    // The session is removed by key, whatever object the key currently maps to.
                    sessions.remove(viewId);
                }
                result.success(null);
            }
            case "setMuted" -> {
                final String viewId = call.argument("viewId");
                final Boolean muted = call.argument("muted");
                final PlayerSession muteSession = viewId != null ? sessions.get(viewId) : null;
                if (muteSession == null || muteSession.player == null || muted == null) {
                    result.success(null);
                } else {
                    // The stored state and the event change only when the SDK reports success, and
                    // the SDK's boolean is returned.
                    boolean success = muted ? muteSession.player.closeSound() : muteSession.player.openSound();
                    if (success) {
                        muteSession.muted = muted;
                        eventEmitter.emitMuted(viewId, muted);
                    }
                    result.success(success);
                }
            }
            case "capture" -> {
                final String viewId = call.argument("viewId");
                final PlayerSession captureSession = viewId != null ? sessions.get(viewId) : null;
                if (captureSession != null && captureSession.player != null) {
                    // Names are "hik_" followed by a 14-digit local timestamp and ".jpg", in a
                    // captures directory that is created when missing.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                    String timestamp = sdf.format(new Date());
                    String fileName = "hik_" + timestamp + ".jpg";
                    File capturesDir = new File(context.getFilesDir(), "yqm/media/monitor/captures");
                    if (!capturesDir.exists()) {
                        capturesDir.mkdirs();
                    }
                    String filePath = capturesDir.getAbsolutePath() + "/" + fileName;
                    // DispatchTask, selected by 2, takes the snapshot on the single-thread
                    // executor and owns the reply.
                    singleThreadExecutor.execute(new DispatchTask(captureSession, filePath, result, 2));
                } else {
                    result.success(null);
                }
            }
            case "startRecord" -> handleStartRecord(call, result);
            case "stopRecord" -> handleStopRecord(call, result);
            case "cancelDownload" -> {
                final String key = call.argument("key");
                if (key == null) { result.error("INVALID_ARGS", "key is required", null); break; }
                // Removing the task first makes completeDownload's conditional remove fail, so
                // only the cancel reply is sent. An unknown key still answers success.
                final DownloadTask task = downloadTasks.remove(key);
                if (task != null) cancelDownloadTask(task, "Download cancelled");
                result.success(null);
            }
            case "formatStorage" -> {
                final String serial = call.argument("deviceSerial");
                if (serial == null) { result.error("INVALID_ARGS", "deviceSerial required", null); return; }
                // The same job class as isDeviceOnline, selected here by 1.
                singleThreadExecutor.execute(new CloudJob(serial, result, 1));
            }
            default -> result.notImplemented();
        }
    }

    public final void handleStopRecord(MethodCall call, MethodChannel.Result result) {
        final String viewId = call.argument("viewId");
        // A missing session or player answers success(null) without emitting any event.
        final PlayerSession stopRecordSession = viewId != null ? sessions.get(viewId) : null;
        if (stopRecordSession == null || stopRecordSession.player == null) {
            result.success(null);
            return;
        }
        MonitorLog.info(TAG, "[PlaybackVerify] stopRecord requested viewId=" + viewId
                + " playback=" + stopRecordSession.playback
                + " recording=" + stopRecordSession.recording
                + " range=" + stopRecordSession.rangeStart + "-" + stopRecordSession.rangeEnd
                + " path=" + stopRecordSession.recordPath);
        // The path is read before the fields are cleared, so it can still be returned.
        String filePath = stopRecordSession.recordPath;
        boolean stopped = false;

        // If the session is not recording, stopLocalRecord is skipped and the stop counts as
        // successful.
        if (stopRecordSession.recording) {
            try {
                stopped = stopRecordSession.player.stopLocalRecord();
            } catch (Exception e) {
                MonitorLog.error(TAG, "stopLocalRecord failed: " + e.getMessage());
            }
        } else {
            MonitorLog.debug(TAG, "handleStopRecord: recording already stopped, skip stopLocalRecord");
            stopped = true;
        }
        stopRecordSession.recording = false;
        stopRecordSession.recordPath = null;
        // true when the stop failed or there was no stored path. If stop is called twice, the
        // second call finds recording false and recordPath null, emits recordingFailed true and
        // returns null.
        boolean recordingFailed = !stopped || filePath == null;
        HashMap<String, Object> event = new HashMap<>();
        event.put("isRecording", Boolean.FALSE);
        event.put("recordingFailed", recordingFailed);
        eventEmitter.emit(viewId, event);
        result.success(stopped ? filePath : null);
    }

    public final void handleSwitchDefinition(MethodCall call, MethodChannel.Result result) {
        final String viewId = call.argument("viewId");
        final String definition = call.argument("definition");
        final Integer videoLevelBoxed = call.argument("videoLevel");
        final PlayerSession session = viewId != null ? sessions.get(viewId) : null;
        if (session != null && session.player != null) {
            int videoLevel;
            // An explicit videoLevel wins over definition. With neither, or with no session or
            // player, the reply is success(null).
            if (videoLevelBoxed != null) {
                videoLevel = videoLevelBoxed;
            } else {
                if (definition == null) {
                    result.success(null);
                    return;
                }
                videoLevel = definitionToVideoLevel(definition);
            }
            // The current player and a fresh view generation are captured now and handed to
            // SwitchDefinitionTask together with the session.
            CloudVideoPlayer player = session.player;
            int viewGeneration = nextViewGeneration(viewId);
            singleThreadExecutor.execute(new SwitchDefinitionTask(this, viewId, viewGeneration, session, player,
                    result, videoLevel, definition));
            return;
        }
        result.success(null);
    }

    // ==================== 工具方法 ====================

    /** 递增 view 的代次，使此前排队的任务失效。 */
    public final void markViewActive(String viewId) {
        // Same counter as nextViewGeneration, with the new value discarded. The first call for a
        // view creates the entry with 1.
        viewRefCounts.merge(viewId, 1, Integer::sum);
    }

    public final boolean isViewGenerationCurrent(int generation, String viewId) {
        // Returns false when no entry exists, for example after destroySdk clears the counters.
        Integer current = viewRefCounts.get(viewId);
        // The Integer is unboxed for ==, so values above 127 are compared by value, not by
        // reference.
        return current != null && current == generation;
    }

    /** 记录当前 Wi-Fi / 网络状态，用于配网排查。 */
    public final void logWifiState(String phase, String targetSsid) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String activeSsid = null;
        // Each lookup tolerates a missing ConnectivityManager and simply yields null.
        Network activeNetwork = manager == null ? null : manager.getActiveNetwork();
        Network processNetwork = manager == null ? null : manager.getBoundNetworkForProcess();
        NetworkCapabilities capabilities = activeNetwork != null && manager != null
                ? manager.getNetworkCapabilities(activeNetwork)
                : null;
        // The SSID from the active network's WifiInfo is preferred. WifiManager.getConnectionInfo
        // is the fallback when that SSID is blank.
        if (capabilities != null && capabilities.getTransportInfo() instanceof WifiInfo) {
            activeSsid = ((WifiInfo) capabilities.getTransportInfo()).getSSID();
        }
        if (isBlank(activeSsid)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                activeSsid = wifiManager.getConnectionInfo().getSSID();
            }
        }
        boolean transportWifi = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        boolean validated = capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Goes through logDebug, so nothing is written unless verbose logging is on, although the
        // lookups above still run.
        logDebug("wifiState phase=" + phase
                + " targetSsid=" + (targetSsid == null ? "<none>" : targetSsid)
                + " activeNetwork=" + activeNetwork
                + " boundNetwork=" + processNetwork
                + " transportWifi=" + transportWifi
                + " validated=" + validated
                + " activeSsid=" + (activeSsid == null ? "<null>" : activeSsid));
    }

    public final int nextViewGeneration(String viewId) {
        // merge inserts 1 for a new view and otherwise adds 1 atomically, returning the new value.
        // A view at 4 gets 5, and tasks holding 4 become stale.
        return viewRefCounts.merge(viewId, 1, Integer::sum);
    }

    /** 在主线程回传错误；SDK 异常优先使用其错误码和消息。 */
    public final void postError(MethodChannel.Result result, Exception exception, String fallbackCode,
            String fallbackMessage) {
        // BaseException codes go through mapErrorCode with the numeric code as fallback, so 2011
        // becomes HIK_SADP_TIMEOUT and 400 becomes "400". A blank message is replaced by
        // fallbackMessage.
        if (exception instanceof BaseException) {
            BaseException baseException = (BaseException) exception;
            int code = baseException.getErrorCode();
            String message = baseException.getMessage();
            String displayMessage = !isBlank(message) ? message : fallbackMessage;
            mainHandler.post(() -> result.error(mapErrorCode(code, String.valueOf(code)), displayMessage, null));
            return;
        }
        String message = exception.getMessage();
        // Other exceptions use fallbackCode. Replies are posted, so this can be called from
        // executor threads.
        mainHandler.post(() -> result.error(fallbackCode, isBlank(message) ? fallbackMessage : message, null));
    }

    public final void unbindNetwork() {
        ConnectivityManager.NetworkCallback callbackToUnregister;
        synchronized (networkLock) {
            // Incrementing under the lock marks an earlier callback as stale even before it is
            // unregistered.
            networkGeneration++;
            callbackToUnregister = networkCallback;
            networkCallback = null;
            boundNetwork = null;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // The process binding is cleared whenever a ConnectivityManager exists, even when no
            // callback was stored.
            manager.bindProcessToNetwork(null);
        }
        if (manager == null || callbackToUnregister == null) {
            return;
        }
        try {
            // Unregistering happens outside the lock.
            manager.unregisterNetworkCallback(callbackToUnregister);
        } catch (IllegalArgumentException ignored) {
            // 回调可能已被系统注销。
        }
    }

    // ==================== Types ====================

    public static final class DownloadTask {
        /**
         * Filled once the download stream exists. It may stay null if the task is cancelled before
         * starting.
         */
        public EZDeviceStreamDownload deviceDownload;
        /**
         * Also means "already answered": completeDownload and cancelDownloadTask both set it
         * before replying.
         */
        public boolean cancelled;
        /**
         * The Dart reply for this download, answered once by whichever of completion or
         * cancellation comes first.
         */
        public final MethodChannel.Result result;

        public DownloadTask(MethodChannel.Result result) {
            this.result = result;
        }
    }

    /**
     * Per-view state. Serial and channel are final, so a change of either makes obtainSession
     * build a new session.
     */
    public static class PlayerSession {
        public CloudVideoPlayer player;
        public CloudVideoPlayer talkPlayer;
        /**
         * Incremented on every new playback player, on stops and on release. isPlaybackCurrent
         * compares it with the value a callback captured.
         */
        public int generation;
        /**
         * The queued playback check on mainHandler, or null. Only schedulePlaybackTimeout and
         * cancelPlaybackTimeout change it.
         */
        public Runnable timeoutTask;
        public String verifyCode;
        /**
         * Set only after a recording started successfully, and cleared when recording stops or
         * fails.
         */
        public String recordPath;
        public String deviceToken;
        public String deviceTokenVideo;
        public String deviceTokenGlobal;
        /**
         * Applied to the playback player's EZPlayer in startPlaybackSession.
         */
        public String streamTokenRec;
        /**
         * Applied to the talk player in handleStartTalk when non-empty.
         */
        public String streamTokenTalk;
        /**
         * Chooses between stopPlayback and stopRealPlay in release.
         */
        public boolean playback = false;
        public boolean paused = false;
        public boolean recording = false;
        /**
         * A new session starts muted until a start or setMuted changes it.
         */
        public boolean muted = true;
        public boolean playerReady = false;
        /** Set at the first video size report; until then the view counts as buffering. */
        public boolean sizeKnown;
        /**
         * Starts at 2, the same level definitionToVideoLevel gives for unknown names.
         */
        public int videoLevel = 2;
        /**
         * Epoch milliseconds of the requested playback range, kept for logging and later checks.
         */
        public long rangeStart = 0;
        public long rangeEnd = 0;
        public double speed = 1.0;
        /**
         * Set by pausePlayback and cleared by resume, seek and every cancelPlaybackTimeout.
         */
        public boolean suspended = false;
        public boolean seeking = false;
        public long seekTargetMs = 0;
        public final String viewId;
        public final String deviceSerial;
        public final int channelNo;

        public PlayerSession(String viewId, String deviceSerial, int channelNo) {
            this.viewId = viewId;
            this.deviceSerial = deviceSerial;
            this.channelNo = channelNo;
        }

        public final void release() {
            // Incremented first so callbacks from these players are stale while they shut down.
            generation++;
            cancelPlaybackTimeout(this);
            if (player != null) {
                // Each native step has its own try, so one failure does not skip the rest:
                // recording is stopped before the stream, the stream before release, and the talk
                // player is handled last.
                try {
                    if (recording) {
                        player.stopLocalRecord();
                    }
                } catch (Exception ignored) {
                }
                try {
                    // The playback flag decides whether a playback or a live stream is stopped.
                    if (playback) {
                        player.stopPlayback();
                    } else {
                        player.stopRealPlay();
                    }
                } catch (Exception ignored) {
                }
                try {
                    player.release();
                } catch (Exception ignored) {
                }
                player = null;
            }
            if (talkPlayer != null) {
                try {
                    talkPlayer.stopVoiceTalk();
                } catch (Exception ignored) {
                }
                try {
                    talkPlayer.release();
                } catch (Exception ignored) {
                }
                talkPlayer = null;
            }
            // The flags are cleared after the players are gone, so the session reads as idle.
            recording = false;
            cancelPlaybackTimeout(this);
            playback = false;
            seeking = false;
        }
    }

    /**
     * 回放请求的一次性结果：只回传一次，结果投递到主线程。
     */
    public static class PendingResult {
        /**
         * compareAndSet lets only the first success go through, even when stopPlayback, dispose
         * and destroySdk race for the same reply.
         */
        private final AtomicBoolean completed = new AtomicBoolean();
        private final MethodChannel.Result result;

        public PendingResult(MethodChannel.Result result) {
            this.result = result;
        }

        public void success() {
            // Later calls do nothing. The one reply is posted to the main thread with a null
            // value.
            if (completed.compareAndSet(false, true)) {
                mainHandler.post(() -> result.success(null));
            }
        }
    }
}
