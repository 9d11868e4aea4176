package com.galviren.camera.monitor;

/**
 * Tracks a pending OBLATIX playback seek and lets it expire after a timeout.
 */
final class OblatixPlaybackSeekState {
    public enum PositionDecision {
      REPORT,
      SUPPRESS,
      COMPLETE
    }

    public boolean seekCompleted;
    public long requestCounter;
    public long seekRequest;
    public long seekStartTime;
    public long seekBaseTime;
    public long seekCompletedTime;

    /**
     * requestCounter is not cleared by reset.
     */
    public final void reset() {
      seekRequest = 0L;
      seekStartTime = 0L;
      seekBaseTime = 0L;
      seekCompleted = false;
      seekCompletedTime = 0L;
    }

    /**
     * Clears a pending seek that has waited too long and reports whether one is still pending.
     */
    public final boolean isPendingAfterExpiry(long now) {
      // A seekRequest of 0 means no seek is pending.
      if (seekRequest == 0L) {
        return false;
      }
      // Completed seeks expire 3000 after seekCompletedTime and others expire 10000 after
      // seekBaseTime, in now's units. For example, with a completion time of 1000, now 4000 gives
      // 3000 ≥ 3000, so the seek is reset.
      long base = seekCompleted ? seekCompletedTime : seekBaseTime;
      long timeout = seekCompleted ? 3000L : 10000L;
      if (now - base >= timeout) {
        reset();
      }
      return seekRequest != 0L;
    }
}
