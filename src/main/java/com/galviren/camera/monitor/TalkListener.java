/*
 * Forwards talk SDK callbacks to the main thread as runnables carrying the session and request id.
 * Began and ready both use TalkStateRunnable, told apart by 1 and 0. The result goes to
 * MultiTaskRunnable in mode 1 with its text and error status.
 */
package com.galviren.camera.monitor;

import com.lorreno.opensdk.listener.LCOpenSDK_TalkerListener;

class TalkListener extends LCOpenSDK_TalkerListener {
   public final LcMethodHandler handler;
   public final LcMethodHandler.Session session;
   public final int requestId;

   public TalkListener(final LcMethodHandler handler, final LcMethodHandler.Session session, final int requestId) {
      this.handler = handler;
      this.session = session;
      this.requestId = requestId;
   }

   @Override
   public final void onTalkBegan() {
      Runnable r = new TalkStateRunnable(this, session, requestId, 1);
      LcMethodHandler.mainHandler.post(r);
   }

   @Override
   public final void onTalkPlayReady() {
      Runnable r = new TalkStateRunnable(this, session, requestId, 0);
      LcMethodHandler.mainHandler.post(r);
   }

   @Override
   public final void onTalkResult(String args, final int errorStatus) {
      Runnable r = new MultiTaskRunnable(this, session, requestId, args, errorStatus, 1);
      LcMethodHandler.mainHandler.post(r);
   }
}
