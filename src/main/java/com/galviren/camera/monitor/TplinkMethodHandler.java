/*
 * Bridges a Flutter MethodChannel to the camera cloud SDK (SMBCloudSDKContext,
 * SMBCloudSDKDeviceAddContext and VMSPlayerManager). onMethodCall sends init and destroy straight
 * to dispatchMethod, makes a listed group of calls wait for the current login through
 * authSession.whenAuthenticated, and wraps the rest in handleWithAuth; dispatchMethod then routes
 * each method name to preview, playback, recording, talk, PTZ, provisioning, storage or login
 * code. Live video is held in PlayerSession objects keyed by viewId, each owning its own coroutine
 * scope and player manager, and a new start on a view releases the session it replaces. Most
 * asynchronous SDK requests pair an AtomicBoolean with a delayed task on mainHandler, so that the
 * request's error path replies only if nothing has replied yet. Login progress is tracked by
 * loginKey, loginGeneration and pendingLoginResults, while hotspot and private discovery state is
 * guarded by its own lock object.
 */
package com.galviren.camera.monitor;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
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
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.gson.Gson;
import com.jaltatia.render.common.DisplayMode;
import com.jaltatia.render.common.ScaleMode;
import com.jaltatia.render.video.TPTextureGLRenderView;
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants;
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.SMBCloudSDKDeviceAddContext;
import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean;
import com.jaltatia.smbcloudsdk.bean.DeviceStorageInfo;
import com.jaltatia.smbcloudsdk.bean.IPTZMotorManager;
import com.jaltatia.smbcloudsdk.bean.PTZDirection;
import com.jaltatia.smbcloudsdk.bean.Resolution;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean;
import com.jaltatia.smbcloudsdk.bean.TPWifiScanResult;
import com.jaltatia.smbcloudsdk.bean.TalkMode;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.ref.Reference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CoroutineScope;

/**
 * Handles TP-Link-specific MethodChannel calls.
 */
final class TplinkMethodHandler implements MethodChannel.MethodCallHandler {
    /**
     * Set by initSdk from "enableVerboseLogging". It gates logError, logDebug and the inline
     * MonitorLog calls, and loginAndSetup passes it to SMBCloudSDKLog.
     */
    public static volatile boolean verboseLogging;
    /**
     * Fixed UTC+8 zone used by startOfDayMillis, so playback day boundaries do not follow the
     * phone's own time zone.
     */
    public static final TimeZone gmt8TimeZone = TimeZone.getTimeZone("GMT+08:00");
    /**
     * Record type list passed to VMSPlayerManager.startPlayback in startPlaybackSession.
     */
    public static final int[] recordTypes = new int[]{1, 2};
    /**
     * Application context, so the handler never keeps an Activity alive. It is used for system
     * services, the files directory and starting the Wi-Fi settings screen.
     */
    public final Context appContext;
    public final TplinkTokenCache tokenCache;
    public final TplinkEventEmitter eventEmitter;
    public final TplinkVideoViewFactory videoViewFactory;
    public final MethodChannel methodChannel;
    /**
     * Main-thread handler that runs every request timeout, the SmartConfig timeout, the stopRecord
     * completion timer and PendingResult deliveries.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most one session per viewId. Start calls remove the old entry and release it before
     * putting the new one, and stopPreview removes an entry only if it still maps to the session
     * being stopped.
     */
    public final ConcurrentHashMap<String, PlayerSession> playerSessions = new ConcurrentHashMap<>();
    public final TplinkAuthSession authSession = new TplinkAuthSession();
    /**
     * initSdk results waiting for the in-flight login. completeLogin drains them with the login
     * outcome, and destroySdk fails them with AUTH_CANCELLED.
     */
    public final ArrayList<MethodChannel.Result> pendingLoginResults = new ArrayList<>();

    /**
     * Login configuration copied from the initSdk arguments by loginAndSetup and reset to null or
     * zero by destroySdk. serverPort comes from the "appPort" argument and is the port that
     * dispatchPrivateServer sends to devices.
     */
    public String projectId;
    public String serverUrl;
    public int serverPort;
    /**
     * SHA-256 hex of the initSdk arguments of the login still in progress. completeLogin sets it
     * to null, so a repeat initSdk with the same arguments then goes through the
     * authSession.sessionToken check instead.
     */
    public String loginKey;
    /**
     * Bumped by every new login and by destroySdk. completeLogin drops any completion whose
     * generation differs, so results from a superseded login never reach the current callers.
     */
    public long loginGeneration;
    /**
     * Shared SDK coroutine scope. getMainScope creates it on first use, loginAndSetup replaces it,
     * and destroySdk cancels its requests and sets it to null.
     */
    public CoroutineScope sdkScope;
    /** Set when the plugin detaches from the engine, so that teardown runs once. */
    public volatile boolean disposed;
    /**
     * Bumped by stopSmartConfig and by each startSmartConfig. The audio writer, timeout task and
     * SmartConfig callbacks are given the value current at start, so a later bump sets them apart
     * from the active run.
     */
    public volatile int sdkRequestGeneration;
    /**
     * Gate checked by most entry points. It follows authSession.authenticated after completeLogin
     * and refreshAuthentication, and destroySdk clears it.
     */
    public boolean sdkInitialized;
    /**
     * SmartConfig run state. startSmartConfig fills these fields, and stopSmartConfig clears them
     * in a fixed order and releases the audio objects.
     */
    public boolean smartConfigRunning;
    public TimeoutTask smartConfigTimeout;
    public AudioTrack smartConfigAudio;
    public HandlerThread smartConfigThread;
    /**
     * Last device found for cachedQrCode. queryPrivateDevice answers from it without a new
     * discovery, and a new SmartConfig run or destroySdk clears both fields.
     */
    public DeviceBeanFromOnvif cachedOnvifDevice;
    public String cachedQrCode;
    /**
     * True when initSdk passed privateCloud=true or any non-empty serverUrl. It gates the
     * private-server calls through requirePrivateCloud and selects the private SmartConfig
     * request.
     */
    public boolean privateCloud;
    /**
     * Single-flight guard for private discovery. discoveryToken names the run that holds it, so
     * releaseDiscovery clears the guard only for that run. Both fields are read and written only
     * under discoveryLock.
     */
    public boolean discoveryRunning;
    public int discoveryToken;
    public final Object discoveryLock = new Object();
    public final Object hotspotLock = new Object();
    /**
     * Bumped by each hotspot connect and each cancel under hotspotLock, so a request number kept
     * by an older attempt no longer matches once a newer one starts.
     */
    public int hotspotRequestCount;
    /**
     * Result of the one hotspot connect still waiting. It is replaced on each new attempt and
     * failed with TP_CANCELLED by cancelHotspotConnection.
     */
    public PendingResult pendingHotspotResult;
    public ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Hotspot network reported to the process. getConnectedWifi prefers it for the SSID and
     * gateway, and releaseHotspotNetwork clears it together with networkCallback.
     */
    public Network boundNetwork;

    /**
     * Registers this object as the handler of the channel named below, so Dart must use the same
     * channel name. The video view factory gets a MethodHandlerHolder pointing back here, which
     * gives platform views access to this handler.
     */
    public TplinkMethodHandler(FlutterPlugin.FlutterPluginBinding binding, Context context,
                               TplinkEventEmitter eventEmitter, TplinkVideoViewFactory videoViewFactory) {
        this.appContext = context.getApplicationContext();
        this.tokenCache = new TplinkTokenCache(appContext);
        this.eventEmitter = eventEmitter;
        this.videoViewFactory = videoViewFactory;
        videoViewFactory.handler = new MethodHandlerHolder(this);
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "com.galviren.yqm/monitor_tplink");
        methodChannel.setMethodCallHandler(this);
    }

    /**
     * Despite its name this writes at info level, and only when verbose logging is on.
     */
    public static void logError(String message) {
        if (verboseLogging) {
            MonitorLog.info("MonitorTP", message);
        }
    }

    /**
     * Android reports an SSID in double quotes, or as "<unknown ssid>" when it cannot be read.
     * Here "\"Home\"" becomes "Home", while "\"\"" trims to an empty string and yields null, as
     * does the unknown marker in any letter case. A lone quote character is kept as it is.
     */
    public static String normalizeSsid(String ssid) {
        if (ssid == null) {
            return null;
        }
        String trimmed = ssid.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            trimmed = trimmed.substring(1, trimmed.length() - 1);
        }
        if (!trimmed.isEmpty() && !"<unknown ssid>".equalsIgnoreCase(trimmed)) {
            return trimmed;
        }
        return null;
    }

    /**
     * Map shape that Dart receives for a discovered device. queryPrivateDevice returns it from
     * both the cache and, through its callback, a fresh discovery.
     */
    public static HashMap<String, Object> onvifDeviceToMap(DeviceBeanFromOnvif device) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ip", device.getIp());
        map.put("mac", device.getMac());
        map.put("port", device.getPort());
        map.put("deviceType", device.getType());
        map.put("activateStatus", device.getActivateType());
        return map;
    }

    /**
     * Text form of a region device, used only in log lines. A null bean prints as "null".
     */
    public static String describeRegionDevice(SMBCloudSDKRegionDeviceBean device) {
        if (device == null) {
            return "null";
        }
        return "{deviceId=" + device.getDeviceId() + ", name=" + device.getDeviceName()
                + ", type=" + device.getDeviceType()
                + ", projectId=" + device.getProjectId() + ", regionId=" + device.getRegionId()
                + ", channelId=" + device.getChannelId() + ", online=" + device.isOnline()
                + ", previewPermission=" + device.getHasPreviewPermission() + "}";
    }

    /**
     * Reply shape {"success": bool} used by ptzControl for both accepted and rejected commands.
     */
    public static HashMap<String, Object> successMap(boolean success) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("success", success);
        return map;
    }

    /**
     * Runs each cleanup in the given order. When NativeCleanupGuard.runSafely hands back a
     * Throwable, only its class name is logged and the following cleanups still run, so one
     * failing native release cannot skip the rest of a teardown.
     */
    public static void runCleanupQuietly(Runnable... cleanups) {
        for (Runnable cleanup : cleanups) {
            Throwable failure = NativeCleanupGuard.runSafely(cleanup);
            if (failure != null) {
                logError("Native cleanup failed: " + failure.getClass().getSimpleName());
            }
        }
    }

    /**
     * Midnight in UTC+8 of the day that contains timeMillis. For example, a time of 06:13 in UTC+8
     * maps to 00:00 of that same UTC+8 day, which is 16:00 UTC on the previous calendar day.
     */
    public static long startOfDayMillis(long timeMillis) {
        Calendar calendar = Calendar.getInstance(gmt8TimeZone);
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Turns the SDK storage status into a name Dart knows. A null info, or status 0, 5 or 8, gives
     * "none"; 1 is "unformatted", 2 "normal", 4 "formatting", and any other code is "abnormal".
     */
    public static HashMap<String, Object> storageInfoToMap(DeviceStorageInfo info) {
        HashMap<String, Object> map = new HashMap<>();
        String diskStatus = "none";
        if (info == null) {
            map.put("diskStatus", "none");
            return map;
        }
        // Only a null info returns early. Every other status still produces the two size keys
        // below.
        int status = info.getStatus();
        if (status == 1) {
            diskStatus = "unformatted";
        } else if (status == 2) {
            diskStatus = "normal";
        } else if (status == 4) {
            diskStatus = "formatting";
        } else if (status != 0 && status != 5 && status != 8) {
            diskStatus = "abnormal";
        }
        map.put("diskStatus", diskStatus);
        // Sizes are reported in MiB, clamped to the int range.
        map.put("diskTotalSpace",
                (int) Math.min(2147483647L, Math.max(0L, Math.max(0L, info.getTotalSpace()) / 1048576L)));
        // Used space is total minus free, each floored at zero, and the difference is floored
        // again. For example, total 1000 MiB with free 1200 MiB reports 0 used instead of a
        // negative value.
        map.put("diskUsedSpace",
                (int) Math.min(2147483647L,
                        Math.max(0L,
                                Math.max(0L, Math.max(0L, info.getTotalSpace())
                                        - Math.max(0L, info.getFreeSpace())) / 1048576L)));
        return map;
    }

    /**
     * Only THIRD is ever changed: it becomes HD when the session's thirdStreamSupported flag is
     * false. Every other resolution, and THIRD on a capable device, comes back unchanged.
     */
    public static Resolution resolveDefinition(PlayerSession session, Resolution resolution) {
        if (resolution != Resolution.THIRD || session.thirdStreamSupported) {
            return resolution;
        }
        logError("THIRD stream unsupported; fallback to HD deviceId=" + session.deviceId);
        return Resolution.HD;
    }

    /**
     * Does nothing for non-fisheye sessions. For a fisheye session it sets the display mode from
     * session.fisheyeMode, then sets the fill scale on the render view: 0.5625 for "panorama" and
     * 1.0 otherwise. If the view reference is null or already cleared, only the display mode is
     * applied.
     */
    public static void applyFisheyeScale(PlayerSession session) {
        boolean fisheye = isFisheyeSession(session);
        VMSPlayerManager manager = session.playerManager;
        if (fisheye) {
            manager.setDisplayMode(toDisplayMode(session.fisheyeMode));
            Reference<?> renderViewRef = manager.getRenderViewRef();
            TPTextureGLRenderView view;
            if (renderViewRef == null) {
                view = null;
            } else {
                view = (TPTextureGLRenderView) renderViewRef.get();
            }
            if (view != null) {
                view.setScaleMode(ScaleMode.Fill,
                        isFisheyeSession(session) && !"panorama".equals(session.fisheyeMode) ? 1.0F : 0.5625F, 0);
            }
        }
    }

    /**
     * Text form of SDK device info, used only in log lines. A null bean prints as "null".
     */
    public static String describeDeviceInfo(SMBCloudSDKDeviceInfoBean deviceInfo) {
        if (deviceInfo == null) {
            return "null";
        }
        return "{devId=" + deviceInfo.getDevId() + ", parentId=" + deviceInfo.getParentId()
                + ", channelId=" + deviceInfo.getChannelId()
                + ", online=" + deviceInfo.getOnline() + ", directIPC=" + deviceInfo.isDirectIPC()
                + ", nvr=" + deviceInfo.isNVR()
                + ", nvrChannel=" + deviceInfo.isNVRChannel() + "}";
    }

    /**
     * Builds the getDeviceInfo reply. Serial, name and online state come from the region device
     * when present, and capabilities from deviceInfo. deviceType is "NVR" for an NVR, else the
     * region device's numeric type as text, else "IPC". storageBean must not be null, since its
     * disk list is read directly.
     */
    public static HashMap<String, Object> buildDeviceInfoMap(SMBCloudSDKRegionDeviceBean regionDevice,
                                                             SMBCloudSDKDeviceInfoBean deviceInfo,
                                                             DeviceStorageBean storageBean,
                                                             Boolean imageFlipped) {
        HashMap<String, Object> map = new HashMap<>();
        if (regionDevice != null) {
            map.put("deviceSerial", regionDevice.getDeviceId());
            map.put("deviceName", regionDevice.getDeviceName());
        } else if (deviceInfo != null) {
            map.put("deviceSerial", deviceInfo.getDevId());
        }
        map.put("deviceType", deviceInfo != null && deviceInfo.isNVR()
                ? "NVR"
                : regionDevice != null ? String.valueOf(regionDevice.getDeviceType()) : "IPC");
        map.put("isOnline", regionDevice != null
                ? regionDevice.isOnline()
                : deviceInfo != null && deviceInfo.getOnline());
        map.put("supportPtz", deviceInfo != null && deviceInfo.isDeviceSupportPTZOrMotor());
        map.put("supportTalk", deviceInfo != null
                && (deviceInfo.isDeviceSupportSpeech() || deviceInfo.isParentDeviceSupportSpeech()));
        // Preset points are reported as unsupported, which matches the preset cases in
        // dispatchMethod.
        map.put("supportPreset", Boolean.FALSE);
        map.put("supportImageFlip", deviceInfo != null && deviceInfo.isSupportSceneFlip());
        // A null imageFlipped is reported as false; the extra flag imageFlipStatusKnown tells Dart
        // whether that value was actually read from the device.
        map.put("imageFlipped", Boolean.TRUE.equals(imageFlipped));
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("imageFlipStatusKnown", imageFlipped != null);
        if (deviceInfo != null && deviceInfo.getParentId() != null && !deviceInfo.getParentId().isEmpty()) {
            extra.put("parentDeviceId", deviceInfo.getParentId());
        }
        map.put("extra", extra);
        // VGA and HD are always listed. THIRD is added only when the region device reports support
        // for that extra stream, so without a region device the list has two entries.
        ArrayList<Integer> videoLevels = new ArrayList<>();
        videoLevels.add(Resolution.VGA.getValue());
        videoLevels.add(Resolution.HD.getValue());
        if (regionDevice != null) {
            Resolution third = Resolution.THIRD;
            if (regionDevice.isSupportExStream(third.getValue())) {
                videoLevels.add(third.getValue());
            }
        }
        map.put("supportedVideoLevels", videoLevels);
        map.put("presetPoints", new ArrayList<>());
        // Only the first disk's status and sizes are merged in. An empty disk list gives
        // diskStatus "none" and no size keys.
        map.putAll(storageInfoToMap(storageBean.getDeviceStorageInfo().isEmpty() ? null
                : storageBean.getDeviceStorageInfo().get(0)));
        return map;
    }

    /**
     * Only the three names shown have a display mode. Every other value, null included, returns
     * null, which configurePlayer and setFisheyeMode use as the validity test.
     */
    public static DisplayMode toDisplayMode(String mode) {
        if ("panorama".equals(mode)) {
            return DisplayMode.FisheyeLongitude;
        }
        if ("quad".equals(mode)) {
            return DisplayMode.FisheyeWinPlaneTopQuad;
        }
        if ("original".equals(mode)) {
            return DisplayMode.FisheyeWinPlaneTop;
        }
        return null;
    }

    /**
     * Returns the device to query for image flip. A device that is not an NVR channel is used as
     * it is. An NVR channel needs a positive channelNo and a non-empty parent id, and gets a copy
     * aimed at the parent (channelNo 3 becomes SDK channel 2). Otherwise the result is null and
     * loadImageFlip reports an unknown state.
     */
    public static SMBCloudSDKDeviceInfoBean resolveFlipTarget(SMBCloudSDKDeviceInfoBean deviceInfo,
                                                              Integer channelNo) {
        SMBCloudSDKDeviceInfoBean target;
        if (!deviceInfo.isNVRChannel()) {
            target = deviceInfo;
        } else if (channelNo != null && channelNo > 0 && !deviceInfo.getParentId().isEmpty()) {
            // NVR channels are addressed by a zero-based SDK channel.
            target = new SMBCloudSDKDeviceInfoBean(deviceInfo.getDevId(), deviceInfo.getParentId(),
                    channelNo - 1);
            // The copy carries over the NVR flags, capability and module spec, so it is described
            // the same way as the original channel except for the channel number.
            target.setNVRChannel(true);
            target.setNVR(deviceInfo.isNVR());
            target.setDirectIPC(deviceInfo.isDirectIPC());
            target.setChannelCapability(deviceInfo.getChannelCapability());
            target.setModuleSpec(deviceInfo.getModuleSpec());
        } else {
            target = null;
        }
        MonitorLog.debug("MonitorTP", "[ImageFlip] target channelNo=" + channelNo
                + " nvrChannel=" + deviceInfo.isNVRChannel()
                + " rawSdkChannel=" + deviceInfo.getChannelId()
                + " resolvedSdkChannel="
                + (target == null ? "unavailable" : (Object) Integer.valueOf(target.getChannelId())));
        return target;
    }

    /**
     * Decided from the region device bean held by the session's player manager. While that bean is
     * null the session is treated as non-fisheye.
     */
    public static boolean isFisheyeSession(PlayerSession session) {
        SMBCloudSDKRegionDeviceBean deviceBean = session.playerManager.getDeviceBean();
        return deviceBean != null && deviceBean.isSupportFishEye();
    }

    public static void logDebug(String message) {
        if (verboseLogging) {
            MonitorLog.debug("MonitorTP", message);
        }
    }

    /**
     * Creates the directory on first use and names the file tplink_ followed by a millisecond
     * timestamp and the extension, for example ".../captures/tplink_<yyyyMMddHHmmssSSS>.jpg". Two
     * calls in the same millisecond return the same path.
     */
    public final String createMediaFilePath(String extension, boolean isImage) {
        String baseDirectory = isImage ? "yqm/media/monitor/captures" : "yqm/media/monitor/recordings";
        File directory = new File(appContext.getFilesDir(), baseDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return new File(directory, "tplink_" + timestamp + extension).getAbsolutePath();
    }

    /**
     * Collects playback segments one day at a time. Each call that is still inside the range
     * requests the day starting at dayStartMs and hands the same segments list, range, manager and
     * result to SegmentPageCallback. The call made once dayStartMs has passed endMs sorts, merges
     * and replies.
     */
    public final void queryPlaybackSegments(VMSPlayerManager manager, String deviceId, long dayStartMs,
                                            long startMs, long endMs, ArrayList<Map<String, Object>> segments,
                                            MethodChannel.Result result) {
        // A day whose start equals endMs is still fetched. Only a start strictly after endMs ends
        // the walk.
        if (dayStartMs > endMs) {
            // All days are fetched: drop segments that end no later than one already kept.
            ArrayList<Map<String, Object>> sorted = new ArrayList<>(segments);
            sorted.sort(new SegmentComparator());
            ArrayList<Map<String, Object>> merged = new ArrayList<>();
            long lastEnd = Long.MIN_VALUE;
            // For example, if the sorted segments end at 100, 90 and 150, the loop keeps the first
            // and third and drops the second, so removedCount is 1.
            for (Map<String, Object> segment : sorted) {
                long segmentEnd = ((Number) segment.get("endTime")).longValue();
                if (segmentEnd <= lastEnd) {
                    continue;
                }
                merged.add(segment);
                lastEnd = segmentEnd;
            }
            logDebug("[PlaybackVerify] queryRecordSegments completed deviceId=" + deviceId
                    + " range=" + startMs + "-" + endMs
                    + " originalCount=" + segments.size()
                    + " removedCount=" + (segments.size() - merged.size())
                    + " segments=" + merged);
            // The temporary manager created for this query is released only here, once the final
            // reply is ready.
            manager.release();
            result.success(merged);
            return;
        }
        // The SDK takes the day start in seconds, so the millisecond value is divided by 1000.
        manager.cloudReqGetPlaybackList(deviceId, dayStartMs / 1000L,
                new SegmentPageCallback(this, deviceId, dayStartMs, manager, result, startMs, endMs, segments));
    }

    /**
     * Checks initialization, qrString and projectId in that order and rejects the first that
     * fails. It then arms a 15-second timeout and asks the SDK for the device status. The timeout
     * task and the callback share the replied flag, together with the start time used for
     * elapsed-time logging.
     */
    public final void queryDeviceSdkStatus(MethodCall call, MethodChannel.Result result) {
        Handler handler = mainHandler;
        long startedAt = SystemClock.elapsedRealtime();
        String qrString = call.argument("qrString");
        boolean hasProjectId = projectId != null && !projectId.isEmpty();
        logDebug("queryDeviceSdkStatus start initialized=" + sdkInitialized
                + " qrString=" + qrString
                + " projectId=" + projectId);
        if (!sdkInitialized) {
            logError("queryDeviceSdkStatus rejected reason=notInitialized");
            result.error("NOT_INITIALIZED", "TP-Link SDK is not initialized", null);
            return;
        }
        if (qrString == null || qrString.isEmpty()) {
            logError("queryDeviceSdkStatus rejected reason=missingQrString");
            result.error("INVALID_ARGS", "qrString is required", null);
            return;
        }
        if (!hasProjectId) {
            logError("queryDeviceSdkStatus rejected reason=missingProjectId qrString=" + qrString);
            result.error("INVALID_ARGS", "projectId is required", null);
            return;
        }
        // replied is shared by the timeout, the SDK callback and the catch block below, so the
        // error path here replies only if no other path has replied.
        AtomicBoolean replied = new AtomicBoolean(false);
        PlaybackTask timeout = new PlaybackTask(replied, qrString, startedAt, result, 2);
        handler.postDelayed(timeout, 15000);
        try {
            SMBCloudSDKDeviceAddContext.INSTANCE.cloudReqGetDeviceStatus(getMainScope(), qrString,
                    projectId, new TplinkAddDeviceCallback(this, startedAt, replied, qrString, timeout, result));
        } catch (Exception error) {
            // If the SDK call throws synchronously, the timeout is cancelled so it cannot fire
            // later for a request that was never sent.
            handler.removeCallbacks(timeout);
            if (replied.compareAndSet(false, true)) {
                String message = "queryDeviceSdkStatus exception qrString=" + qrString
                        + " elapsedMs=" + (SystemClock.elapsedRealtime() - startedAt);
                if (verboseLogging) MonitorLog.error("MonitorTP", message, error);
                result.error("QUERY_STATUS_FAILED", error.getMessage(), null);
            } else {
                String message = "queryDeviceSdkStatus ignored exception after reply qrString=" + qrString;
                if (verboseLogging) MonitorLog.warning("MonitorTP", message, error);
            }
        }
    }

    /**
     * Private-cloud discovery of a device by QR code. A matching cached device is returned at
     * once. Otherwise only one discovery may run at a time, and a second caller gets
     * PRIVATE_DEVICE_DISCOVERY_IN_PROGRESS instead of waiting.
     */
    public final void queryPrivateDevice(MethodCall call, MethodChannel.Result result) {
        if (!requirePrivateCloud(result)) return;
        String qrCode = call.argument("qrCode");
        if (qrCode == null || qrCode.isEmpty()) {
            result.error("INVALID_ARGS", "qrCode is required", null);
            return;
        }
        logDebug("queryPrivateDevice start qrCode=" + qrCode + " projectId=" + projectId);
        DeviceBeanFromOnvif cachedDevice = cachedOnvifDevice;
        // The cache hit needs both a matching QR code and a stored device, so a QR code remembered
        // without a device still starts a discovery.
        if (qrCode.equals(cachedQrCode) && cachedDevice != null) {
            logDebug("queryPrivateDevice cache hit qrCode=" + qrCode
                    + " device=" + onvifDeviceToMap(cachedDevice));
            result.success(onvifDeviceToMap(cachedDevice));
            return;
        }
        // The busy check and the claim happen under the same lock, so two callers cannot both
        // start a discovery. The new token names this run, and -1 means another run holds the
        // guard.
        int currentToken;
        synchronized (discoveryLock) {
            if (discoveryRunning) {
                currentToken = -1;
            } else {
                discoveryRunning = true;
                currentToken = ++discoveryToken;
            }
        }
        if (currentToken < 0) {
            logDebug("queryPrivateDevice skipped because discovery is already running qrCode="
                    + qrCode);
            result.error("PRIVATE_DEVICE_DISCOVERY_IN_PROGRESS",
                    "Private device discovery is already running", null);
            return;
        }
        AtomicBoolean replied = new AtomicBoolean(false);
        try {
            SMBCloudSDKDeviceAddContext.INSTANCE.reqPrivateServerDiscoverDeviceByQRCode(
                    getMainScope(), qrCode,
                    SMBCloudSDKConstants.DeviceAddConstants.PRIVATE_DISCOVER_BY_QR_TIME_OUT,
                    new PrivateDiscoveryCallback(this, currentToken, qrCode, replied, result));
        } catch (Exception error) {
            // Releases the guard only if this run's token is still current, so a throw here never
            // frees a newer run's claim.
            releaseDiscovery(currentToken);
            if (replied.compareAndSet(false, true)) {
                result.error("PRIVATE_DEVICE_DISCOVERY_FAILED", error.getMessage(), null);
            }
        }
    }

    /**
     * Looks up a device by project and MAC on the private cloud. The MAC loses every non-hex
     * character and is uppercased, so "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", and anything
     * that does not come out as 12 hex digits is rejected.
     */
    public final void queryPrivateProjectDevice(MethodCall call, MethodChannel.Result result) {
        if (!requirePrivateCloud(result)) return;
        String queryProjectId = call.argument("projectId");
        String rawMac = call.argument("mac");
        String mac = rawMac != null ? rawMac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT) : "";
        if (queryProjectId == null || queryProjectId.isEmpty() || mac.length() != 12) {
            result.error("INVALID_ARGS", "projectId and a valid mac are required", null);
            return;
        }
        logDebug("queryPrivateProjectDevice start projectId=" + queryProjectId + " mac=" + mac);
        TplinkPrivateProjectDeviceQuery query = new TplinkPrivateProjectDeviceQuery(queryProjectId, mac);
        // The 30-second timeout and the device-list callback both hold the query object, and the
        // catch block below replies only if query.done was still false.
        ActionRunnable timeout = new ActionRunnable(query, 15, result);
        mainHandler.postDelayed(timeout, 30000);
        try {
            SMBCloudSDKContext.INSTANCE.cloudReqGetDeviceListV2(getMainScope(), queryProjectId, "", true,
                    new PrivateProjectDeviceListCallback(this, query, timeout, result, queryProjectId, mac));
        } catch (Exception error) {
            mainHandler.removeCallbacks(timeout);
            if (query.done.compareAndSet(false, true)) {
                result.error("PRIVATE_PROJECT_DEVICE_QUERY_FAILED", error.getMessage(), null);
            }
        }
    }

    /**
     * The callback and network are taken and cleared under hotspotLock, while the system calls run
     * after the lock is released. bindProcessToNetwork(null) returns the process to default
     * routing, and unregisterNetworkCallback throws IllegalArgumentException for a callback that
     * is not registered, which is ignored here.
     */
    public final void releaseHotspotNetwork() {
        ConnectivityManager.NetworkCallback callbackToRelease;
        synchronized (hotspotLock) {
            callbackToRelease = networkCallback;
            networkCallback = null;
            boundNetwork = null;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            connectivityManager.bindProcessToNetwork(null);
        }
        if (connectivityManager != null && callbackToRelease != null) {
            try {
                connectivityManager.unregisterNetworkCallback(callbackToRelease);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Answers a caller that hit an auth failure. With no driver it replies at once with the stored
     * error. During a login it queues. If the caller's generation is current and the session still
     * counts as authenticated, it forces a new login and queues. Otherwise it replies at once with
     * code 0 when authenticated, or the stored error. For example, a caller from generation 5
     * while generation 6 is authenticated gets success with no new login.
     */
    public final void refreshAuthentication(long authGeneration, TplinkAuthSession.Completion completion) {
        TplinkAuthCallback callback = new TplinkAuthCallback(this, completion, 1);
        TplinkAuthSession auth = authSession;
        ArrayList<TplinkAuthSession.Completion> completions = auth.pendingCompletions;
        if (auth.driver == null) {
            callback.onComplete(auth.errorCode, auth.errorMessage);
        } else if (auth.authenticating) {
            completions.add(callback);
        } else if (authGeneration == auth.generation && auth.authenticated) {
            // The caller saw a failure on the current session: log in again.
            auth.authenticated = false;
            auth.closeDriver();
            completions.add(callback);
            auth.authenticate(false);
        } else {
            boolean authenticated = auth.authenticated;
            callback.onComplete(!authenticated ? auth.errorCode : 0, authenticated ? "" : auth.errorMessage);
        }
        // Mirrors the state at this moment, so it becomes false while a forced re-login is in
        // progress.
        sdkInitialized = auth.authenticated;
    }

    /**
     * Private-cloud device detail query with a 30-second timeout. The id is trimmed before it is
     * sent, and a blank id is rejected.
     */
    public final void requestDeviceDetail(MethodCall call, MethodChannel.Result result) {
        if (!requirePrivateCloud(result)) return;
        String deviceId = call.argument("deviceId");
        if (deviceId == null || deviceId.trim().isEmpty()) {
            result.error("INVALID_ARGS", "deviceId is required", null);
            return;
        }
        logDebug("requestDeviceDetail start deviceId=" + deviceId);
        AtomicBoolean replied = new AtomicBoolean(false);
        MethodTask timeout = new MethodTask(replied, result,
                "TUMS_DEVICE_DETAIL_TIMEOUT", "Device detail query timed out");
        mainHandler.postDelayed(timeout, 30000);
        try {
            SMBCloudSDKContext.INSTANCE.cloudReqGetDeviceDetails(getMainScope(),
                    deviceId.trim(),
                    new DeviceDetailResponseListener(this, deviceId, replied, timeout, result));
        } catch (Exception error) {
            String message = "requestDeviceDetail failed deviceId=" + deviceId;
            if (verboseLogging) MonitorLog.error("MonitorTP", message, error);
            // A synchronous throw cancels the timeout and replies with TUMS_DEVICE_DETAIL_FAILED,
            // but only if nothing has replied yet.
            failPendingRequest(replied, timeout, result, "TUMS_DEVICE_DETAIL_FAILED", error);
        }
    }

    /**
     * Creates the shared scope on first use. After destroySdk sets it to null, the next call
     * creates a fresh scope.
     */
    public final CoroutineScope getMainScope() {
        if (sdkScope == null) {
            sdkScope = SMBCloudSDKContext.INSTANCE.getNewMainScope();
        }
        return sdkScope;
    }

    /**
     * A call without "viewId", or with an id that has no session, returns null, and each caller
     * picks its own reply for that case.
     */
    public final PlayerSession findSession(MethodCall call) {
        String viewId = call.argument("viewId");
        return viewId == null ? null : playerSessions.get(viewId);
    }

    /**
     * Runs only if the session is still the one registered for its view, so a start arriving after
     * the view was replaced or stopped is dropped. An initialized manager starts playback over
     * [startMs, endMs] at once; otherwise the manager is initialized first and
     * PlaybackInitCallback is handed this session.
     */
    public final void startPlaybackSession(PlayerSession session) {
        String viewId = session.viewId;
        VMSPlayerManager manager = session.playerManager;
        if (playerSessions.get(viewId) != session) {
            logDebug("[PlaybackVerify] ignore stale startPlayback " + session.describe());
            return;
        }
        if (manager.isInitSuccess()) {
            logDebug("[PlaybackVerify] invoking manager.startPlayback " + session.describe()
                    + " startMs=" + session.startMs
                    + " endMs=" + session.endMs
                    + " recordTypes=" + recordTypes
                    + " channel=" + session.channelNo);
            session.playerManager.startPlayback(session.startMs, session.endMs, recordTypes, 1, 1);
            return;
        }
        manager.init(session.deviceId, new PlaybackInitCallback(this, session));
    }

    /**
     * Replies success as soon as init has been requested, before any video arrives. Later progress
     * reaches Dart through eventEmitter, starting with the "connecting" status below.
     */
    public final void startPreview(MethodCall call, MethodChannel.Result result) {
        String viewId = call.argument("viewId");
        String deviceId = call.argument("deviceSerial");
        if (!validateView(result, viewId, deviceId)) return;
        String definition = call.argument("definition");
        Integer channelNoArg = call.argument("channelNo");
        SMBCloudSDKRegionDeviceBean cachedDevice = SMBCloudSDKContext.INSTANCE.getMonitorInfoFromDB(deviceId);
        logDebug("startPreview params viewId=" + viewId
                + " deviceId=" + deviceId
                + " channelNo=" + channelNoArg
                + " definition=" + definition
                + " cachedDevice=" + describeRegionDevice(cachedDevice));
        // Any earlier session on this view is released before the new one is created, so two
        // managers never render into the same view.
        PlayerSession oldSession = playerSessions.remove(viewId);
        if (oldSession != null) oldSession.release();
        PlayerSession session = new PlayerSession(viewId, deviceId);
        // The session is registered before init, so callbacks can check that it is still current
        // for the view.
        playerSessions.put(viewId, session);
        session.channelNo = channelNoArg != null ? channelNoArg : 1;
        // Callbacks and mute state are set on the manager before init, so the first status and
        // video events are not missed.
        configurePlayer(session, call);
        session.playback = false;
        eventEmitter.sendStatus(viewId, "connecting");
        logDebug("calling VMSPlayerManager.init viewId=" + viewId + " deviceId=" + deviceId);
        session.playerManager.init(deviceId, new PreviewInitCallback(this, viewId, session,
                deviceId, definition));
        logDebug("VMSPlayerManager.init returned viewId=" + viewId + " deviceId=" + deviceId);
        result.success(null);
    }

    /**
     * Refuses while a previous stop is still finalizing. Otherwise it starts recording to a new
     * .mp4 path and replies with that path immediately, without waiting for the record callback.
     */
    public final void startRecord(MethodCall call, MethodChannel.Result result) {
        PlayerSession session = findSession(call);
        if (session == null) {
            result.error("NO_SESSION", "Player session not found", null);
            return;
        }
        if (session.recordFinalizing) {
            result.error("RECORD_BUSY", "Previous recording is still finalizing", null);
            return;
        }
        session.recordPath = createMediaFilePath(".mp4", false);
        session.recordFinalizing = false;
        logDebug("[PlaybackVerify] startRecord " + session.describe()
                + " range=" + session.startMs + "-" + session.endMs
                + " path=" + session.recordPath);
        session.playerManager.startRecord(session.recordPath);
        result.success(session.recordPath);
    }

    /**
     * A request made while talk is starting, active or stopping is answered with success and
     * changes nothing. Talk goes through the parent NVR when the device itself lacks speech but
     * its parent has it.
     */
    public final void startTalk(MethodCall call, MethodChannel.Result result) {
        PlayerSession session = findSession(call);
        if (session == null) {
            result.error("NO_SESSION", "Player session not found", null);
            return;
        }
        VMSPlayerManager manager = session.playerManager;
        if (session.talkStarting || session.talking || session.talkStopping) {
            logDebug("ignore duplicate startTalk " + session.describe()
                    + " starting=" + session.talkStarting
                    + " talking=" + session.talking
                    + " stopping=" + session.talkStopping);
            result.success(null);
            return;
        }
        SMBCloudSDKDeviceInfoBean deviceInfo =
                SMBCloudSDKContext.INSTANCE.devGetDeviceInfoBean(session.deviceId, true);
        boolean nvrChannelTalk = deviceInfo != null
                && !deviceInfo.isDeviceSupportSpeech()
                && deviceInfo.isParentDeviceSupportSpeech();
        // Full duplex needs direct device talk and VAD support. Any other case, including missing
        // device info, falls back to half duplex.
        TalkMode talkMode = !nvrChannelTalk
                && deviceInfo != null
                && deviceInfo.isDeviceSupportVAD(false)
                ? TalkMode.FullDuplex : TalkMode.HalfDuplex;
        session.talkStarting = true;
        session.talkMode = talkMode;
        logDebug("startTalk " + session.describe() + " mode=" + talkMode
                + " nvrTalk=" + nvrChannelTalk);
        manager.startTalk(talkMode, nvrChannelTalk);
        // Half duplex also needs startSpeak to open the outgoing audio, and stopTalk calls
        // stopSpeak to match.
        if (talkMode == TalkMode.HalfDuplex) {
            manager.startSpeak();
        }
        result.success(null);
    }

    /**
     * Always replies success, even with no session. The two-argument remove leaves the map alone
     * if a newer session has already taken this view.
     */
    public final void stopPreview(MethodCall call, MethodChannel.Result result) {
        PlayerSession session = findSession(call);
        if (session != null) {
            String viewId = session.viewId;
            logDebug("[PlaybackVerify] stop requested release=true "
                    + session.describe()
                    + " range=" + session.startMs + "-" + session.endMs
                    + " recording=" + session.recording);
            playerSessions.remove(viewId, session);
            session.release();
            eventEmitter.sendStatus(viewId, "stopped");
        }
        result.success(null);
    }

    /**
     * With no session or no recording path it replies at once. Otherwise the result is kept on the
     * session and is not answered here: the record callback and the 3-second timer below both
     * receive it.
     */
    public final void stopRecord(MethodCall call, MethodChannel.Result result) {
        PlayerSession session = findSession(call);
        if (session == null || session.recordPath == null) {
            result.success(null);
            return;
        }
        VMSPlayerManager manager = session.playerManager;
        // force asks the manager to stop even when it reports that it is not recording.
        boolean force = Boolean.TRUE.equals(call.argument("force"));
        logDebug("[PlaybackVerify] stopRecord " + session.describe()
                + " range=" + session.startMs + "-" + session.endMs
                + " path=" + session.recordPath);
        session.recordResult = result;
        session.recordFinalizing = true;
        if (manager.isRecording() || force) {
            manager.stopRecord();
        }
        ActionRunnable completionTimer = new ActionRunnable(session, 13, result);
        mainHandler.postDelayed(completionTimer, 3000);
    }

    /**
     * Stops the current SmartConfig run and can be called again when nothing is running; a repeat
     * call only bumps the generation. The generation is bumped first so that work still tied to
     * the old run no longer matches.
     */
    public final void stopSmartConfig() {
        sdkRequestGeneration++;
        TimeoutTask currentTimeout = smartConfigTimeout;
        if (currentTimeout != null) {
            mainHandler.removeCallbacks(currentTimeout);
            smartConfigTimeout = null;
        }
        if (smartConfigRunning) {
            smartConfigRunning = false;
            try {
                SMBCloudSDKDeviceAddContext.INSTANCE.reqStopSmartConfig();
            } catch (Exception error) {
                if (verboseLogging) {
                    MonitorLog.warning("MonitorTP", "Failed to stop SmartConfig", error);
                }
            }
        }
        // Both fields are set to null before the objects are stopped, so a later call never
        // touches the same track or thread twice.
        AudioTrack audioTrack = smartConfigAudio;
        smartConfigAudio = null;
        HandlerThread audioThread = smartConfigThread;
        smartConfigThread = null;
        if (audioThread != null) {
            // interrupt wakes a writer blocked in the thread, and quitSafely lets the looper
            // finish messages already due before it exits.
            audioThread.interrupt();
            audioThread.quitSafely();
        }
        // The track is stopped only if it is playing, and it is always released in finally, even
        // when stop or flush throws IllegalStateException.
        if (audioTrack == null) return;
        try {
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.stop();
            }
            audioTrack.flush();
        } catch (IllegalStateException error) {
            if (verboseLogging) {
                MonitorLog.warning("MonitorTP", "Failed to stop SmartConfig audio", error);
            }
        } finally {
            audioTrack.release();
        }
    }

    /**
     * Activates a device by QR id on the public cloud with a 30-second timeout. An empty projectId
     * argument falls back to the one saved at initSdk, and that fallback is logged.
     */
    public final void activateDevice(MethodCall call, MethodChannel.Result result) {
        if (!sdkInitialized) {
            result.error("NOT_INITIALIZED", "TP-Link SDK is not initialized", null);
            return;
        }
        String deviceId = call.argument("deviceId");
        String argProjectId = call.argument("projectId");
        String effectiveProjectId = (argProjectId != null && !argProjectId.isEmpty()) ? argProjectId : projectId;
        String password = call.argument("password");
        if (deviceId == null || deviceId.isEmpty()
                || effectiveProjectId == null || effectiveProjectId.isEmpty()
                || password == null) {
            result.error("INVALID_ARGS", "deviceId, projectId and password are required", null);
            return;
        }
        if (argProjectId == null || argProjectId.isEmpty()) {
            logError("activateDevice uses the SDK initialization projectId");
        }
        AtomicBoolean replied = new AtomicBoolean(false);
        TimeoutReplyTask timeout = new TimeoutReplyTask(replied, result, 0);
        mainHandler.postDelayed(timeout, 30000);
        try {
            SMBCloudSDKDeviceAddContext.INSTANCE.cloudReqActivateDeviceByQrcode(getMainScope(), deviceId,
                    effectiveProjectId, "admin", password, 0,
                    new DeviceInfoQueryCallback(this, replied, timeout, deviceId, result));
        } catch (Exception error) {
            mainHandler.removeCallbacks(timeout);
            if (replied.compareAndSet(false, true)) {
                result.error("ACTIVATE_DEVICE_FAILED", error.getMessage(), null);
            }
        }
    }

    /**
     * Maps "sd" to VGA, "superHd" to THIRD and anything else, null included, to HD, then applies
     * resolveDefinition. Playback sessions are refused, and a missing session answers false.
     */
    public final void switchDefinition(MethodCall call, MethodChannel.Result result) {
        PlayerSession session = findSession(call);
        if (session == null) {
            result.success(false);
            return;
        }
        String viewId = session.viewId;
        if (session.playback) {
            result.error("NOT_SUPPORTED", "TP-Link playback has no stream definition", null);
            return;
        }
        String definition = call.argument("definition");
        Resolution requestedResolution = "sd".equals(definition)
                ? Resolution.VGA
                : "superHd".equals(definition)
                ? Resolution.THIRD
                : Resolution.HD;
        Resolution definitionResolution = resolveDefinition(session, requestedResolution);
        // The stored name is the requested one even after a downgrade. For example, "superHd" on a
        // device without a third stream is stored as "superHd" while HD is requested from the SDK.
        session.definition = definition == null ? "hd" : definition;
        logDebug("switchDefinition viewId=" + viewId
                + " requested=" + requestedResolution
                + " effective=" + definitionResolution);
        // When the effective resolution already matches the stream, no SDK call is made and only
        // the definition event is sent.
        if (session.currentResolution != null
                && session.currentResolution == definitionResolution.getValue()) {
            logDebug("switchDefinition semanticOnly viewId=" + viewId
                    + " definition=" + session.definition
                    + " resolution=" + definitionResolution);
            eventEmitter.sendEvent(viewId,
                    TplinkEventEmitter.singleEntryMap(session.definition, "definition"));
            result.success(true);
            return;
        }
        session.playerManager.changeQuality(definitionResolution);
        result.success(true);
    }

    /**
     * Activates a private-cloud device by IP with a 30-second timeout. deviceType defaults to 0
     * and port to 80, and the log records only the password's length.
     */
    public final void activatePrivateDevice(MethodCall call, MethodChannel.Result result) {
        if (!requirePrivateCloud(result)) return;
        String ip = call.argument("ip");
        Integer port = call.argument("port");
        Integer deviceType = call.argument("deviceType");
        String password = call.argument("password");
        if (ip == null || ip.isEmpty() || password == null || password.isEmpty()) {
            result.error("INVALID_ARGS", "ip and password are required", null);
            return;
        }
        logDebug("activatePrivateDevice start ip=" + ip
                + " port=" + port
                + " deviceType=" + deviceType
                + " passwordPresent=true"
                + " passwordLength=" + password.length());
        AtomicBoolean replied = new AtomicBoolean(false);
        MethodTask timeout = new MethodTask(replied, result,
                "PRIVATE_DEVICE_ACTIVATE_TIMEOUT", "Private device activation timed out");
        mainHandler.postDelayed(timeout, 30000);
        try {
            SMBCloudSDKDeviceAddContext.INSTANCE.devReqActivateDeviceByIP(
                    getMainScope(), ip, deviceType != null ? deviceType : 0,
                    "admin", port != null ? port : 80,
                    "TPLINK_ACTIVATION_KEY", password,
                    new DeviceDetailResponseListener(this, replied, timeout, ip, result));
        } catch (Exception error) {
            failPendingRequest(replied, timeout, result, "PRIVATE_DEVICE_ACTIVATE_FAILED", error);
        }
    }

    /**
     * The checks run in order: SDK initialized, viewId and device present, then a platform view
     * already registered for viewId. Each failure replies with its own error and returns false.
     */
    public final boolean validateView(MethodChannel.Result result, String viewId, String deviceId) {
        if (!sdkInitialized) {
            result.error("NOT_INITIALIZED", "TP-Link SDK is not initialized", null);
            return false;
        }
        if (viewId == null || deviceId == null) {
            result.error("INVALID_ARGS", "viewId and deviceSerial are required", null);
            return false;
        }
        if (videoViewFactory.views.get(viewId) == null) {
            result.error("VIEW_NOT_FOUND", "No view for viewId: " + viewId, null);
            return false;
        }
        return true;
    }

    /**
     * Replies NOT_INITIALIZED or NOT_PRIVATE_CLOUD and returns false, so callers simply return
     * when this fails.
     */
    public final boolean requirePrivateCloud(MethodChannel.Result result) {
        if (!sdkInitialized) {
            result.error("NOT_INITIALIZED", "TP-Link SDK is not initialized", null);
            return false;
        }
        if (!privateCloud) {
            result.error("NOT_PRIVATE_CLOUD", "TP-Link SDK is not using private cloud", null);
            return false;
        }
        return true;
    }

    /**
     * Bumping the counter makes any callback from an earlier request out of date, the waiting
     * result is failed with TP_CANCELLED, and the network is released outside the lock.
     */
    public final void cancelHotspotConnection() {
        synchronized (hotspotLock) {
            hotspotRequestCount++;
            if (pendingHotspotResult != null) {
                pendingHotspotResult.error("TP_CANCELLED", "Hotspot connection cancelled");
                pendingHotspotResult = null;
            }
        }
        releaseHotspotNetwork();
    }

    /**
     * Prepares a new session's manager. An unknown or missing fisheye mode falls back to
     * "original", and the video, play status, talk and record callbacks are all bound to this
     * session.
     */
    public final void configurePlayer(PlayerSession session, MethodCall call) {
        String fisheyeMode = call.argument("fisheyeMode");
        session.fisheyeMode = toDisplayMode(fisheyeMode) == null ? "original" : fisheyeMode;
        String viewId = session.viewId;
        VMSPlayerManager manager = session.playerManager;
        manager.setDevCheckUserInfo(false);
        TplinkVideoView view = videoViewFactory.views.get(viewId);
        manager.setVideoViewCallback(new VideoViewCallback(this, session, view));
        manager.setPlayStatusCallback(new PlayStatusAdapter(this, session));
        manager.setTalkStatusCallback(new TalkStatusAdapter(this, session));
        manager.setRecordCallback(new RecordAdapter(this, session));
        // Only an explicit false unmutes: a missing "initialMuted" leaves the player muted, and
        // Dart gets the resulting isMuted event.
        boolean muted = !Boolean.FALSE.equals(call.argument("initialMuted"));
        session.muted = muted;
        manager.changeVolume(!muted);
        eventEmitter.sendEvent(viewId, TplinkEventEmitter.singleEntryMap(muted, "isMuted"));
    }

    /**
     * Tears down every login and player. The generation is bumped first, so a login completion
     * still in flight is ignored by completeLogin. The pending list is copied and cleared before
     * any result is failed.
     */
    public final void destroySdk(MethodChannel.Result result) {
        loginGeneration++;
        loginKey = null;
        authSession.invalidate();
        tokenCache.clearSession();
        ArrayList<MethodChannel.Result> pending = new ArrayList<>(pendingLoginResults);
        pendingLoginResults.clear();
        for (MethodChannel.Result pendingResult : pending) {
            // The error details carry the numeric code -900001 next to AUTH_CANCELLED.
            pendingResult.error("AUTH_CANCELLED", "TP-Link session was closed", -900001);
        }
        runCleanupQuietly(
                this::cancelHotspotConnection,
                this::stopSmartConfig,
                this::releaseHotspotNetwork);
        // Each release runs on its own, so one failing native release does not keep the rest of
        // the sessions alive.
        for (PlayerSession session : playerSessions.values()) {
            runCleanupQuietly(session::release);
        }
        playerSessions.clear();
        ConcurrentHashMap<?, ?> views = videoViewFactory.views;
        ArrayList<Object> openViews = new ArrayList<>(views.values());
        // Every open view container is emptied before the registry is cleared, so no renderer
        // stays attached to a view after teardown.
        for (Object view : openViews) {
            ((TplinkVideoView) view).container.removeAllViews();
        }
        views.clear();
        // The scope field is set to null before its requests are cancelled, so getMainScope
        // creates a fresh scope afterwards.
        CoroutineScope scope = sdkScope;
        sdkScope = null;
        runCleanupQuietly(
                () -> {
                    if (scope != null) {
                        SMBCloudSDKContext.INSTANCE.cancelRequests(scope);
                    }
                },
                new StopTask(0));
        // StopTask(1) runs on the SDK init worker under a trace whose result is discarded, while
        // the in-memory state below is reset at once.
        StartupTrace trace = new StartupTrace("monitor.tplink.close", new IgnoredResult());
        SdkInitializationWorker.tplinkWorker.runOnWorker(trace, new StopTask(1));
        sdkInitialized = false;
        privateCloud = false;
        serverUrl = null;
        serverPort = 0;
        projectId = null;
        cachedOnvifDevice = null;
        cachedQrCode = null;
        result.success(null);
    }

    /**
     * Routes one method name to its handler. Every branch replies to result itself, directly or by
     * handing it to an SDK callback, and unknown names get notImplemented.
     */
    public final void dispatchMethod(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "initSdk":
                initSdk(call, result);
                break;
            case "destroySdk":
                destroySdk(result);
                break;
            case "isDeviceOnline":
                isDeviceOnline(call, result);
                break;
            // Presets are not supported: listing answers an empty list and every preset change
            // answers NOT_SUPPORTED.
            case "getPresetPoints":
                result.success(new ArrayList<HashMap<String, Object>>());
                break;
            case "gotoPresetPoint":
            case "deletePresetPoint":
            case "setPresetPoint":
                result.error("NOT_SUPPORTED", "TP-Link SDK does not expose PTZ preset points", null);
                break;
            case "getStorageInfo": {
                String deviceId = call.argument("deviceSerial");
                if (deviceId == null) {
                    result.error("INVALID_ARGS", "deviceSerial required", null);
                    break;
                }
                SMBCloudSDKContext.INSTANCE.devReqLoadDeviceInfoForSetting(getMainScope(), deviceId,
                        new StorageInfoCallback(this, result, deviceId));
                break;
            }
            // The requested channel number travels with the callback for the device detail
            // request.
            case "getDeviceInfo": {
                String deviceId = call.argument("deviceSerial");
                Integer channelNo = call.argument("channelNo");
                if (deviceId == null) {
                    result.error("INVALID_ARGS", "deviceSerial is required", null);
                    break;
                }
                SMBCloudSDKContext.INSTANCE.cloudReqGetDeviceDetails(getMainScope(), deviceId,
                        new DeviceInfoQueryCallback(this, result, call, deviceId, channelNo));
                break;
            }
            // Device setting info is loaded first, then TplinkFlipCallback receives the channel
            // and desired state.
            case "setImageFlipped": {
                String deviceId = call.argument("deviceSerial");
                Integer channelNo = call.argument("channelNo");
                Boolean flipped = call.argument("flipped");
                if (deviceId == null || flipped == null) {
                    result.error("INVALID_ARGS", "deviceSerial and flipped are required", null);
                    break;
                }
                loadDeviceInfoForSetting(deviceId, new TplinkFlipCallback(this, result, channelNo, flipped));
                break;
            }
            case "getDeviceCapability": {
                String deviceId = call.argument("deviceSerial");
                if (deviceId == null) {
                    result.error("INVALID_ARGS", "deviceSerial is required", null);
                    break;
                }
                loadDeviceInfoForSetting(deviceId, new DeviceCapabilityCallback(deviceId, result));
                break;
            }
            case "requestDeviceDetail":
                requestDeviceDetail(call, result);
                break;
            // Uses a fresh VMSPlayerManager rather than a session's, and queryPlaybackSegments
            // releases it when the walk ends. The walk starts at UTC+8 midnight of startTime, so a
            // start at 09:00 UTC+8 first fetches the whole day from 00:00.
            case "queryRecordSegments": {
                String deviceId = call.argument("deviceSerial");
                Number startTime = call.argument("startTime");
                Number endTime = call.argument("endTime");
                if (deviceId == null || startTime == null || endTime == null) {
                    result.error("INVALID_ARGS", "deviceSerial, startTime and endTime are required", null);
                    break;
                }
                logDebug("[PlaybackVerify] queryRecordSegments deviceId=" + deviceId
                        + " startMs=" + startTime.longValue()
                        + " endMs=" + endTime.longValue());
                VMSPlayerManager manager = new VMSPlayerManager(getMainScope());
                ArrayList<Map<String, Object>> segments = new ArrayList<>();
                queryPlaybackSegments(manager, deviceId, startOfDayMillis(startTime.longValue()),
                        startTime.longValue(), endTime.longValue(), segments, result);
                break;
            }
            case "queryDeviceSdkStatus":
                queryDeviceSdkStatus(call, result);
                break;
            case "activateDevice":
                activateDevice(call, result);
                break;
            case "tpSoftApStop":
                cancelHotspotConnection();
                result.success(null);
                break;
            // Plays Wi-Fi credentials as audio while the SDK listens for the device to join. Any
            // earlier run is stopped first, and the cached discovery is cleared because it
            // belonged to an earlier provisioning run.
            case "startSmartConfig": {
                if (!sdkInitialized) {
                    result.error("NOT_INITIALIZED", "TP-Link SDK is not initialized", null);
                    break;
                }
                String qrString = call.argument("qrString");
                String ssid = call.argument("ssid");
                String password = call.argument("password");
                Integer timeout = call.argument("timeoutSeconds");
                if (qrString == null || qrString.isEmpty()
                        || ssid == null || ssid.isEmpty()
                        || password == null) {
                    result.error("INVALID_ARGS", "qrString, ssid and password are required", null);
                    break;
                }
                if (projectId == null || projectId.isEmpty()) {
                    result.error("INVALID_ARGS", "projectId is required", null);
                    break;
                }
                // The timeout is clamped to 1 to 60 seconds with a default of 15. For example,
                // null gives 15, 0 gives 1 and 90 gives 60.
                int timeoutSeconds = Math.max(1, Math.min(timeout != null ? timeout : 15, 60));
                stopSmartConfig();
                cachedOnvifDevice = null;
                cachedQrCode = null;
                // Taken after stopSmartConfig's own bump, so this run's generation is newer than
                // anything from the stopped run.
                int requestGeneration = ++sdkRequestGeneration;
                try {
                    // The "reconfigure" flag selects generator version 2 without encryption;
                    // otherwise version 1 with encryption is used.
                    int version = Boolean.TRUE.equals(call.argument("reconfigure")) ? 2 : 1;
                    int encrypt = Boolean.TRUE.equals(call.argument("reconfigure")) ? 0 : 1;
                    byte[] pcm = SMBCloudSDKDeviceAddContext.INSTANCE.onboardAudioWifiConfigGenerator(
                            version, ssid, password, "", encrypt, true);
                    // Fewer than two bytes cannot hold a single 16-bit sample, so such output is
                    // rejected.
                    if (pcm == null || pcm.length < 2) {
                        result.error("AUDIO_CONFIG_FAILED", "TP-Link SDK returned empty audio data", null);
                        break;
                    }
                    byte[] audioData = pcm;
                    int sampleRate = 16000;
                    // The buffer is never smaller than 8192 bytes, even where the platform minimum
                    // is lower.
                    int minBufferSize = Math.max(AudioTrack.getMinBufferSize(
                            sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 8192);
                    AudioTrack audioTrack = new AudioTrack(
                            AudioManager.STREAM_MUSIC,
                            sampleRate,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            minBufferSize,
                            AudioTrack.MODE_STREAM);
                    // A track that failed to initialize is released at once and never stored, so
                    // stopSmartConfig has nothing to clean up for it.
                    if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                        audioTrack.release();
                        result.error("AUDIO_CONFIG_FAILED", "Unable to initialize AudioTrack",
                                "pcmLength=" + audioData.length + " bufferSize=" + minBufferSize);
                        break;
                    }
                    // The track is stored before anything else that may throw, so the catch
                    // block's stopSmartConfig can stop and release it.
                    smartConfigAudio = audioTrack;
                    HandlerThread thread = new HandlerThread("smart-config-audio",
                            Process.THREAD_PRIORITY_BACKGROUND);
                    thread.start();
                    smartConfigThread = thread;
                    smartConfigRunning = true;
                    // Data is written in chunks of half the buffer, but never below 4096 bytes; an
                    // 8192-byte buffer gives 4096-byte writes.
                    int writeSize = Math.max(minBufferSize / 2, 4096);
                    // Playback starts before the writer is posted, so the stream track is already
                    // playing when data arrives on the background thread.
                    audioTrack.play();
                    new Handler(thread.getLooper()).post(new MultiTaskRunnable(this, requestGeneration,
                            writeSize, audioData, audioTrack));
                    TimeoutTask timeoutTask = new TimeoutTask(this, requestGeneration, 0);
                    smartConfigTimeout = timeoutTask;
                    // The timeout runs on the main thread after timeoutSeconds, and
                    // stopSmartConfig removes it when the run ends early.
                    mainHandler.postDelayed(timeoutTask, timeoutSeconds * 1000L);
                    if (privateCloud) {
                        SMBCloudSDKDeviceAddContext.INSTANCE.reqPrivateServerSmartConfig(
                                getMainScope(), qrString, ssid, password, timeoutSeconds,
                                new OnvifDeviceCallback(this, requestGeneration, qrString, 0));
                    } else {
                        SMBCloudSDKDeviceAddContext.INSTANCE.reqSmartConfig(
                                getMainScope(), qrString, ssid, password, projectId, timeoutSeconds,
                                new OnvifDeviceCallback(this, requestGeneration, qrString, 1));
                    }
                    logDebug("SmartConfig started qrString=" + qrString + " ssid=" + ssid
                            + " timeoutSeconds=" + timeoutSeconds);
                    result.success(true);
                } catch (Exception e) {
                    stopSmartConfig();
                    result.error("SMART_CONFIG_START_FAILED", e.getMessage(), null);
                }
                break;
            }
            case "stopSmartConfig":
                stopSmartConfig();
                result.success(null);
                break;
            case "startPreview":
                startPreview(call, result);
                break;
            // Starts playback of a time range. As with preview, any earlier session on the view is
            // replaced, and the reply comes at once while progress is reported as events.
            case "startPlayback": {
                String viewId = call.argument("viewId");
                String deviceId = call.argument("deviceSerial");
                Number startTime = call.argument("startTime");
                Number endTime = call.argument("endTime");
                Integer channelNo = call.argument("channelNo");
                if (!validateView(result, viewId, deviceId)) break;
                if (startTime == null || endTime == null) {
                    result.error("INVALID_ARGS", "startTime and endTime are required", null);
                    break;
                }
                PlayerSession oldSession = playerSessions.remove(viewId);
                if (oldSession != null) oldSession.release();
                PlayerSession session = new PlayerSession(viewId, deviceId);
                playerSessions.put(viewId, session);
                configurePlayer(session, call);
                session.playback = true;
                session.startMs = startTime.longValue();
                session.endMs = endTime.longValue();
                // The seek helper covers the whole requested range and reports back through
                // PlaybackSeekCallback for this session and view.
                session.playbackSeek = new TplinkPlaybackSeek(
                        session.startMs, session.endMs, new PlaybackSeekCallback(this, session, viewId));
                session.channelNo = channelNo != null ? channelNo : 1;
                logDebug("[PlaybackVerify] startPlayback " + session.describe()
                        + " channelNo=" + session.channelNo
                        + " startMs=" + session.startMs
                        + " endMs=" + session.endMs
                        + " durationMs=" + (session.endMs - session.startMs));
                eventEmitter.sendStatus(viewId, "connecting");
                // The recording list is requested for the UTC+8 day of startTime, in seconds, and
                // PlaybackListCallback receives that same day value.
                long startOfDaySeconds = startOfDayMillis(startTime.longValue()) / 1000L;
                session.playerManager.cloudReqGetPlaybackList(deviceId, startOfDaySeconds,
                        new PlaybackListCallback(this, viewId, session, startOfDaySeconds));
                result.success(null);
                break;
            }
            case "stopPreview":
            case "dispose":
                stopPreview(call, result);
                break;
            case "resumePreview":
            case "resumePlayback": {
                PlayerSession session = findSession(call);
                if (session != null) {
                    session.playerManager.resume();
                }
                result.success(null);
                break;
            }
            // Stopping playback is the same operation as stopping preview: the session is released
            // and removed.
            case "stopPlayback":
                stopPreview(call, result);
                break;
            case "pausePreview":
            case "pausePlayback": {
                PlayerSession session = findSession(call);
                if (session != null) {
                    session.playerManager.pause();
                }
                result.success(null);
                break;
            }
            case "switchDefinition":
                switchDefinition(call, result);
                break;
            // Needs both a session and an explicit "muted" value, otherwise it answers false. The
            // volume switch is the inverse of muted.
            case "setMuted": {
                PlayerSession session = findSession(call);
                Boolean muted = call.argument("muted");
                if (session == null || muted == null) {
                    result.success(false);
                    break;
                }
                session.muted = muted;
                session.playerManager.changeVolume(!muted);
                eventEmitter.sendEvent(session.viewId,
                        TplinkEventEmitter.singleEntryMap(muted, "isMuted"));
                result.success(true);
                break;
            }
            case "startRecord":
                startRecord(call, result);
                break;
            case "stopRecord":
                stopRecord(call, result);
                break;
            case "downloadRecordSegment":
            case "cancelDownload":
                result.error("NOT_SUPPORTED", "TP-Link SDK 1.0.11 does not expose record download APIs", null);
                break;
            // Without a session it answers null. Otherwise the snapshot is written to a new .jpg
            // path and SnapShotStorageCallback replies.
            case "capture": {
                PlayerSession session = findSession(call);
                if (session == null) {
                    result.success(null);
                    break;
                }
                String filePath = createMediaFilePath(".jpg", true);
                session.playerManager.snapShot(filePath, new SnapShotStorageCallback(this, result));
                break;
            }
            // Only playback sessions can seek, otherwise the reply is false. After release the
            // seek helper is marked ended and the request is dropped, although the reply is still
            // true.
            case "seekPlayback": {
                PlayerSession session = findSession(call);
                Number targetTime = call.argument("targetTime");
                if (session == null || !session.playback || targetTime == null) {
                    result.success(false);
                    break;
                }
                logDebug("[PlaybackVerify] seek requested " + session.describe()
                        + " targetMs=" + targetTime.longValue()
                        + " range=" + session.startMs + "-" + session.endMs
                        + " recording=" + session.recording);
                TplinkPlaybackSeek seek = session.playbackSeek;
                long target = targetTime.longValue();
                if (!seek.ended) {
                    // The latest target replaces any earlier one still waiting, and the armed flag
                    // and last position are reset for the new target.
                    seek.pendingSeekMs = target;
                    seek.armed = false;
                    seek.lastPositionMs = null;
                    // If the player is not ready yet, the target stays in pendingSeekMs instead of
                    // being sent now.
                    if (seek.ready) {
                        seek.dispatchSeek();
                    }
                }
                result.success(true);
                break;
            }
            // Accepts 1/16, 1/8, 1/4 and 1/2 and the whole speeds 1, 2 and 4, each within 0.001.
            // For example, 0.5 becomes (1, 2), 4.0 becomes (4, 1), and 1.5 or 3.0 is rejected with
            // INVALID_SPEED.
            case "setPlaybackSpeed": {
                PlayerSession session = findSession(call);
                Number speed = call.argument("speed");
                if (session == null || speed == null) {
                    result.success(false);
                    break;
                }
                // The SDK takes a speed as a numerator/denominator pair.
                double speedValue = speed.doubleValue();
                int[] pair = null;
                for (int divisor : new int[]{16, 8, 4, 2}) {
                    if (Math.abs(speedValue - 1.0 / divisor) < 0.001) {
                        pair = new int[]{1, divisor};
                        break;
                    }
                }
                if (pair == null) {
                    int whole = (int) speedValue;
                    if ((whole == 1 || whole == 2 || whole == 4) && Math.abs(speedValue - whole) < 0.001) {
                        pair = new int[]{whole, 1};
                    }
                }
                if (pair == null) {
                    result.error("INVALID_SPEED", "Unsupported speed: " + speed, null);
                    break;
                }
                session.playerManager.setSpeed(pair[0], pair[1]);
                eventEmitter.sendEvent(session.viewId,
                        TplinkEventEmitter.singleEntryMap(speed.doubleValue(), "playbackSpeed"));
                result.success(true);
                break;
            }
            // Live sessions only. The call must name the same device and channel as the session;
            // otherwise, as with missing arguments, it answers {"success": false} rather than an
            // error.
            case "ptzControl": {
                PlayerSession session = findSession(call);
                String direction = call.argument("direction");
                String action = call.argument("action");
                if (session == null || direction == null || action == null
                        || session.playback) {
                    result.success(successMap(false));
                    break;
                }
                String targetDevice = call.argument("deviceSerial");
                Number targetChannel = call.argument("channelNo");
                if (targetDevice == null || !targetDevice.equals(session.deviceId)
                        || targetChannel == null || targetChannel.intValue() != session.channelNo) {
                    result.success(successMap(false));
                    break;
                }
                SMBCloudSDKContext sdkContext = SMBCloudSDKContext.INSTANCE;
                SMBCloudSDKDeviceInfoBean deviceBean = sdkContext.devGetDeviceInfoBean(session.deviceId, true);
                if (deviceBean == null) {
                    result.success(successMap(false));
                    break;
                }
                // Zoom is sent as a motor request whose reply comes from PtzMotorCallback; "stop"
                // ends the motion, otherwise +1 zooms in and -1 zooms out.
                if ("zoomIn".equals(direction) || "zoomOut".equals(direction)) {
                    if ("stop".equals(action)) {
                        SMBCloudSDKContext.INSTANCE.devReqMotorStop(
                                getMainScope(), deviceBean, new PtzMotorCallback(this, result, direction, 0));
                    } else {
                        int zoomDirection = "zoomIn".equals(direction) ? 1 : -1;
                        SMBCloudSDKContext.INSTANCE.devReqMotorZoom(
                                getMainScope(), deviceBean, zoomDirection,
                                new PtzMotorCallback(this, result, direction, 1));
                    }
                    break;
                }
                PTZDirection ptzDirection = "up".equals(direction) ? PTZDirection.UP
                        : "down".equals(direction) ? PTZDirection.DOWN
                        : "left".equals(direction) ? PTZDirection.LEFT
                        : "right".equals(direction) ? PTZDirection.RIGHT : null;
                if (ptzDirection == null) {
                    result.success(successMap(false));
                    break;
                }
                // The pan and tilt motor manager is created on first use and kept on the session,
                // which clears it on release.
                if (session.ptzMotorManager == null) {
                    session.ptzMotorManager = SMBCloudSDKContext.INSTANCE.devGetPTZMotorManager(getMainScope(), deviceBean);
                }
                // "stop" cancels the motion; any other action presses and then moves in the chosen
                // direction. Pan and tilt reply success at once.
                if ("stop".equals(action)) {
                    session.ptzMotorManager.onActionCancel();
                } else {
                    session.ptzMotorManager.onActionDown();
                    session.ptzMotorManager.onActionMove(ptzDirection);
                }
                result.success(successMap(true));
                break;
            }
            case "startTalk":
                startTalk(call, result);
                break;
            // A call while already stopping, or with no talk started or active, changes nothing.
            // Half duplex closes the speaker with stopSpeak before stopTalk, mirroring startTalk.
            case "stopTalk": {
                PlayerSession session = findSession(call);
                if (session != null) {
                    VMSPlayerManager manager = session.playerManager;
                    if (session.talkStopping || (!session.talkStarting && !session.talking)) {
                        logDebug("ignore duplicate stopTalk " + session.describe()
                                + " stopping=" + session.talkStopping);
                        result.success(null);
                        break;
                    }
                    session.talkStopping = true;
                    logDebug("stopTalk " + session.describe() + " mode=" + session.talkMode);
                    if (session.talkMode == TalkMode.HalfDuplex) {
                        manager.stopSpeak();
                    }
                    manager.stopTalk();
                }
                result.success(null);
                break;
            }
            // The mode name is checked before the session, so an unknown mode is INVALID_ARGS even
            // without a session.
            case "setFisheyeMode": {
                PlayerSession session = findSession(call);
                String mode = call.argument("fisheyeMode");
                if (toDisplayMode(mode) == null) {
                    result.error("INVALID_ARGS", "Unknown fisheye mode", null);
                    break;
                }
                if (session == null || !isFisheyeSession(session)) {
                    result.error("NOT_SUPPORTED", "Current player is not a fisheye camera", null);
                    break;
                }
                session.fisheyeMode = mode;
                applyFisheyeScale(session);
                emitFisheyeState(session);
                result.success(null);
                break;
            }
            // Checks activation status by QR code with a 15-second timeout. An empty projectId
            // argument falls back to the one saved at initSdk.
            case "checkActivateStatus": {
                if (!sdkInitialized) {
                    result.error("NOT_INITIALIZED", "TP-Link SDK is not initialized", null);
                    break;
                }
                String qrCode = call.argument("qrCode");
                String argProjectId = call.argument("projectId");
                String effectiveProjectId = (argProjectId != null && !argProjectId.isEmpty()) ? argProjectId : projectId;
                if (qrCode == null || qrCode.isEmpty() || effectiveProjectId == null || effectiveProjectId.isEmpty()) {
                    result.error("INVALID_ARGS", "qrCode and projectId are required", null);
                    break;
                }
                if (argProjectId == null || argProjectId.isEmpty()) {
                    logError("checkActivateStatus uses the SDK initialization projectId");
                }
                AtomicBoolean replied = new AtomicBoolean(false);
                TimeoutReplyTask timeout = new TimeoutReplyTask(replied, result, 1);
                mainHandler.postDelayed(timeout, 15000);
                try {
                    SMBCloudSDKDeviceAddContext.INSTANCE.getDeviceActivateStatusByQrCode(
                            getMainScope(), qrCode, effectiveProjectId,
                            new PostResultCallback(this, replied, timeout, result, qrCode, effectiveProjectId));
                } catch (Exception e) {
                    mainHandler.removeCallbacks(timeout);
                    if (replied.compareAndSet(false, true)) {
                        result.error("CHECK_ACTIVATE_STATUS_FAILED", e.getMessage(), null);
                    }
                }
                break;
            }
            // Sends the private server address set at initSdk (serverUrl and the appPort value) to
            // the device at ip. Without that configuration it answers
            // PRIVATE_ACCESS_SERVER_MISSING before contacting the device.
            case "dispatchPrivateServer": {
                if (!requirePrivateCloud(result)) break;
                String dispatchProjectId = call.argument("projectId");
                String ip = call.argument("ip");
                Integer port = call.argument("port");
                String password = call.argument("password");
                if (dispatchProjectId == null || dispatchProjectId.isEmpty()
                        || ip == null || ip.isEmpty()
                        || password == null || password.isEmpty()) {
                    result.error("INVALID_ARGS", "projectId, ip and password are required", null);
                    break;
                }
                logDebug("dispatchPrivateServer start projectId=" + dispatchProjectId
                        + " ip=" + ip
                        + " port=" + port
                        + " passwordPresent=true"
                        + " passwordLength=" + password.length());
                String dispatchServerUrl = serverUrl;
                int dispatchServerPort = serverPort;
                logDebug("dispatchPrivateServer configured server projectId=" + dispatchProjectId
                        + " deviceIp=" + ip
                        + " serverIp=" + dispatchServerUrl
                        + " serverPort=" + dispatchServerPort
                        + " source=backend_tumsServerConfig");
                if (dispatchServerUrl == null || dispatchServerUrl.isEmpty()
                        || dispatchServerPort <= 0) {
                    result.error("PRIVATE_ACCESS_SERVER_MISSING",
                            "TUMS device server configuration is incomplete", null);
                    break;
                }
                AtomicBoolean replied = new AtomicBoolean(false);
                MethodTask timeout = new MethodTask(replied, result,
                        "PRIVATE_SERVER_DISPATCH_TIMEOUT", "Private server dispatch timed out");
                mainHandler.postDelayed(timeout, 30000);
                try {
                    SMBCloudSDKDeviceAddContext.INSTANCE.reqSendPrivateServerConfig(
                            getMainScope(), ip, port != null ? port : 80,
                            "admin", password, dispatchServerUrl, dispatchServerPort,
                            SMBCloudSDKConstants.DeviceAddConstants.AUTO_ADD_SEND_SERVER_CONFIG_FRSID,
                            "",
                            new DeviceResolutionCallback(this, replied, timeout,
                                    dispatchProjectId, ip, dispatchServerUrl, dispatchServerPort, result));
                } catch (Exception error) {
                    failPendingRequest(replied, timeout, result, "PRIVATE_SERVER_DISPATCH_FAILED", error);
                }
                break;
            }
            // WifiNetworkSpecifier needs Android 10, so older versions answer false. Any earlier
            // attempt is cancelled first, so only one connect is ever waiting.
            case "connectDeviceHotspot": {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    result.success(false);
                    break;
                }
                Object rawSsid = call.argument("ssid");
                // String.valueOf accepts a non-string argument, and a missing password gives an
                // open-network request.
                String hotspotSsid = rawSsid == null ? "" : String.valueOf(rawSsid).trim();
                Object rawPassword = call.argument("password");
                String hotspotPassword = rawPassword == null ? "" : String.valueOf(rawPassword);
                if (hotspotSsid.isEmpty()) {
                    result.error("INVALID_ARGS", "Hotspot SSID is required", null);
                    break;
                }
                cancelHotspotConnection();
                PendingResult pendingResult = new PendingResult(result);
                int request;
                // The request number and the waiting result are set together under the lock, so
                // cancelHotspotConnection sees both or neither.
                synchronized (hotspotLock) {
                    request = ++hotspotRequestCount;
                    pendingHotspotResult = pendingResult;
                }
                WifiNetworkSpecifier.Builder specifierBuilder =
                        new WifiNetworkSpecifier.Builder().setSsid(hotspotSsid);
                if (!hotspotPassword.isEmpty()) {
                    specifierBuilder.setWpa2Passphrase(hotspotPassword);
                }
                NetworkRequest hotspotRequest =
                        new NetworkRequest.Builder()
                                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                .setNetworkSpecifier(specifierBuilder.build())
                                .build();
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    synchronized (hotspotLock) {
                        pendingHotspotResult = null;
                    }
                    pendingResult.error("TP_HOTSPOT_CONNECT_FAILED",
                            "Wi-Fi connectivity service is unavailable");
                    break;
                }
                TplinkHotspotNetworkCallback callback =
                        new TplinkHotspotNetworkCallback(this, request, connectivityManager);
                synchronized (hotspotLock) {
                    networkCallback = callback;
                }
                try {
                    // The 15000 ms timeout lets the system give up on the request if the hotspot
                    // is not found.
                    connectivityManager.requestNetwork(hotspotRequest, callback, 15000);
                } catch (RuntimeException e) {
                    synchronized (hotspotLock) {
                        // The waiting result is cleared only if no newer attempt has started, and
                        // the error goes through PendingResult, so it is delivered on the main
                        // thread at most once.
                        if (request == hotspotRequestCount) {
                            pendingHotspotResult = null;
                        }
                    }
                    releaseHotspotNetwork();
                    pendingResult.error("TP_HOTSPOT_CONNECT_FAILED", e.getMessage());
                }
                break;
            }
            case "getConnectedWifi":
                getConnectedWifi(result);
                break;
            // SoftAP scan on the device's gateway, port 80 by default. Scan, send and status each
            // pass SoftApCallback a different mode value.
            case "tpSoftApScanWifi": {
                String gatewayIp = call.argument("gatewayIp");
                Integer port = call.argument("port");
                if (gatewayIp == null || gatewayIp.isEmpty()) {
                    result.error("INVALID_ARGS", "gatewayIp is required", null);
                    break;
                }
                try {
                    SMBCloudSDKDeviceAddContext.INSTANCE.getScannedWifiList(getMainScope(), gatewayIp,
                            port != null ? port : 80, new SoftApCallback(this, result, 2));
                } catch (Exception e) {
                    result.error("TP_SOFTAP_SCAN_FAILED", e.getMessage(), null);
                }
                break;
            }
            case "tpSoftApSendWifi": {
                String gatewayIp = call.argument("gatewayIp");
                String wifiSsid = call.argument("ssid");
                String wifiPassword = call.argument("password");
                Integer encryption = call.argument("encryption");
                if (gatewayIp == null || gatewayIp.isEmpty()
                        || wifiSsid == null || wifiSsid.isEmpty()) {
                    result.error("INVALID_ARGS", "gatewayIp and ssid are required", null);
                    break;
                }
                Integer port = call.argument("port");
                // Missing password, auth and encryption default to "", 0 and 0, and isNvr is sent
                // as 1 or 0.
                TPWifiScanResult wifi = new TPWifiScanResult();
                wifi.setSsid(wifiSsid);
                wifi.setPassword(wifiPassword != null ? wifiPassword : "");
                Integer auth = call.argument("auth");
                wifi.setAuth(auth != null ? auth : 0);
                wifi.setEncryption(encryption != null ? encryption : 0);
                boolean isNvr = Boolean.TRUE.equals(call.argument("isNvr"));
                try {
                    SMBCloudSDKDeviceAddContext.INSTANCE.onboardReqSendWifiInfo(
                            getMainScope(), gatewayIp, port != null ? port : 80,
                            isNvr ? 1 : 0, wifi, new SoftApCallback(this, result, 0));
                } catch (Exception e) {
                    result.error("TP_SOFTAP_SEND_FAILED", e.getMessage(), null);
                }
                break;
            }
            case "tpSoftApConnectStatus": {
                String gatewayIp = call.argument("gatewayIp");
                Integer port = call.argument("port");
                if (gatewayIp == null || gatewayIp.isEmpty()) {
                    result.error("INVALID_ARGS", "gatewayIp is required", null);
                    break;
                }
                try {
                    SMBCloudSDKDeviceAddContext.INSTANCE.onboardReqQueryConnectStatus(
                            getMainScope(), gatewayIp, port != null ? port : 80,
                            new SoftApCallback(this, result, 1));
                } catch (Exception e) {
                    result.error("TP_SOFTAP_STATUS_FAILED", e.getMessage(), null);
                }
                break;
            }
            case "queryPrivateDevice":
                queryPrivateDevice(call, result);
                break;
            case "activatePrivateDevice":
                activatePrivateDevice(call, result);
                break;
            case "queryPrivateProjectDevice":
                queryPrivateProjectDevice(call, result);
                break;
            // Adds a private-cloud device by MAC. Its 35-second timeout is longer than the 30
            // seconds used by the other private-cloud calls.
            case "addPrivateDevice": {
                if (!requirePrivateCloud(result)) break;
                String addProjectId = call.argument("projectId");
                String mac = call.argument("mac");
                String password = call.argument("password");
                if (addProjectId == null || addProjectId.isEmpty()
                        || mac == null || mac.isEmpty()
                        || password == null || password.isEmpty()) {
                    result.error("INVALID_ARGS", "projectId, mac and password are required", null);
                    break;
                }
                logDebug("addPrivateDevice start projectId=" + addProjectId
                        + " mac=" + mac
                        + " passwordPresent=true"
                        + " passwordLength=" + password.length());
                AtomicBoolean replied = new AtomicBoolean(false);
                MethodTask timeout = new MethodTask(replied, result,
                        "PRIVATE_DEVICE_ADD_TIMEOUT", "Private device add timed out");
                mainHandler.postDelayed(timeout, 35000);
                try {
                    SMBCloudSDKDeviceAddContext.INSTANCE.cloudReqPrivateServerAddDevice(
                            getMainScope(), addProjectId, mac, "admin", password,
                            SMBCloudSDKConstants.DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_LIMIT_TIME,
                            new TplinkActionCallback(this, replied, timeout, addProjectId, mac, result));
                } catch (Exception error) {
                    failPendingRequest(replied, timeout, result, "PRIVATE_DEVICE_ADD_FAILED", error);
                }
                break;
            }
            case "getProvisioningIndicatorPattern":
                result.success("redGreenSlowAlternating");
                break;
            // Android 10 and later shows the Wi-Fi settings panel, earlier versions the full
            // settings screen. NEW_TASK is needed because the activity is started from the
            // application context.
            case "openWifiSettings": {
                Intent wifiSettingsIntent =
                        new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                ? Settings.Panel.ACTION_WIFI
                                : Settings.ACTION_WIFI_SETTINGS);
                wifiSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(wifiSettingsIntent);
                result.success(null);
                break;
            }
            // Loads setting info for the device and hands the result to SnapShotStorageCallback.
            case "formatStorage": {
                String deviceId = call.argument("deviceSerial");
                if (deviceId == null) {
                    result.error("INVALID_ARGS", "deviceSerial is required", null);
                    break;
                }
                loadDeviceInfoForSetting(deviceId, new SnapShotStorageCallback(this, result));
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Captures the login and auth generations at issue time and hands them with the call to
     * AuthRetryCallback, which then sees the generation each reply belongs to.
     */
    public final void handleWithAuth(MethodCall call, MethodChannel.Result result, boolean needsProjectId) {
        long issuedGeneration = loginGeneration;
        long issuedAuthGeneration = authSession.generation;
        dispatchMethod(call, new AuthRetryCallback(this, result, issuedGeneration,
                issuedAuthGeneration, needsProjectId, call));
    }

    /**
     * fisheyeMode is sent only for fisheye sessions, so Dart gets isFisheye=false alone otherwise.
     */
    public final void emitFisheyeState(PlayerSession session) {
        HashMap<String, Object> state = new HashMap<>();
        boolean fisheye = isFisheyeSession(session);
        state.put("isFisheye", fisheye);
        if (fisheye) {
            state.put("fisheyeMode", session.fisheyeMode);
        }
        eventEmitter.sendEvent(session.viewId, state);
    }

    /**
     * For code 29 or any auth error code, an ActionRunnable for the session is posted to the main
     * thread before the error event is sent.
     */
    public final void emitSdkError(PlayerSession session, int errorCode) {
        String viewId = session.viewId;
        if (errorCode == 29 || TplinkAuthSession.isAuthError(errorCode)) {
            mainHandler.post(new ActionRunnable(this, 14, session));
        }
        String errorCodeMessage = SMBCloudSDKContext.INSTANCE.getErrorCodeMessage(errorCode);
        String message = "emitSdkError viewId=" + viewId + " errorCode=" + errorCode
                + " message=" + errorCodeMessage;
        if (verboseLogging) {
            MonitorLog.info("MonitorTP", message);
        }
        eventEmitter.sendError(errorCode, viewId, errorCodeMessage);
    }

    /**
     * Shared error path for a synchronous SDK throw: the timeout is cancelled and the error is
     * sent only if nothing has replied yet.
     */
    public final void failPendingRequest(AtomicBoolean replied, MethodTask timeout, MethodChannel.Result result,
                                         String code, Exception error) {
        mainHandler.removeCallbacks(timeout);
        if (replied.compareAndSet(false, true)) {
            result.error(code, error.getMessage(), null);
        }
    }

    /**
     * A completion from an older generation is dropped. Otherwise every waiting initSdk result
     * gets true on code 0, or LOGIN_ERROR with the numeric code as details.
     */
    public final void completeLogin(int errorCode, long generation, String errorMessage) {
        if (generation != loginGeneration) {
            return;
        }
        loginKey = null;
        ArrayList<MethodChannel.Result> results = new ArrayList<>(pendingLoginResults);
        pendingLoginResults.clear();
        for (MethodChannel.Result result : results) {
            sdkInitialized = authSession.authenticated;
            if (errorCode == 0) {
                result.success(true);
            } else {
                result.error("LOGIN_ERROR", errorMessage, errorCode);
            }
        }
    }

    /**
     * Returns true only when it clears the guard for the current run. For example, if run 4 holds
     * the guard, a late release for token 3 returns false and leaves run 4 running.
     */
    public final boolean releaseDiscovery(int token) {
        synchronized (discoveryLock) {
            if (!discoveryRunning || token != discoveryToken) {
                return false;
            }
            discoveryRunning = false;
        }
        return true;
    }

    /**
     * init and destroy bypass all auth handling. The listed names and any name starting with
     * "query" or "getDevice" wait for authentication; every other name goes through
     * handleWithAuth. For example, "queryRecordSegments" waits while "startTalk" does not.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        logDebug("onMethodCall method=" + call.method);
        if (call.method.equals("initSdk") || call.method.equals("destroySdk")) {
            dispatchMethod(call, result);
            return;
        }
        String method = call.method;
        boolean needsProjectId = !method.startsWith("query")
                && !method.startsWith("getDevice")
                && !method.equals("getStorageInfo")
                && !method.equals("isDeviceOnline")
                && !method.equals("requestDeviceDetail")
                && !method.equals("checkActivateStatus")
                && !method.equals("activateDevice")
                && !method.equals("activatePrivateDevice")
                && !method.equals("dispatchPrivateServer")
                && !method.equals("addPrivateDevice")
                && !method.equals("startPreview")
                && !method.equals("startPlayback")
                && !method.equals("setImageFlipped")
                && !method.equals("formatStorage");
        if (needsProjectId) {
            handleWithAuth(call, result, true);
            return;
        }
        // These calls wait for the current login to finish before running.
        authSession.whenAuthenticated(new AuthenticatedMethodCall(this, result, call));
    }

    /**
     * Stores the login configuration, then either keeps the driver for an unchanged session key or
     * invalidates the session and installs a new driver. In both cases completion is queued with
     * whenAuthenticated.
     */
    public final void loginAndSetup(MethodCall call, String sessionKey, long generation) {
        String initServerUrl = call.argument("serverUrl");
        Integer port = call.argument("appPort");
        projectId = call.argument("projectId");
        serverUrl = initServerUrl;
        serverPort = port != null ? port : 0;
        // Any non-empty serverUrl turns on private-cloud mode even without the flag, and a private
        // login without a URL fails at once.
        privateCloud = Boolean.TRUE.equals(call.argument("privateCloud"))
                || (initServerUrl != null && !initServerUrl.isEmpty());
        String username = call.argument("username");
        String password = call.argument("password");
        // The "serverPort" argument, default 8888, is the login server port given to the driver.
        // The serverPort field set above comes from "appPort" instead.
        int initServerPort = call.argument("serverPort") == null
                ? 8888
                : ((Integer) call.argument("serverPort")).intValue();
        // A username containing "@" is treated as a sub-account even without the flag.
        boolean isSubAccount = Boolean.TRUE.equals(call.argument("isSubAccount"))
                || username.contains("@");
        if (privateCloud && (initServerUrl == null || initServerUrl.isEmpty())) {
            completeLogin(-1, generation, "serverUrl is required for private cloud");
            return;
        }
        SMBCloudSDKContext.INSTANCE.setEnableDataBase(true);
        SMBCloudSDKContext.INSTANCE.setEnableDeviceCover(true);
        SMBCloudSDKLog.setEnableLog(verboseLogging);
        SMBCloudSDKContext.INSTANCE.registerNetworkChangeReceiverAfterPrivacy();
        CoroutineScope scope = SMBCloudSDKContext.INSTANCE.getNewMainScope();
        sdkScope = scope;

        TplinkAuthSession auth = authSession;
        TplinkDriverCallback driver =
                new TplinkDriverCallback(this, generation, call, sessionKey, privateCloud,
                        username, initServerUrl, initServerPort, isSubAccount, password, scope);
        TplinkAuthCompletion completion = new TplinkAuthCompletion(this, generation);
        if (!sessionKey.equals(auth.sessionToken)) {
            auth.invalidate();
            auth.sessionToken = sessionKey;
            auth.driver = driver;
        }
        auth.whenAuthenticated(completion);
    }

    /**
     * Formats the disk at index through FormatStorageCallback, which is handed the list and index.
     * Once index reaches the list size the reply is TRUE, so an empty list succeeds at once.
     */
    public final void formatDisks(SMBCloudSDKDeviceInfoBean deviceInfo, DeviceStorageBean storageBean,
                                  ArrayList<DeviceStorageInfo> disks, int index, MethodChannel.Result result) {
        if (index >= disks.size()) {
            result.success(Boolean.TRUE);
            return;
        }
        DeviceStorageInfo disk = disks.get(index);
        SMBCloudSDKContext.INSTANCE.devReqFormatSD(getMainScope(), deviceInfo, storageBean, disk.getDiskName(),
                new FormatStorageCallback(this, result, deviceInfo, storageBean, disks, index));
    }

    /**
     * Reports the SSID and gateway of the hotspot network when one is bound, falling back to the
     * default Wi-Fi connection for each value separately. The reply map may be empty.
     */
    public final void getConnectedWifi(MethodChannel.Result result) {
        HashMap<String, Object> wifiInfoMap = new HashMap<>();
        String wifiSsid = null;
        String wifiGatewayIp = null;
        Network preferredNetwork;
        synchronized (hotspotLock) {
            preferredNetwork = boundNetwork;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Transport info on NetworkCapabilities needs Android 12, so older versions go straight to
        // WifiManager.
        if (connectivityManager != null && preferredNetwork != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(preferredNetwork);
            if (capabilities != null
                    && capabilities.getTransportInfo() instanceof WifiInfo) {
                wifiSsid = normalizeSsid(
                        ((WifiInfo) capabilities.getTransportInfo()).getSSID());
            }
        }
        if (wifiSsid == null) {
            WifiManager wifiManager =
                    (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                wifiSsid = normalizeSsid(wifiManager.getConnectionInfo().getSSID());
            }
        }
        if (wifiSsid != null) {
            wifiInfoMap.put("ssid", wifiSsid);
        }
        if (connectivityManager != null && preferredNetwork != null) {
            LinkProperties linkProperties =
                    connectivityManager.getLinkProperties(preferredNetwork);
            if (linkProperties != null) {
                // The gateway of the first default route on the bound network is used.
                for (RouteInfo route : linkProperties.getRoutes()) {
                    if (route.isDefaultRoute() && route.getGateway() != null) {
                        wifiGatewayIp = route.getGateway().getHostAddress();
                        break;
                    }
                }
            }
        }
        if (wifiGatewayIp == null) {
            WifiManager wifiManager =
                    (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
            // DhcpInfo stores the IPv4 gateway in little-endian byte order.
            if (dhcpInfo != null && dhcpInfo.gateway != 0) {
                wifiGatewayIp = (dhcpInfo.gateway & 0xff) + "."
                        + ((dhcpInfo.gateway >> 8) & 0xff) + "."
                        + ((dhcpInfo.gateway >> 16) & 0xff) + "."
                        + ((dhcpInfo.gateway >> 24) & 0xff);
            }
        }
        if (wifiGatewayIp != null) {
            wifiInfoMap.put("gatewayIp", wifiGatewayIp);
        }
        result.success(wifiInfoMap);
    }

    /**
     * Logs in once per distinct argument set. The arguments, without the verbose flag, are put in
     * a TreeMap so that their JSON, and its SHA-256 key, does not depend on map order.
     */
    public final void initSdk(MethodCall call, MethodChannel.Result result) {
        StartupTrace trace = new StartupTrace("monitor.tplink", result);
        verboseLogging = Boolean.TRUE.equals(call.argument("enableVerboseLogging"));
        Map<String, Object> sourceArguments = call.arguments();
        HashMap<String, Object> nonCallableArguments = new HashMap<>(sourceArguments);
        TreeMap<String, Object> loginArguments = new TreeMap<>(nonCallableArguments);
        loginArguments.remove("enableVerboseLogging");
        String currentKey;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            String canonicalJson = new Gson().toJson(loginArguments);
            byte[] hash = digest.digest(canonicalJson.getBytes(StandardCharsets.UTF_8));
            StringBuilder keyBuilder = new StringBuilder();
            for (byte value : hash) {
                keyBuilder.append(String.format(Locale.ROOT, "%02x", value));
            }
            currentKey = keyBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // Same arguments as the login in progress: this call just waits with the others.
        if (currentKey.equals(loginKey)) {
            pendingLoginResults.add(trace);
            return;
        }
        // Same arguments as the established session: wait on the current auth state instead of
        // logging in again.
        if (currentKey.equals(authSession.sessionToken)) {
            authSession.whenAuthenticated(new TplinkAuthCallback(this, trace, 0));
            return;
        }
        // A different login replaces the old one. destroySdk runs before this trace is queued, so
        // its AUTH_CANCELLED sweep does not hit the new caller.
        if (loginKey != null || sdkScope != null) {
            destroySdk(new IgnoredResult());
        }
        loginKey = currentKey;
        pendingLoginResults.add(trace);
        long generation = ++loginGeneration;
        String username = call.argument("username");
        if (username == null || username.isEmpty()) {
            completeLogin(-1, generation, "username is required");
            return;
        }
        // The worker receives the full arguments, including the verbose flag, together with the
        // generation and key that completeLogin will check.
        SdkInitializationWorker.tplinkWorker.runOnWorker(trace, new TplinkInitTask(this, generation, nonCallableArguments,
                currentKey, 0));
    }

    /**
     * With a QR string the check goes through queryDeviceSdkStatus behind a ResultDelegate;
     * otherwise a device detail request answers it.
     */
    public final void isDeviceOnline(MethodCall call, MethodChannel.Result result) {
        String qrString = call.argument("qrString");
        if (qrString != null && !qrString.isEmpty()) {
            queryDeviceSdkStatus(call, new ResultDelegate(result));
            return;
        }
        String deviceId = call.argument("deviceSerial");
        if (deviceId == null) {
            result.error("INVALID_ARGS", "deviceSerial is required", null);
            return;
        }
        SMBCloudSDKContext.INSTANCE.cloudReqGetDeviceDetails(getMainScope(), deviceId,
                new StorageQueryCallback(this, 0, result));
    }

    public final void loadDeviceInfoForSetting(String deviceId, DeviceInfoCallback callback) {
        SMBCloudSDKContext.INSTANCE.devReqLoadDeviceInfoForSetting(getMainScope(), deviceId,
                new StorageQueryCallback(callback, 2, deviceId));
    }

    /**
     * Reports null when the device lacks scene flip or no flip target exists. Otherwise it reads
     * the image switch of the resolved target.
     */
    public final void loadImageFlip(SMBCloudSDKDeviceInfoBean deviceInfo, Integer channelNo,
                                    ImageFlipCallback callback) {
        if (deviceInfo != null && deviceInfo.isSupportSceneFlip()) {
            SMBCloudSDKDeviceInfoBean target = resolveFlipTarget(deviceInfo, channelNo);
            if (target == null) {
                callback.onImageFlip(null);
                return;
            }
            SMBCloudSDKContext.INSTANCE.devReqGetImageSwitch(getMainScope(), target,
                    new StorageInfoCallback(this, channelNo, target, callback));
            return;
        }
        callback.onImageFlip(null);
    }

    /**
     * Swallows every reply, for internal calls such as destroySdk from initSdk and the close
     * trace.
     */
    public static final class IgnoredResult implements MethodChannel.Result {
        @Override
        public void error(String code, String message, Object details) {
        }

        @Override
        public void notImplemented() {
        }

        @Override
        public void success(Object value) {
        }
    }

    /**
     * State of one player view. It owns its own coroutine scope and VMSPlayerManager, and the
     * session flags are read and set by the channel methods and the callbacks bound in
     * configurePlayer.
     */
    public final class PlayerSession {
        public boolean playback;
        public boolean recording;
        public boolean recordFinalizing;
        public boolean talking;
        public boolean talkStarting;
        public boolean talkStopping;
        public boolean thirdStreamSupported;
        public Integer currentResolution;
        public long startMs;
        public long endMs;
        public TplinkPlaybackSeek playbackSeek;
        public String recordPath;
        public IPTZMotorManager ptzMotorManager;
        public MethodChannel.Result recordResult;
        /**
         * Auth and login generations taken when the session was created, recorded for later
         * comparison against the current ones.
         */
        public final long issuedAuthGeneration = TplinkMethodHandler.this.authSession.generation;
        public final long issuedLoginGeneration = TplinkMethodHandler.this.loginGeneration;
        public final CoroutineScope scope = SMBCloudSDKContext.INSTANCE.getNewMainScope();
        public final VMSPlayerManager playerManager = new VMSPlayerManager(scope);
        public String fisheyeMode = "original";
        public boolean muted = true;
        public TalkMode talkMode = TalkMode.HalfDuplex;
        public int channelNo = 1;
        public String definition = "hd";
        public final String viewId;
        public final String deviceId;

        public PlayerSession(String viewId, String deviceId) {
            Resolution resolution = Resolution.VGA;
            this.viewId = viewId;
            this.deviceId = deviceId;
        }

        public final String describe() {
            return "viewId=" + viewId + " deviceId=" + deviceId + " playback=" + playback + " muted=" + muted
                    + " managerInitSuccess=" + playerManager.isInitSuccess();
        }

        /**
         * Marks the seek helper as ended, so later seeks are ignored, and stops any recording
         * before stopping and releasing the player. The session's SDK requests are then cancelled
         * and the PTZ manager, if any, is cleared.
         */
        public final void release() {
            TplinkPlaybackSeek seek = this.playbackSeek;
            if (seek != null) {
                seek.ended = true;
                seek.pendingSeekMs = null;
            }
            VMSPlayerManager manager = this.playerManager;
            if (manager.isRecording()) {
                manager.stopRecord();
            }
            manager.stopTalk();
            manager.stop();
            manager.release();
            SMBCloudSDKContext.INSTANCE.cancelRequests(scope);
            IPTZMotorManager motorManager = this.ptzMotorManager;
            if (motorManager != null) {
                motorManager.onClear();
            }
        }
    }

    /**
     * Completes a Flutter result at most once, always on the main thread.
     */
    public final class PendingResult {
        private final MethodChannel.Result result;
        private final AtomicBoolean completed = new AtomicBoolean();

        public PendingResult(MethodChannel.Result result) {
            this.result = result;
        }

        /**
         * The first call to success or error wins, and the reply is posted to the main thread.
         */
        public void success(Object value) {
            if (!completed.compareAndSet(false, true)) return;
            mainHandler.post(() -> deliverSuccess(value));
        }

        public void error(String code, String message) {
            if (!completed.compareAndSet(false, true)) return;
            mainHandler.post(() -> deliverError(code, message));
        }

        private void deliverSuccess(Object value) {
            result.success(value);
        }

        /**
         * A null or empty message is replaced by the code, so error("TP_CANCELLED", null) sends
         * "TP_CANCELLED" as its message.
         */
        private void deliverError(String code, String message) {
            result.error(code,
                    message == null || message.isEmpty() ? code : message, null);
        }
    }

    public interface DeviceInfoCallback {
        void onDeviceInfo(SMBCloudSDKDeviceInfoBean deviceInfo);
    }

    public interface StorageCallback {
        void onStorage(DeviceStorageBean storage);
    }

    /**
     * null means the flip state is unknown, as loadImageFlip reports for unsupported devices or
     * when no target channel can be resolved.
     */
    public interface ImageFlipCallback {
        void onImageFlip(Boolean flipped);
    }
}
