/*
 * Posted with the outcome of a seek. On failure it resets the session's seek state and logs
 * whether it did. In every case it then answers Flutter with the success flag.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

/**
 * Replies to an OBLATIX seek request and, on failure, clears the matching pending seek.
 */
public final class SeekResultReply implements Runnable {
  public final boolean success;
  public final OblatixMethodHandler.Session session;
  public final long seekRequest;
  public final MethodChannel.Result result;

  public SeekResultReply(boolean success, OblatixMethodHandler.Session session, long seekRequest,
      MethodChannel.Result result) {
    this.success = success;
    this.session = session;
    this.seekRequest = seekRequest;
    this.result = result;
  }

  @Override
  public final void run() {
    boolean success = this.success;
    if (!success) {
      boolean cleared = false;
      OblatixMethodHandler.Session session = this.session;
      OblatixPlaybackSeekState seekRecord = session.seekState;
      // The pending seek is cleared only while it is still this request, where 0 means none is
      // pending. If seek 5 is pending and this reply is for seek 4, the newer seek is kept.
      if (seekRecord.seekRequest != 0L && seekRecord.seekRequest == seekRequest) {
        cleared = true;
        seekRecord.reset();
      }
      MonitorLog.info("MonitorOblatix",
          "[OblatixPlaybackTrace] seek failure applied "
              + session.describe()
              + " seekRequest="
              + seekRequest
              + " clearedPending="
              + cleared);
    }
    result.success(success);
  }
}
