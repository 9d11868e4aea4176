/*
 * Listener for live preview on one session. It logs SDK events and turns play begin, loading,
 * failure and recording stop into emitter events for the session's viewId. Begin and failure both
 * cancel the session's preview timeout. Audio is started or stopped on begin to match the
 * session's muted flag.
 */
package com.galviren.camera.monitor;

import com.lorreno.opensdk.media.realtime.LCOpenSDK_PlayRealWindow;
import com.lorreno.opensdk.media.realtime.listener.LCOpenSDK_PlayRealListener;

class PlayRealListener extends LCOpenSDK_PlayRealListener {
   public final LcMethodHandler handler;
   public final LcMethodHandler.Session session;
   public final LCOpenSDK_PlayRealWindow playWindow;

   public PlayRealListener(final LcMethodHandler.Session session, final LcMethodHandler handler, LCOpenSDK_PlayRealWindow playWindow) {
      this.handler = handler;
      this.session = session;
      this.playWindow = playWindow;
   }

   @Override
   public final void onConnectInfoConfig(int winId, String playType, String requestId, String ip, int localPort, int remotePort) {
      MonitorLog.info("MonitorLC", "onConnectInfoConfig viewId=" + this.session.viewId + " winId=" + winId + " requestId=" + requestId + " ip=" + ip + " localPort=" + localPort + " remotePort=" + remotePort);
   }

   @Override
   public final void onPlayBegin(int winId, String playType) {
      // Cancelled before any other step, so the timeout cannot fire once the stream has started.
      LcMethodHandler.cancelPreviewTimeout(this.session);
      MonitorLog.info("MonitorLC", "onPlayBegin viewId=" + this.session.viewId + " winId=" + winId + " context=" + playType + " isP2P=" + this.playWindow.isP2P() + " playState=" + this.playWindow.getPlayState());
      // Audio is set only when play begins, following muted at that moment.
      if (this.session.muted) {
         this.playWindow.stopAudio();
      } else {
         this.playWindow.playAudio();
      }

      // Sends the "playing" status to the emitter for the viewId.
      this.handler.eventEmitter.emitStatus(this.session.viewId, "playing");
   }

   @Override
   public final void onPlayFail(int winId, String playType, String errorMsg, int mediaErrType) {
      // Failure also ends the timeout wait.
      LcMethodHandler.cancelPreviewTimeout(this.session);
      MonitorLog.error("MonitorLC", "onPlayFail viewId=" + this.session.viewId + " winId=" + winId + " code=" + playType + " source=" + mediaErrType + " message=" + errorMsg + " " + this.session.describe());
      // The emitter gets the media error type, the view id, the message and the play type, in that
      // order.
      this.handler.eventEmitter.emitPlaybackError(mediaErrType, this.session.viewId, errorMsg, playType);
   }

   @Override
   public final void onPlayLoading(int winId) {
      MonitorLog.info("MonitorLC", "onPlayLoading viewId=" + this.session.viewId + " winId=" + winId + " playState=" + this.playWindow.getPlayState());
      // Loading is reported as "buffering".
      this.handler.eventEmitter.emitStatus(this.session.viewId, "buffering");
   }

   @Override
   public final void onProgressStatus(int winId, String playType, String progress) {
      MonitorLog.debug("MonitorLC", "onProgressStatus viewId=" + this.session.viewId + " winId=" + winId + " context=" + playType + " message=" + progress);
   }

   @Override
   public final void onReceiveData(int winId, String playType, int dataType) {
      // Only the first received packet is logged.
      if (!this.session.paused) {
         // Setting paused here means later packets skip the log. Any other code that reads paused
         // sees it set after the first packet.
         this.session.paused = true;
         MonitorLog.info("MonitorLC", "onReceiveData first packet viewId=" + this.session.viewId + " winId=" + winId + " context=" + playType + " len=" + dataType);
      }

   }

   @Override
   public final void onRecordStop(int winId, String playType, int result) {
      MonitorLog.info("MonitorLC", "onRecordStop viewId=" + this.session.viewId + " error=" + result);
      // Only a recording session emits, and the flag is cleared first, so a repeated stop emits
      // nothing.
      if (!this.session.recording) {
         return;
      }

      this.session.recording = false;
      // The flag is true when result is nonzero; result 0 gives false.
      this.handler.eventEmitter.emitRecordingState(this.session.viewId, result != 0);
   }

   @Override
   public final void onResolutionChanged(int winId, int screenWidth, int screenHeight) {
      MonitorLog.info("MonitorLC", "onResolutionChanged viewId=" + this.session.viewId + " winId=" + winId + " resolution=" + screenWidth + "x" + screenHeight);
   }

   @Override
   public final void onStreamLogInfo(int winId, String playType, String logInfo) {
      MonitorLog.debug("MonitorLC", "onStreamLogInfo viewId=" + this.session.viewId + " winId=" + winId + " context=" + playType + " message=" + logInfo);
   }
}
