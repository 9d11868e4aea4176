/*
 * Turns player SDK callbacks for one PlayerSession into events sent through the handler's
 * eventEmitter, addressed by the session's viewId. Every callback first checks that
 * handler.playerSessions still maps that viewId to this exact session, so events from a replaced
 * or removed player are dropped. onStatusChange maps channel status codes to status strings or
 * error reports. onPlayTimeUpdate drives the shared TplinkPlaybackSeek state: it dispatches a
 * pending seek, confirms it, or reports the current position.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;
import com.jaltatia.smbcloudsdk.bean.PlayerAllStatus;
import com.jaltatia.smbcloudsdk.bean.Resolution;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean;
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager;

import java.util.HashMap;

@SuppressWarnings("UnusedReturnValue")
class PlayStatusAdapter implements VMSPlayerManager.PlayStatusCallback {
        public final TplinkMethodHandler handler;
        public final TplinkMethodHandler.PlayerSession session;

        public PlayStatusAdapter(TplinkMethodHandler handler, TplinkMethodHandler.PlayerSession session) {
            this.handler = handler;
            this.session = session;
        }

        @Override
        public final void onQualityChange(int errorCode) {
            // Identity comparison, not equals: a new session registered under the same viewId
            // makes this adapter stale.
            if (handler.playerSessions.get(session.viewId) != session) return;
            // The argument is used as a resolution value: it is stored as currentResolution and
            // compared with Resolution values.
            session.currentResolution = errorCode;
            // Live sessions keep their requested definition; playback maps the reported value, so
            // VGA gives sd, THIRD gives superHd and any other value gives hd.
            String definition = !session.playback ? session.definition : errorCode == Resolution.VGA.getValue() ? "sd" : errorCode == Resolution.THIRD.getValue() ? "superHd" : "hd";
            handler.eventEmitter.sendEvent(session.viewId, TplinkEventEmitter.singleEntryMap(definition, "definition"));
        }

        @Override
        public final void onStatusChange(PlayerAllStatus status) {
            if (handler.playerSessions.get(session.viewId) != session) {
                TplinkMethodHandler.logDebug("[PlaybackVerify] ignore stale onStatusChange " + session.describe());
                return;
            }
            TplinkMethodHandler.logDebug("onStatusChange " + session.describe() + " "
                    + "status={channelStatus=" + status.getChannelStatus()
                    + ", playerStatus=" + status.getPlayerStatus()
                    + ", finishReason=" + status.getChannelFinishReason()
                    + ", finishCode=" + status.getChannelFinishCode()
                    + ", loadingProgress=" + status.getLoadingProgress()
                    + ", quality=" + status.getQuality()
                    + ", playTime=" + status.getPlayTime()
                    + ", playVolume=" + status.getPlayVolume()
                    + ", playing=" + status.isPlaying()
                    + ", paused=" + status.isPaused() + "}");
            // Codes -1 and 1 report buffering, 0 is ignored, 2 is playing, 3 paused and 6 stopped;
            // every other code, such as 4, goes to the finished-or-failed path.
            switch (status.getChannelStatus()) {
                case -1:
                case 1:
                    handler.eventEmitter.sendStatus(session.viewId, "buffering");
                    break;
                case 0:
                    break;
                case 2:
                    TplinkMethodHandler.applyFisheyeScale(session);
                    handler.emitFisheyeState(session);
                    // The reported quality replaces currentResolution, the same field
                    // onQualityChange writes.
                    session.currentResolution = status.getQuality();
                    handler.eventEmitter.sendStatus(session.viewId, "playing");
                    // Reapplies the session's mute flag each time playing is reached: volume is on
                    // only when the session is not muted.
                    session.playerManager.changeVolume(!session.muted);
                    break;
                case 3:
                    handler.eventEmitter.sendStatus(session.viewId, "paused");
                    break;
                case 6:
                    handler.eventEmitter.sendStatus(session.viewId, "stopped");
                    break;
                default:
                    TplinkPlaybackSeek seek = session.playbackSeek;
                    TplinkMethodHandler.PlayerSession sess = session;
                    VMSPlayerManager pm = session.playerManager;
                    String vid = session.viewId;
                    // The last position is read before the seek is marked ended, so the completion
                    // check below uses the value onPlayTimeUpdate recorded.
                    Long lastPositionMs = seek == null ? null : seek.lastPositionMs;
                    if (seek != null) {
                        // Marking the seek ended and dropping any pending target makes
                        // onPlayTimeUpdate ignore later time updates for this session.
                        seek.ended = true;
                        seek.pendingSeekMs = null;
                    }
                    boolean isPlayback = session.playback;
                    int channelStatus = status.getChannelStatus();
                    int finishReason = status.getChannelFinishReason();
                    long endMs = session.endMs;
                    // Playback that stops with status 4 and finish reason -1 within the last
                    // second counts as a normal end: with endMs 60000, a last position of 59500
                    // sends stopped and no error, while 58000 or 60500 falls through to the
                    // failure path.
                    if (isPlayback
                            && channelStatus == 4
                            && finishReason == -1
                            && lastPositionMs != null
                            && endMs > 0
                            && lastPositionMs >= endMs - 1000  // allow 1s tolerance
                            && lastPositionMs <= endMs) {  // cannot exceed end time
                        TplinkMethodHandler.logDebug("[PlaybackVerify] playback completed "
                                + session.describe() + " positionMs=" + lastPositionMs
                                + " endMs=" + session.endMs);
                        handler.eventEmitter.sendStatus(vid, "stopped");
                        return;
                    }

                    String failureMessage = "player failed "
                            + session.describe() + " finishReason=" + status.getChannelFinishReason()
                            + " finishCode=" + status.getChannelFinishCode()
                            + " message=" + pm.getPlayerFinishMessage(status.getChannelFinishReason());
                    if (TplinkMethodHandler.verboseLogging) {
                        MonitorLog.error("MonitorTP", failureMessage);
                    }
                    // Finish reason 29 takes precedence over the finish code, so 29 reaches the
                    // check below even when the finish code differs.
                    int errorCode = status.getChannelFinishReason() == 29
                            ? 29
                            : status.getChannelFinishCode();
                    // Reason 29 or an auth error code posts ActionRunnable action 14 for this
                    // session to mainHandler; the error event is still sent afterwards.
                    if (errorCode == 29
                            || TplinkAuthSession.isAuthError(errorCode)) {
                        handler.mainHandler.post(new ActionRunnable(handler, 14, sess));
                    }
                    handler.eventEmitter.sendError(status.getChannelFinishReason(), vid,
                            pm.getPlayerFinishMessage(status.getChannelFinishReason()));
                    break;
            }
        }

        @Override
        public final void onPlayTimeUpdate(long playTime) {
            // Only playback sessions track time; live sessions return here.
            if (handler.playerSessions.get(session.viewId) != session || !session.playback) return;
            // Logs only at the boundaries: a time exactly at startMs, or at or after endMs.
            if (playTime == session.startMs || playTime >= session.endMs) {
                TplinkMethodHandler.logDebug("[PlaybackVerify] playTimeBoundary " + session.describe()
                        + " time=" + playTime + " range=" + session.startMs
                        + "-" + session.endMs + " recording=" + session.recording);
            }
            TplinkPlaybackSeek seek = session.playbackSeek;
            // Updates after the end or outside the seek window change no state and emit nothing.
            if (seek.ended || playTime < seek.startMs || playTime > seek.endMs) return;

            // armed records that at least one in-range time update has arrived.
            seek.armed = true;
            Long pendingSeekMs = seek.pendingSeekMs;
            if (pendingSeekMs != null) {
                // The first in-range update while a seek is pending sends it to the player through
                // dispatchSeek, which sets ready; later updates check whether the player reached
                // the target.
                if (!seek.ready) {
                    seek.dispatchSeek();
                    return;
                }
                // Within 3 seconds of the target counts as arrived: target 120000 and time 121500
                // differ by 1500 and confirm, while 125000 differs by 5000 and is skipped, with no
                // position sent while the seek is outstanding.
                if (Math.abs(playTime - pendingSeekMs) <= 3000L) {
                    seek.pendingSeekMs = null;
                    seek.lastPositionMs = playTime;
                    TplinkMethodHandler.logDebug("[PlaybackVerify] seek confirmed " + seek.owner.session.describe()
                            + " positionMs=" + playTime);
                    HashMap<String, Object> payload =
                                    TplinkEventEmitter.singleEntryMap("playing", "status");
                    // The confirmation carries status playing, seekComplete and the reached
                    // position in one event.
                    payload.put("seekComplete", true);
                    payload.put("position", playTime);
                    seek.owner.handler.eventEmitter.sendEvent(seek.owner.viewId, payload);
                }
                return;
            }

            // Normal progress: the position is remembered for the completion check in
            // onStatusChange, then emitted.
            seek.lastPositionMs = playTime;
            seek.owner.handler.eventEmitter.sendEvent(
                    seek.owner.viewId,
                    TplinkEventEmitter.singleEntryMap(playTime, "position"));
        }

        @Override
        public final void onGetDeviceInfo(int errorCode) {
            if (handler.playerSessions.get(session.viewId) != session) return;
            SMBCloudSDKContext sdk = SMBCloudSDKContext.INSTANCE;
            SMBCloudSDKDeviceInfoBean info = sdk.devGetDeviceInfoBean(session.deviceId, true);
            TplinkMethodHandler.logDebug("onGetDeviceInfo " + session.describe()
                    + " errorCode=" + errorCode
                    + " success=" + sdk.isRequestSuccess(errorCode)
                    + " message=" + sdk.getErrorCodeMessage(errorCode)
                    + " deviceInfo=" + TplinkMethodHandler.describeDeviceInfo(info));
            // Only a failed device-info request reaches emitSdkError; a success is only logged.
            if (!sdk.isRequestSuccess(errorCode)) {
                handler.emitSdkError(session, errorCode);
            }
        }

        @Override
        public final void onVolumeChange(boolean volumeOn) {
            if (handler.playerSessions.get(session.viewId) != session) return;
            // The SDK's volumeOn is inverted into the session's muted flag before it is emitted as
            // isMuted.
            session.muted = !volumeOn;
            handler.eventEmitter.sendEvent(session.viewId, TplinkEventEmitter.singleEntryMap(session.muted, "isMuted"));
        }
    }
