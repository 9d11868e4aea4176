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
    OblatixEventEmitter emitter2 = handler.eventEmitter;
    ConcurrentHashMap sessions2 = handler.sessions;
    int gen3 = this.generation;
    String id9 = this.viewId;
    // Surface callbacks from an older request for this view are dropped so they cannot replace a
    // newer session.
    if (!handler.isCurrentRequest(gen3, id9)) {
      MonitorLog.info("MonitorOblatix",
                      "[PlaybackVerify] ignore stale surface callback viewId=".concat(id9));
      return;
    }
    // The old session is removed first so its tokens can be inherited. It is released only after
    // its values are copied.
    OblatixMethodHandler.Session previous17 = (OblatixMethodHandler.Session) sessions2.remove(id9);
    Integer cameraNo = this.cameraNo;
    int cameraNo4 =
        cameraNo == null ? 1 : cameraNo.intValue();
    EZPlayer player10;
    OblatixMethodHandler.Session session8 = new OblatixMethodHandler.Session(
        (String) this.call.argument("viewId"),
        player10 = EZOpenSDK.getInstance().createPlayer(this.deviceId, cameraNo4),
        this.deviceId, cameraNo4);
    String storageToken = (String) this.call.argument("deviceToken");
    // A null or empty argument keeps the previous session's value, so tokens survive a restart
    // that omits them.
    session8.storageToken = storageToken == null || storageToken.isEmpty()
        ? previous17 == null ? null : previous17.storageToken
        : storageToken;
    String deviceTokenGlobal = (String) this.call.argument("deviceTokenGlobal");
    session8.deviceToken = deviceTokenGlobal == null || deviceTokenGlobal.isEmpty()
        ? previous17 == null ? null : previous17.deviceToken
        : deviceTokenGlobal;
    String videoIp = (String) this.call.argument("deviceTokenVideo");
    session8.deviceIp = videoIp == null || videoIp.isEmpty()
        ? previous17 == null ? null : previous17.deviceIp
        : videoIp;
    String hotspotPassword = (String) this.call.argument("streamTokenRec");
    session8.hotspotPassword = hotspotPassword == null || hotspotPassword.isEmpty()
        ? previous17 == null ? null : previous17.hotspotPassword
        : hotspotPassword;
    // streamToken is never taken from the arguments; it is only inherited.
    session8.streamToken = previous17 == null ? null : previous17.streamToken;
    String playVerifyCode = (String) this.call.argument("verifyCode");
    session8.playVerifyCode = playVerifyCode == null || playVerifyCode.isEmpty()
        ? previous17 == null ? null : previous17.playVerifyCode
        : playVerifyCode;
    // This tags the session with the generation that created it.
    session8.requestId = gen3;
    session8.lastCallbackTime = SystemClock.elapsedRealtime();
    // The old session is released after copying and before the new one is published.
    handler.releaseSession(previous17);
    sessions2.put(id9, session8);
    OblatixMethodHandler.setSurfaceTexture(session8,
        this.videoView.surfaceTexture);
    player10.setHandler(new Handler(handler.application.getMainLooper(),
                                          new OblatixTalkMessageHandler(handler, id9, session8, 0)));
    String recToken = session8.hotspotPassword;
    String storage = session8.storageToken;
    if (storage != null && !storage.isEmpty()) {
      EZOpenSDK.getInstance().setDeviceToken(this.deviceId, session8.storageToken);
    }
    String deviceTok = session8.deviceToken;
    // The device token is applied only when both the token and deviceIp are non-empty.
    if (deviceTok != null && session8.deviceIp != null && !deviceTok.isEmpty()
        && !session8.deviceIp.isEmpty()) {
      EZOpenSDK.getInstance().setDeviceToken(this.deviceId, cameraNo4,
                                                          session8.deviceToken, session8.deviceIp);
    }
    if (recToken != null && !recToken.isEmpty()) {
      player10.setStreamToken(recToken);
    }
    String playVerify = session8.playVerifyCode;
    if (playVerify != null && !playVerify.isEmpty()) {
      player10.setPlayVerifyCode(session8.playVerifyCode);
    }
    Boolean muted = (Boolean) this.call.argument("initialMuted");
    // Playback starts muted unless initialMuted is explicitly false.
    session8.muted = muted == null || muted.booleanValue();
    if (session8.muted) {
      player10.closeSound();
    } else {
      player10.openSound();
    }
    emitter2.sendMuted(id9, session8.muted);
    session8.playbackActive = true;
    Number number = this.startMs;
    // startMs and endMs are unboxed here, so a null value throws before the player starts.
    session8.rangeStartTime = number.longValue();
    Number number2 = this.endMs;
    session8.rangeEndTime = number2.longValue();
    StringBuilder replay = new StringBuilder(
        "[OblatixPlaybackTrace] startPlayback ");
    EventPayloadBuilder.ResultDispatcher
        .appendAll(replay, session8.describe(),
                  " deviceId=", this.deviceId, " startMs=");
    replay.append(session8.rangeStartTime)
        .append(" endMs=").append(session8.rangeEndTime)
        .append(" durationMs=")
        .append(session8.rangeEndTime - session8.rangeStartTime)
        .append(" streamTokenRecPresent=")
        .append(!OblatixMethodHandler.isBlank(session8.hotspotPassword))
        .append(" verifyCodePresent=")
        .append(!OblatixMethodHandler.isBlank(session8.playVerifyCode));
    MonitorLog.info("MonitorOblatix",
                    replay.toString());
    emitter2.sendStatus(id9, "connecting");
    // Playback starts only after the tokens, handler and surface are set, so the player starts
    // with them in place.
    player10.startPlayback(
        OblatixMethodHandler.millisToCalendar(number.longValue()),
        OblatixMethodHandler.millisToCalendar(number2.longValue()));
    handler.startPositionReporter(id9, session8, "startPlayback");
  }
}
