/*
 * A Runnable that, while its generation and viewId are still current, replaces the view's playback
 * session with a new EZPlayer session and starts recorded playback from startMs to endMs.
 * Credentials come from the call arguments, and an empty or missing argument falls back to the
 * previous session's value. The order matters: the old session is removed before the new one is
 * built, released only after its values are copied, and the new one is stored before the surface
 * is attached. The tokens are applied before startPlayback, and the position reporter starts last.
 * The Flutter side receives a muted event and then a "connecting" status.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.SystemClock;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import io.flutter.plugin.common.MethodCall;

import java.util.concurrent.ConcurrentHashMap;

public final class PlaybackStartTask implements Runnable {
  public final OblatixMethodHandler handler;
  public final MethodCall call;
  public final int generation;
  public final OblatixVideoView videoView;
  public final String viewId;
  public final String deviceId;
  public final Integer cameraNo;
  public final Number startMs;
  public final Number endMs;

  public PlaybackStartTask(OblatixMethodHandler handler, String viewId, int generation, MethodCall call, String deviceId, Integer cameraNo, OblatixVideoView videoView, Number startMs,
      Number endMs) {
    this.handler = handler;
    this.videoView = videoView;
    this.viewId = viewId;
    this.call = call;
    this.deviceId = deviceId;
    this.generation = generation;
    this.cameraNo = cameraNo;
    this.startMs = startMs;
    this.endMs = endMs;
  }

  @Override
  public void run() {
    OblatixEventEmitter emitter = handler.eventEmitter;
    ConcurrentHashMap sessions = handler.sessions;
    int generation = this.generation;
    String viewId = this.viewId;
    // A superseded request returns here, leaving sessions, the player and any emitted events
    // untouched.
    if (!handler.isCurrentRequest(generation, viewId)) {
      MonitorLog.info("MonitorOblatix",
                      "[PlaybackVerify] ignore stale surface callback viewId=".concat(viewId));
      return;
    }
    // Removed now so its credentials can serve as fallbacks. It is released further down, not
    // here.
    OblatixMethodHandler.Session previous = (OblatixMethodHandler.Session) sessions.remove(viewId);
    Integer cameraNo = this.cameraNo;
    int channelNo =
        cameraNo == null ? 1 : cameraNo.intValue();
    EZPlayer player;
    // The session's own viewId comes from the call argument, while the map key is this.viewId.
    OblatixMethodHandler.Session session = new OblatixMethodHandler.Session(
        (String) this.call.argument("viewId"),
        player = EZOpenSDK.getInstance().createPlayer(this.deviceId, channelNo),
        this.deviceId, channelNo);
    String storageToken = (String) this.call.argument("deviceToken");
    // Each credential follows one rule: a non-empty argument wins, otherwise the previous
    // session's value, otherwise null. For example, deviceToken "" with a previous storageToken
    // "a1" keeps "a1".
    session.storageToken = storageToken == null || storageToken.isEmpty()
        ? previous == null ? null : previous.storageToken
        : storageToken;
    String deviceTokenGlobal = (String) this.call.argument("deviceTokenGlobal");
    session.deviceToken = deviceTokenGlobal == null || deviceTokenGlobal.isEmpty()
        ? previous == null ? null : previous.deviceToken
        : deviceTokenGlobal;
    String videoIp = (String) this.call.argument("deviceTokenVideo");
    session.deviceIp = videoIp == null || videoIp.isEmpty()
        ? previous == null ? null : previous.deviceIp
        : videoIp;
    String hotspotPassword = (String) this.call.argument("streamTokenRec");
    session.hotspotPassword = hotspotPassword == null || hotspotPassword.isEmpty()
        ? previous == null ? null : previous.hotspotPassword
        : hotspotPassword;
    // streamToken is never read from the call, only copied from the previous session.
    session.streamToken = previous == null ? null : previous.streamToken;
    String playVerifyCode = (String) this.call.argument("verifyCode");
    session.playVerifyCode = playVerifyCode == null || playVerifyCode.isEmpty()
        ? previous == null ? null : previous.playVerifyCode
        : playVerifyCode;
    // Tags the session with this request's generation.
    session.requestId = generation;
    session.lastCallbackTime = SystemClock.elapsedRealtime();
    // Released only after its values are copied and before the new session takes its place in the
    // map.
    handler.releaseSession(previous);
    sessions.put(viewId, session);
    OblatixMethodHandler.setSurfaceTexture(session,
        this.videoView.surfaceTexture);
    // Player messages are delivered on the application's main looper to a handler bound to this
    // view and session.
    player.setHandler(new Handler(handler.application.getMainLooper(),
                                          new OblatixTalkMessageHandler(handler, viewId, session, 0)));
    String recToken = session.hotspotPassword;
    String storage = session.storageToken;
    if (storage != null && !storage.isEmpty()) {
      EZOpenSDK.getInstance().setDeviceToken(this.deviceId, session.storageToken);
    }
    String deviceTok = session.deviceToken;
    // The four-argument setDeviceToken runs only when both deviceToken and deviceIp are non-empty,
    // and it can run in addition to the two-argument call above.
    if (deviceTok != null && session.deviceIp != null && !deviceTok.isEmpty()
        && !session.deviceIp.isEmpty()) {
      EZOpenSDK.getInstance().setDeviceToken(this.deviceId, channelNo,
                                                          session.deviceToken, session.deviceIp);
    }
    if (recToken != null && !recToken.isEmpty()) {
      player.setStreamToken(recToken);
    }
    String playVerify = session.playVerifyCode;
    if (playVerify != null && !playVerify.isEmpty()) {
      player.setPlayVerifyCode(session.playVerifyCode);
    }
    Boolean muted = (Boolean) this.call.argument("initialMuted");
    // An absent initialMuted counts as muted, so sound opens only on an explicit false.
    session.muted = muted == null || muted.booleanValue();
    if (session.muted) {
      player.closeSound();
    } else {
      player.openSound();
    }
    emitter.sendMuted(viewId, session.muted);
    session.playbackActive = true;
    Number startMs = this.startMs;
    // startMs and endMs must be non-null, since unboxing a null throws NullPointerException.
    session.rangeStartTime = startMs.longValue();
    Number endMs = this.endMs;
    session.rangeEndTime = endMs.longValue();
    StringBuilder replay = new StringBuilder(
        "[OblatixPlaybackTrace] startPlayback ");
    EventPayloadBuilder.ResultDispatcher
        .appendAll(replay, session.describe(),
                  " deviceId=", this.deviceId, " startMs=");
    // durationMs is end minus start. For example, 1000 and 61000 log 60000.
    replay.append(session.rangeStartTime)
        .append(" endMs=").append(session.rangeEndTime)
        .append(" durationMs=")
        .append(session.rangeEndTime - session.rangeStartTime)
        .append(" streamTokenRecPresent=")
        .append(!OblatixMethodHandler.isBlank(session.hotspotPassword))
        .append(" verifyCodePresent=")
        .append(!OblatixMethodHandler.isBlank(session.playVerifyCode));
    MonitorLog.info("MonitorOblatix",
                    replay.toString());
    emitter.sendStatus(viewId, "connecting");
    // Both bounds are converted from epoch milliseconds to Calendar objects for the SDK call.
    player.startPlayback(
        OblatixMethodHandler.millisToCalendar(startMs.longValue()),
        OblatixMethodHandler.millisToCalendar(endMs.longValue()));
    // The reporter starts only after playback has been requested, labelled with the originating
    // action.
    handler.startPositionReporter(viewId, session, "startPlayback");
  }
}
