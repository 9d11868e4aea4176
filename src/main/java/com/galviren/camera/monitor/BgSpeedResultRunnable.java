/*
 * Applies a playback rate to a session's EZPlayer on a background thread. It then posts a
 * SetSpeedReplyTask to the main handler with whether the rate was applied, so the Flutter result
 * is answered on the main thread. The reply is posted in every case, including a null player or an
 * exception.
 */
package com.galviren.camera.monitor;

import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;

import io.flutter.plugin.common.MethodChannel;

public final class BgSpeedResultRunnable implements Runnable {
    public final HikCloudMethodHandler handler;
    public final HikCloudMethodHandler.PlayerSession session;
    public final EZConstants.EZPlaybackRate rate;
    /**
     * Requested speed as a number, used in the failure log and passed to the reply alongside the
     * SDK rate value.
     */
    public final double speed;
    public final String channelId;
    public final MethodChannel.Result result;

    public BgSpeedResultRunnable(HikCloudMethodHandler handler, HikCloudMethodHandler.PlayerSession session, EZConstants.EZPlaybackRate rate, double speed, String channelId, MethodChannel.Result result) {
        this.handler = handler;
        this.session = session;
        this.rate = rate;
        this.speed = speed;
        this.channelId = channelId;
        this.result = result;
    }

    @Override
    public final void run() {
        // Used only to log how long setPlaybackRate took.
        long startMs = System.currentTimeMillis();
        // Stays false unless setPlaybackRate returns true. A null player or a thrown exception
        // leaves it false, and that is what the reply task receives.
        boolean applied = false;
        try {
            EZPlayer ezPlayer = session.player.getEzPlayer();
            if (ezPlayer != null) {
                applied = ezPlayer.setPlaybackRate(rate);
                MonitorLog.debug("MonitorHik", "setPlaybackRate(" + rate + ") returned " + applied + ", cost=" + (System.currentTimeMillis() - startMs) + "ms");
            } else {
                MonitorLog.warning("MonitorHik", "setPlaybackRate ezPlayer is null");
            }
        } catch (Exception e) {
            MonitorLog.error("MonitorHik", "setPlaybackRate failed for " + speed + "x", e);
        }
        // Report the outcome back on the main thread.
        HikCloudMethodHandler.mainHandler.post(new SetSpeedReplyTask(handler, applied, session, speed, channelId, result));
    }
}
