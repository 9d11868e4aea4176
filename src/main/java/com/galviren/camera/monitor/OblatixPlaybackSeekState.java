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

    public boolean fastSeek;
    public long lastPosition;
    public long seekRequest;
    public long seekStartTime;
    public long seekBaseTime;
    public long fastSeekBaseTime;

    /**
     * lastPosition is not cleared by reset.
     */
    public final void reset() {
      seekRequest = 0L;
      seekStartTime = 0L;
      seekBaseTime = 0L;
      fastSeek = false;
      fastSeekBaseTime = 0L;
    }

    /**
     * Clears a pending seek that has waited too long and reports whether one is still pending.
     */
    public final boolean isPendingAfterExpiry(long now) {
      // A seekRequest of 0 means no seek is pending.
      if (seekRequest == 0L) {
        return false;
      }
      // Fast seeks expire 3000 after fastSeekBaseTime and others expire 10000 after seekBaseTime,
      // in now's units. For example, with a fast base of 1000, now 4000 gives 3000 ≥ 3000, so the
      // seek is reset.
      long base = fastSeek ? fastSeekBaseTime : seekBaseTime;
      long timeout = fastSeek ? 3000L : 10000L;
      if (now - base >= timeout) {
        reset();
      }
      return seekRequest != 0L;
    }
}
