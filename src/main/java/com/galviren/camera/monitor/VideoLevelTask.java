/*
 * Applies a video level off the main handler, then posts the follow-up work to it. Kind 0 first
 * checks that the request and session are still current. It then calls EZOpenSDK.setVideoLevel
 * with the session's device serial and channel and posts a DefinitionReplyTask. It posts a
 * SdkErrorReplyTask on BaseException, and ResultReply kind 6 when the request is stale. Kind 1
 * drops stale work without replying. Otherwise it sets the level on the CloudVideoPlayer, logs the
 * outcome and posts a StartPlayTask.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * One task type serves two handlers. Kind 0 is OBLATIX and kind 1 is Hik Cloud. result holds a
 * MethodChannel.Result for kind 0 and a CloudVideoPlayer for kind 1. call holds a MethodCall for
 * kind 0 and a String for kind 1.
 */
public final class VideoLevelTask implements Runnable {
    public final int kind;

    public final MethodChannel.MethodCallHandler handler;

    /**
     * An OblatixMethodHandler.Session for kind 0 or a HikCloudMethodHandler.PlayerSession for kind
     * 1.
     */
    public final Object session;

    /**
     * The int passed as the first argument to the handler's currency check.
     */
    public final int viewId;

    public final Object result;

    public final int level;

    public final Object call;

    /**
     * For kind 0 it is passed on to DefinitionReplyTask. For kind 1 it is the sessions map key.
     */
    public final String key;

    public VideoLevelTask(OblatixMethodHandler handler, OblatixMethodHandler.Session session, int viewId,
        MethodChannel.Result result, int level, MethodCall call, String key) {
      this.kind = 0;
      this.handler = handler;
      this.session = session;
      this.viewId = viewId;
      this.result = result;
      this.level = level;
      this.call = call;
      this.key = key;
    }

    @Override
    public final void run() {
      if (kind == 0) {
        OblatixMethodHandler handler = (OblatixMethodHandler) this.handler;
        OblatixMethodHandler.Session session = (OblatixMethodHandler.Session) this.session;
        int viewId = this.viewId;
        MethodChannel.Result result = (MethodChannel.Result) this.result;
        int level = this.level;
        MethodCall call = (MethodCall) this.call;
        String key = this.key;
        String sessionViewId = session.viewId;
        Handler uiHandler = handler.mainHandler;
        // Both checks must pass: the request must still be current for the view, and the map must
        // still hold this same session object.
        if (handler.isCurrentRequest(viewId, sessionViewId)
            && handler.sessions.get(sessionViewId) == session) {
          try {
            boolean success =
                EZOpenSDK.getInstance()
                    .setVideoLevel(
                        session.deviceSerial,
                        session.channelNo,
                        level);
            uiHandler.post(new DefinitionReplyTask(handler, session, viewId, result, success,
                call, key, level));
          } catch (BaseException exception) {
            // An SDK exception becomes an error reply with kind 1, so the Flutter result is still
            // answered.
            uiHandler.post(new SdkErrorReplyTask(result, exception, 1));
          }
        } else {
          // A stale request still answers Flutter, through ResultReply kind 6.
          uiHandler.post(new ResultReply(6, result));
        }
        return;
      }
      HikCloudMethodHandler handler = (HikCloudMethodHandler) this.handler;
      String key = this.key;
      int viewId = this.viewId;
      HikCloudMethodHandler.PlayerSession session =
          (HikCloudMethodHandler.PlayerSession) this.session;
      CloudVideoPlayer player = (CloudVideoPlayer) this.result;
      int level = this.level;
      String call = (String) this.call;
      // The player must also still be the session's player. Unlike kind 0, stale work here posts
      // nothing.
      if (!handler.isViewGenerationCurrent(viewId, key) || handler.sessions.get(key) != session
          || session.player != player) {
        return;
      }
      // Starts false, so an exception from setVideoLevel leads to StartPlayTask with false.
      boolean success = false;
      try {
        success = player.setVideoLevel(level);
        if (success) {
          MonitorLog.debug("MonitorHik", "Initial setVideoLevel success: " + level);
        } else {
          MonitorLog.warning("MonitorHik", "Initial setVideoLevel failed, using default");
        }
      } catch (Exception exception) {
        MonitorLog.error("MonitorHik", "Initial setVideoLevel exception: " + exception.getMessage());
      }
      // StartPlayTask is posted whether or not the level was applied.
      HikCloudMethodHandler.mainHandler.post(new StartPlayTask(handler, key, viewId, session,
          player, success, call));
    }

    /**
     * The Hik Cloud constructor always sets kind 1, stores the player in result and stores the
     * string in call.
     */
    public VideoLevelTask(
        HikCloudMethodHandler handler, String key, int viewId,
        HikCloudMethodHandler.PlayerSession session, CloudVideoPlayer player, int level,
        String call) {
      this.kind = 1;
      this.handler = handler;
      this.key = key;
      this.viewId = viewId;
      this.session = session;
      this.result = player;
      this.level = level;
      this.call = call;
    }
}
