/*
 * Holds a pending seek for playback of one time window. dispatchSeek turns targetMs into a
 * whole-second offset from baseTimeMs and calls seek on the target's playback window. A target in
 * the first two seconds of a recording is first moved forward. targetMs and baseTimeMs must be set
 * before dispatch, because unboxing a null Long throws NullPointerException.
 */
package com.galviren.camera.monitor;

import java.util.ArrayList;

final class LcPlaybackSeek {
   public static final class RecordingRange {
      public final long startMs;
      public final long endMs;

      public RecordingRange(long startMs, long endMs) {
         this.startMs = startMs;
         this.endMs = endMs;
      }
   }

   public final long startMs;
   public final long endMs;
   public final ArrayList<RecordingRange> ranges;
   public final PlaybackListener target;
   public Long targetMs;
   public Long baseTimeMs;
   public boolean seekPending;
   public boolean dispatched;

   public LcPlaybackSeek(long startMs, long endMs, ArrayList<RecordingRange> ranges, PlaybackListener target) {
      this.startMs = startMs;
      this.endMs = endMs;
      // The list is copied, so later changes to the caller's list don't alter this seek.
      this.ranges = new ArrayList<>(ranges);
      this.target = target;
   }

   public final void dispatchSeek() {
      this.dispatched = true;
      long seekMs = this.targetMs;
      long adjustedTargetMs = seekMs;
      boolean insideRecording = false;

      for (RecordingRange range : this.ranges) {
         if (seekMs < range.startMs || seekMs >= range.endMs) {
            continue;
         }

         // A target at least two seconds into a range is left exactly as given and is not clamped
         // to endMs.
         if (seekMs >= range.startMs + 2000L) {
            insideRecording = true;
            break;
         }

         // Targets in the first two seconds of a recording are moved forward, but stay a second before its end.
         adjustedTargetMs = Math.max(adjustedTargetMs, Math.min(range.startMs + 2000L, Math.max(range.startMs, range.endMs - 1000L)));
      }

      // Example: range 10000–20000 and target 10500 gives min(12000, 19000) = 12000. A short range
      // 10000–11500 gives min(12000, 10500) = 10500, so the target stays. A target outside every
      // range is only clamped to endMs.
      if (!insideRecording) {
         seekMs = Math.min(adjustedTargetMs, this.endMs);
      }

      // Example: base 5000 and seek 12000 give 7 seconds. Integer division drops the remainder,
      // and a seek before the base becomes 0.
      long offsetSeconds = Math.max(0L, (seekMs - this.baseTimeMs) / 1000L);
      MonitorLog.info("MonitorLC", "[PlaybackVerify] seek dispatched viewId=" + this.target.session.viewId + " targetMs=" + this.targetMs + " offsetSeconds=" + offsetSeconds + " range=" + this.target.session.playbackStartMs + "-" + this.target.session.playbackEndMs + " recording=" + this.target.session.recording);
      this.target.playBackWindow.seek(offsetSeconds);
   }
}
