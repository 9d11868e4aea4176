/*
 * Deferred start of a playback session for a video view. All arguments are captured at
 * construction so the task can be posted and run later. When it runs, it checks that the view's
 * surface generation is still current. If so, it hands the call, device, channel, token, time
 * range, audio flag, view and pending result to startPlaybackSession; if not, it drops the
 * request.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodCall;

public final class StartPlaybackTask implements Runnable {
    public final HikCloudMethodHandler handler;
    public final String viewId;
    /**
     * Surface generation captured when the task was created and compared with the view's current
     * one at run time.
     */
    public final int generation;
    public final HikCloudMethodHandler.PendingResult pendingResult;
    public final MethodCall call;
    public final String deviceSerial;
    public final int channelNo;
    public final String streamToken;
    public final Number rangeStart;
    public final Number rangeEnd;
    public final Boolean audioEnabled;
    public final HikCloudVideoView videoView;

    public StartPlaybackTask(HikCloudMethodHandler handler, String viewId, int generation, HikCloudMethodHandler.PendingResult pendingResult, MethodCall call, String deviceSerial, int channelNo, String streamToken, Number rangeStart, Number rangeEnd, Boolean audioEnabled, HikCloudVideoView videoView) {
        this.handler = handler;
        this.viewId = viewId;
        this.generation = generation;
        this.pendingResult = pendingResult;
        this.call = call;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        this.streamToken = streamToken;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.audioEnabled = audioEnabled;
        this.videoView = videoView;
    }

    @Override
    public final void run() {
        // The surface was replaced meanwhile: drop this start request.
        if (!handler.isViewGenerationCurrent(generation, viewId)) {
            MonitorLog.info("MonitorHik", "[PlaybackVerify] ignore stale surface callback viewId=".concat(viewId));
            // Map.remove with both key and value removes the entry only if viewId still maps to
            // this pendingResult, so a newer request registered under the same view stays in
            // place.
            handler.pendingPlaybackResults.remove(viewId, pendingResult);
            // The dropped request is still answered with success, so its caller is not left
            // waiting.
            pendingResult.success();
            return;
        }
        // The range values are unboxed with longValue, and audio defaults to on when audioEnabled
        // is null.
        handler.startPlaybackSession(call, viewId, deviceSerial, channelNo, streamToken, rangeStart.longValue(), rangeEnd.longValue(), audioEnabled != null ? audioEnabled.booleanValue() : true, videoView, pendingResult);
    }
}
