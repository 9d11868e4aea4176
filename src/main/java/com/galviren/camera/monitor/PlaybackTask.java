/*
 * Runs three unrelated jobs chosen by mode, reusing four untyped fields whose types differ per
 * mode. Mode 0 changes a LAN device's network settings through LanNetworkConfig and posts the
 * resulting map. Mode 1 turns an LC playback position in seconds into milliseconds, marks the
 * first in-range position and tracks a pending seek. Other modes fail a device status query with
 * QUERY_STATUS_TIMEOUT, unless the shared AtomicBoolean was already claimed.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.SystemClock;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

// Mode 0 modifies a LAN device's network settings, mode 1 handles an LC playback position update,
// any other mode answers a TP-Link status query that timed out.
public final class PlaybackTask implements Runnable {
    public final int mode;
    /**
     * The general constructor stores its first argument here and its second in payload. For mode 0
     * target is the LanNetworkConfig and payload the MethodCall; for the timeout mode target is
     * the AtomicBoolean and payload the QR string.
     */
    public final Object target;
    /**
     * Holds the config session in mode 0, the position in seconds in mode 1 and the
     * elapsedRealtime start time in the timeout mode.
     */
    public final long timeMs;
    public final Object payload;
    public final Object callback;

    public PlaybackTask(PlaybackFinishListener target, long timeMs, LcMethodHandler.Session payload, LcPlaybackSeek callback) {
        this.mode = 1;
        this.target = target;
        this.timeMs = timeMs;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                LanNetworkConfig lanNetworkConfig = (LanNetworkConfig) target;
                MethodCall methodCall = (MethodCall) payload;
                long configSession = timeMs;
                MethodChannel.Result result = (MethodChannel.Result) callback;
                HashMap map;
                try {
                    // IllegalArgumentException is caught first and becomes INVALID_ARGS; any other
                    // Exception or a LinkageError becomes SDK_ERROR, so a map is posted for all of
                    // these failures.
                    map = lanNetworkConfig.modifyDevice(methodCall, configSession);
                } catch (IllegalArgumentException e) {
                    map = LanNetworkConfig.errorResult("INVALID_ARGS");
                } catch (Exception | LinkageError th) {
                    map = LanNetworkConfig.errorResult("SDK_ERROR");
                }
                lanNetworkConfig.mainHandler.post(new ProbeSuccessReply(result, map, 13));
                return;
            case 1:
                PlaybackFinishListener playbackFinishListener = (PlaybackFinishListener) target;
                long osdSeconds = timeMs;
                LcMethodHandler.Session session = (LcMethodHandler.Session) payload;
                LcPlaybackSeek lcPlaybackSeek = (LcPlaybackSeek) callback;
                // Converts seconds to milliseconds: a value of 125 gives 125000.
                long positionMs = osdSeconds * 1000;
                if (!playbackFinishListener.active) {
                    // The first position inside the session's requested playback range sets active
                    // once; later positions skip this check.
                    if (positionMs >= session.playbackStartMs && positionMs <= session.playbackEndMs) {
                        playbackFinishListener.active = true;
                        MonitorLog.info("MonitorLC", "[PlaybackVerify] first position viewId=" + session.viewId + " actualPositionMs=" + positionMs + " requestedStartMs=" + session.playbackStartMs);
                    }
                }
                PlaybackListener playbackListener = lcPlaybackSeek.target;
                // Positions are ignored while a seek is pending; otherwise only positions between
                // the seek's startMs and endMs are used.
                if (!lcPlaybackSeek.seekPending) {
                    if (positionMs >= lcPlaybackSeek.startMs && positionMs <= lcPlaybackSeek.endMs) {
                        Long baseTimeMs = lcPlaybackSeek.baseTimeMs;
                        // baseTimeMs takes the first in-range position and keeps it afterwards.
                        if (baseTimeMs == null) {
                            lcPlaybackSeek.baseTimeMs = Long.valueOf(positionMs);
                        }
                        Long targetMs = lcPlaybackSeek.targetMs;
                        // Plain position events are emitted only when no seek target is set; with
                        // a target, the seek is dispatched once, and each later position is
                        // compared with the target.
                        if (targetMs == null) {
                            playbackListener.handler.eventEmitter.emitField(playbackListener.session.viewId, "position", positionMs);
                        } else if (!lcPlaybackSeek.dispatched) {
                            lcPlaybackSeek.dispatchSeek();
                        } else if (Math.abs(positionMs - targetMs.longValue()) <= 3000) {
                            // The position reached the seek target: stop the timeout and report completion.
                            lcPlaybackSeek.targetMs = null;
                            // With a target of 60000, a position of 62000 differs by 2000 and
                            // confirms the seek, while 64000 differs by 4000 and emits nothing.
                            // Clearing targetMs lets later positions emit plain position events
                            // again.
                            LcMethodHandler.Session listenerSession = playbackListener.session;
                            Handler handler = LcMethodHandler.mainHandler;
                            // The session's pending seek timeout is removed from the main handler
                            // and cleared, so it can't fire after the confirmation.
                            SeekTimeoutTask seekTimeoutTask = listenerSession.seekTimeout;
                            if (seekTimeoutTask != null) {
                                LcMethodHandler.mainHandler.removeCallbacks(seekTimeoutTask);
                                listenerSession.seekTimeout = null;
                            }
                            String viewId = listenerSession.viewId;
                            MonitorLog.info("MonitorLC", "[PlaybackVerify] seek confirmed viewId=" + viewId + " actualPositionMs=" + positionMs);
                            LcEventEmitter eventEmitter = playbackListener.handler.eventEmitter;
                            HashMap<String, Object> event = new HashMap<>();
                            event.put("status", "playing");
                            event.put("seekComplete", Boolean.TRUE);
                            event.put("position", positionMs);
                            eventEmitter.emit(viewId, event);
                        }
                    }
                }
                return;
            default:
                AtomicBoolean atomicBoolean = (AtomicBoolean) target;
                String qrString = (String) payload;
                long startedAt = timeMs;
                MethodChannel.Result result2 = (MethodChannel.Result) callback;
                int[] iArr = TplinkMethodHandler.recordTypes;
                // compareAndSet claims the shared flag; if another path already set it, this task
                // does nothing, so it never answers a result a second time.
                if (atomicBoolean.compareAndSet(false, true)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("queryDeviceSdkStatus timeout qrString=");
                    sb.append(qrString);
                    sb.append(" elapsedMs=");
                    // The elapsed figure only makes sense if startedAt was taken from
                    // SystemClock.elapsedRealtime.
                    sb.append(SystemClock.elapsedRealtime() - startedAt);
                    String message = sb.toString();
                    // The message is logged only when verboseLogging is on, but the error reply is
                    // sent either way.
                    if (TplinkMethodHandler.verboseLogging) {
                        MonitorLog.error("MonitorTP", message);
                    }
                    result2.error("QUERY_STATUS_TIMEOUT", "Device status query timed out", null);
                    return;
                }
                return;
        }
    }

    /**
     * General constructor for mode 0 and the timeout mode; the parameter named target is stored in
     * payload and the first parameter in target.
     */
    public PlaybackTask(Object outerLanHandler, Object target, long timeMs, MethodChannel.Result result, int mode) {
        this.mode = mode;
        this.target = outerLanHandler;
        this.payload = target;
        this.timeMs = timeMs;
        this.callback = result;
    }
}
