/*
 * A self-rescheduling main-thread loop that reads the player's OSD time every 500 ms and emits it
 * as a position event for one playback session. It keeps running only while the session has
 * playbackActive set and is still the one mapped to viewId in the handler's sessions. Otherwise it
 * logs and clears session.positionReporter, which is how the handler knows no loop is scheduled.
 * During a pending seek it uses session.seekState to hide positions from before the seek, and it
 * marks the seek complete on the first position near the target.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

class OblatixPositionReporter implements Runnable {

    public final OblatixMethodHandler handler;
    public final OblatixMethodHandler.Session session;
    public final String viewId;

    public OblatixPositionReporter(OblatixMethodHandler handler, OblatixMethodHandler.Session session, String viewId) {
        this.handler = handler;
        this.session = session;
        this.viewId = viewId;
    }

    @Override
    public final void run() {
        OblatixMethodHandler handler = this.handler;
        OblatixEventEmitter emitter = handler.eventEmitter;
        Handler mainHandler = handler.mainHandler;
        ConcurrentHashMap sessions = handler.sessions;
        OblatixMethodHandler.Session session = this.session;
        String viewId = this.viewId;
        // Both checks repeat on every tick, so stopPlayback, an SDK stop callback or removal of
        // the session ends the loop within one interval even if the queued callback was not
        // removed.
        if(session.playbackActive && sessions.get(viewId) == session) {
            Calendar time = session.player.getOSDTime();
            // A null OSD time emits nothing but still reschedules.
            if(time != null) {
                long positionMs = time.getTimeInMillis();
                OblatixPlaybackSeekState seekState = session.seekState;
                long now = SystemClock.elapsedRealtime();
                OblatixPlaybackSeekState.PositionDecision decision;
                // Worked example: the seek target is 60000 and the seek is pending and not yet
                // completed. An OSD time of 10000 differs by 50000, over 3000, so it is
                // suppressed. A later 61000 differs by 1000, so the seek is marked completed and
                // that position is sent with seekComplete.
                if(!seekState.isPendingAfterExpiry(now)) {
                    decision = OblatixPlaybackSeekState.PositionDecision.REPORT;
                } else if(seekState.seekCompleted) {
                    decision = OblatixPlaybackSeekState.PositionDecision.REPORT;
                } else if(Math.abs(positionMs - seekState.seekStartTime) > 3000L) {
                    // Positions far from the seek target are stale frames from before the seek.
                    decision = OblatixPlaybackSeekState.PositionDecision.SUPPRESS;
                } else {
                    seekState.seekCompleted = true;
                    seekState.seekCompletedTime = now;
                    decision = OblatixPlaybackSeekState.PositionDecision.COMPLETE;
                }
                if(decision == OblatixPlaybackSeekState.PositionDecision.SUPPRESS) {
                    MonitorLog.info("MonitorOblatix", "[OblatixPlaybackTrace] positionReporter suppress " + session.describe() + " positionMs=" + positionMs);
                    // Suppressed ticks do not count toward reportCount.
                    mainHandler.postDelayed(this, 500L);
                    return;
                }
                int reportCount = session.reportCount + 1;
                session.reportCount = reportCount;
                // Logs the first emission and every tenth after it, e.g. reports 1, 10 and 20.
                if(reportCount == 1 || reportCount % 10 == 0) {
                    MonitorLog.info("MonitorOblatix", "[OblatixPlaybackTrace] positionReporter emit " + session.describe() + " report=" + reportCount + " positionMs=" + positionMs + " decision=" + decision);
                }
                if(decision == OblatixPlaybackSeekState.PositionDecision.COMPLETE) {
                    HashMap event = new HashMap<>();
                    event.put("status", "playing");
                    event.put("seekComplete", Boolean.TRUE);
                    event.put("position", positionMs);
                    emitter.postEvent(viewId, event);
                } else {
                    HashMap event = new HashMap<>();
                    event.put("position", positionMs);
                    emitter.postEvent(viewId, event);
                }
            }
            mainHandler.postDelayed(this, 500L);
            return;
        }
        MonitorLog.info("MonitorOblatix", "[OblatixPlaybackTrace] positionReporter exit " + session.describe() + " playback=" + session.playbackActive + " currentSession=" + (sessions.get(viewId) == session));
        // Clearing the field lets startPositionReporter or the next playing callback start a fresh
        // loop later.
        session.positionReporter = null;
    }
}
