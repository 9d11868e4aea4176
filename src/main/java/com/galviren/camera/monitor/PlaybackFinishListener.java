/*
 * Listener for playback on one session. Each SDK callback is wrapped in a runnable and passed to
 * postTalkTask with the handler, the session and this listener's requestId, so the real handling
 * happens in those runnables. onPlayTime also passes the shared seek object, so the OSD time can
 * be related to a pending seek.
 */
package com.galviren.camera.monitor;

import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener;
import com.lorreno.opensdk.media.playback.LCOpenSDK_PlayBackWindow;

class PlaybackFinishListener extends LCOpenSDK_PlayBackListener {
   public boolean active;
   public final LcMethodHandler handler;
   public final LcMethodHandler.Session session;
   /**
    * Sent with every post, so each task can be tied to the playback request that created this
    * listener.
    */
   public final int requestId;
   public final LCOpenSDK_PlayBackWindow playBackWindow;
   /**
    * The same seek object goes to every time callback.
    */
   public final LcPlaybackSeek seek;

   public PlaybackFinishListener(LcMethodHandler handler, LcMethodHandler.Session session, int requestId, LCOpenSDK_PlayBackWindow window, LcPlaybackSeek seek) {
      this.handler = handler;
      this.session = session;
      this.requestId = requestId;
      this.playBackWindow = window;
      this.seek = seek;
   }

   @Override
   public final void onPlayBegin(final int winId, final String playType) {
      LcMethodHandler.postTalkTask(this.handler, this.session, this.requestId, new TaskRunnable(this, this.session, winId, playType, this.playBackWindow));
   }

   @Override
   public final void onPlayFail(int winId, String playType, String errorMsg, int mediaErrType) {
      LcMethodHandler.postTalkTask(this.handler, this.session, this.requestId, new PlaybackFailRunnable(this, this.session, winId, playType, mediaErrType, errorMsg));
   }

   @Override
   public final void onPlayFinished(int winId, String playType) {
      LcMethodHandler.postTalkTask(this.handler, this.session, this.requestId, new DeviceCapabilityTask(this, this.session, winId, playType));
   }

   @Override
   public final void onPlayLoading(final int winId) {
      LcMethodHandler.postTalkTask(this.handler, this.session, this.requestId, new DelayedAction(this, this.session, winId, 1));
   }

   @Override
   public final void onPlayTime(int winId, String playType, long osdTime) {
      // Each OSD time goes with the seek object, so a pending seek can act once playback time is
      // known.
      LcMethodHandler.postTalkTask(this.handler, this.session, this.requestId, new PlaybackTask(this, osdTime, this.session, this.seek));
   }

   @Override
   public final void onRecordStop(int winId, String playType, int error) {
      // Uses the same runnable type as TalkListener's result, selected by mode 0 here and 1 there.
      LcMethodHandler.postTalkTask(this.handler, this.session, this.requestId, new MultiTaskRunnable(this, this.session, winId, playType, error, 0));
   }
}
