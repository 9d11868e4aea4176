/*
 * Receives the SDK's download state callbacks for one download, identified by a key and a local
 * path, and reports the outcome to the handler through finishDownload. A success code for the
 * action type stops the download and reports the path with no error. A failure code reports no
 * path and an error text instead. Any other combination is only logged.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import com.lorreno.opensdk.listener.LCOpenSDK_DownloadListener;
import com.lorreno.opensdk.media.LCOpenSDK_Download;

class DownloadListener extends LCOpenSDK_DownloadListener {
   public final LcMethodHandler handler;
   /**
    * Key passed back unchanged so the handler can match the result to its request.
    */
   public final String key;
   public final String path;

   public DownloadListener(final LcMethodHandler handler, String key, String path) {
      this.handler = handler;
      this.key = key;
      this.path = path;
   }

   @Override
   public final void onDownloadState(int state, String errorCode, int action, String url) {
      MonitorLog.info("MonitorLC", "onDownloadState key=" + this.key + " code=" + errorCode + " type=" + action + " path=" + url);
      Handler mainHandler = LcMethodHandler.mainHandler;
      // Completion codes per download type; the second branch lists the failure codes.
      if (action == 1 && "2".equals(errorCode) || action == 0 && "5".equals(errorCode) || action == 5 && "2000".equals(errorCode)) {
         // Success needs an exact pair: action 1 with code "2", action 0 with "5", or action 5
         // with "2000".
         LCOpenSDK_Download.stopDownload(0);
         // Success passes the saved path with a null error.
         LcMethodHandler.finishDownload(this.handler, this.key, this.path, (String)null);
      } else if (action == 99 || (action == 1 ? "0".equals(errorCode) || "4".equals(errorCode) || "7".equals(errorCode) || "11".equals(errorCode) || "13".equals(errorCode) || "15".equals(errorCode) || "14".equals(errorCode) : (action != 0 ? action == 5 && ("-1".equals(errorCode) || "401000".equals(errorCode) || "403000".equals(errorCode) || "404000".equals(errorCode) || "1000005".equals(errorCode)) : "-1".equals(errorCode) || "3".equals(errorCode) || "7".equals(errorCode) || "99".equals(errorCode)))) {
         // Failure passes a null path and a text built from both values; for example action 1 with
         // code "4" gives "code=4, type=1". Action 99 fails whatever its code.
         LcMethodHandler.finishDownload(this.handler, this.key, (String)null, "code=" + errorCode + ", type=" + action);
      }

   }
}
