/*
 * Holds the handler, session and playback window for one playback; LcPlaybackSeek reads its
 * session fields for logging and seeks through its window.
 */
package com.galviren.camera.monitor;

import com.lorreno.opensdk.media.playback.LCOpenSDK_PlayBackWindow;

class PlaybackListener {
   public final LcMethodHandler handler;
   public final LcMethodHandler.Session session;
   public final LCOpenSDK_PlayBackWindow playBackWindow;

   public PlaybackListener(final LcMethodHandler handler, final LcMethodHandler.Session session, LCOpenSDK_PlayBackWindow playBackWindow) {
      this.handler = handler;
      this.session = session;
      this.playBackWindow = playBackWindow;
   }
}
