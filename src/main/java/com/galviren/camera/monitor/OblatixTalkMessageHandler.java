/*
 * Routes OBLATIX player messages into OblatixMethodHandler. Kinds 0 and 1 carry a view id string
 * and forward every message to handlePlayerMessage. Kind 2 is built from an EZPlayer; it watches
 * that voice-talk player and turns its messages into talking on or off events. handleMessage
 * returns false in every branch.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.Message;

import com.videogo.openapi.EZPlayer;

public final class OblatixTalkMessageHandler implements Handler.Callback {
    public final int kind;
    public final OblatixMethodHandler handler;
    public final OblatixMethodHandler.Session session;
    public final Object payload;

    /**
     * The talk-player constructor always sets kind 2 and stores the EZPlayer as the payload.
     */
    public OblatixTalkMessageHandler(
        OblatixMethodHandler handler, OblatixMethodHandler.Session session, EZPlayer player) {
      this.kind = 2;
      this.handler = handler;
      this.session = session;
      this.payload = player;
    }

    public OblatixTalkMessageHandler(
        OblatixMethodHandler handler, String payload, OblatixMethodHandler.Session session, int kind) {
      this.kind = kind;
      this.handler = handler;
      this.payload = payload;
      this.session = session;
    }

    @Override
    public final boolean handleMessage(Message message) {
      if (kind == 0) {
        OblatixMethodHandler handler = this.handler;
        String viewId = (String) payload;
        OblatixMethodHandler.Session session = this.session;
        handler.handlePlayerMessage(viewId, session, message);
        return false;
      }
      if (kind == 1) {
        OblatixMethodHandler handler = this.handler;
        String viewId = (String) payload;
        OblatixMethodHandler.Session session = this.session;
        handler.handlePlayerMessage(viewId, session, message);
        return false;
      }
      EZPlayer player = (EZPlayer) payload;
      OblatixMethodHandler.Session session = this.session;
      // If the session has since replaced its voice-talk player, messages from the old player are
      // neither logged nor acted on.
      if (session.voiceTalkPlayer == player) {
        OblatixEventEmitter eventEmitter = handler.eventEmitter;
        String viewId = session.viewId;
        MonitorLog.info("MonitorOblatix",
            "talkPlayerMessage viewId="
                + viewId
                + " what="
                + message.what
                + " arg1="
                + message.arg1
                + " arg2="
                + message.arg2
                + " obj="
                + message.obj);
        int what = message.what;
        // what 113 sends talking true. what 114 or 115 stops the session's voice talk before
        // sending talking false. Any other what is only logged.
        if (what == 113) {
          eventEmitter.sendTalking(viewId, true);
        } else if (what == 114 || what == 115) {
          OblatixMethodHandler.stopVoiceTalk(session);
          eventEmitter.sendTalking(viewId, false);
        }
      }
      // Returning false means the Handler still runs its own handleMessage for this message.
      return false;
    }
}
