/*
 * Routes every call that arrives on the Flutter method channel to the LC video SDK, its OpenAPI
 * HTTP helpers or Android Wi-Fi services, and answers each call through its one-shot Result.
 * Per-view Session objects, keyed by viewId, carry stream parameters and mode flags from one call
 * to the next. The counters requestVersion, talkGeneration and provisionGeneration are bumped
 * whenever work is superseded, so delayed timers and SDK callbacks built with an older number can
 * be told apart. Network-bound work is queued on a single-thread executor, so work queued earlier,
 * such as initSdk's worker, runs before work queued after it; replies, timeouts and callbacks are
 * posted to the main-thread handler. releaseSdk tears down provisioning, downloads, sessions,
 * views and talk in one pass, after which initSdk must run again before any call that needs the
 * SDK token.
 */
package com.galviren.camera.monitor;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.RouteInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lc.playback.entity.LocalRecordsData;
import com.lorreno.common.configwifi.LCSmartConfig;
import com.lorreno.opensdk.media.LCOpenSDK_Download;
import com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord;
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal;
import com.lorreno.opensdk.media.LCOpenSDK_ParamTalk;
import com.lorreno.opensdk.media.LCOpenSDK_Talk;
import com.lorreno.opensdk.media.PTZControllerInfo;
import com.lorreno.opensdk.media.playback.LCOpenSDK_PlayBackWindow;
import com.lorreno.opensdk.media.realtime.LCOpenSDK_PlayRealWindow;
import com.lorreno.opensdk.softap.LCOpenSDK_SoftAPConfig;
import com.mm.android.mobilecommon.AppConsume.BusinessException;
import com.mm.android.mobilecommon.openapi.CONST;
import com.mm.android.mobilecommon.openapi.HttpSend;
import com.mm.android.mobilecommon.openapi.TokenHelper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles all MethodChannel("com.galviren.yqm/monitor_lc") calls for the Lorreno SDK.
 */
public final class LcMethodHandler implements MethodChannel.MethodCallHandler {
    private static final String LOG_TAG = "MonitorLC";
    /**
     * Delay before a DispatchTask posted by startPreview or resumePreview runs;
     * cancelPreviewTimeout removes it earlier, and each new start replaces it.
     */
    private static final int PREVIEW_TIMEOUT_MS = 30_000;
    /**
     * Delay before the SeekTimeoutTask armed by seekPlayback runs; a newer seek or
     * cancelSeekAndRange removes it first.
     */
    private static final int SEEK_TIMEOUT_MS = 10_000;
    /**
     * Delay before the DelayedAction armed by startTalk runs; onTalkStarted and stopTalkSession
     * both cancel it.
     */
    private static final int TALK_TIMEOUT_MS = 15_000;
    /**
     * Timeout passed to HttpSend for each queryLocalRecords page; isDeviceOnlineUnbound passes its
     * own 10000 instead.
     */
    private static final int HTTP_TIMEOUT_MS = 45_000;
    /**
     * Sent as the page count; a page that returns fewer records than this ends paging in
     * queryLocalRecords.
     */
    private static final int LOCAL_RECORD_PAGE_SIZE = 30;
    /**
     * Upper bound on pages, so one queryLocalRecords call issues at most 100 requests and can
     * collect at most 100 × 30 = 3000 segments.
     */
    private static final int LOCAL_RECORD_MAX_PAGES = 100;
    /**
     * One handler shared by the whole class, so removeCallbacks on it cancels the preview, seek
     * and talk timeouts posted here, and PendingResult and finishDownload send their replies
     * through it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Mutable state for one Flutter video view, stored in sessions under its viewId; its fields
     * are written by method calls and read by main-thread callbacks and timers.
     */
    public static final class Session {
        public final String viewId;
        public final String deviceId;
        public final int channelNo;
        /**
         * Starts as the device id; applySessionArgs replaces it with psk or verifyCode and falls
         * back to the device id again when both are empty.
         */
        public String psk;
        public String playToken = "";
        public String productId = "";
        public boolean tlsEnabled;
        public int imageSize;
        public String definition = "hd";
        public String fileId = "";
        /**
         * Default talk type passed to LCOpenSDK_ParamTalk when the call gives none;
         * applySessionArgs resets it to this value when the argument is missing.
         */
        public String talkType = "talk";
        public boolean muted = true;
        public boolean paused;
        /**
         * True while the view shows recorded playback; capture, startRecord, stopRecordInternal
         * and applyMute use it to choose the playback window over the live window.
         */
        public boolean playback;
        public boolean recording;
        public boolean talkActive;
        public String recordingPath;
        /**
         * Pending timeout runnables are kept here so that cancelPreviewTimeout and
         * cancelTalkTimeout can remove exactly the instance that was posted.
         */
        public DispatchTask previewTimeout;
        public DelayedAction talkTimeout;
        /**
         * Mute state saved by startTalk before it forces mute; stopTalkSession reapplies it when
         * talk ends.
         */
        public boolean talkMuteRestore = true;
        /**
         * Set by setupPlaybackRange and cleared by cancelSeekAndRange; seekPlayback refuses to
         * seek while it is null.
         */
        public LcPlaybackSeek playbackSeek;
        public long playbackStartMs;
        public long playbackEndMs;
        /**
         * Bumped by every start, stop, definition switch and release; playback listeners and seek
         * timeouts capture the value they were created with and only act while it still matches.
         */
        public int requestVersion;
        /**
         * Reset to 1.0 by startPlayback and changed only by setPlaybackSpeed.
         */
        public double playbackSpeed = 1.0d;
        public SeekTimeoutTask seekTimeout;

        public Session(String viewId, String deviceId, int channelNo) {
            this.viewId = viewId;
            this.deviceId = deviceId;
            this.channelNo = channelNo;
            psk = deviceId;
        }

        /**
         * Builds a one-line summary for debug logs; psk and playToken are left out of it.
         */
        public final String describe() {
            return "viewId=" + viewId
                + " deviceId=" + deviceId
                + " channelNo=" + channelNo
                + " productId=" + productId
                + " tlsEnable=" + tlsEnabled
                + " imageSize=" + imageSize
                + " definition=" + definition
                + " muted=" + muted;
        }
    }

    /**
     * Pairs a download's pending Result with a finished flag; finishDownload, cancelDownload and
     * releaseSdk each check and set the flag so that only one of them replies.
     */
    public static final class DownloadTask {
        public final MethodChannel.Result result;
        public boolean finished;

        public DownloadTask(MethodChannel.Result result) {
            this.result = result;
        }
    }

    /**
     * Per-record timing and product id cached by queryLocalRecords under recordKey;
     * downloadRecordSegment reads it to start a download and setupPlaybackRange reads it to build
     * seekable ranges.
     */
    public static final class RecordMetadata {
        public final String recordId;
        public final String productId;
        public final long startMs;
        public final long endMs;

        public RecordMetadata(String recordId, String productId, long startMs, long endMs) {
            // Null ids become empty strings, so downloadRecordSegment never passes a null record
            // or product id to the SDK.
            this.recordId = recordId == null ? "" : recordId;
            this.productId = productId == null ? "" : productId;
            this.startMs = startMs;
            this.endMs = endMs;
        }
    }

    /** Flutter MethodChannel results are one-shot; LC callbacks must finish exactly once. */
    public static final class PendingResult {
        private final MethodChannel.Result result;
        /**
         * Flipped once by compareAndSet; the first of success or error wins even across threads,
         * and every later call returns without replying.
         */
        private final AtomicBoolean completed = new AtomicBoolean();

        public PendingResult(MethodChannel.Result result) {
            this.result = result;
        }

        public boolean isCompleted() {
            return completed.get();
        }

        public void success(Object value) {
            if (!completed.compareAndSet(false, true)) return;
            // The reply is posted to the main looper because a Flutter MethodChannel Result must
            // be answered on the platform thread, while callers may be running on worker threads.
            LcMethodHandler.mainHandler.post(() -> result.success(value));
        }

        public void error(String code, String message) {
            if (!completed.compareAndSet(false, true)) return;
            LcMethodHandler.mainHandler.post(() -> result.error(code, message, null));
        }
    }

    /**
     * Application context, used here for system services, the files directory and starting the
     * Wi-Fi settings activity.
     */
    public final Context appContext;
    public final LcEventEmitter eventEmitter;
    public final LcVideoViewFactory viewFactory;
    public final MethodChannel channel;
    /**
     * Runs one task at a time in submission order, so initSdk's worker, device queries, record
     * queries and formatStorage never overlap each other.
     */
    public final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
    /**
     * In this class only getStorageInfo's CloudJob runs here, so it does not wait behind work
     * queued on serialExecutor.
     */
    public final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    /**
     * Device-discovery helper whose deadlines are posted to the shared main handler;
     * startDeviceInitDiscovery and cancelProvisioning drive it.
     */
    public final LcDeviceInitSearch deviceInitSearch = new LcDeviceInitSearch(LcMethodHandler.mainHandler);

    /**
     * Keyed by viewId; isSessionCurrent and postTalkTask compare the stored instance by identity,
     * so a replaced session fails their checks even when its viewId is the same.
     */
    public final ConcurrentHashMap<String, Session> sessions = new ConcurrentHashMap<>();
    /**
     * Keyed by the caller-supplied download key; downloadRecordSegment refuses to start while it
     * is non-empty, so it holds at most one entry when only that method adds entries.
     */
    public final ConcurrentHashMap<String, DownloadTask> downloads = new ConcurrentHashMap<>();
    /**
     * Keyed by recordKey and filled by queryLocalRecords; releaseSdk clears it, after which
     * downloads fall back to request times and playback gets no seek ranges until records are
     * queried again.
     */
    public final ConcurrentHashMap<String, RecordMetadata> recordMetadata = new ConcurrentHashMap<>();
    /**
     * Guards only sdkReleased, so that concurrent release and initialization see a consistent
     * flag.
     */
    public final Object sdkLock = new Object();
    /**
     * Guards provisioningCallback, provisioningNetwork, provisionGeneration and the three pending
     * provisioning results.
     */
    public final Object provisionLock = new Object();
    public AudioManager audioManager;
    public ConnectivityManager.NetworkCallback provisioningCallback;
    public Network provisioningNetwork;
    /**
     * Each provisioning task and callback is constructed with this number; cancelProvisioning and
     * connectDeviceHotspot increment it, so objects holding an older value can detect that they
     * are stale.
     */
    public int provisionGeneration;
    public PendingResult hotspotResult;
    public PendingResult wifiScanResult;
    public PendingResult softApResult;
    /**
     * Starts true, so releaseSdk before any initSdk returns early; initSdk sets it false once its
     * arguments pass validation.
     */
    public boolean sdkReleased = true;
    public boolean sdkInitialized;
    /**
     * Null until initialization supplies a token; requireSdkToken throws while it is null, and
     * releaseSdk sets it back to null.
     */
    public String sdkToken;
    /** Session that currently owns the talk channel. */
    public Session talkSession;
    /**
     * Incremented by startTalk and by stopTalkSession; talk timers and listeners carry the value
     * they were created with and are ignored once it changes.
     */
    public int talkGeneration;
    /**
     * Set from initSdk's enableVerboseLogging argument and gates logDebug only; MonitorLog.debug
     * calls made directly are not affected.
     */
    public boolean verboseLogging;

    /**
     * Routes errors to MonitorLog under this handler's tag.
     */
    public static void logError(String message) {
        MonitorLog.error(LOG_TAG, message);
    }

    /** 清理失败不能中断其他资源释放，因此只记录资源和可脱敏异常类型。 */
    public static void runCleanup(String operation, Runnable cleanup) {
        // Catches whatever the cleanup step throws and logs only the exception's simple class
        // name, never its message, so a failing step does not stop the steps that follow it.
        Throwable error = NativeCleanupGuard.runSafely(cleanup);
        if (error != null) {
            logError("LC cleanup step failed step=" + operation + " error="
                + error.getClass().getSimpleName());
        }
    }

    public LcMethodHandler(
        FlutterPlugin.FlutterPluginBinding binding,
        Context context,
        LcEventEmitter eventEmitter,
        LcVideoViewFactory viewFactory
    ) {
        // Only the application context is kept, so the handler holds no reference to the Context
        // object it was given.
        appContext = context.getApplicationContext();
        this.eventEmitter = eventEmitter;
        this.viewFactory = viewFactory;
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.galviren.yqm/monitor_lc");
        // From this point onward, calls sent on the channel are dispatched to onMethodCall.
        channel.setMethodCallHandler(this);
        // Gives the view factory a back-reference to this handler wrapped in MethodHandlerHolder.
        viewFactory.owner = new MethodHandlerHolder(this);
    }

    /** Returns the leading letters and digits of an OpenAPI error message, e.g. its error code. */
    public static String extractErrorCode(String message) {
        // Only messages that start with at least two capital letters followed by a digit are
        // treated as coded, e.g. "AB123 rejected" passes while "ab123 rejected" goes straight to
        // the fallback.
        if (message.matches("^[A-Z]{2,}\\d+.*")) {
            int end;
            // Stops at the first character that is neither an ASCII letter nor a digit, so "AB123
            // rejected" ends at the space and yields "AB123"; lowercase letters after the code are
            // kept.
            for (end = 0; end < message.length(); end++) {
                char ch = message.charAt(end);
                boolean letter = ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z';
                boolean digit = ch >= '0' && ch <= '9';
                if (!letter && !digit) {
                    break;
                }
            }
            return message.substring(0, end);
        }
        // Fallback code used whenever the message does not start with such a code.
        return "LC_OPENAPI_ERROR";
    }

    /**
     * Builds keys such as "DEV1|2|r9" for device DEV1, channel 2, record r9; setupPlaybackRange
     * reuses it with an empty record id to get the prefix "DEV1|2|" that matches one device and
     * channel.
     */
    public static String recordKey(int channelNo, String deviceId, String recordId) {
        return deviceId + "|" + channelNo + "|" + recordId;
    }

    public static void startQuickConfig(MethodCall call, MethodChannel.Result result) {
        String serialArg = call.argument("deviceSerial");
        // The serial is trimmed, while the SSID is only checked trimmed and passed on as given;
        // missing arguments become empty strings, which the check below rejects.
        String deviceSerial = (serialArg == null ? "" : serialArg).trim();
        String ssid = call.argument("ssid");
        if (ssid == null) {
            ssid = "";
        }
        String passwordArg = call.argument("password");
        String password = passwordArg == null ? "" : passwordArg;
        boolean soundWaveV1 = Boolean.TRUE.equals(call.argument("soundWaveV1"));
        boolean soundWaveV2 = Boolean.TRUE.equals(call.argument("soundWaveV2"));
        // Both a non-blank serial and a non-blank SSID are required; otherwise the method falls
        // through to INVALID_ARGS.
        if (!deviceSerial.isEmpty() && !ssid.trim().isEmpty()) {
            try {
                // Multicast-only configuration is used when neither sound-wave flag is set and the
                // ALL type when either one is; the last argument is 0 when soundWaveV2 is set and
                // 1 otherwise.
                int code = LCSmartConfig.startConfig(deviceSerial, ssid, password, "",
                    !soundWaveV1 && !soundWaveV2
                        ? LCSmartConfig.ConfigType.LCConfigWifi_Type_Multicast
                        : LCSmartConfig.ConfigType.LCConfigWifi_Type_ALL,
                    "", false, 11000, soundWaveV2 ? 0 : 1);
                // A non-zero return code is reported as LC_QUICK_START_FAILED with the code itself
                // as the error details.
                if (code != 0) {
                    result.error("LC_QUICK_START_FAILED", "\u5feb\u901f\u914d\u7f51\u542f\u52a8\u5931\u8d25", code);
                    return;
                }
                result.success(null);
                return;
            } catch (Throwable error) {
                // Exceptions thrown by the SDK are reported under the same error code, with the
                // exception message.
                result.error("LC_QUICK_START_FAILED", error.getMessage(), null);
                return;
            }
        }
        result.error("INVALID_ARGS", "deviceSerial and ssid are required", null);
    }

    public static void finishDownload(LcMethodHandler handler, String key, String path, String error) {
        // Removing the entry first means that of two concurrent finishers only the one that gets
        // the task replies; a second call finds nothing and does nothing.
        DownloadTask task = handler.downloads.remove(key);
        if (task != null && !task.finished) {
            task.finished = true;
            // The reply is posted to the main thread; a null error means success with the output
            // path, anything else is reported as download_failed.
            mainHandler.post(() -> {
                if (error == null) {
                    task.result.success(path);
                } else {
                    task.result.error("download_failed", error, null);
                }
            });
        }
    }

    public static void onTalkStarted(LcMethodHandler handler, Session session, int talkVersion, String callback) {
        // Acts only while this session still owns talk under the same generation and is still the
        // registered session for its view, so a late callback from an earlier talk does nothing.
        if (handler.isSessionCurrent(session, talkVersion)) {
            cancelTalkTimeout(session);
            String viewId = session.viewId;
            // The talkActive guard makes repeated start callbacks emit isTalking only once per
            // talk.
            if (!session.talkActive) {
                session.talkActive = true;
                MonitorLog.debug(LOG_TAG, "talk started viewId=" + viewId + " callback=" + callback);
                handler.eventEmitter.emitField(viewId, "isTalking", Boolean.TRUE);
            }
        }
    }

    public static void postTalkCallback(LcMethodHandler handler, Session session, int talkVersion, Runnable action) {
        // The currency check runs when the posted task executes on the main thread rather than at
        // posting time, so a talk stopped in between is caught.
        mainHandler.post(() -> {
            if (handler.isSessionCurrent(session, talkVersion)) {
                action.run();
            }
        });
    }

    /** Posts a playback listener's action; it runs only while the session and its request are current. */
    public static void postTalkTask(LcMethodHandler handler, Session session, int requestVersion, Runnable action) {
        mainHandler.post(() -> {
            // Session identity and requestVersion are compared at run time, so any start, stop,
            // switch or release that happened after posting makes the action a no-op.
            if (handler.sessions.get(session.viewId) == session && session.requestVersion == requestVersion) {
                action.run();
            }
        });
    }

    public static boolean argumentBoolean(MethodCall call, String key, boolean fallback) {
        // A missing key gives the fallback; a present value must be a Boolean for the assignment
        // to succeed.
        Boolean value = call.argument(key);
        if (value == null) {
            return fallback;
        }
        return value;
    }

    public static int bytesToMegabytes(long bytes) {
        // Integer division by 1048576, then clamped to the int range, e.g. 5 242 880 bytes gives 5
        // and a negative size gives 0.
        return (int) Math.min(2147483647L, Math.max(0L, bytes / 1048576L));
    }

    public static void cancelPreviewTimeout(Session session) {
        DispatchTask timeout = session.previewTimeout;
        if (timeout == null) {
            return;
        }
        // Removing the exact posted runnable from the shared handler keeps a stale timeout from
        // running after the preview has been stopped or restarted.
        mainHandler.removeCallbacks(timeout);
        session.previewTimeout = null;
    }

    public static void cancelTalkTimeout(Session session) {
        DelayedAction timeout = session.talkTimeout;
        if (timeout == null) {
            return;
        }
        // Same pattern as the preview timeout: the posted DelayedAction is removed and the field
        // cleared, and a null field means there is nothing to cancel.
        mainHandler.removeCallbacks(timeout);
        session.talkTimeout = null;
    }

    public static void stopWindows(LcVideoView view) {
        MonitorLog.debug(LOG_TAG, "stopWindows viewId=" + view.viewId);
        // Each stop is caught on its own, so a failure stopping the live stream still lets the
        // playback stream stop; start methods call this before switching windows.
        try {
            view.realWindow.stopRtspReal(false);
        } catch (Throwable ignored) {
        }
        try {
            view.playBackWindow.stopRecordStream(false);
        } catch (Throwable ignored) {
        }
    }

    public static void cancelSeekAndRange(Session session) {
        // The seek timeout is removed from the main handler before the seek object is detached, so
        // it cannot run against a range that is being discarded.
        SeekTimeoutTask seekTimeout = session.seekTimeout;
        if (seekTimeout != null) {
            mainHandler.removeCallbacks(seekTimeout);
            session.seekTimeout = null;
        }
        LcPlaybackSeek seek = session.playbackSeek;
        if (seek != null) {
            // The detached seek object is left marked pending with no target rather than reset to
            // a usable state.
            seek.seekPending = true;
            seek.targetMs = null;
        }
        session.playbackSeek = null;
    }

    public static void applySessionArgs(Session session, MethodCall call) {
        String playToken = call.argument("playToken");
        // playToken and productId keep their previous values when the arguments are absent,
        // whereas tlsEnable, imageSize, fileId and talkType fall back to their defaults on every
        // call.
        session.playToken = playToken != null ? playToken : session.playToken;
        // psk takes precedence over verifyCode; when both are null or empty the device id is used,
        // matching the Session constructor.
        String psk = firstNonEmpty(call.argument("psk"), call.argument("verifyCode"));
        session.psk = psk;
        if (psk == null || psk.isEmpty()) {
            session.psk = session.deviceId;
        }
        String productId = call.argument("productId");
        session.productId = productId != null ? productId : session.productId;
        session.tlsEnabled = argumentBoolean(call, "tlsEnable", false);
        session.imageSize = intArg(call, "imageSize", 0);
        argumentBoolean(call, "multiFlag", false);
        String fileId = call.argument("fileId");
        session.fileId = fileId == null ? "" : fileId;
        String talkType = call.argument("talkType");
        session.talkType = talkType == null ? "talk" : talkType;
        MonitorLog.debug(LOG_TAG, "updateSession " + session.describe());
    }

    @SuppressWarnings("unchecked")
    public static void copyJsonString(JsonObject object, HashMap map, String key) {
        // Copies the value only when the key exists and is not JSON null, so absent or null fields
        // are left out of the map rather than stored as null.
        if (object.has(key) && !object.get(key).isJsonNull()) {
            map.put(key, object.get(key).getAsString());
        }
    }

    public static String mapStorageStatus(String status) {
        // Maps SDK storage states to the app's names: recovering becomes formatting, empty becomes
        // none, and any other value, null included, becomes unknown.
        if ("normal".equals(status)) {
            return "normal";
        }
        if ("recovering".equals(status)) {
            return "formatting";
        }
        if ("abnormal".equals(status)) {
            return "abnormal";
        }
        if ("empty".equals(status)) {
            return "none";
        }
        return "unknown";
    }

    public static String firstNonEmpty(String first, String second) {
        // Returns the first argument that is neither null nor empty, or null when both are, e.g.
        // ("", "abc") gives "abc" and ("", null) gives null.
        if (first != null && !first.isEmpty()) return first;
        if (second != null && !second.isEmpty()) return second;
        return null;
    }

    public static String formatTime(long timeMs) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe and
        // this runs on executor threads; it uses the default locale and time zone, which matches
        // the parse in queryLocalRecords.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMs));
    }

    public static int intArg(MethodCall call, String key, int fallback) {
        // Any Number is accepted and truncated by intValue, e.g. 2.7 becomes 2; a missing key
        // gives the fallback.
        Number value = call.argument(key);
        if (value == null) {
            return fallback;
        }
        return value.intValue();
    }

    public static String normalizeSsid(String ssid) {
        if (ssid == null) {
            return null;
        }
        String trimmed = ssid.trim();
        // Surrounding quotes are stripped, e.g. "\"Home\"" becomes "Home"; empty results and the
        // platform's "<unknown ssid>" placeholder become null so callers can try another source.
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            trimmed = trimmed.substring(1, trimmed.length() - 1);
        }
        if (!trimmed.isEmpty() && !"<unknown ssid>".equalsIgnoreCase(trimmed)) {
            return trimmed;
        }
        return null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Every reply not sent inside a case is sent by the catch below; cases that run work in
        // the background hand the Result to a task and return without replying.
        logDebug("onMethodCall method=" + call.method);
        try {
            switch (call.method) {
            case "initSdk":
                initSdk(call, result);
                break;
            case "destroySdk":
                // releaseSdk returns early when the SDK is already released, so destroySdk can be
                // called repeatedly and still replies success.
                releaseSdk("SDK destroyed");
                result.success(null);
                break;
            case "getProvisioningIndicatorPattern":
                result.success("greenSlowBlinking");
                break;
            case "startPreview":
                startPreview(call, result);
                break;
            case "stopPreview":
                stopPreview(call, result);
                break;
            case "pausePreview":
                pausePreview(call, result);
                break;
            case "resumePreview":
                resumePreview(call, result);
                break;
            case "startPlayback":
                startPlayback(call, result);
                break;
            case "stopPlayback":
                stopPlayback(call, result);
                break;
            case "pausePlayback":
                // pausePlayback and resumePlayback reply success even when the view or session is
                // unknown; the status event is emitted only when both exist.
                Session pausedSession = findSession(call);
                LcVideoView pausedView = findView(call);
                if (pausedSession != null && pausedView != null) {
                    pausedView.playBackWindow.pauseAsync();
                    eventEmitter.emitStatus(pausedSession.viewId, "paused");
                }
                result.success(null);
                break;
            case "resumePlayback":
                Session resumedSession = findSession(call);
                LcVideoView resumedView = findView(call);
                if (resumedSession != null && resumedView != null) {
                    resumedView.playBackWindow.resumeAsync();
                    eventEmitter.emitStatus(resumedSession.viewId, "playing");
                }
                result.success(null);
                break;
            case "seekPlayback":
                seekPlayback(call, result);
                break;
            case "setPlaybackSpeed":
                setPlaybackSpeed(call, result);
                break;
            case "switchDefinition":
                switchDefinition(call, result);
                break;
            case "capture":
                Session capturedSession = findSession(call);
                LcVideoView captureView = findView(call);
                if (capturedSession == null || captureView == null) {
                    result.success(null);
                    break;
                }
                // The snapshot is taken from the playback window in playback mode and from the
                // live window otherwise; a failed snapshot replies null rather than an error.
                String filePath = createOutputPath("captures", ".jpg");
                boolean saved = capturedSession.playback
                    ? captureView.playBackWindow.snapShot(filePath)
                    : captureView.realWindow.snapShot(filePath);
                result.success(saved ? filePath : null);
                break;
            case "startRecord":
                startRecord(call, result);
                break;
            case "stopRecord":
                Session recordingSession = findSession(call);
                LcVideoView recordingView = findView(call);
                // Without an active recording path there is nothing to stop, so the reply is null;
                // otherwise the path is returned only if the SDK confirms the stop.
                String path = recordingSession == null ? null : recordingSession.recordingPath;
                if (recordingSession == null || recordingView == null || path == null) {
                    result.success(null);
                    break;
                }
                boolean stopped = stopRecordInternal(recordingSession, recordingView);
                result.success(stopped ? path : null);
                break;
            case "setMuted":
                Session mutedSession = findSession(call);
                LcVideoView mutedView = findView(call);
                Boolean muted = call.argument("muted");
                // Replies false when the session, the view or the muted argument is missing, or
                // when the SDK rejects the change.
                boolean ok = mutedSession != null
                    && mutedView != null
                    && muted != null
                    && applyMute(mutedSession, mutedView, muted);
                result.success(ok);
                break;
            case "startTalk":
                startTalk(call, result);
                break;
            case "stopTalk":
                Session talkSession = findSession(call);
                // stopTalkSession ignores sessions that do not own talk, so stopping a view that
                // is not talking is a no-op that still replies success.
                if (talkSession != null) {
                    stopTalkSession(talkSession);
                }
                result.success(null);
                break;
            case "ptzControl":
                ptzControl(call, result);
                break;
            case "getPresetPoints":
            case "gotoPresetPoint":
                // Reading presets returns an empty list, while moving to, setting or deleting a
                // preset reports UNSUPPORTED.
                if ("getPresetPoints".equals(call.method)) {
                    result.success(new ArrayList<>());
                } else {
                    result.error(
                        "UNSUPPORTED",
                        "LCOpenSDK 3.12.12 has no preset API",
                        null
                    );
                }
                break;
            case "setPresetPoint":
            case "deletePresetPoint":
                result.error(
                    "UNSUPPORTED",
                    "LCOpenSDK 3.12.12 has no preset API",
                    null
                );
                break;
            case "queryRecordSegments":
                queryRecordSegments(call, result);
                break;
            case "getStorageInfo":
                String serial = call.argument("deviceSerial");
                if (serial == null) {
                    result.error("INVALID_ARGS", "deviceSerial required", null);
                    break;
                }
                // Storage info runs on the cached pool, so it does not wait for queued serial work
                // such as formatStorage.
                cachedExecutor.execute(new CloudJob(serial, result, 4));
                break;
            case "getDeviceInfo":
                getDeviceInfo(call, result);
                break;
            case "setImageFlipped":
                setImageFlipped(call, result);
                break;
            case "getDeviceCapability":
                String capabilitySerial = call.argument("deviceSerial");
                if (capabilitySerial == null) {
                    result.error("INVALID_ARGS", "deviceSerial is required", null);
                    break;
                }
                // Channel defaults to 0; DeviceCapabilityTask answers the Result from the serial
                // executor.
                int capabilityChannel = intArg(call, "channelNo", 0);
                serialExecutor.execute(new DeviceCapabilityTask(
                    this,
                    capabilitySerial,
                    capabilityChannel,
                    result,
                    1
                ));
                break;
            case "isDeviceOnline":
                isDeviceOnline(call, result);
                break;
            case "queryUnboundDeviceInfo":
                queryUnboundDeviceInfo(call, result);
                break;
            case "connectDeviceHotspot":
                connectDeviceHotspot(call, result);
                break;
            case "getConnectedWifi":
                getConnectedWifi(result);
                break;
            case "openWifiSettings":
                // On Android 10 and later the Wi-Fi settings panel opens; older versions open the
                // full Wi-Fi settings screen.
                Intent settingsIntent = new Intent(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? Settings.Panel.ACTION_WIFI
                        : Settings.ACTION_WIFI_SETTINGS
                );
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an Activity.
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(settingsIntent);
                result.success(null);
                break;
            case "getSoftApWifiList":
                getSoftApWifiList(call, result);
                break;
            case "startSoftApProvision":
                startDeviceInitDiscovery(call, result);
                break;
            case "cancelSoftApProvision":
                logDebug("LC SoftAP provision cancel requested");
                // Cancelling also fails any pending hotspot, Wi-Fi scan or SoftAP result with
                // LC_CANCELLED and releases the bound provisioning network.
                cancelProvisioning();
                result.success(null);
                break;
            case "startQuickProvision":
                startQuickConfig(call, result);
                break;
            case "stopQuickProvision":
                try {
                    // Any exception thrown by the SDK while stopping quick provisioning becomes
                    // LC_QUICK_STOP_FAILED instead of LC_SDK_ERROR.
                    LCSmartConfig.stopConfig();
                    result.success(null);
                } catch (Throwable error) {
                    result.error("LC_QUICK_STOP_FAILED", error.getMessage(), null);
                }
                break;
            case "formatStorage":
                String formatSerial = call.argument("deviceSerial");
                if (formatSerial == null) {
                    result.error("INVALID_ARGS", "deviceSerial is required", null);
                    break;
                }
                serialExecutor.execute(new CloudJob(formatSerial, result, 3));
                break;
            case "downloadRecordSegment":
                downloadRecordSegment(call, result);
                break;
            case "cancelDownload":
                String downloadKey = call.argument("key");
                // Removing the entry stops finishDownload from replying later; the pending
                // download's Result gets download_cancelled, and the cancel call itself always
                // replies success.
                DownloadTask download = downloadKey == null
                    ? null
                    : downloads.remove(downloadKey);
                if (download != null) {
                    LCOpenSDK_Download.stopDownload(0);
                    if (!download.finished) {
                        download.finished = true;
                        download.result.error("download_cancelled", "Download cancelled", null);
                    }
                }
                result.success(null);
                break;
            case "dispose":
                String viewId = call.argument("viewId");
                if (viewId != null) {
                    // The session is removed before it is released; the video view stays
                    // registered in the view factory.
                    Session disposed = sessions.remove(viewId);
                    if (disposed != null) {
                        releaseViewSession(disposed);
                    }
                }
                result.success(null);
                break;
            default:
                // Unknown method names are reported as not implemented so the Dart side gets a
                // MissingPluginException.
                result.notImplemented();
                break;
            }
        } catch (Throwable error) {
            // Any exception from a handler, including requireSdkToken's IllegalStateException,
            // becomes LC_SDK_ERROR; only the method name and code are logged, not the message.
            logError(call.method + " failed errorCode=LC_SDK_ERROR");
            result.error("LC_SDK_ERROR", error.getMessage(), null);
        }
    }

    public void pausePreview(MethodCall call, MethodChannel.Result result) {
        // Unlike stopPreview, the session stays registered, so resumePreview can restart the
        // stream with the same parameters.
        Session session = findSession(call);
        LcVideoView view = findView(call);
        if (session != null && view != null) {
            String viewId = session.viewId;
            LCOpenSDK_PlayRealWindow realWindow = view.realWindow;
            cancelPreviewTimeout(session);
            // Keep the session, muting and recording state; only the RTSP stream stops.
            MonitorLog.debug(LOG_TAG, "pausePreview stopRtspReal viewId=" + viewId
                + " playStateBefore=" + realWindow.getPlayState());
            // The pending preview timeout was cancelled just before, so a paused stream is not
            // reported as timed out.
            realWindow.stopRtspReal(true);
            MonitorLog.debug(LOG_TAG, "pausePreview completed viewId=" + viewId
                + " playStateAfter=" + realWindow.getPlayState());
            eventEmitter.emitStatus(viewId, "paused");
        }
        // Replies success even when no session or view exists for the viewId.
        result.success(null);
    }

    public void ptzControl(MethodCall call, MethodChannel.Result result) {
        Session session = findSession(call);
        String direction = call.argument("direction");
        String action = call.argument("action");
        HashMap<String, Object> response = new HashMap<>();
        // PTZ operation codes: 0 up, 1 down, 2 left, 3 right, 10 stop.
        String operation;
        // stop needs no direction; start needs one of up, down, left or right, and anything else
        // leaves the operation null, which yields success false.
        if ("stop".equals(action)) {
            operation = "10";
        } else if ("start".equals(action) && direction != null) {
            switch (direction) {
                case "up":
                    operation = "0";
                    break;
                case "down":
                    operation = "1";
                    break;
                case "left":
                    operation = "2";
                    break;
                case "right":
                    operation = "3";
                    break;
                default:
                    operation = null;
                    break;
            }
        } else {
            operation = null;
        }
        LcVideoView view = findView(call);
        if (session != null) {
            int channelNo = session.channelNo;
            String deviceId = session.deviceId;
            // PTZ runs only while the view shows live video, not playback, and only when the
            // call's deviceSerial and channelNo match the session, so a stale request for another
            // device is refused.
            if (view != null && operation != null && !session.playback) {
                String requestedSerial = call.argument("deviceSerial");
                Number requestedChannel = call.argument("channelNo");
                if (requestedSerial != null && requestedSerial.equals(deviceId)
                        && requestedChannel != null && requestedChannel.intValue() == channelNo) {
                    PTZControllerInfo info = new PTZControllerInfo();
                    info.data.token = requireSdkToken();
                    info.data.deviceId = deviceId;
                    info.data.channelId = String.valueOf(channelNo);
                    info.data.operation = operation;
                    // Each command asks for a 500 ms move; the reply reports only whether the
                    // command was sent, not whether the camera moved.
                    info.data.duration = 500L;
                    view.realWindow.controlMovePTZ(info);
                    response.put("success", Boolean.TRUE);
                    result.success(response);
                    return;
                }
            }
        }
        response.put("success", Boolean.FALSE);
        result.success(response);
    }

    public ArrayList<Map<String, Object>> queryLocalRecords(String deviceId, int channelNo, long cursorMs, long endMs)
            throws BusinessException, ParseException {
        // seenKeys spans every page, so a record returned again at a page boundary is added only
        // once.
        ArrayList<Map<String, Object>> records = new ArrayList<>();
        HashSet<String> seenKeys = new HashSet<>();
        int page = 0;
        // The cursor starts at the requested start and moves forward page by page until a stop
        // condition below is met or the page limit is reached.
        while (page < LOCAL_RECORD_MAX_PAGES) {
            LocalRecordsData request = new LocalRecordsData();
            request.data.token = requireSdkToken();
            request.data.deviceId = deviceId;
            request.data.channelId = String.valueOf(channelNo);
            // Both ends are sent as second-precision local-time strings built by formatTime, so
            // milliseconds in cursorMs and endMs are dropped.
            request.data.beginTime = formatTime(cursorMs);
            request.data.endTime = formatTime(endMs);
            request.data.type = "All";
            request.data.count = String.valueOf(LOCAL_RECORD_PAGE_SIZE);
            HashMap<String, Object> parameters = new HashMap<>();
            // The HTTP request is built from these parameters; the token is TokenHelper's
            // subAccessToken, while request.data.token holds the SDK token.
            parameters.put("token", TokenHelper.getInstance().subAccessToken);
            parameters.put("deviceId", request.data.deviceId);
            parameters.put("channelId", request.data.channelId);
            parameters.put("beginTime", request.data.beginTime);
            parameters.put("endTime", request.data.endTime);
            parameters.put("type", request.data.type);
            parameters.put("count", request.data.count);
            JsonElement response = HttpSend.execute(parameters, "queryLocalRecords", HTTP_TIMEOUT_MS);
            // The raw JSON is converted into the SDK's response type; a null response or null
            // records list counts as an empty page and ends paging.
            LocalRecordsData.ResponseData data = new Gson()
                .fromJson(response.toString(), LocalRecordsData.ResponseData.class);
            List<LocalRecordsData.ResponseData.RecordsBean> beans = data == null ? null : data.records;
            int pageCount = beans == null ? 0 : beans.size();
            page++;
            MonitorLog.debug(LOG_TAG, "queryLocalRecords page=" + page + " cursorMs=" + cursorMs
                + " beginTime=" + request.data.beginTime + " count=" + pageCount);
            if (beans == null || beans.isEmpty()) {
                break;
            }
            // maxEndMs tracks the latest valid end time on this page and becomes the next cursor;
            // it stays 0 when every record on the page is invalid.
            long maxEndMs = 0L;
            int addedCount = 0;
            for (LocalRecordsData.ResponseData.RecordsBean bean : beans) {
                // Record times are parsed with the same pattern and default locale that formatTime
                // uses to write them.
                long recordStartMs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(bean.beginTime).getTime();
                long recordEndMs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(bean.endTime).getTime();
                // Records whose start is not before their end are skipped and do not advance the
                // cursor.
                if (recordStartMs >= recordEndMs) {
                    continue;
                }
                maxEndMs = Math.max(maxEndMs, recordEndMs);
                String dedupeKey;
                // The record id is the dedupe key when present; otherwise begin, end and type
                // together form it, e.g. "2024-…|…|Manual".
                if (bean.recordId != null && !bean.recordId.isEmpty()) {
                    dedupeKey = bean.recordId;
                } else {
                    dedupeKey = bean.beginTime + "|" + bean.endTime + "|" + bean.type;
                }
                if (!seenKeys.add(dedupeKey)) {
                    continue;
                }
                HashMap<String, Object> segment = new HashMap<>();
                segment.put("recordId", bean.recordId);
                segment.put("startTime", recordStartMs);
                segment.put("endTime", recordEndMs);
                // A type containing alarm or event, in any case, maps to alarm; otherwise one
                // containing manual maps to manual; null and everything else map to normal.
                String recordType = "normal";
                if (bean.type != null) {
                    String type = bean.type.toLowerCase(Locale.US);
                    if (!type.contains("alarm") && !type.contains("event")) {
                        if (type.contains("manual")) {
                            recordType = "manual";
                        }
                    } else {
                        recordType = "alarm";
                    }
                }
                segment.put("recordType", recordType);
                records.add(segment);
                // Every accepted segment is cached for later downloads and playback seek ranges
                // under the device, channel and record id.
                recordMetadata.put(recordKey(channelNo, deviceId, bean.recordId),
                    new RecordMetadata(bean.recordId, bean.productId, recordStartMs, recordEndMs));
                addedCount++;
            }
            // The next page starts one second after the latest end seen, since the API works at
            // second precision, e.g. a page ending at 10:15:00 continues from 10:15:01.
            long nextCursorMs = 1000L + maxEndMs;
            boolean pageFull = pageCount >= LOCAL_RECORD_PAGE_SIZE;
            boolean reachedEnd = maxEndMs >= endMs;
            // cursorAdvanced is false when no valid record was seen or the cursor would not move
            // forward, which keeps the loop from requesting the same page forever.
            boolean cursorAdvanced = maxEndMs > 0L && nextCursorMs > cursorMs;
            MonitorLog.debug(LOG_TAG, "queryLocalRecords page=" + page
                + " addedCount=" + addedCount
                + " totalCount=" + records.size()
                + " maxEndMs=" + maxEndMs
                + " nextCursorMs=" + nextCursorMs
                + " pageFull=" + pageFull
                + " reachedEnd=" + reachedEnd
                + " cursorAdvanced=" + cursorAdvanced);
            // Paging stops after a short page, once the latest record reaches the requested end,
            // or when the cursor cannot advance.
            if (!pageFull || reachedEnd || !cursorAdvanced) {
                break;
            }
            cursorMs = nextCursorMs;
        }
        return records;
    }

    public void queryRecordSegments(MethodCall call, MethodChannel.Result result) {
        // channelNo is optional and defaults to 0, while deviceSerial, startTime and endTime are
        // required.
        String deviceId = call.argument("deviceSerial");
        Integer channelArg = call.argument("channelNo");
        Number start = call.argument("startTime");
        Number end = call.argument("endTime");
        if (deviceId != null && start != null && end != null) {
            int channelNo = channelArg == null ? 0 : channelArg;
            long startMs = start.longValue();
            long endMs = end.longValue();
            MonitorLog.debug(LOG_TAG, "queryRecordSegments deviceId=" + deviceId
                + " channelNo=" + channelNo
                + " start=" + formatTime(startMs)
                + " end=" + formatTime(endMs));
            // The query runs on the serial executor because it may issue up to 100 blocking HTTP
            // requests; RecordSegmentQueryTask answers the Result.
            serialExecutor.execute(new RecordSegmentQueryTask(this, deviceId, channelNo, startMs, endMs, result));
            return;
        }
        result.error("INVALID_ARGS", "deviceSerial, startTime and endTime are required", null);
    }

    public void queryUnboundDeviceInfo(MethodCall call, MethodChannel.Result result) {
        String deviceIdArg = call.argument("deviceId");
        String deviceId = (deviceIdArg == null ? "" : deviceIdArg).trim();
        // Requires that initialization completed with a token and that the trimmed deviceId is
        // non-empty; missing optional arguments become empty strings.
        if (sdkInitialized && sdkToken != null && !deviceId.isEmpty()) {
            String codeModelArg = call.argument("deviceCodeModel");
            String deviceCodeModel = codeModelArg == null ? "" : codeModelArg;
            String deviceModelName = call.argument("deviceModelName");
            if (deviceModelName == null) {
                deviceModelName = "";
            }
            String ncCodeArg = call.argument("ncCode");
            String ncCode = ncCodeArg == null ? "" : ncCodeArg;
            String productId = call.argument("productId");
            if (productId == null) {
                productId = "";
            }
            logDebug("LC queryUnboundDeviceInfo deviceId=" + deviceId
                + " model=" + deviceModelName
                + " productId=" + productId);
            // The lookup is queued on the serial executor behind earlier work, and BackgroundTask
            // replies through the given Result.
            serialExecutor.execute(new BackgroundTask(this, deviceId, deviceCodeModel, deviceModelName, ncCode,
                productId, result));
            return;
        }
        result.error("LC_NOT_INITIALIZED", "Lorreno SDK session or deviceId is missing", null);
    }

    public boolean isDeviceOnlineUnbound(String deviceId, String deviceModel) throws BusinessException {
        // Builds an unbound-device lookup with empty code model, ncCode and product id and a 10000
        // ms timeout; requireSdkToken throws if the SDK is not initialized.
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("token", requireSdkToken());
        parameters.put("deviceId", deviceId);
        parameters.put("deviceCodeModel", "");
        parameters.put("deviceModelName", deviceModel);
        parameters.put("ncCode", "");
        parameters.put("productId", "");
        JsonObject deviceInfo = HttpSend.execute(
            parameters,
            CONST.METHOD_UNBINDDEVICEINFO,
            10000
        );
        String status = deviceInfo != null && deviceInfo.has("status")
            && !deviceInfo.get("status").isJsonNull()
            ? deviceInfo.get("status").getAsString()
            : null;
        // The status is trimmed and lower-cased, and online, sleep, upgrading, true and 1 all
        // count as online, e.g. " Sleep " counts as online and "offline" does not.
        boolean online = status != null && new HashSet<String>(Arrays.asList(
            "online", "sleep", "upgrading", "true", "1"
        )).contains(status.trim().toLowerCase(Locale.ROOT));
        MonitorLog.debug(LOG_TAG, "LC isDeviceOnline unbound result deviceId=" + deviceId
            + " status=" + status + " online=" + online);
        return online;
    }

    public LCOpenSDK_ParamReal buildRealParams(Session session) {
        // Maps definition "sd" to 1 and any other value to 0, and enables audio only when the
        // session is not muted.
        return new LCOpenSDK_ParamReal(requireSdkToken(), session.deviceId, session.channelNo, session.psk,
            session.playToken, "sd".equals(session.definition) ? 1 : 0, true, !session.muted, session.imageSize,
            session.productId, session.tlsEnabled);
    }

    public LCOpenSDK_ParamDeviceRecord buildPlaybackParams(Session session) {
        // Uses the session's playback window in milliseconds and the same definition mapping as
        // live view, so startPlayback must set playbackStartMs and playbackEndMs before calling
        // this.
        return new LCOpenSDK_ParamDeviceRecord(requireSdkToken(), session.deviceId, session.channelNo, session.psk,
            session.playToken, "", session.playbackStartMs, session.playbackEndMs, 0,
            "sd".equals(session.definition) ? 1 : 0, true, session.productId, session.tlsEnabled, true);
    }

    public void logDebug(String message) {
        // Only logs when initSdk enabled verbose logging; the flag keeps its last value after
        // releaseSdk.
        if (verboseLogging) {
            MonitorLog.debug(LOG_TAG, message);
        }
    }

    public void releaseProvisioningNetwork() {
        // The callback and network are swapped out under the lock and the system calls run outside
        // it, so concurrent callers cannot unregister the same callback twice.
        ConnectivityManager.NetworkCallback callback;
        synchronized (provisionLock) {
            callback = provisioningCallback;
            provisioningCallback = null;
            provisioningNetwork = null;
        }
        ConnectivityManager connectivityManager =
            (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Unbinding the process from the provisioning network comes first, so traffic returns
            // to the default network even when unregistering fails.
            runCleanup("unbindProvisioningNetwork", () -> connectivityManager.bindProcessToNetwork(null));
        }
        if (connectivityManager != null && callback != null) {
            runCleanup("unregisterProvisioningNetwork", () -> connectivityManager.unregisterNetworkCallback(callback));
        }
    }

    public void releaseSdk(String reason) {
        // The check and set happen under sdkLock, so when two threads release at once only one of
        // them runs the teardown.
        synchronized (sdkLock) {
            if (sdkReleased) {
                logDebug("LC SDK resources already released");
                return;
            }
            sdkReleased = true;
        }
        // Provisioning is cancelled first, so its pending results are answered before sessions and
        // views are released.
        cancelProvisioning();
        if (!downloads.isEmpty()) {
            // stopDownload is called only when a download is registered; each unfinished
            // download's Result then gets download_cancelled with the release reason.
            runCleanup("stopDownload", () -> LCOpenSDK_Download.stopDownload(0));
        }
        for (DownloadTask task : downloads.values()) {
            if (task.finished) continue;
            task.finished = true;
            runCleanup("cancelDownloadResult", () -> task.result.error("download_cancelled", reason, null));
        }
        downloads.clear();
        recordMetadata.clear();
        // Each session is released inside runCleanup, so one failing session does not stop the
        // others or the view disposal that follows.
        for (Session session : sessions.values()) runCleanup("releaseSession", () -> releaseViewSession(session));
        sessions.clear();
        // The loop iterates over a copy of the view map's values, taken before views are disposed
        // and the map is cleared.
        for (Object item : new ArrayList<>(viewFactory.views.values())) {
            LcVideoView view = (LcVideoView) item;
            runCleanup("disposeView", view::dispose);
        }
        viewFactory.views.clear();
        // Talk is stopped at the SDK level and its listener cleared, even when no session owned
        // talk.
        runCleanup("stopTalk", LCOpenSDK_Talk::stopTalk);
        runCleanup("clearTalkListener", () -> LCOpenSDK_Talk.setListener(null));
        // Clearing the token makes requireSdkToken, requireView and queryUnboundDeviceInfo refuse
        // work until initSdk runs again.
        sdkToken = null;
        sdkInitialized = false;
    }

    public void releaseViewSession(Session session) {
        // The version is bumped first, so playback listeners and seek timeouts that are already
        // posted see a mismatch and do nothing.
        session.requestVersion++;
        cancelSeekAndRange(session);
        cancelPreviewTimeout(session);
        stopTalkSession(session);
        cancelTalkTimeout(session);
        String viewId = session.viewId;
        LcVideoView view = viewFactory.views.get(viewId);
        if (view != null) {
            // Recording is stopped before the windows, so the recording is ended before the stream
            // feeding it.
            stopRecordInternal(session, view);
            stopWindows(view);
        }
    }

    public LcVideoView requireView(MethodChannel.Result result, String viewId, String deviceId) {
        // Fails with SDK_NOT_INITIALIZED, INVALID_ARGS or VIEW_NOT_FOUND, reporting the error
        // itself and returning null, so callers only return when it gives null.
        if (sdkInitialized && sdkToken != null) {
            if (viewId != null && deviceId != null) {
                LcVideoView view = viewFactory.views.get(viewId);
                if (view == null) {
                    result.error("VIEW_NOT_FOUND", "No view for viewId: ".concat(viewId), null);
                }
                return view;
            }
            result.error("INVALID_ARGS", "viewId and deviceSerial are required", null);
            return null;
        }
        result.error("SDK_NOT_INITIALIZED", "LCOpenSDK is not initialized", null);
        return null;
    }

    public void resumePreview(MethodCall call, MethodChannel.Result result) {
        Session session = findSession(call);
        LcVideoView view = findView(call);
        if (session != null && view != null) {
            String viewId = session.viewId;
            LCOpenSDK_PlayRealWindow realWindow = view.realWindow;
            // The listener is reinstalled and the live container shown again before the stream
            // restarts with the session's stored parameters.
            session.paused = false;
            realWindow.setPlayRealListener(new PlayRealListener(session, this, realWindow));
            view.realContainer.setVisibility(View.VISIBLE);
            view.playBackContainer.setVisibility(View.GONE);
            eventEmitter.emitStatus(viewId, "connecting");

            MonitorLog.debug(LOG_TAG, "resumePreview playRtspReal viewId=" + viewId
                + " playStateBefore=" + realWindow.getPlayState()
                + " " + session.describe());
            realWindow.playRtspReal(buildRealParams(session));
            MonitorLog.debug(LOG_TAG, "resumePreview returned viewId=" + viewId
                + " playStateAfter=" + realWindow.getPlayState());

            // Reapply the preview timeout.
            cancelPreviewTimeout(session);
            DispatchTask timeout = session.previewTimeout = new DispatchTask(session, this, realWindow);
            mainHandler.postDelayed(timeout, PREVIEW_TIMEOUT_MS);
        }
        result.success(null);
    }

    public void seekPlayback(MethodCall call, MethodChannel.Result result) {
        Session session = findSession(call);
        LcVideoView view = findView(call);
        Number target = call.argument("targetTime");
        // Fails when the view or session is unknown, no target is given, or no playback range is
        // active.
        if (
            session == null || view == null || target == null
                || session.playbackSeek == null
        ) {
            result.error("LC_SEEK_UNAVAILABLE", "Playback is not active", null);
            return;
        }
        long targetMs = target.longValue();
        LcPlaybackSeek seek = session.playbackSeek;
        // Seeks are refused while an earlier seek is pending or when the target lies outside the
        // active range, e.g. with range 10:00–11:00 a target of 11:05 is refused.
        if (seek.seekPending || targetMs < seek.startMs || targetMs > seek.endMs) {
            result.error("LC_SEEK_UNAVAILABLE", "Playback target is outside the active range", null);
            return;
        }
        seek.targetMs = targetMs;
        seek.dispatched = false;
        // The seek is dispatched immediately only once a base time is known; otherwise
        // dispatchSeek is not called here and targetMs stays set on the seek object.
        if (seek.baseTimeMs != null) seek.dispatchSeek();
        if (session.seekTimeout != null) {
            mainHandler.removeCallbacks(session.seekTimeout);
            session.seekTimeout = null;
        }
        // The timeout captures the current requestVersion and the seek object, and any earlier
        // seek timeout was removed before this one is posted.
        int seekVersion = session.requestVersion;
        SeekTimeoutTask timeout = new SeekTimeoutTask(this, session, seekVersion, seek, targetMs);
        session.seekTimeout = timeout;
        mainHandler.postDelayed(timeout, SEEK_TIMEOUT_MS);
        result.success(null);
    }

    public Session findSession(MethodCall call) {
        String viewId = call.argument("viewId");
        // A missing viewId gives null rather than an exception.
        return viewId == null ? null : sessions.get(viewId);
    }

    public void setImageFlipped(MethodCall call, MethodChannel.Result result) {
        String deviceSerial = call.argument("deviceSerial");
        Boolean flipped = call.argument("flipped");
        if (deviceSerial != null && flipped != null) {
            // Channel defaults to 0; TaskRunnable applies the flip and replies from the serial
            // executor.
            int channelNo = intArg(call, "channelNo", 0);
            serialExecutor.execute(new TaskRunnable(this, deviceSerial, channelNo, flipped, result));
            return;
        }
        result.error("INVALID_ARGS", "deviceSerial and flipped are required", null);
    }

    public boolean applyMute(Session session, LcVideoView view, boolean muted) {
        LCOpenSDK_PlayRealWindow realWindow = view.realWindow;
        LCOpenSDK_PlayBackWindow playBackWindow = view.playBackWindow;
        // The playback window is used in playback mode and the live window otherwise; session
        // state and the isMuted event change only when the SDK reports success.
        boolean ok = session.playback
            ? (muted ? playBackWindow.stopAudio() : playBackWindow.playAudio())
            : (muted ? realWindow.stopAudio() : realWindow.playAudio());
        if (ok) {
            session.muted = muted;
            eventEmitter.emitField(session.viewId, "isMuted", muted);
        }
        return ok;
    }

    public void setPlaybackSpeed(MethodCall call, MethodChannel.Result result) {
        Session session = findSession(call);
        LcVideoView view = findView(call);
        Number requestedSpeed = call.argument("speed");
        if (session == null || view == null || requestedSpeed == null) {
            result.success(Boolean.FALSE);
            return;
        }
        double speed = requestedSpeed.doubleValue();
        // Only 0.5, 1, 2 and 4 are accepted, e.g. 1.5 is rejected with INVALID_SPEED, while a
        // missing session, view or speed replies false.
        if (speed != 0.5d && speed != 1d && speed != 2d && speed != 4d) {
            result.error("INVALID_SPEED", "Unsupported speed: " + speed, null);
            return;
        }
        view.playBackWindow.setPlaySpeed((float) speed);
        session.playbackSpeed = speed;
        // Any speed other than 1 forces mute if audio is on; returning to 1 does not unmute by
        // itself.
        if (speed != 1d && !session.muted) applyMute(session, view, true);
        eventEmitter.emitField(session.viewId, "playbackSpeed", speed);
        result.success(Boolean.TRUE);
    }

    public void startPlayback(MethodCall call, MethodChannel.Result result) {
        String viewId = call.argument("viewId");
        String deviceId = call.argument("deviceSerial");
        Number start = call.argument("startTime");
        Number end = call.argument("endTime");
        // Start and end are checked before requireView, so a call missing both gets INVALID_ARGS
        // even when the SDK is not initialized.
        if (start == null || end == null) {
            result.error("INVALID_ARGS", "startTime and endTime are required", null);
            return;
        }
        LcVideoView view = requireView(result, viewId, deviceId);
        if (view == null) return;
        LCOpenSDK_PlayBackWindow playBackWindow = view.playBackWindow;
        // A session whose device or channel differs is released and replaced by
        // getOrCreateSession.
        Session session = getOrCreateSession(intArg(call, "channelNo", 0), viewId, deviceId);
        applySessionArgs(session, call);
        String recordId = call.argument("recordId");
        // A recordId argument overrides the fileId that applySessionArgs just set from the fileId
        // argument.
        session.fileId = recordId != null ? recordId : session.fileId;
        session.playbackStartMs = start.longValue();
        session.playbackEndMs = end.longValue();
        session.muted = argumentBoolean(call, "initialMuted", true);
        session.playback = true;
        session.playbackSpeed = 1.0d;
        // The new version is taken before the old seek is cancelled and the windows stopped, so
        // callbacks from the previous stream see a mismatch.
        int playbackVersion = ++session.requestVersion;
        cancelSeekAndRange(session);
        MonitorLog.debug(LOG_TAG, "[PlaybackVerify] startPlayback " + session.describe()
            + " recordId=" + session.fileId
            + " startMs=" + session.playbackStartMs
            + " endMs=" + session.playbackEndMs
            + " durationMs=" + (session.playbackEndMs - session.playbackStartMs));
        stopWindows(view);

        // Builds the seek ranges and installs the playback listener bound to playbackVersion
        // before the stream starts, so no early callback is missed.
        setupPlaybackRange(session, playbackVersion, playBackWindow);
        view.realContainer.setVisibility(View.GONE);
        view.playBackContainer.setVisibility(View.VISIBLE);

        eventEmitter.emitStatus(viewId, "connecting");
        eventEmitter.emitField(viewId, "isMuted", session.muted);
        // Playback params read playbackStartMs, playbackEndMs and definition, all set above.
        playBackWindow.playRecordStream(buildPlaybackParams(session));
        MonitorLog.debug(LOG_TAG, "[PlaybackVerify] playRecordStream invoked viewId=" + viewId
            + " recordId=" + session.fileId);
        result.success(null);
    }

    public void startPreview(MethodCall call, MethodChannel.Result result) {
        String viewId = call.argument("viewId");
        String deviceId = call.argument("deviceSerial");
        LcVideoView view = requireView(result, viewId, deviceId);
        if (view == null) return;

        LCOpenSDK_PlayRealWindow realWindow = view.realWindow;
        Session session = getOrCreateSession(intArg(call, "channelNo", 0), viewId, deviceId);
        // Bumping the version invalidates any playback listener still attached from an earlier
        // playback on this view.
        session.requestVersion++;
        cancelSeekAndRange(session);
        applySessionArgs(session, call);
        String definition = call.argument("definition");
        // Definition defaults to "hd" when absent, which buildRealParams maps to 0.
        session.definition = definition == null ? "hd" : definition;
        session.muted = argumentBoolean(call, "initialMuted", true);
        session.playback = false;
        // Both windows are stopped before the new listener is installed, so the previous stream
        // ends first.
        stopWindows(view);

        realWindow.setPlayRealListener(new PlayRealListener(session, this, realWindow));
        view.realContainer.setVisibility(View.VISIBLE);
        view.playBackContainer.setVisibility(View.GONE);

        MonitorLog.debug(LOG_TAG, "startPreview params " + session.describe());
        eventEmitter.emitStatus(viewId, "connecting");
        eventEmitter.emitField(viewId, "isMuted", session.muted);
        eventEmitter.emitField(viewId, "definition", session.definition);
        LCOpenSDK_ParamReal params = buildRealParams(session);
        MonitorLog.debug(LOG_TAG, "calling playRtspReal viewId=" + viewId + " params=" + params);
        realWindow.playRtspReal(params);
        MonitorLog.debug(LOG_TAG, "playRtspReal returned viewId=" + viewId
            + " playState=" + realWindow.getPlayState());

        // The timeout is armed after playRtspReal returns, replacing any earlier one, so a stream
        // that never reports progress is timed out after 30 s.
        cancelPreviewTimeout(session);
        DispatchTask timeout = session.previewTimeout = new DispatchTask(session, this, realWindow);
        mainHandler.postDelayed(timeout, PREVIEW_TIMEOUT_MS);
        result.success(null);
    }

    public void startRecord(MethodCall call, MethodChannel.Result result) {
        Session session = findSession(call);
        LcVideoView view = findView(call);
        if (session == null || view == null) {
            result.error("NO_SESSION", "No player session", null);
            return;
        }
        String viewId = session.viewId;
        String path = createOutputPath("recordings", ".mp4");
        // The recording source follows the session's mode; the limit argument is Long.MAX_VALUE in
        // effect, and a false return becomes RECORD_FAILED.
        boolean started = session.playback
            ? view.playBackWindow.startRecord(path, 1, 2147483647L)
            : view.realWindow.startRecord(path, 1, 2147483647L);
        MonitorLog.debug(LOG_TAG, "[PlaybackVerify] startRecord viewId=" + viewId
            + " playback=" + session.playback
            + " range=" + session.playbackStartMs + "-" + session.playbackEndMs
            + " path=" + path
            + " success=" + started);
        if (!started) {
            result.error("RECORD_FAILED", "LC SDK rejected recording", null);
            return;
        }
        // The path and flag are set only after the SDK accepts recording, so stopRecordInternal
        // treats a rejected start as nothing to stop.
        session.recordingPath = path;
        session.recording = true;
        eventEmitter.emitField(viewId, "isRecording", Boolean.TRUE);
        result.success(path);
    }

    public void startDeviceInitDiscovery(MethodCall call, MethodChannel.Result result) {
        String ssidArg = call.argument("ssid");
        String ssid = (ssidArg != null ? ssidArg : "").trim();
        String password = "";
        String passwordArg = call.argument("password");
        if (passwordArg != null) {
            password = passwordArg;
        }
        int encryption = intArg(call, "encryption", 0);
        String deviceIpArg = call.argument("deviceIp");
        String deviceIp = (deviceIpArg != null ? deviceIpArg : "").trim();
        String credential = call.argument("deviceCredential");
        if (credential == null) {
            credential = "";
        }
        // The flag falls back in order to isNeedInit, then isSecurityCode, then false.
        boolean fallbackIsNeedInit = argumentBoolean(call, "fallbackIsNeedInit",
            argumentBoolean(call, "isNeedInit", argumentBoolean(call, "isSecurityCode", false)));
        String serialArg = call.argument("deviceSerial");
        String deviceSerial = (serialArg != null ? serialArg : "").trim();
        String productId = "";
        String productIdArg = call.argument("productId");
        if (productIdArg != null) {
            productId = productIdArg;
        }
        // The result is never below 30, e.g. 10 becomes 30 and 60 stays 60.
        int timeoutSeconds = Math.max(30, Math.max(5, intArg(call, "timeoutSeconds", 30)));
        if (!ssid.isEmpty() && !deviceIp.isEmpty() && !deviceSerial.isEmpty()) {
            PendingResult pending = new PendingResult(result);
            int generation;
            // A pending SoftAP request is failed with LC_CANCELLED before being replaced; the
            // current generation is read without being incremented.
            synchronized (provisionLock) {
                PendingResult previous = softApResult;
                if (previous != null) {
                    previous.error("LC_CANCELLED", "Replaced by a new request");
                }
                softApResult = pending;
                generation = provisionGeneration;
            }
            SoftApProvisionTask provisionTask = new SoftApProvisionTask(this, generation, pending, ssid, password,
                encryption, deviceIp, credential, deviceSerial, productId, timeoutSeconds);
            logDebug("LC init-state discovery start serial=" + deviceSerial
                + " fallbackIsNeedInit=" + fallbackIsNeedInit + " timeoutMs=3000");
            LcDeviceInitSearch search = deviceInitSearch;
            SoftApProvisionCallback callback = new SoftApProvisionCallback(this, generation, pending, deviceSerial, provisionTask);
            // Any earlier discovery request is cancelled before the new request becomes current.
            search.cancelRequest();
            LcDeviceInitSearch.Request request = new LcDeviceInitSearch.Request(new LcDeviceInitSearch.NativeSearch());
            search.currentRequest = request;
            SearchFallbackTask deadline = new SearchFallbackTask(search, request, fallbackIsNeedInit, callback, 0);
            request.deadline = deadline;
            // The fallback deadline runs 3250 ms after start unless the search cancels it; the
            // debug line above logs 3000.
            search.handler.postDelayed(deadline, 3250L);
            TplinkFlipCallback listener = new TplinkFlipCallback(search, request, deviceSerial, callback);
            // Two searches start on separate executors, one through ActionRunnable and one by IP;
            // both share the same listener and request.
            search.searchExecutor.execute(new ActionRunnable(request, 5, listener));
            search.callbackExecutor.execute(() -> ((LcDeviceInitSearch.NativeSearch) request.search).searchByIp(deviceIp, listener));
            return;
        }
        // SSID, device IP and serial must all be non-blank after trimming.
        result.error("INVALID_ARGS", "SSID, device IP and serial are required", null);
    }

    public void startTalk(MethodCall call, MethodChannel.Result result) {
        Session session = findSession(call);
        LcVideoView view = findView(call);
        if (session == null || view == null) {
            result.error("NO_SESSION", "No player session", null);
            return;
        }
        // A repeated start on the talking session keeps its current generation and timers instead
        // of restarting them.
        if (talkSession == session) {
            // Keep the in-flight talk generation on a duplicate request.
            result.success(null);
            return;
        }
        // Talk is exclusive, so another session that holds it is stopped first and its mute state
        // restored.
        if (talkSession != null) stopTalkSession(talkSession);

        talkSession = session;
        int talkVersion = ++talkGeneration;
        // The current mute state is saved before muting, so stopTalkSession can restore it.
        session.talkMuteRestore = session.muted;
        try {
            // Mute the stream while talking; the previous state is restored on stop.
            applyMute(session, view, true);
            if (audioManager == null) audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            // Communication mode is set for the duration of talk; stopTalkSession sets it back to
            // normal.
            if (audioManager != null) audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            LCOpenSDK_Talk.setListener(new TalkListener(this, session, talkVersion));
            MonitorLog.debug(LOG_TAG, "startTalk playTalk " + session.describe());
            cancelTalkTimeout(session);
            // The timeout is armed before playTalk, so a talk that never reports a start is
            // handled after 15 s.
            DelayedAction timeout = session.talkTimeout =
                new DelayedAction(this, session, talkVersion, 0);
            mainHandler.postDelayed(timeout, TALK_TIMEOUT_MS);
            LCOpenSDK_Talk.playTalk(new LCOpenSDK_ParamTalk(
                requireSdkToken(), session.deviceId, session.channelNo, session.psk, session.playToken,
                true, session.talkType, session.productId, session.tlsEnabled
            ));
        } catch (RuntimeException error) {
            // On failure the partly started talk is undone, restoring mute and audio mode, and the
            // exception is rethrown for onMethodCall to report as LC_SDK_ERROR.
            stopTalkSession(session);
            throw error;
        }
        result.success(null);
    }

    public void stopPlayback(MethodCall call, MethodChannel.Result result) {
        Session session = findSession(call);
        LcVideoView view = findView(call);
        if (session != null && view != null) {
            String viewId = session.viewId;
            // The version is bumped before the stream stops, so listeners from this playback do
            // nothing.
            session.requestVersion++;
            cancelSeekAndRange(session);
            MonitorLog.debug(LOG_TAG, "[PlaybackVerify] stopPlayback requested " + session.describe());
            // Recording stops before the stream it records from.
            stopRecordInternal(session, view);
            view.playBackWindow.stopRecordStream(false);
            MonitorLog.debug(LOG_TAG, "[PlaybackVerify] stopRecordStream invoked viewId=" + viewId);
            // The session stays registered after playback stops; only the mode flag is cleared.
            session.playback = false;
            eventEmitter.emitStatus(viewId, "stopped");
        }
        result.success(null);
    }

    public void stopPreview(MethodCall call, MethodChannel.Result result) {
        Session session = findSession(call);
        LcVideoView view = findView(call);
        if (session != null && view != null) {
            String viewId = session.viewId;
            MonitorLog.debug(LOG_TAG, "stopPreview " + session.describe());
            // Releasing before removing the session lets releaseViewSession still find the view
            // and stop recording and windows.
            releaseViewSession(session);
            sessions.remove(viewId);
            eventEmitter.emitStatus(viewId, "stopped");
        }
        result.success(null);
    }

    public boolean stopRecordInternal(Session session, LcVideoView view) {
        // Returns true when not recording, since there is nothing to stop.
        if (!session.recording) return true;
        String viewId = session.viewId;
        if (view == null) {
            session.recording = false;
            eventEmitter.emitRecordingState(viewId, true);
            return false;
        }
        // The flag is cleared before the SDK call, so a failed stop does not leave the session
        // marked as recording.
        session.recording = false;
        boolean stopped = session.playback ? view.playBackWindow.stopRecord() : view.realWindow.stopRecord();
        MonitorLog.debug(LOG_TAG, "[PlaybackVerify] stopRecord viewId=" + viewId
            + " playback=" + session.playback
            + " path=" + session.recordingPath
            + " success=" + stopped);
        // A failed stop emits a recording state of true and returns false; a successful one emits
        // false and returns true.
        if (!stopped) {
            eventEmitter.emitRecordingState(viewId, true);
            return false;
        }
        eventEmitter.emitRecordingState(viewId, false);
        return true;
    }

    public void cancelProvisioning() {
        logError("LC provisioning resources cancel reportCancelled=true");
        synchronized (provisionLock) {
            // Bumping the generation makes every provisioning task and callback created earlier
            // stale.
            provisionGeneration++;
            // Each pending result is failed with LC_CANCELLED; PendingResult ignores results that
            // already completed.
            if (hotspotResult != null) {
                hotspotResult.error("LC_CANCELLED", "Hotspot connection cancelled");
            }
            if (wifiScanResult != null) {
                wifiScanResult.error("LC_CANCELLED", "Wi-Fi scan cancelled");
            }
            if (softApResult != null) {
                softApResult.error("LC_CANCELLED", "SoftAP provisioning cancelled");
            }
            hotspotResult = null;
            wifiScanResult = null;
            softApResult = null;
        }
        // Discovery is cancelled and the provisioning network released outside the lock.
        deviceInitSearch.cancelRequest();
        releaseProvisioningNetwork();
    }

    public void stopTalkSession(Session session) {
        // Only the owning session can stop talk; other sessions return at once.
        if (talkSession != session) return;
        talkSession = null;
        // Make stale SDK callbacks and timers inert before their user-visible state is reset.
        talkGeneration++;
        cancelTalkTimeout(session);
        String viewId = session.viewId;
        // The listener is cleared before stopTalk, so the SDK's stop callbacks cannot reach this
        // session.
        LCOpenSDK_Talk.setListener(null);
        LCOpenSDK_Talk.stopTalk();
        session.talkActive = false;
        if (audioManager == null) audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) audioManager.setMode(AudioManager.MODE_NORMAL);
        eventEmitter.emitField(viewId, "isTalking", Boolean.FALSE);
        LcVideoView view = viewFactory.views.get(viewId);
        // The saved mute state is reapplied only while the view still exists.
        if (view != null) applyMute(session, view, session.talkMuteRestore);
    }

    public void switchDefinition(MethodCall call, MethodChannel.Result result) {
        Session session = findSession(call);
        LcVideoView view = findView(call);
        String definition = call.argument("definition");
        // Replies false when the session, view or definition is missing.
        if (session == null || view == null || definition == null) {
            result.success(Boolean.FALSE);
            return;
        }

        String viewId = session.viewId;
        LCOpenSDK_PlayRealWindow realWindow = view.realWindow;
        LCOpenSDK_PlayBackWindow playBackWindow = view.playBackWindow;
        session.definition = definition;
        eventEmitter.emitField(viewId, "definition", definition);
        eventEmitter.emitStatus(viewId, "connecting");
        // Playback gets a new version and seek range and restarts from the session's stored
        // window; live view simply restarts the stream.
        if (session.playback) {
            int playbackVersion = ++session.requestVersion;
            cancelSeekAndRange(session);
            playBackWindow.stopRecordStream(false);
            setupPlaybackRange(session, playbackVersion, playBackWindow);
            playBackWindow.playRecordStream(buildPlaybackParams(session));
        } else {
            realWindow.stopRtspReal(false);
            realWindow.playRtspReal(buildRealParams(session));
        }
        result.success(Boolean.TRUE);
    }

    public void setupPlaybackRange(Session session, int playbackVersion, LCOpenSDK_PlayBackWindow window) {
        long startMs = session.playbackStartMs;
        long endMs = session.playbackEndMs;
        ArrayList<LcPlaybackSeek.RecordingRange> ranges = new ArrayList<>();
        // Matches cached records for this device and channel only; the trailing separator keeps
        // channel 1 from matching channel 10.
        String prefix = recordKey(session.channelNo, session.deviceId, "");
        for (Map.Entry<String, RecordMetadata> entry : recordMetadata.entrySet()) {
            if (!entry.getKey().startsWith(prefix)) {
                continue;
            }
            RecordMetadata metadata = entry.getValue();
            long recordEndMs = metadata.endMs;
            // A record is included when it overlaps the window: it ends after the start and starts
            // no later than the end, e.g. for 10:00–11:00, 09:50–10:05 is included and 09:00–10:00
            // is not.
            if (recordEndMs > session.playbackStartMs) {
                long recordStartMs = metadata.startMs;
                if (recordStartMs <= session.playbackEndMs) {
                    ranges.add(new LcPlaybackSeek.RecordingRange(recordStartMs, recordEndMs));
                }
            }
        }
        PlaybackListener seekCallback = new PlaybackListener(this, session, window);
        // The seek object is stored on the session before the listener is installed, and the
        // listener captures both it and playbackVersion.
        LcPlaybackSeek seek = session.playbackSeek = new LcPlaybackSeek(startMs, endMs, ranges, seekCallback);
        window.setPlayBackListener(new PlaybackFinishListener(this, session, playbackVersion, window, seek));
    }

    public String requireSdkToken() {
        // Reads the field once, so a concurrent release cannot clear it between the check and the
        // return.
        String token = sdkToken;
        if (token == null) {
            throw new IllegalStateException("LCOpenSDK is not initialized");
        }
        return token;
    }

    public void connectDeviceHotspot(MethodCall call, MethodChannel.Result result) {
        // Connecting to a given SSID needs WifiNetworkSpecifier, available from Android 10, so
        // older versions reply false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            result.success(Boolean.FALSE);
            return;
        }
        String ssidArg = call.argument("ssid");
        String ssid = (ssidArg != null ? ssidArg : "").trim();
        String password = "";
        String passwordArg = call.argument("password");
        if (passwordArg != null) {
            password = passwordArg;
        }
        if (ssid.isEmpty()) {
            result.error("INVALID_ARGS", "Hotspot SSID is required", null);
            return;
        }
        logDebug("LC hotspot connect start ssid=" + ssid
            + " hasPassword=" + !password.isEmpty()
            + " passwordLength=" + password.length());
        // Earlier provisioning work is cancelled first, then the generation is incremented again
        // for this request.
        cancelProvisioning();
        PendingResult pending = new PendingResult(result);
        int generation;
        synchronized (provisionLock) {
            generation = ++provisionGeneration;
            hotspotResult = pending;
        }
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        // A passphrase is set only when given, so an empty password requests an open network.
        if (!password.isEmpty()) {
            specifier.setWpa2Passphrase(password);
        }
        NetworkRequest request = new NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .setNetworkSpecifier(specifier.build())
            .build();
        ConnectivityManager connectivityManager =
            (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service the pending result is cleared and failed.
        if (connectivityManager == null) {
            synchronized (provisionLock) {
                hotspotResult = null;
            }
            pending.error("LC_HOTSPOT_CONNECT_FAILED", "Wi-Fi connectivity service is unavailable");
            return;
        }
        LcHotspotNetworkCallback callback =
            new LcHotspotNetworkCallback(this, generation, connectivityManager, ssid, pending);
        synchronized (provisionLock) {
            // The callback is stored under the lock so releaseProvisioningNetwork can unregister
            // it.
            provisioningCallback = callback;
        }
        connectivityManager.requestNetwork(request, callback);
    }

    public LcVideoView findView(MethodCall call) {
        String viewId = call.argument("viewId");
        // A missing viewId gives null rather than an exception.
        return viewId == null ? null : viewFactory.views.get(viewId);
    }

    public void downloadRecordSegment(MethodCall call, MethodChannel.Result result) {
        String key = call.argument("key");
        String deviceSerial = call.argument("deviceSerial");
        Integer channelNo = call.argument("channelNo");
        Number start = call.argument("startTime");
        Number end = call.argument("endTime");
        String recordId = call.argument("recordId");
        // verifyCode falls back to the device serial when absent or empty.
        String verifyCode = firstNonEmpty(call.argument("verifyCode"), deviceSerial);
        if (key != null && deviceSerial != null && channelNo != null && start != null && end != null
                && recordId != null && !recordId.isEmpty()) {
            // The SDK supports one download at a time, so any registered download blocks a new
            // one.
            if (!downloads.isEmpty()) {
                result.error("LC_DOWNLOAD_BUSY", "LCOpenSDK supports one active download", null);
                return;
            }
            RecordMetadata metadata = recordMetadata.get(recordKey(channelNo, deviceSerial, recordId));
            int channel = channelNo;
            Session session = null;
            // The first session for the same device and channel supplies the play token, product
            // id and TLS flag.
            for (Session candidate : sessions.values()) {
                if (candidate.deviceId.equals(deviceSerial) && candidate.channelNo == channel) {
                    session = candidate;
                    break;
                }
            }
            // Without cached metadata, the request's times and the matched session's product id
            // are used.
            if (metadata == null) {
                metadata = new RecordMetadata(recordId, session == null ? "" : session.productId, start.longValue(),
                    end.longValue());
            }
            File directory = new File(appContext.getFilesDir(), "yqm/media/monitor/downloads");
            if (!directory.exists() && !directory.mkdirs()) {
                result.error("download_failed", "Unable to create download directory", null);
                return;
            }
            // File names use the current time in milliseconds.
            String path = new File(directory, "lc_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            // The task is registered before the download starts, so the listener can find it by
            // key.
            downloads.put(key, new DownloadTask(result));
            LCOpenSDK_Download.setListener(new DownloadListener(this, key, path));
            MonitorLog.debug(LOG_TAG, "downloadRecordSegment key=" + key + " recordId=" + recordId + " path=" + path);
            try {
                LCOpenSDK_Download.startDeviceDownload(0, requireSdkToken(), session == null ? "" : session.playToken,
                    deviceSerial, path, metadata.recordId, verifyCode, metadata.startMs, 1, 2.0F, metadata.productId,
                    Boolean.valueOf(session != null && session.tlsEnabled), channelNo.intValue());
            } catch (Throwable error) {
                // A failed start unregisters the task before rethrowing, so a later download is
                // not blocked.
                downloads.remove(key);
                throw error;
            }
            return;
        }
        result.error("INVALID_ARGS", "key, deviceSerial, channelNo, startTime, endTime and recordId are required", null);
    }

    public void getConnectedWifi(MethodChannel.Result result) {
        HashMap<String, Object> values = new HashMap<>();
        Network network;
        synchronized (provisionLock) {
            // The network is read under the lock because hotspot callbacks can change it.
            network = provisioningNetwork;
        }
        ConnectivityManager connectivityManager =
            (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        DhcpInfo dhcpInfo = null;
        NetworkCapabilities capabilities;
        String ssid;
        // On Android 12 and later the SSID is taken from the provisioning network's capabilities;
        // otherwise WifiManager's connection info is used.
        if (connectivityManager != null && network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && (capabilities = connectivityManager.getNetworkCapabilities(network)) != null
                && capabilities.getTransportInfo() instanceof WifiInfo) {
            ssid = normalizeSsid(((WifiInfo) capabilities.getTransportInfo()).getSSID());
        } else {
            ssid = null;
        }
        if (ssid == null) {
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                ssid = normalizeSsid(wifiManager.getConnectionInfo().getSSID());
            }
        }
        if (ssid != null) {
            values.put("ssid", ssid);
        }
        // The gateway comes from the provisioning network's default route when one exists.
        if (connectivityManager != null && network != null) {
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            if (linkProperties != null) {
                for (RouteInfo route : linkProperties.getRoutes()) {
                    if (route.isDefaultRoute() && route.getGateway() != null) {
                        values.put("gatewayIp", route.getGateway().getHostAddress());
                        break;
                    }
                }
            }
        }
        if (!values.containsKey("gatewayIp")) {
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                dhcpInfo = wifiManager.getDhcpInfo();
            }
            if (dhcpInfo != null) {
                int gateway = dhcpInfo.gateway;
                if (gateway != 0) {
                    // DhcpInfo stores the IPv4 address in little-endian byte order.
                    values.put("gatewayIp",
                        (gateway & 0xff) + "." + (gateway >> 8 & 0xff) + "." + (gateway >> 16 & 0xff) + "."
                            + (gateway >> 24 & 0xff));
                }
            }
        }
        logDebug("LC connected wifi ssid=" + values.get("ssid")
            + " gatewayIp=" + values.get("gatewayIp")
            + " hasProvisioningNetwork=" + (network != null));
        // Replies with a map holding only the keys that were found, possibly empty.
        result.success(values);
    }

    public void getDeviceInfo(MethodCall call, MethodChannel.Result result) {
        String deviceSerial = call.argument("deviceSerial");
        if (deviceSerial == null) {
            result.error("INVALID_ARGS", "deviceSerial is required", null);
            return;
        }
        int channelNo = intArg(call, "channelNo", 0);
        Boolean initialImageFlipped = call.argument("initialImageFlipped");
        // The initial flip flag may be null; ChannelReplyTask replies from the serial executor.
        serialExecutor.execute(new ChannelReplyTask(this, initialImageFlipped, deviceSerial, channelNo, call, result));
    }

    public Session getOrCreateSession(int channelNo, String viewId, String deviceId) {
        Session session = sessions.get(viewId);
        // A session for the same view but another device or channel is released and replaced.
        if (session != null && (!session.deviceId.equals(deviceId) || session.channelNo != channelNo)) {
            releaseViewSession(session);
            sessions.remove(viewId);
            session = null;
        }
        if (session == null) {
            session = new Session(viewId, deviceId, channelNo);
            sessions.put(viewId, session);
        }
        return session;
    }

    public void getSoftApWifiList(MethodCall call, MethodChannel.Result result) {
        String deviceIpArg = call.argument("deviceIp");
        String deviceIp = (deviceIpArg != null ? deviceIpArg : "").trim();
        String credential = "";
        String credentialArg = call.argument("deviceCredential");
        if (credentialArg != null) {
            credential = credentialArg;
        }
        boolean isSecurityCode = argumentBoolean(call, "isSecurityCode", false);
        if (deviceIp.isEmpty()) {
            result.error("INVALID_ARGS", "Device IP is required", null);
            return;
        }
        logDebug("LC SoftAP wifi list start deviceIp=" + deviceIp
            + " isSecurityCode=" + isSecurityCode
            + " credentialLength=" + credential.length());
        PendingResult pending = new PendingResult(result);
        int generation;
        synchronized (provisionLock) {
            // A pending scan is failed with LC_CANCELLED before being replaced.
            PendingResult previous = wifiScanResult;
            if (previous != null) {
                previous.error("LC_CANCELLED", "Replaced by a new request");
            }
            wifiScanResult = pending;
            generation = provisionGeneration;
        }
        LCOpenSDK_SoftAPConfig.getSoftApWifiList(deviceIp, credential, isSecurityCode,
            new Handler(Looper.getMainLooper(), new WifiListCallback(this, generation, pending)));
        // A 15 s timeout is posted; PendingResult makes sure only the first completion replies.
        mainHandler.postDelayed(new ActionRunnable(this, pending, deviceIp), 15000L);
    }

    public void initSdk(MethodCall call, MethodChannel.Result result) {
        StartupTrace trace = new StartupTrace("monitor.lc", result);
        // Verbose logging is set before validation, so it also applies when initialization fails.
        verboseLogging = argumentBoolean(call, "enableVerboseLogging", false);
        // accessToken, appId and host accept alternative argument names, checked in order.
        String token = firstNonEmpty(call.argument("accessToken"), call.argument("token"));
        String appId = firstNonEmpty(call.argument("appId"), call.argument("appKey"));
        String appSecret = call.argument("appSecret");
        String rawHost = firstNonEmpty(call.argument("host"), call.argument("openApiHost"));
        if (rawHost == null) {
            rawHost = firstNonEmpty(call.argument("p2pServerAddr"), call.argument("serverUrl"));
        }
        // Token, app id and a non-empty secret are required before the host is checked.
        if (
            token == null || appId == null
                || appSecret == null || appSecret.isEmpty()
        ) {
            trace.error("INVALID_ARGS", "accessToken, appId/appKey and appSecret are required", null);
            return;
        }
        rawHost = firstNonEmpty(rawHost, call.argument("defaultHost"));
        if (rawHost == null || rawHost.trim().isEmpty()) {
            trace.error("INVALID_ARGS", "host or defaultHost is required", null);
            return;
        }
        // sdkReleased is cleared before the worker runs, so a later releaseSdk will tear down this
        // initialization.
        synchronized (sdkLock) {
            sdkReleased = false;
        }

        String host = rawHost.trim();
        boolean cleartext = host.startsWith("http://");
        if (host.startsWith("https://")) {
            host = host.substring("https://".length());
        } else if (cleartext) {
            host = host.substring("http://".length());
        }

        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        int portSeparator = host.lastIndexOf(':');
        boolean hasPort = portSeparator >= 0 && portSeparator != host.length() - 1;
        // A port counts only if everything after the last colon is digits, e.g. "h:8080" keeps its
        // port.
        for (int i = portSeparator + 1; hasPort && i < host.length(); i++) {
            hasPort = Character.isDigit(host.charAt(i));
        }
        // Append the scheme's default port when the host has none.
        if (!hasPort) host += cleartext ? ":80" : ":443";

        logDebug("initSdk hostPresent=" + !host.isEmpty()
            + " appIdPresent=" + !appId.isEmpty());
        trace.mark("WORKER_QUEUED");
        // Initialization runs on the serial executor, so work queued after it waits for it to
        // finish.
        serialExecutor.execute(new BackgroundTask(this, trace, host, appId, appSecret, token, trace));
    }

    public boolean isSessionCurrent(Session session, int talkVersion) {
        // A talk callback is current only while its session owns talk under the same generation
        // and is still the registered session for its view.
        return talkSession == session && talkGeneration == talkVersion && sessions.get(session.viewId) == session;
    }

    public void isDeviceOnline(MethodCall call, MethodChannel.Result result) {
        String deviceSerial = call.argument("deviceSerial");
        // A missing or blank serial replies false rather than an error.
        if (deviceSerial != null && !deviceSerial.trim().isEmpty()) {
            Boolean bound = call.argument("isBoundToCurrentUser");
            String deviceModelArg = call.argument("deviceModel");
            String deviceModel = deviceModelArg == null ? "" : deviceModelArg;
            MonitorLog.debug(LOG_TAG, "LC isDeviceOnline start deviceId=".concat(deviceSerial));
            // The bound flag may be null; DeviceStatusTask replies from the serial executor.
            serialExecutor.execute(new DeviceStatusTask(this, bound, deviceSerial, deviceModel, result, 2));
            return;
        }
        MonitorLog.error(LOG_TAG, "LC isDeviceOnline skipped: deviceSerial is missing");
        result.success(Boolean.FALSE);
    }

    public String createOutputPath(String folder, String extension) {
        File directory = new File(appContext.getFilesDir(), "yqm/media/monitor/".concat(folder));
        // Returns the path even when the directory cannot be created, only logging the failure.
        if (!directory.exists() && !directory.mkdirs()) {
            MonitorLog.error(LOG_TAG, "Cannot create " + directory);
        }
        // Names use a millisecond timestamp with the US locale, e.g. lc_20240101120000123.jpg.
        String fileName = "lc_" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + extension;
        return new File(directory, fileName).getAbsolutePath();
    }
}
