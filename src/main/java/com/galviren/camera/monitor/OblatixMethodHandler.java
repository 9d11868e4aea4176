/*
 * Dispatches Flutter method calls to EZOpenSDK live preview, playback, recording, talk, PTZ,
 * provisioning and device queries, keeping one Session per viewId in sessions. Calls are handled
 * on the platform thread. Work handed to the SDK runs as task objects on executor or
 * storageExecutor, and replies, SDK callbacks and the position reporter come back through
 * mainHandler. Staleness is detected in four ways: by session identity in the sessions map, by
 * per-view counters in requestCounts, by provisionRequestId and quickProvisionRequestId, and by
 * the DownloadTask registered under each download key. destroySdk invalidates all of these before
 * releasing native resources.
 */
package com.galviren.camera.monitor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.stream.EZDeviceStreamDownload;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the "com.galviren.yqm/monitor_oblatix" channel. Sessions are keyed by viewId. Slow SDK
 * work goes to executor or storageExecutor, and per-view request counters let late tasks see that
 * they were superseded.
 */
final class OblatixMethodHandler implements MethodChannel.MethodCallHandler {
    public final MethodChannel channel;
    public final Application application;
    public final OblatixEventEmitter eventEmitter;
    public final OblatixVideoViewFactory viewFactory;
    /**
     * viewId to Session. A session counts as current only while it is the exact object mapped
     * here; handlePlayerMessage and the position reporter compare by identity, so removing or
     * replacing the entry silences the old session's callbacks.
     */
    public final ConcurrentHashMap sessions = new ConcurrentHashMap<>();
    /**
     * viewId to Integer request counter, advanced by nextRequestId and bumpRequestCount;
     * isCurrentRequest compares an id against it.
     */
    public final ConcurrentHashMap requestCounts = new ConcurrentHashMap<>();
    /**
     * Download key to its in-flight DownloadTask; finishDownload replies only for a task still
     * mapped under its key.
     */
    public final ConcurrentHashMap downloadTasks = new ConcurrentHashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs the SDK work for seek, speed, PTZ, device queries and downloads off the platform
     * thread.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Separate cached pool, used in this handler only by getStorageInfo.
     */
    public final ExecutorService storageExecutor = Executors.newCachedThreadPool();
    /**
     * Remembers the last applied flip per "serial:channel" key, so setImageFlipped can skip the
     * device call when nothing changes.
     */
    public final SharedPreferences imageFlipPrefs;
    /**
     * Incremented on every AP start, stop, failed start and destroySdk; an OblatixApConfigCallback
     * acts only while its captured id still equals this value. Volatile, so reads from other
     * threads see each increment.
     */
    public volatile int provisionRequestId = 0;
    /**
     * Result of the AP provisioning attempt still waiting for an answer; stopApProvision answers
     * it with PROVISION_CANCELLED, and destroySdk detaches it and passes it to a cleanup step.
     */
    public MethodChannel.Result pendingProvisionResult;
    /**
     * Same invalidation scheme as provisionRequestId, checked by OblatixQuickConfigCallback.
     */
    public int quickProvisionRequestId = 0;
    public volatile boolean destroyed;
    /**
     * Set by initSdk; gates debugLog output.
     */
    public boolean verboseLogging;

    public OblatixMethodHandler(FlutterPlugin.FlutterPluginBinding binding, Context context, OblatixEventEmitter eventEmitter, OblatixVideoViewFactory viewFactory) {
        this.application = (Application) context.getApplicationContext();
        this.eventEmitter = eventEmitter;
        this.viewFactory = viewFactory;
        // Flip state lives in its own private preferences file under the application context.
        this.imageFlipPrefs = context.getApplicationContext().getSharedPreferences("monitor_oblatix_image_flip", android.content.Context.MODE_PRIVATE);
        this.channel = new MethodChannel(binding.getBinaryMessenger(), "com.galviren.yqm/monitor_oblatix");
        this.channel.setMethodCallHandler(this);
        viewFactory.playerHolder = new MethodHandlerHolder(this);
        viewFactory.surfaceHolder = new MethodHandlerHolder(this);
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Each case either replies through result itself or passes result to the task it starts;
        // unmatched method names get notImplemented.
        switch (call.method) {
            case "initSdk": {
                // StartupTrace wraps result and is what actually receives the error or the
                // worker's reply.
                StartupTrace trace = new StartupTrace("monitor.oblatix", result);
                // Only an explicit true enables verbose logging; a missing argument turns it off.
                verboseLogging = Boolean.TRUE.equals(call.argument("enableVerboseLogging"));
                String appKey = call.argument("appKey");
                String token = call.argument("token");
                String accessToken = call.argument("accessToken");
                // appKey is the only required argument; token and accessToken may be null and are
                // passed on as given.
                if (appKey == null || appKey.isEmpty()) {
                    trace.error("INVALID_ARGS", "appKey is required for EZOpenSDK", null);
                    return;
                }
                // Initialization runs on the shared SdkInitializationWorker rather than on
                // executor.
                SdkInitializationWorker.oblatixWorker.runOnWorker(trace, new ActionTask(this, accessToken, trace, appKey, token, trace, 1));
                return;
            }
            case "startPreview": {
                String viewId = call.argument("viewId");
                String deviceSerial = call.argument("deviceSerial");
                Integer channelNo = call.argument("channelNo");
                // channelNo is optional here and goes to the task possibly null.
                if (viewId == null || deviceSerial == null) {
                    result.error("INVALID_ARGS", "viewId and deviceSerial are required", null);
                    return;
                }
                // Checked before the view lookup, so no request id is consumed when the SDK is
                // missing.
                if (EZOpenSDK.getInstance() == null) {
                    result.error("EZ_SDK_NOT_INITIALIZED", "萤石 SDK 尚未初始化", null);
                    return;
                }
                // The view must already be registered under its viewId in the factory's views map.
                OblatixVideoView view = viewFactory.views.get(viewId);
                if (view == null) {
                    result.error("VIEW_NOT_FOUND", "No EZ view for viewId: " + viewId, null);
                    return;
                }
                // Advancing the counter makes every id handed out earlier for this view fail
                // isCurrentRequest, so a start issued before this one can tell it was replaced.
                int requestId = nextRequestId(viewId);
                // If the view is already disposed nothing starts, but the call still replies
                // success.
                Runnable startAction = new ChannelTask(this, viewId, requestId, call, deviceSerial, channelNo, view);
                // Start right away when the surface exists, otherwise once it becomes available.
                if (!view.disposed) {
                    if (view.surfaceTexture != null) {
                        startAction.run();
                    } else {
                        // Replaces any earlier waiting action, so only the latest start runs once
                        // the surface appears.
                        view.pendingAction = startAction;
                    }
                }
                // The reply does not wait for the stream; the playing or failure status arrives
                // later as events.
                result.success(null);
                return;
            }
            case "startPlayback": {
                String viewId = call.argument("viewId");
                String deviceSerial = call.argument("deviceSerial");
                Number startTime = call.argument("startTime");
                Number endTime = call.argument("endTime");
                Integer channelNo = call.argument("channelNo");
                // Both range bounds are Numbers and are handed to PlaybackStartTask unconverted.
                if (viewId == null || deviceSerial == null || startTime == null || endTime == null) {
                    result.error("INVALID_ARGS", "viewId, deviceSerial, startTime and endTime are required", null);
                    return;
                }
                OblatixVideoView view = viewFactory.views.get(viewId);
                if (view == null) {
                    result.error("VIEW_NOT_FOUND", "No EZ view for viewId: " + viewId, null);
                    return;
                }
                // Same supersede and deferred-start scheme as startPreview.
                int requestId = nextRequestId(viewId);
                Runnable startAction = new PlaybackStartTask(this, viewId, requestId, call, deviceSerial, channelNo, view, startTime, endTime);
                if (!view.disposed) {
                    if (view.surfaceTexture != null) {
                        startAction.run();
                    } else {
                        view.pendingAction = startAction;
                    }
                }
                result.success(null);
                return;
            }
            case "resumePreview": {
                String viewId = call.argument("viewId");
                Session session = viewId == null ? null : (Session) sessions.get(viewId);
                if (session != null) {
                    // Earlier request ids for this view stop matching isCurrentRequest before the
                    // stream restarts.
                    bumpRequestCount(viewId);
                    session.paused = false;
                    // The connecting status goes out before startRealPlay; playing follows when
                    // handlePlayerMessage sees the live-play success message.
                    eventEmitter.sendStatus(viewId, "connecting");
                    session.player.startRealPlay();
                }
                // Replies success even when no session exists.
                result.success(null);
                return;
            }
            case "resumePlayback": {
                Session session = findSession(call);
                if (session == null) {
                    result.success(null);
                    return;
                }
                // resumePlayback and pausePlayback share PlaybackToggleTask and differ only in the
                // last argument, 1 here and 0 there; the task receives result and owns the reply.
                executor.execute(new PlaybackToggleTask(this, session, call, result, 1));
                return;
            }
            case "startRecord": {
                String viewId = call.argument("viewId");
                Session session = findSession(call);
                if (session == null) {
                    result.success(null);
                    return;
                }
                File directory = mediaDirectory("recordings");
                File target = new File(directory, "oblatix_record_" + System.currentTimeMillis() + ".mp4");
                // Recording starts synchronously on the platform thread, into a file under
                // filesDir/yqm/media/monitor/recordings named with a millisecond timestamp.
                boolean success = session.player.startLocalRecordWithFile(target.getAbsolutePath());
                MonitorLog.info("MonitorOblatix", "[PlaybackVerify] startRecord viewId=" + viewId +
                        " playback=" + session.playbackActive + " range=" + session.rangeStartTime + "-" +
                        session.rangeEndTime + " path=" + target.getAbsolutePath() + " success=" + success
                );
                // Path and flag are set only on success, so stopRecord replies null after a failed
                // start.
                if (success) {
                    session.recordPath = target.getAbsolutePath();
                    session.recording = true;
                }
                // The isRecording event is posted whether or not the start worked.
                HashMap event = new HashMap<>();
                event.put("isRecording", success);
                eventEmitter.postEvent(viewId, event);
                result.success(success ? target.getAbsolutePath() : null);
                return;
            }
            case "stopRecord": {
                String viewId = call.argument("viewId");
                Session session = findSession(call);
                // Without a stored recordPath there is nothing to stop, and the reply is null.
                if (session == null || session.recordPath == null) {
                    result.success(null);
                    return;
                }
                String recordPath = session.recordPath;
                // When recording is already false, the short-circuit skips stopLocalRecord and
                // counts as success; e.g. a recordPath that is set while recording is cleared
                // returns that path.
                boolean success = !session.recording || session.player.stopLocalRecord();
                MonitorLog.info("MonitorOblatix", "[PlaybackVerify] stopRecord viewId=" + viewId +
                        " playback=" + session.playbackActive + " path=" + recordPath +
                        " wasRecording=" + session.recording + " success=" + success
                );
                session.recording = false;
                HashMap event = new HashMap<>();
                event.put("isRecording", Boolean.FALSE);
                // recordingFailed is true only when stopLocalRecord returned false.
                event.put("recordingFailed", !success);
                eventEmitter.postEvent(viewId, event);
                result.success(success ? recordPath : null);
                // Cleared after the reply, so a second stopRecord replies null.
                session.recordPath = null;
                return;
            }
            case "pausePlayback": {
                Session session = findSession(call);
                if (session == null) {
                    result.success(null);
                    return;
                }
                executor.execute(new PlaybackToggleTask(this, session, call, result, 0));
                return;
            }
            case "stopPlayback": {
                String viewId = call.argument("viewId");
                if (viewId != null) {
                    // Bumped before the session lookup, so even a stop without a session makes
                    // earlier request ids for the view stale.
                    bumpRequestCount(viewId);
                }
                Session session = findSession(call);
                if (session != null) {
                    // stopRequested is set before stopPlayback, so a late start callback (205 or
                    // 217) is ignored instead of marking playback active again.
                    session.stopRequested = true;
                    session.stopRequestTime = SystemClock.elapsedRealtime();
                    // Any pending seek is dropped, so it cannot affect later callbacks or position
                    // reports.
                    session.seekState.reset();
                    session.player.stopPlayback();
                    MonitorLog.info("MonitorOblatix", "[OblatixPlaybackTrace] stopPlayback invoked "
                            + session.describe() + " reporterActive=" + (session.positionReporter != null)
                    );
                    // playbackActive false also makes a reporter tick that is already queued exit
                    // at its next check.
                    session.playbackActive = false;
                    stopPositionReporter(session, "api-stopPlayback");
                }
                result.success(null);
                return;
            }
            case "seekPlayback": {
                Session session = findSession(call);
                Number targetTime = call.argument("targetTime");
                // A missing session or target replies false instead of an error.
                if (session == null || targetTime == null) {
                    result.success(false);
                    return;
                }
                long now = SystemClock.elapsedRealtime();
                OblatixPlaybackSeekState seek = session.seekState;
                long targetMs = targetTime.longValue();
                // The seek id comes from a per-session counter and is written before the task
                // runs, so the position reporter starts suppressing old positions right away.
                long previousRequest = seek.requestCounter;
                long seekRequest = previousRequest + 1L;
                seek.requestCounter = seekRequest;
                // 0 means "no pending seek", so skip it when the counter wraps around.
                if (seekRequest == 0L) {
                    // Worked example: requestCounter -1 gives -1+1 = 0, which is rejected, so the
                    // id becomes -1+2 = 1.
                    seekRequest = previousRequest + 2L;
                    seek.requestCounter = seekRequest;
                }
                seek.seekRequest = seekRequest;
                seek.seekStartTime = targetMs;
                // seekBaseTime uses elapsedRealtime, the same clock as the seekAgeMs logs and the
                // callback timing in handlePlayerMessage.
                seek.seekBaseTime = now;
                // A new seek always starts uncompleted, even if the previous one had completed.
                seek.seekCompleted = false;
                seek.seekCompletedTime = 0L;
                MonitorLog.info("MonitorOblatix", "[OblatixPlaybackTrace] seek requested " + session.describe() +
                        " seekRequest=" + seekRequest +
                        " targetMs=" + targetTime.longValue() +
                        " reporterActive=" + (session.positionReporter != null)
                );
                // The task receives the seek id and start time along with result, which it is
                // responsible for answering.
                executor.execute(new PlaybackSeekTask(this, session, targetTime, seekRequest, now, result));
                return;
            }
            case "setPlaybackSpeed": {
                Session session = findSession(call);
                Number speed = call.argument("speed");
                if (session == null || speed == null) {
                    result.success(false);
                    return;
                }
                // Speeds must match exactly: 0.5 maps to EZ_PLAYBACK_RATE_2_1, and 1.0, 2.0 and
                // 4.0 map to their named rates; anything else, e.g. 1.5 or 3, is rejected with
                // INVALID_SPEED.
                EZConstants.EZPlaybackRate rate = null;
                if (speed.doubleValue() == 0.5) {
                    rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2_1;
                } else if (speed.doubleValue() == 1.0) {
                    rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
                } else if (speed.doubleValue() == 2.0) {
                    rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2;
                } else if (speed.doubleValue() == 4.0) {
                    rate = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4;
                }
                if (rate == null) {
                    result.error("INVALID_SPEED", "Unsupported playback speed: " + speed, null);
                    return;
                }
                // The rate change runs on executor, and the task replies.
                executor.execute(
                        new ActionTask(this, session, rate, call, speed, result, 0)
                );
                return;
            }
            case "switchDefinition": {
                Session session = findSession(call);
                if (session == null) {
                    result.success(false);
                    return;
                }
                // The level comes from videoLevel when it is given; otherwise "superHd" gives 3,
                // "hd" gives 2, and any other or missing definition gives 0. Example: videoLevel
                // null and definition "hd" gives 2.
                Integer videoLevel = call.argument("videoLevel");
                String definition = call.argument("definition");
                int level = videoLevel == null
                        ? ("superHd".equals(definition) ? 3 : "hd".equals(definition) ? 2 : 0)
                        : videoLevel;
                // A fresh request id makes earlier requests for this view stale.
                int requestId = nextRequestId(session.viewId);
                executor.execute(new VideoLevelTask(this, session, requestId, result, level, call, definition));
                return;
            }
            case "pausePreview":
                // pausePreview stops the stream but keeps the session; stopPreview and dispose
                // also remove and release it.
                stopPreviewInternal(call, result, false);
                return;
            case "stopPreview":
                stopPreviewInternal(call, result, true);
                return;
            case "capture": {
                String viewId = call.argument("viewId");
                Session session = viewId == null ? null : (Session) sessions.get(viewId);
                if (session == null) {
                    result.success(null);
                    return;
                }
                // Capture runs synchronously on the platform thread; a null bitmap yields a null
                // reply.
                Bitmap bitmap = session.player.capturePicture();
                if (bitmap == null) {
                    result.success(null);
                    return;
                }
                File directory = mediaDirectory("captures");
                File target = new File(directory, "oblatix_" + System.currentTimeMillis() + ".jpg");
                // JPEG at quality 95; a write failure replies CAPTURE_ERROR with the exception
                // message.
                try (FileOutputStream output = new FileOutputStream(target)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, output);
                    result.success(target.getAbsolutePath());
                } catch (Exception exception) {
                    result.error("CAPTURE_ERROR", exception.getMessage(), null);
                } finally {
                    // Runs after the stream is closed, so the bitmap is recycled on success and on
                    // failure alike.
                    bitmap.recycle();
                }
                return;
            }
            case "setMuted": {
                String viewId = call.argument("viewId");
                Boolean muted = call.argument("muted");
                Session session = viewId == null ? null : (Session) sessions.get(viewId);
                if (session == null || muted == null) {
                    result.success(false);
                    return;
                }
                EZPlayer player = session.player;
                // muted true closes the sound, false opens it.
                boolean success = muted ? player.closeSound() : player.openSound();
                // session.muted changes only on success, because applyMuteState reapplies it
                // whenever playback becomes ready.
                if (success) {
                    session.muted = muted;
                    eventEmitter.sendMuted(viewId, muted);
                }
                result.success(success);
                return;
            }
            case "startTalk": {
                String viewId = call.argument("viewId");
                Session session = findSession(call);
                if (session == null) {
                    result.error("SESSION_NOT_FOUND", "No session for viewId: " + viewId, null);
                    return;
                }
                // A talk that is already running is stopped and released first, so each session
                // holds at most one talk player.
                if (session.voiceTalkPlayer != null) {
                    stopVoiceTalk(session);
                }
                // Talk uses its own player for the session's device and channel, separate from the
                // viewing player.
                EZPlayer player = EZOpenSDK.getInstance().createPlayer(
                        session.deviceSerial,
                        session.channelNo);
                session.voiceTalkPlayer = player;
                // The verify code and stream token are copied only when non-empty.
                if (session.playVerifyCode != null && !session.playVerifyCode.isEmpty()) {
                    player.setPlayVerifyCode(session.playVerifyCode);
                }
                if (session.streamToken != null && !session.streamToken.isEmpty()) {
                    player.setStreamToken(session.streamToken);
                }
                // Talk messages go to OblatixTalkMessageHandler on the main looper.
                player.setHandler(new Handler(application.getMainLooper(),
                        new OblatixTalkMessageHandler(this, session, player)));
                boolean success = player.startVoiceTalk(true);
                // On failure the talk player is released at once and a talking=false event is
                // sent.
                if (!success) {
                    stopVoiceTalk(session);
                    eventEmitter.sendTalking(viewId, false);
                }
                result.success(success);
                return;
            }
            case "stopTalk": {
                Session session = findSession(call);
                if (session != null) {
                    stopVoiceTalk(session);
                    // The talking=false event is sent even when no talk was active.
                    eventEmitter.sendTalking(session.viewId, false);
                }
                result.success(null);
                return;
            }
            case "gotoPresetPoint":
            case "setPresetPoint":
            case "deletePresetPoint":
                // Presets are not supported: the mutating calls reply false and the list comes
                // back empty.
                result.success(false);
                return;
            case "getPresetPoints":
                result.success(new ArrayList<>());
                return;
            case "ptzControl": {
                Session session = findSession(call);
                String direction = call.argument("direction");
                String action = call.argument("action");
                // Every rejection in this case replies {success: false} rather than an error.
                if (session == null || direction == null) {
                    result.success(successMap(false));
                    return;
                }
                String expectedSerial = call.argument("deviceSerial");
                Number expectedChannel = call.argument("channelNo");
                // The caller must name the same serial and channel as the session, so commands
                // aimed at a different camera than the view shows are refused.
                if (expectedSerial == null
                        || !expectedSerial.equals(session.deviceSerial)
                        || expectedChannel == null
                        || expectedChannel.intValue() != session.channelNo) {
                    result.success(successMap(false));
                    return;
                }
                EZConstants.EZPTZCommand command = null;
                switch (direction) {
                    case "up":
                        command = EZConstants.EZPTZCommand.EZPTZCommandUp;
                        break;
                    case "down":
                        command = EZConstants.EZPTZCommand.EZPTZCommandDown;
                        break;
                    case "left":
                        command = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                        break;
                    case "right":
                        command = EZConstants.EZPTZCommand.EZPTZCommandRight;
                        break;
                    case "zoomIn":
                        command = EZConstants.EZPTZCommand.EZPTZCommandZoomIn;
                        break;
                    case "zoomOut":
                        command = EZConstants.EZPTZCommand.EZPTZCommandZoomOut;
                        break;
                }
                // Directions other than the six listed, e.g. "home", are refused.
                if (command == null) {
                    result.success(successMap(false));
                    return;
                }
                // Only "start" begins motion; any other action, including null, sends STOP.
                EZConstants.EZPTZAction ptzAction = "start".equals(action)
                        ? EZConstants.EZPTZAction.EZPTZActionSTART
                        : EZConstants.EZPTZAction.EZPTZActionSTOP;
                // The PTZ command runs on executor, and the task replies.
                executor.execute(
                        new DeviceStatusTask(
                                this,
                                session,
                                command,
                                ptzAction,
                                result, 0
                        )
                );
                return;
            }
            case "formatStorage": {
                String deviceSerial = call.argument("deviceSerial");
                if (deviceSerial == null) {
                    result.success(false);
                    return;
                }
                // formatStorage and isDeviceOnline share OblatixStatusTask and differ only in its
                // first argument, 0 here and 1 there.
                executor.execute(
                        new OblatixStatusTask(0, this, result, deviceSerial)
                );
                return;
            }
            case "queryRecordSegments": {
                String deviceSerial = call.argument("deviceSerial");
                Number startTime = call.argument("startTime");
                Number endTime = call.argument("endTime");
                Integer channelNo = call.argument("channelNo");
                if (deviceSerial == null || startTime == null || endTime == null) {
                    // Missing arguments return an empty list, not an error.
                    result.success(new ArrayList<>());
                    return;
                }
                // The log shows channel 1 when channelNo is missing, but the task receives
                // channelNo as given, possibly null.
                MonitorLog.info("MonitorOblatix", "[PlaybackVerify] queryRecordSegments deviceId=" +
                        deviceSerial + " channel=" + (channelNo == null ? 1 : channelNo.intValue()) + " startMs=" +
                        startTime.longValue() + " endMs=" + endTime.longValue()
                );
                executor.execute(
                        new ActionTask(this, deviceSerial, channelNo, startTime, endTime, result)
                );
                return;
            }
            case "downloadRecordSegment": {
                String key = call.argument("key");
                String deviceSerial = call.argument("deviceSerial");
                Integer channelNo = call.argument("channelNo");
                Number startTime = call.argument("startTime");
                Number endTime = call.argument("endTime");
                String verifyCode = call.argument("verifyCode");
                String streamToken = call.argument("streamTokenRec");
                if (key == null || deviceSerial == null || channelNo == null || startTime == null || endTime == null) {
                    result.error("INVALID_ARGS", "key, deviceSerial, channelNo, startTime and endTime are required", null);
                    return;
                }
                // A random UUID in the name keeps concurrent downloads from sharing a file.
                File directory = mediaDirectory("downloads");
                File target = new File(directory, "oblatix_record_" + UUID.randomUUID() + ".mp4");
                DownloadTask task = new DownloadTask(result);
                // The new task is registered before the old one is cancelled. finishDownload
                // removes an entry only when the key still maps to that exact task, so the
                // replaced download can neither reply nor unregister the new one.
                DownloadTask previous = (DownloadTask) downloadTasks.put(key, task);
                if (previous != null) {
                    cancelDownloadTask(previous, "Download replaced");
                }
                executor.execute(
                        new OblatixDownloadTask(
                                this, startTime, endTime, target.getAbsolutePath(), deviceSerial, channelNo, verifyCode, streamToken, key, task
                        )
                );
                return;
            }
            case "cancelDownload": {
                String key = call.argument("key");
                if (key == null) {
                    result.error("INVALID_ARGS", "key is required", null);
                    return;
                }
                // Removing the entry first means a later finishDownload for this task finds no
                // mapping and returns; an unknown key still replies success.
                DownloadTask task = (DownloadTask) downloadTasks.remove(key);
                if (task != null) {
                    cancelDownloadTask(task, "Download cancelled");
                }
                result.success(null);
                return;
            }
            case "startQuickProvision": {
                String ssid = call.argument("routerSsid");
                String password = call.argument("routerPassword");
                String deviceSerial = call.argument("deviceSerial");
                boolean mixed = Boolean.TRUE.equals(call.argument("mixed"));
                // A whitespace-only ssid or serial counts as missing; the password may be null and
                // is sent as empty.
                if (isBlank(ssid) || isBlank(deviceSerial)) {
                    result.error("INVALID_ARGS", "routerSsid and deviceSerial are required", null);
                    return;
                }
                String mode = mixed ? "SmartConfig+soundWave" : "SmartConfig";
                debugLog("quick provision start serial=" + deviceSerial + " targetSsid=" + ssid + " mode=" + mode);
                // Pre-increment gives this attempt a fresh id and silences the callbacks of any
                // earlier attempt.
                int requestId = ++quickProvisionRequestId;
                OblatixQuickConfigCallback callback = new OblatixQuickConfigCallback(this, requestId, deviceSerial, mode);
                try {
                    EZOpenSDK sdk = EZOpenSDK.getInstance();
                    if (sdk == null) {
                        result.error("EZ_SDK_NOT_INITIALIZED", "萤石 SDK 尚未初始化", null);
                        return;
                    }
                    // Mixed mode ORs the sound-wave flag onto smart config.
                    int flags = EZConstants.EZWiFiConfigMode.EZWiFiConfigSmart;
                    if (mixed) {
                        flags |= EZConstants.EZWiFiConfigMode.EZWiFiConfigWave;
                    }
                    sdk.startConfigWifi(application, deviceSerial, ssid, password == null ? "" : password, flags, callback);
                    debugLog("quick provision start accepted serial=" + deviceSerial + " mode=" + mode);
                    // Success means only that the SDK accepted the start; later status reaches
                    // just the debug log through the callback.
                    result.success(true);
                } catch (Exception exception) {
                    // Bumping again after a failed start makes any callback from this attempt
                    // stale.
                    quickProvisionRequestId++;
                    replyWithError(result, exception, "EZ_QUICK_START_FAILED", "快速配网启动失败");
                }
                return;
            }
            case "stopQuickProvision": {
                // The counter is bumped first, so callbacks are dropped even if stopConfigWiFi
                // throws.
                quickProvisionRequestId++;
                try {
                    debugLog("quick provision stop");
                    EZOpenSDK sdk = EZOpenSDK.getInstance();
                    if (sdk != null) {
                        sdk.stopConfigWiFi();
                    }
                    result.success(true);
                } catch (Exception exception) {
                    replyWithError(result, exception, "EZ_QUICK_STOP_FAILED", "停止快速配网失败");
                }
                return;
            }
            case "startApProvision": {
                String ssid = call.argument("routerSsid");
                String password = call.argument("routerPassword");
                String deviceSerial = call.argument("deviceSerial");
                String verifyCode = call.argument("verifyCode");
                String apSsid = call.argument("hotspotSsid");
                String apPassword = call.argument("hotspotPassword");
                Boolean autoConnect = call.argument("autoConnect");
                // The router password and the hotspot password may be blank; the other four
                // arguments are required.
                if (isBlank(ssid) || isBlank(deviceSerial) || isBlank(verifyCode) || isBlank(apSsid)) {
                    result.error("INVALID_ARGS", "routerSsid, deviceSerial, verifyCode and hotspotSsid are required", null);
                    return;
                }
                // The attempt becomes current and its result is kept, so stopApProvision can
                // cancel it.
                int requestId = ++provisionRequestId;
                pendingProvisionResult = result;
                debugLog("AP provision start serial=" + deviceSerial + " targetSsid=" + ssid +
                        " hotspotSsid=" + apSsid + " routerPasswordProvided=" + !isBlank(password) +
                        " verifyCodeProvided=" + !isBlank(verifyCode) +
                        " hotspotPasswordProvided=" + !isBlank(apPassword) +
                        " autoConnect=" + (autoConnect == null || autoConnect));
                // HikApWifiProvisioner is used only with a non-blank adminPassword and autoConnect
                // explicitly false; a null autoConnect counts as true and takes the SDK path.
                String hikAdminPassword = call.argument("adminPassword");
                if (!isBlank(hikAdminPassword) && Boolean.FALSE.equals(autoConnect)) {
                    HikApWifiProvisioner.startProvision(
                            application,
                            executor,
                            mainHandler,
                            new ApWifiAttempt(this, requestId, 0),
                            call.argument("deviceIp"),
                            hikAdminPassword,
                            ssid,
                            password == null ? "" : password,
                            new CompletionAdapter(
                                    this,
                                    requestId,
                                    result,
                                    0
                            )
                    );
                } else {
                    try {
                        EZOpenSDK sdk = EZOpenSDK.getInstance();
                        if (sdk == null) {
                            // Undoes the registration, so no callback or stop targets this
                            // attempt.
                            provisionRequestId++;
                            pendingProvisionResult = null;
                            result.error("EZ_SDK_NOT_INITIALIZED", "萤石 SDK 尚未初始化", null);
                            return;
                        }
                        sdk.startAPConfigWifiWithSsid(
                                ssid,
                                password == null ? "" : password,
                                deviceSerial,
                                verifyCode,
                                apSsid,
                                apPassword == null ? "" : apPassword,
                                autoConnect == null || autoConnect,
                                new OblatixApConfigCallback(requestId, this, result, deviceSerial));
                    } catch (Exception exception) {
                        // The registration is undone only if nothing newer took over: the counter
                        // is bumped only while this is still the current id, and the pending
                        // result is cleared only if it is still this one.
                        if (requestId == provisionRequestId) provisionRequestId++;
                        if (pendingProvisionResult == result) pendingProvisionResult = null;
                        replyWithError(result, exception, "EZ_AP_START_FAILED", "热点配网启动失败");
                    }
                }
                return;
            }
            case "stopApProvision":
                // Bumped first, so any AP callback that arrives after this point is dropped.
                provisionRequestId++;
                try {
                    EZOpenSDK sdk = EZOpenSDK.getInstance();
                    if (sdk != null) {
                        sdk.stopAPConfigWifiWithSsid();
                    }
                    // The cancelled attempt gets a PROVISION_CANCELLED error, and the stop call
                    // itself replies true.
                    MethodChannel.Result pending = pendingProvisionResult;
                    pendingProvisionResult = null;
                    if (pending != null) pending.error("PROVISION_CANCELLED", "已取消设备配网", null);
                    result.success(true);
                } catch (Exception exception) {
                    replyWithError(result, exception, "EZ_AP_STOP_FAILED", "停止热点配网失败");
                }
                return;
            case "getProvisioningIndicatorPattern":
                // A fixed pattern string that does not depend on the device.
                result.success("blueFastBlinking");
                return;
            case "queryProvisioningDeviceInfo": {
                String deviceSerial = call.argument("deviceSerial");
                String deviceType = call.argument("deviceType");
                if (deviceSerial == null || deviceSerial.trim().isEmpty()) {
                    result.error("INVALID_ARGS", "deviceSerial is required", null);
                    return;
                }
                // A blank deviceType is passed to the SDK as null; the raw value is passed to the
                // task alongside it.
                String sdkDeviceType = isBlank(deviceType) ? null : deviceType;
                debugLog("queryProvisioningDeviceInfo parameters deviceSerial=" + deviceSerial +
                        " deviceSerialLength=" + deviceSerial.length() +
                        " rawDeviceType=" + (deviceType == null ? "<null>" : "\"" + deviceType + "\"") +
                        " rawDeviceTypeLength=" + (deviceType == null ? "null" : String.valueOf(deviceType.length())) +
                        " sdkDeviceType=" + (sdkDeviceType == null ? "<null>" : "\"" + sdkDeviceType + "\"") +
                        " sdkDeviceTypeLength=" + (sdkDeviceType == null ? "null" : String.valueOf(sdkDeviceType.length()))
                );
                executor.execute(
                        new DeviceStatusTask(
                                this,
                                result,
                                deviceSerial,
                                sdkDeviceType,
                                deviceType
                        )
                );
                return;
            }
            case "getDeviceInfo": {
                String deviceSerial = call.argument("deviceSerial");
                Integer channelNo = call.argument("channelNo");
                // The channel defaults to 1.
                int channel = channelNo == null ? 1 : channelNo;
                Boolean initialFlipped = call.argument("initialImageFlipped");
                if (deviceSerial == null) {
                    result.success(new HashMap<>());
                    return;
                }
                // getDeviceInfo and setImageFlipped share ChannelReplyTask through different
                // constructors; this one carries initialImageFlipped and the call.
                executor.execute(
                        new ChannelReplyTask(
                                this,
                                deviceSerial,
                                channel,
                                initialFlipped,
                                result,
                                call,
                                1
                        )
                );
                return;
            }
            case "getDeviceCapability": {
                String deviceSerial = call.argument("deviceSerial");
                if (deviceSerial == null) {
                    result.success(new HashMap<>());
                    return;
                }
                Integer channelNo = call.argument("channelNo");
                int channel = channelNo == null ? 1 : channelNo;
                executor.execute(
                        new DeviceCapabilityTask(
                                this,
                                deviceSerial,
                                channel,
                                result,
                                0
                        )
                );
                return;
            }
            case "isDeviceOnline": {
                String deviceSerial = call.argument("deviceSerial");
                if (deviceSerial == null || deviceSerial.trim().isEmpty()) {
                    result.success(false);
                    return;
                }
                executor.execute(
                        new OblatixStatusTask(1, this, result, deviceSerial)
                );
                return;
            }
            case "setImageFlipped": {
                String deviceSerial = call.argument("deviceSerial");
                Integer channelNo = call.argument("channelNo");
                Boolean flipped = call.argument("flipped");
                if (deviceSerial == null || flipped == null) {
                    result.error("INVALID_ARGS", "deviceSerial and flipped are required", null);
                    return;
                }
                int channel = channelNo == null ? 1 : channelNo;
                // Example: serial ABC on channel 2 uses the key "ABC:2".
                String imageFlipKey = deviceSerial + ":" + channel;
                // The contains check matters because getBoolean's default of false would otherwise
                // match flipped=false for a device never flipped, and the first device update
                // would be skipped.
                if (imageFlipPrefs.contains(imageFlipKey)
                        && imageFlipPrefs.getBoolean(imageFlipKey, false) == flipped) {
                    result.success(true);
                    return;
                }
                executor.execute(
                        new ChannelReplyTask(
                                this,
                                deviceSerial,
                                channel,
                                imageFlipKey,
                                flipped,
                                result,
                                0
                        )
                );
                return;
            }
            case "getStorageInfo": {
                String deviceSerial = call.argument("deviceSerial");
                if (deviceSerial == null) {
                    result.error("INVALID_ARGS", "deviceSerial required", null);
                    return;
                }
                MonitorLog.info("MonitorOblatix",
                        "[StorageQuery] getStorageStatus request serial=" + deviceSerial);
                String deviceToken = call.argument("deviceToken");
                // Storage status runs on storageExecutor with the optional deviceToken.
                storageExecutor.execute(
                        new MethodTask(
                                0, deviceToken, this, deviceSerial, result
                        )
                );
                return;
            }
            case "dispose":
                // dispose behaves exactly like stopPreview.
                stopPreviewInternal(call, result, true);
                return;
            case "destroySdk":
                destroySdk(result);
                return;
            default:
                result.notImplemented();
        }
    }

    /**
     * Hops to the main thread, handing EzApFinishTask the attempt's id along with the result and
     * the outcome.
     */
    public final void postProvisionResult(int requestId, MethodChannel.Result result, boolean success, String errorCode, String message) {
        mainHandler.post(new EzApFinishTask(this, requestId, result, success, errorCode, message));
    }

    /**
     * Both provisioning counters go up first, so callbacks that arrive during teardown are
     * ignored, and the pending AP result is detached before cleanup runs.
     */
    public final void destroySdk(MethodChannel.Result result) {
        provisionRequestId++;
        quickProvisionRequestId++;
        MethodChannel.Result provisionResult = pendingProvisionResult;
        pendingProvisionResult = null;
        // Contain every native cleanup independently so one failure cannot skip the rest.
        runCleanupAll(
                new ResultReply(
                        2,
                        provisionResult
                ),
                new StopTask(
                        2
                ),
                new StopTask(
                        3
                )
        );
        // The map is copied and cleared before cancelling, so any in-flight finishDownload finds
        // no mapping and cannot reply a second time.
        ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>(downloadTasks.values());
        downloadTasks.clear();
        for (DownloadTask task : tasks) {
            cancelDownloadTask(task, "SDK destroyed");
        }
        // Each session is released in its own guarded step; the maps are cleared only after every
        // release has been attempted.
        for (Session session : (Collection<Session>) sessions.values()) {
            runCleanupAll(new ActionRunnable(this, 1, session));
        }
        sessions.clear();
        // Clearing requestCounts makes isCurrentRequest false for every id handed out before.
        requestCounts.clear();
        ArrayList<OblatixVideoView> views = new ArrayList<OblatixVideoView>(viewFactory.views.values());
        for (OblatixVideoView view : views) {
            runCleanupAll(new IndexedRunnable(view, 2));
        }
        viewFactory.views.clear();
        try {
            EZOpenSDK sdk = EZOpenSDK.getInstance();
            if (sdk != null) {
                // Tokens are blanked and the stream cache is cleared; a failure here is only
                // logged, and the call still replies success.
                sdk.setAccessToken("");
                sdk.setHttpToken("");
                sdk.clearStreamInfoCache();
            }
        } catch (Exception exception) {
            MonitorLog.warning("MonitorOblatix", "Failed to clear EZOpenSDK session", exception);
        }
        result.success(null);
    }

    /**
     * cancelDownloadTask and finishDownload both check and set finished, so whichever runs first
     * decides and the other does nothing.
     */
    public static void cancelDownloadTask(DownloadTask task, String reason) {
        if (task.finished) return;
        task.finished = true;
        // Both task cleanups run even if the first one throws.
        runCleanupAll(
                new IndexedRunnable(
                        task, 1
                ),
                new ActionRunnable(task, 2, reason)
        );
    }

    public final void finishDownload(String key, DownloadTask task, String value, String code, String message) {
        // The two-argument remove succeeds only when the key still maps to this task, so a
        // replaced or cancelled task stops here.
        if (!downloadTasks.remove(key, task)) return;
        if (task.finished) return;
        task.finished = true;
        // A null code means success with value; otherwise the error carries the code and message.
        if (code == null) task.result.success(value);
        else task.result.error(code, message, null);
    }

    public final void startPositionReporter(String viewId, Session session, String source) {
        // Any earlier loop is cancelled first, so the session has a single scheduled reporter.
        stopPositionReporter(session, "restart-" + source);
        // reportCount restarts, so the first emission of the new loop is logged.
        session.reportCount = 0;
        MonitorLog.info("MonitorOblatix", "[OblatixPlaybackTrace] positionReporter start " + session.describe() + " reason=" + source);
        OblatixPositionReporter reporter = new OblatixPositionReporter(this, session, viewId);
        session.positionReporter = reporter;
        // Posted without delay; the reporter then reschedules itself every 500 ms.
        mainHandler.post(reporter);
    }

    public final void stopPositionReporter(Session session, String reason) {
        if (session.positionReporter != null) {
            MonitorLog.info("MonitorOblatix", "[OblatixPlaybackTrace] positionReporter stop " + session.describe() + " reason=" + reason + " emitted=" + session.reportCount);
            // removeCallbacks drops the reporter's pending postDelayed, which ends the loop.
            mainHandler.removeCallbacks(session.positionReporter);
        }
        // Cleared unconditionally, so the next playing callback can start a new reporter.
        session.positionReporter = null;
    }

    public final void stopPreviewInternal(MethodCall call, MethodChannel.Result result, boolean dispose) {
        String viewId = call.argument("viewId");
        if (viewId != null) {
            // The request counter is bumped even without a session, making earlier requests for
            // this view stale.
            bumpRequestCount(viewId);
        }
        Session session = viewId == null ? null : (Session) sessions.get(viewId);
        if (session != null) {
            // paused is set before stopRealPlay in both modes.
            session.paused = true;
            session.player.stopRealPlay();
            if (dispose) {
                // Removed from the map before release, so any later player callback for this
                // session fails the identity check in handlePlayerMessage.
                sessions.remove(viewId);
                releaseSession(session);
            } else {
                eventEmitter.sendStatus(viewId, "paused");
            }
        }
        result.success(null);
    }

    public final void releaseSession(Session session) {
        if (session == null) {
            return;
        }
        // The reporter and the talk player are stopped first; each native stop after that is
        // wrapped, so a failure cannot skip release.
        EZPlayer player = session.player;
        stopPositionReporter(session, "releaseSession");
        stopVoiceTalk(session);
        if (session.recording) {
            try {
                player.stopLocalRecord();
            } catch (Exception ignored) {
            }
        }
        try {
            player.stopRealPlay();
        } catch (Exception ignored) {
        }
        try {
            player.stopPlayback();
        } catch (Exception ignored) {
        }
        // The surface is detached before the player is released.
        setSurfaceTexture(session, null);
        player.release();
    }

    public final Session findSession(MethodCall call) {
        String viewId = call.argument("viewId");
        return viewId == null ? null : (Session) sessions.get(viewId);
    }

    public final File mediaDirectory(String name) {
        File directory = new File(application.getFilesDir(), "yqm/media/monitor/" + name);
        // A creation failure is only logged; the directory is returned anyway and later writes
        // into it fail, e.g. capture then replies CAPTURE_ERROR.
        if (!directory.exists() && !directory.mkdirs()) {
            MonitorLog.warning("MonitorOblatix", "Unable to create media directory: " + directory);
        }
        return directory;
    }

    public final int nextRequestId(String viewId) {
        // ConcurrentHashMap.merge stores 1 when the view has no counter, so the first id is 1;
        // later values come from IntegerSumFunction applied to the old value and 1.
        return (Integer) requestCounts.merge(viewId, 1, new IntegerSumFunction());
    }

    public final void bumpRequestCount(String viewId) {
        requestCounts.merge(viewId, 1, new IntegerSumFunction());
    }

    public final boolean isCurrentRequest(int requestId, String viewId) {
        Integer current = (Integer) requestCounts.get(viewId);
        // A view without a counter, e.g. after destroySdk cleared requestCounts, matches no
        // request id.
        return current != null && current.intValue() == requestId;
    }

    public final void handlePlayerMessage(String viewId, Session session, Message message) {
        String eventName;
        // Message codes map to names used only in logs; unlisted codes log as OTHER.
        switch (message.what) {
            case 102:
                eventName = "REALPLAY_PLAY_SUCCESS";
                break;
            case 134:
                eventName = "VIDEO_SIZE_CHANGED";
                break;
            case 103:
                eventName = "REALPLAY_PLAY_FAIL";
                break;
            case 205:
                eventName = "REMOTEPLAYBACK_PLAY_SUCCESS";
                break;
            case 217:
                eventName = "REMOTEPLAYBACK_PLAY_START";
                break;
            case 201:
                eventName = "REMOTEPLAYBACK_PLAY_FINISH";
                break;
            case 221:
                eventName = "REMOTEPLAYBACK_STOP_SUCCESS";
                break;
            case 206:
                eventName = "REMOTEPLAYBACK_PLAY_FAIL";
                break;
            default:
                eventName = "OTHER";
                break;
        }
        // A callback from a session that is no longer the one mapped for its view is logged and
        // ignored.
        if (sessions.get(viewId) != session) {
            Session currentSession = (Session) sessions.get(viewId);
            MonitorLog.info("MonitorOblatix", "[OblatixPlaybackTrace] callback ignored stale viewId=" + viewId +
                    " message=" + eventName + "(" + message.what + ") callbackRequest=" + session.requestId +
                    " currentRequest=" + (currentSession == null ? "none" : (Object) Integer.valueOf(currentSession.requestId)) +
                    " callbackSession=" + Integer.toHexString(System.identityHashCode(session)) +
                    " currentSession=" + (currentSession == null ? "none" : Integer.toHexString(System.identityHashCode(currentSession)))
            );
            return;
        }
        long now = SystemClock.elapsedRealtime();
        OblatixPlaybackSeekState seek = session.seekState;
        // -1 in the logs means no timestamp has been recorded.
        long callbackAge = session.lastCallbackTime == 0 ? -1 : now - session.lastCallbackTime;
        long seekAge = seek.seekBaseTime == 0 ? -1 : now - seek.seekBaseTime;
        MonitorLog.info("MonitorOblatix", "[OblatixPlaybackTrace] callback " + session.describe() +
                " message=" + eventName + "(" + message.what + ") arg1=" + message.arg1 +
                " arg2=" + message.arg2 + " obj=" + message.obj +
                " callbackAgeMs=" + callbackAge + " seekAgeMs=" + seekAge +
                " reporterActive=" + (session.positionReporter != null)
        );
        switch (message.what) {
            case 102:
            case 134:
                // Live-play success and video size changes both reapply the mute state and report
                // playing.
                applyMuteState(session, "realPlayReady");
                eventEmitter.sendStatus(viewId, "playing");
                break;
            case 103:
                if (message.obj instanceof ErrorInfo) {
                    ErrorInfo error = (ErrorInfo) message.obj;
                    // A blank SDK description falls back to a fixed preview-failure text; an obj
                    // that is not an ErrorInfo reports code -1.
                    String description = error.description == null || error.description.isEmpty() ? "萤石预览失败" : error.description;
                    eventEmitter.sendError(error.errorCode, viewId, description);
                } else {
                    eventEmitter.sendError(-1, viewId, "萤石预览失败");
                }
                break;
            case 205:
            case 217:
                MonitorLog.info("MonitorOblatix", "[OblatixPlaybackTrace] map playing " + session.describe() +
                        " source=" + eventName + " pendingSeek=" + (seek.seekRequest != 0) +
                        " reporterActive=" + (session.positionReporter != null)
                );
                // A start callback after a requested stop must not revive the session.
                if (session.stopRequested) {
                    MonitorLog.info("MonitorOblatix", "[OblatixPlaybackTrace] ignore playing after requested stop "
                            + session.describe() + " source=" + eventName);
                    break;
                }
                // The first playing callback also starts the position reporter if none is running.
                session.playbackActive = true;
                if (session.positionReporter == null) {
                    startPositionReporter(viewId, session, "sdk-" + eventName);
                }
                applyMuteState(session, "playbackReady");
                eventEmitter.sendStatus(viewId, "playing");
                break;
            case 201:
            case 221:
                // A stop reported while a seek is still pending comes from the seek itself.
                if (message.what == 221 && !session.stopRequested && seek.isPendingAfterExpiry(now)) {
                    // Worked case: a 221 that arrives while a seek is pending and no stop was
                    // requested is ignored; with stopRequested true, or once the seek is no longer
                    // pending, the same 221 maps to stopped.
                    MonitorLog.info("MonitorOblatix", "[OblatixPlaybackTrace] ignore internal seek stop " + session.describe()
                            + " source=" + eventName + " seekAgeMs=" + seekAge
                            + " reporterActive=" + (session.positionReporter != null)
                    );
                    break;
                }
                MonitorLog.warning("MonitorOblatix", "[OblatixPlaybackTrace] map stopped " + session.describe()
                        + " source=" + eventName + " stopRequested=" + session.stopRequested
                        + " stopRequestAgeMs=" + (session.stopRequestTime == 0 ? -1 : now - session.stopRequestTime)
                        + " seekAgeMs=" + seekAge + " reporterActive=" + (session.positionReporter != null)
                );
                // A real stop clears the seek, marks playback inactive, cancels the reporter and
                // reports stopped; 201 is never filtered this way.
                seek.reset();
                session.playbackActive = false;
                stopPositionReporter(session, "sdk-" + eventName);
                eventEmitter.sendStatus(viewId, "stopped");
                break;
            case 206:
                if (message.obj instanceof ErrorInfo) {
                    ErrorInfo error = (ErrorInfo) message.obj;
                    // Same fallback as the preview failure, with a playback-failure text.
                    String description = error.description == null || error.description.isEmpty() ? "萤石回放失败" : error.description;
                    eventEmitter.sendError(error.errorCode, viewId, description);
                } else {
                    eventEmitter.sendError(-1, viewId, "萤石回放失败");
                }
                break;
            default:
                break;
        }
    }

    public static void applyMuteState(Session session, String source) {
        EZPlayer player = session.player;
        // Reapplies the stored mute flag to the player; the result is only logged.
        boolean success = session.muted ? player.closeSound() : player.openSound();
        MonitorLog.info("MonitorOblatix", "applyMuted viewId=" + session.viewId +
                " reason=" + source + " muted=" + session.muted + " success=" + success);
    }

    public static void setSurfaceTexture(Session session, SurfaceTexture surfaceTexture) {
        // Skips the SDK call when the texture is unchanged, so a second call with null does
        // nothing.
        if (session.surfaceTexture == surfaceTexture) {
            return;
        }
        session.player.setSurfaceEx(surfaceTexture);
        session.surfaceTexture = surfaceTexture;
    }

    public static void stopVoiceTalk(Session session) {
        EZPlayer player = session.voiceTalkPlayer;
        if (player == null) return;
        // Errors from stopVoiceTalk are ignored, so release still runs.
        try {
            player.stopVoiceTalk();
        } catch (Exception ignored) {
        }
        // Only the companion talk player is released here.
        player.release();
        session.voiceTalkPlayer = null;
    }

    public final void replyWithError(MethodChannel.Result result, Exception exception, String fallbackCode, String fallbackMessage) {
        // SDK exceptions keep their own numeric code and message, using fallbackMessage when the
        // message is blank; other exceptions use fallbackCode.
        if (exception instanceof BaseException) {
            BaseException error = (BaseException) exception;
            int code = error.getErrorCode();
            String message = error.getMessage();
            if (message == null || message.isEmpty()) {
                message = fallbackMessage;
            }
            // Both reply paths post through mainHandler rather than answering inline.
            mainHandler.post(new ProbeErrorReply(result, code, message, 0));
            return;
        }
        String message = exception.getMessage();
        mainHandler.post(new ModifyVerificationCodeTask(fallbackCode, message, fallbackMessage, result));
    }

    public static Calendar millisToCalendar(long value) {
        // Uses the device's default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        return calendar;
    }

    public final void debugLog(String message) {
        if (verboseLogging) {
            MonitorLog.info("MonitorOblatix", message);
        }
    }

    public static boolean isBlank(String value) {
        // Null, empty and whitespace-only strings all count as blank.
        return value == null || value.trim().isEmpty();
    }

    public static HashMap successMap(boolean value) {
        HashMap result = new HashMap<>();
        // The reply shape used by ptzControl, e.g. {success: false}.
        result.put("success", value);
        return result;
    }

    public static HashMap recordFileToMap(EZDeviceRecordFile file) {
        HashMap map = new HashMap<>();
        map.put("startTime", file.getStartTime().getTimeInMillis());
        map.put("endTime", file.getStopTime().getTimeInMillis());
        int type = file.getType();
        // Types 0 and 4 are reported as "alarm", every other type as "normal"; the times are epoch
        // milliseconds taken from the file's Calendars.
        map.put("recordType", type == 0 || type == 4 ? "alarm" : "normal");
        return map;
    }

    /**
     * Per-view state for one player: a fixed identity (view, player, serial, channel) plus the
     * mutable playback, seek, record and talk flags that handlePlayerMessage and the reporter
     * consult.
     */
    public static final class Session {
        public final String viewId;
        public final EZPlayer player;
        public final String deviceSerial;
        public final int channelNo;
        public final OblatixPlaybackSeekState seekState = new OblatixPlaybackSeekState();
        /**
         * Shown in describe() and in stale-callback logs to tell sessions of the same view apart.
         */
        public int requestId;
        public SurfaceTexture surfaceTexture;
        public String playVerifyCode;
        public String streamToken;
        public String storageToken;
        public String hotspotPassword;
        public String deviceToken;
        public String deviceIp;
        /**
         * Non-null while a reporter loop is scheduled; both the reporter and stopPositionReporter
         * clear it.
         */
        public Runnable positionReporter;
        public EZPlayer voiceTalkPlayer;
        public boolean recording;
        public boolean muted;
        public boolean paused;
        public boolean playbackActive;
        /**
         * Set by stopPlayback so that later start callbacks are ignored; stopRequestTime is its
         * elapsedRealtime stamp.
         */
        public boolean stopRequested;
        public long stopRequestTime;
        /**
         * Emissions since the reporter last started, used for sparse logging.
         */
        public int reportCount;
        public long rangeStartTime;
        public long rangeEndTime;
        public long lastCallbackTime;
        public String recordPath;

        public Session(String viewId, EZPlayer player, String deviceSerial, int channelNo) {
            this.viewId = viewId;
            this.player = player;
            this.deviceSerial = deviceSerial;
            this.channelNo = channelNo;
        }

        /**
         * One-line state summary for trace logs; the hex identity hash distinguishes sessions of
         * the same view.
         */
        public final String describe() {
            return "viewId=" + viewId + " request=" + requestId + " session=" + Integer.toHexString(System.identityHashCode(this)) + " channel=" + channelNo + " playback=" + playbackActive + " stopRequested=" + stopRequested + " seekRequest=" + seekState.seekRequest + " seekTarget=" + seekState.seekStartTime + " range=" + rangeStartTime + "-" + rangeEndTime + " recording=" + recording;
        }
    }

    /**
     * Reply holder for one download; finished is set by whichever of finishDownload and
     * cancelDownloadTask runs first, and the other then skips the reply.
     */
    public static final class DownloadTask {
        public final MethodChannel.Result result;
        public EZDeviceStreamDownload stream;
        public boolean finished;

        public DownloadTask(MethodChannel.Result result) {
            this.result = result;
        }
    }

    /**
     * Runs each action through NativeCleanupGuard.runSafely and logs any Throwable it returns, so
     * later actions still run after an earlier one fails.
     */
    public static void runCleanupAll(Runnable... actions) {
        for (Runnable action : actions) {
            Throwable failure = NativeCleanupGuard.runSafely(action);
            if (failure != null) {
                MonitorLog.warning("MonitorOblatix", "Native cleanup failed", failure);
            }
        }
    }
}
