/*
 * Handles the result of a cloud playback-list request for one view. It first drops the result when
 * the handler's session map no longer holds the session that made the request. It then logs the
 * outcome and picks one of three paths: a failed request is reported as an SDK error, an empty
 * list for the configured record types sets the view to stopped, and a non-empty list starts
 * playback for the session.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** cloudReqGetPlaybackList 的回调：校验 session 仍有效后处理回放列表结果。 */
public final class PlaybackListCallback implements Function1<Integer, Unit> {
    public final TplinkMethodHandler handler;
    public final String viewId;
    public final TplinkMethodHandler.PlayerSession session;
    /**
     * Used here only in the debug log.
     */
    public final long dayStampSeconds;

    public PlaybackListCallback(
        TplinkMethodHandler handler, String viewId, TplinkMethodHandler.PlayerSession session,
        long dayStampSeconds
    ) {
        this.handler = handler;
        this.viewId = viewId;
        this.session = session;
        this.dayStampSeconds = dayStampSeconds;
    }

    @Override
    public final Unit invoke(Integer errCode) {
        TplinkMethodHandler.PlayerSession currentSession = session;
        VMSPlayerManager playerManager = currentSession.playerManager;
        // Compared by identity, so a newer session for the same view makes this reply stale even
        // if it covers the same time range.
        if (handler.playerSessions.get(viewId) != currentSession) {
            TplinkMethodHandler.logDebug("[PlaybackVerify] ignore stale cloudReqGetPlaybackList viewId=" + viewId +
                " startMs=" + session.startMs + " endMs=" + session.endMs);
            return Unit.INSTANCE;
        }
        TplinkMethodHandler.logDebug(
            "[PlaybackVerify] cloudReqGetPlaybackList callback viewId=" + viewId +
            " dayStampSeconds=" + dayStampSeconds +
            " errorCode=" + errCode +
            " success=" + SMBCloudSDKContext.INSTANCE.isRequestSuccess(errCode) +
            " playbackList=" + playerManager.getPlaybackList(TplinkMethodHandler.recordTypes)
        );
        if (!SMBCloudSDKContext.INSTANCE.isRequestSuccess(errCode)) {
            handler.emitSdkError(currentSession, errCode);
        } else if (playerManager.getPlaybackList(TplinkMethodHandler.recordTypes).isEmpty()) {
            handler.eventEmitter.sendStatus(viewId, "stopped");
        } else {
            handler.startPlaybackSession(currentSession);
        }
        return Unit.INSTANCE;
    }
}
