/*
 * Paces one stream's audio and video frames against each other and the wall clock, and measures
 * the rendered frame rate. Decoders feed positions through onVideoFrame and onAudioFrame. Render
 * paths then ask syncVideoFrame or syncAudioFrame for a wait in milliseconds, 0 to render now, or
 * -1. In mode 3 a context can follow another context, set with setSyncSource, by reading that
 * context's video position directly. Separately, tick is called periodically: it turns frames
 * counted by updateFrameRate into per-second fps samples, compares them with a TuningParams
 * threshold and reports the results through SyncListener.
 */
package com.jaltatia.render;

import com.jaltatia.smbcloudsdk.RenderLogger;
import com.jaltatia.smbcloudsdk.TuningParams;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedDeque;

public class AVSyncContext {

    /**
     * Selects the sync strategy used by syncVideoFrame and syncAudioFrame; setMode replaces it and
     * resets the anchors.
     */
    private int mode = 1;
    /**
     * Ticks per second of audio positions; audioPts divided by this gives seconds.
     */
    private int clockRate = 90000;
    /**
     * Ticks per second of video positions, also used for the fps estimate: at 90000, frames 3000
     * ticks apart give 30 fps.
     */
    private int timeScale = 90000;
    /**
     * In these position and time fields, -1 means not yet known; reset restores that state.
     */
    private long audioPts = -1;
    private long pendingAudioPts = -1;
    private long pendingSeekPts = -1;
    private long videoPts = -1;
    private long lastFeedTime = -1;
    private long pendingVideoPts = -1;
    private long lastVideoPts = -1;
    /**
     * Wall-clock anchor: the time and video pts of the first frame paced after a reset, from which
     * the due time of later frames is measured.
     */
    private long videoStartTime = -1;
    private long videoStartPts = -1;
    private float playbackRate = 1.0f;
    private boolean outputStarted = false;
    private boolean paused = false;
    private long pauseStartTime = -1;
    /**
     * Set when video was found more than 10 s ahead of audio; it keeps the wall-clock anchor
     * instead of dropping it on each audio-synced frame.
     */
    private boolean videoDelayed = false;
    /**
     * armSync sets an armed flag. The matching done flag flips once an armed stream is fed a frame
     * with metadata 0, after which the other side stops waiting on that clock.
     */
    private boolean audioSyncArmed = false;
    private boolean videoSyncArmed = false;
    private boolean audioSyncDone = false;
    private boolean videoSyncDone = false;
    private AVSyncContext syncSource = null;

    /**
     * Frame rate derived from the pts step between consecutive video frames; it stays 0 until a
     * step within (0, timeScale] is seen.
     */
    private int fpsEstimate = 0;
    private boolean enabled = false;
    private TuningParams config = null;
    /**
     * Frames passed to updateFrameRate while enabled since the current one-second window began.
     */
    private int framesSinceReport = 0;
    private int currentFps = 0;
    private long statsStartTime = -1;
    private long reportStartTime = -1;
    private long lastReportTime = -1;
    /**
     * Milliseconds of windows whose measured fps fell below threshold; reportStableRatio divides
     * this by the total measured time.
     */
    private long stableDuration = 0;
    /**
     * Set once and never cleared here, so onStable is sent at most once per object.
     */
    private boolean stableNotified = false;
    /**
     * Up to 10 one-second fps samples, with the oldest at the head.
     */
    public final ConcurrentLinkedDeque<Integer> fpsHistory = new ConcurrentLinkedDeque<>();
    private SyncListener listener = null;
    private final long streamId;

    public AVSyncContext(long streamId) {
        this.streamId = streamId;
    }

    /**
     * Counts the frame for tick and re-derives fpsEstimate from the step to the previous frame. A
     * step of zero, a negative step or one longer than a second keeps the old estimate, but
     * lastVideoPts always moves on.
     */
    private void updateFrameRate(long pts) {
        if (this.enabled) {
            this.framesSinceReport++;
        }

        long diff = pts - this.lastVideoPts;
        long tscale = this.timeScale;

        if (diff <= tscale && diff > 0) {
            this.fpsEstimate = (int) (tscale / diff);
        }

        this.lastVideoPts = pts;
    }

    private void notifyPlaybackStable() {
        if (this.listener != null) {
            this.listener.onStable(this.streamId);
        }
    }

    public boolean isSeekComplete() {
        return this.pendingSeekPts == -1;
    }

    public long getAudioPts() {
        return this.audioPts;
    }

    public int getClockRate() {
        return this.clockRate;
    }

    /**
     * Milliseconds left in the current fps window, e.g. 400 when 600 ms have passed, or 1000 once
     * the window is due. Before tick runs, reportStartTime is -1, so the delay comes out negative
     * and 1000 is returned; -1 means disabled or no config.
     */
    public long getReportDelay() {
        if (this.enabled) {
            TuningParams tuningParams = this.config;
            if (tuningParams != null) {
                long currentTime = System.currentTimeMillis() - this.reportStartTime;
                long delay = 1000 - currentTime;
                return delay <= 0 ? 1000 : delay;
            }
        }
        return -1;
    }

    public long getVideoPts() {
        return this.videoPts;
    }

    public int getTimeScale() {
        return this.timeScale;
    }

    /**
     * Sends the share of measured time spent below threshold, e.g. 3000 ms out of 10000 gives 0.3;
     * nothing is sent before tick starts the stats clock.
     */
    public void reportStableRatio() {
        if (this.statsStartTime != -1) {
            SyncListener listener = this.listener;
            if (listener != null) {
                long now = System.currentTimeMillis();
                long duration = this.stableDuration;
                listener.onRenderRateUpdate(this.streamId, (double) duration / (now - this.statsStartTime));
            }
        }
    }

    /**
     * Drops the sync anchors, the last audio and video positions, the pause state and the fps
     * history. Pending pts, armed and done flags, mode, rates and stats counters are kept.
     */
    public void reset() {
        this.videoStartTime = -1;
        this.videoStartPts = -1;
        this.audioPts = -1;
        this.pendingSeekPts = -1;
        this.videoPts = -1;
        this.lastFeedTime = -1;
        this.lastVideoPts = -1;
        this.outputStarted = false;
        this.paused = false;
        this.pauseStartTime = -1;
        this.fpsHistory.clear();
    }

    /**
     * Clears the fps counters and timers so the next tick restarts both windows; fpsHistory and
     * stableNotified are kept.
     */
    public void resetStats() {
        this.fpsEstimate = 0;
        this.framesSinceReport = 0;
        this.currentFps = 0;
        this.statsStartTime = -1;
        this.reportStartTime = -1;
        this.lastReportTime = -1;
        this.stableDuration = 0;
    }

    /**
     * Meant to be called repeatedly while enabled; it reads config on every enabled call, so a
     * config must be set first.
     */
    public void tick() {
        if (this.enabled) {
            long now = System.currentTimeMillis();

            if (this.statsStartTime == -1) {
                this.statsStartTime = now;
            }
            if (this.reportStartTime == -1) {
                this.reportStartTime = now;
            }

            long elapsed = now - this.reportStartTime;
            if (elapsed >= 1000) {
                // Rounded frames per second over the closed window: 29 frames in 1000 ms give 29,
                // and 15 frames in 1200 ms give 12.5, rounded to 13.
                this.currentFps = (int) ((this.framesSinceReport * 1000.0f / elapsed) + 0.5);

                // The threshold is a percentage of the expected rate: fpsEstimate 30, playbackRate
                // 1 and threshold 80 give 24, so a 23 fps window adds its length to
                // stableDuration.
                if (this.currentFps < this.fpsEstimate * this.playbackRate * this.config.threshold / 100.0f) {
                    this.stableDuration += elapsed;
                }

                // Zero samples are skipped until the first nonzero one, then recorded too; the
                // oldest sample is evicted to cap the deque at 10.
                if (this.currentFps != 0 || this.fpsHistory.size() != 0) {
                    if (this.fpsHistory.size() == 10) {
                        this.fpsHistory.poll();
                    }
                    this.fpsHistory.offer(this.currentFps);
                }

                if (this.fpsHistory.size() >= 8) {
                    // Walks from newest to oldest, so total8 sums the newest 8 samples and total10
                    // sums all of them.
                    Iterator<Integer> it = this.fpsHistory.descendingIterator();
                    int total8 = 0;
                    int total10 = 0;
                    int idx = 0;

                    while (it.hasNext()) {
                        total10 += it.next();
                        idx++;
                        if (idx == 8) {
                            total8 = total10;
                        }
                    }

                    // The first time the newest-8 average drops below threshold, onStable is sent
                    // once.
                    if (!this.stableNotified && isPlaybackAbnormal(total8, 8)) {
                        notifyPlaybackStable();
                        this.stableNotified = true;
                    }

                    // Once the history is full, every window whose 10-sample average is below
                    // threshold sends onStutter again.
                    if (this.fpsHistory.size() == 10 && isPlaybackAbnormal(total10, 10)) {
                        notifyPlaybackUnstable();
                    }
                }

                this.framesSinceReport = 0;
                this.reportStartTime = now;
            }

            if (this.lastReportTime == -1) {
                this.lastReportTime = now;
            }

            // startIndex and endIndex bound, in whole seconds since stats started, when fps
            // reports may go out; -1 turns either bound off.
            if (this.config.startIndex != -1 && ((now - this.statsStartTime) / 1000) < this.config.startIndex) {
                return;
            }
            if (this.config.endIndex != -1 && ((now - this.statsStartTime) / 1000) > this.config.endIndex) {
                return;
            }

            // onFpsReport carries the fps of the last closed window, at most once per timeoutMs.
            if (now - this.lastReportTime >= this.config.timeoutMs) {
                this.lastReportTime = now;
                if (this.listener != null) {
                    this.listener.onFpsReport(this.streamId, this.currentFps);
                }
            }
        }
    }

    /**
     * Converts pts to milliseconds and compares it with a target clock. A frame at or behind the
     * target returns 0, or -1 if it trails by more than two frame intervals (about 67 ms at 30
     * fps). A frame ahead of the target returns how long to wait.
     */
    public long syncVideoFrame(long pts) {
        // A frame whose pts equals the one set via setPendingPts restarts sync; pendingVideoPts
        // itself is not cleared.
        if (this.pendingVideoPts != -1 && pts == this.pendingVideoPts) {
            RenderLogger.warn("AVSyncContext", "Reset avsync recv video pending pts(cause singal from esbuffer) " + this.pendingVideoPts);
            reset();
        }

        // While paused, frames return 0, except for one -1 every 500 ms, when the timer restarts.
        if (this.paused) {
            updateFrameRate(pts);
            if (System.currentTimeMillis() - this.pauseStartTime > 500) {
                this.pauseStartTime = System.currentTimeMillis();
                return -1;
            }
            return 0;
        }

        // Mode 4 only tracks the frame rate; modes 1 and 3 sync against the audio clock
        // (3 first against the source context), modes 2 and 5 use the wall clock only.
        int syncMode = this.mode;
        // Modes outside 1 to 5 return -1 without counting the frame.
        if (syncMode != 1 && syncMode != 2 && syncMode != 3 && syncMode != 5) {
            if (syncMode == 4) {
                updateFrameRate(pts);
                return 0;
            }
            return -1;
        } else if (syncMode == 1 || syncMode == 3) {
            // Targets the source context's last fed video pts, converted with the source's own
            // timeScale, plus 10 ms scaled by the playback rate. The local anchor is dropped so
            // that it is taken again if pacing falls back to the wall clock.
            if (syncMode == 3 && this.syncSource != null) {
                long sourcePts = this.syncSource.videoPts;
                if (sourcePts >= 0) {
                    if (this.videoStartTime != -1) {
                        this.videoStartTime = -1;
                    }

                    double videoPts = (double) sourcePts / this.syncSource.timeScale * 1000.0;
                    double expectedPts = videoPts + 10.0f * this.playbackRate;
                    double currentPts = (double) pts / this.timeScale * 1000.0;

                    if (currentPts <= expectedPts) {
                        updateFrameRate(pts);
                        if (this.fpsEstimate > 0 && expectedPts - currentPts > 2000.0 / this.fpsEstimate) {
                            return -1;
                        }
                        return 0;
                    }

                    // Ahead of the source, the wait is the gap divided by playbackRate, e.g. 40 ms
                    // at 2x gives 20. Until this context is fed its own video frame, the frame is
                    // shown at once.
                    return this.lastFeedTime == -1 ? 0L : (int) ((currentPts - expectedPts) / this.playbackRate);
                }
            }

            if (this.audioPts >= 0) {
                // Drops the wall-clock anchor while video follows audio, unless video was last
                // found more than 10 s ahead.
                if (!this.videoDelayed && this.videoStartTime != -1) {
                    this.videoStartTime = -1;
                }

                // The target is the audio position plus 10 ms: audioPts 90000 at clockRate 90000
                // gives 1010 ms.
                double videoPts = (double) this.audioPts / this.clockRate * 1000.0 + 10.0;
                double currentPts = (double) pts / this.timeScale * 1000.0;

                if (currentPts <= videoPts) {
                    this.videoDelayed = false;
                    updateFrameRate(pts);
                    if (this.fpsEstimate > 0 && videoPts - currentPts > 2000.0 / this.fpsEstimate) {
                        return -1;
                    }
                    return 0;
                }

                // Up to 10 s ahead of audio, the method waits out the gap until the armed audio
                // stream signals its end; after that sync is reset and the frame falls through to
                // wall-clock pacing.
                if (currentPts <= videoPts + 10000.0) {
                    this.videoDelayed = false;
                    if (!this.audioSyncDone) {
                        return (long) (currentPts - videoPts);
                    }
                    RenderLogger.info("AVSyncContext", "Audio render finish, just reset av sync");
                    reset();
                } else if (!this.videoDelayed) {
                    RenderLogger.info("AVSyncContext", "video pts large too much " + (pts / this.timeScale) + " " + (this.audioPts / this.clockRate));
                    this.videoDelayed = true;
                }
            }
        }

        // A pts jump of more than 10 seconds either way from the last counted frame takes a new
        // wall-clock anchor.
        if (this.lastVideoPts != -1 && Math.abs(pts - this.lastVideoPts) > (long) this.timeScale * 10) {
            RenderLogger.warn("AVSyncContext", "Reset av sync cause 10 second gap between two video frame " + this.lastVideoPts + " : " + pts);
            reset();
        }

        if (this.videoStartTime == -1) {
            this.videoStartTime = System.currentTimeMillis();
            this.videoStartPts = pts;
        }

        long elapsed = System.currentTimeMillis() - this.videoStartTime;
        // Expected milliseconds since the anchor at the current rate: 45000 ticks at 90000 and
        // 1.0x give 500 ms, so after 300 ms of wall time 200 is returned.
        long expectedDuration = (long) ((pts - this.videoStartPts) * 1000L / this.timeScale / this.playbackRate);

        if (elapsed >= expectedDuration) {
            updateFrameRate(pts);
            // Integer division here, so at 30 fps up to 66 ms of lag still renders.
            if (this.fpsEstimate > 0 && elapsed - expectedDuration > (long) (2000 / this.fpsEstimate)) {
                return -1;
            }
            return 0;
        }

        return expectedDuration - elapsed;
    }

    public void setPendingSeekPts(long pts) {
        this.pendingSeekPts = pts;
    }

    /**
     * Non-positive rates are ignored, keeping the divisors in the sync math positive.
     */
    public void setTimeScale(int rate) {
        if (rate <= 0) {
            return;
        }
        this.timeScale = rate;
    }

    public void armSync(boolean isVideo) {
        if (isVideo) {
            this.videoSyncArmed = true;
        } else {
            this.audioSyncArmed = true;
        }
    }

    /**
     * Mode 1 returns 0 after the pending check, leaving audio free-running. Modes 4 and 5 compare
     * audio with the estimated video position: the last fed video pts plus the time since that
     * feed plus 10 ms. Audio at or behind it stores its pts in pendingSeekPts, so isSeekComplete
     * is false, and the result is the audio-minus-video gap until the armed video stream ends.
     * Other modes return -1.
     */
    public long syncAudioFrame(long pts) {
        // Any audio pts within one second of ticks at or after the pending pts restarts sync:
        // pending 90000 at clockRate 90000 matches 90000 to 180000.
        if (this.pendingAudioPts != -1 && pts >= this.pendingAudioPts && pts <= this.pendingAudioPts + this.clockRate) {
            RenderLogger.warn("AVSyncContext", "Reset avsync recv audio pending pts(cause singal from esbuffer) " + this.pendingAudioPts);
            reset();
        }

        int syncMode = this.mode;
        if (syncMode != 1) {
            if (syncMode != 4 && syncMode != 5) {
                return -1;
            }
            if (this.videoPts >= 0) {
                long elapsed = System.currentTimeMillis() - this.lastFeedTime;
                double videoPts = (double) this.videoPts / this.timeScale * 1000.0 + elapsed + 10.0;
                double audioPts = (double) pts / this.clockRate * 1000.0;

                if (audioPts <= videoPts) {
                    this.pendingSeekPts = pts;
                }

                if (!this.videoSyncDone) {
                    return (int) (audioPts - videoPts);
                }
            }
        }

        return 0;
    }

    /**
     * Maps a timing gap to a speed factor in [0.5, 1.5]. diff is divided by offset, a positive
     * compensation is subtracted, and each whole 200 lowers the factor by 0.2, truncating toward
     * zero. diff 450 with offset 1 gives 0.6; diff -600 gives 1.6, clamped to 1.5. A non-positive
     * offset, or a gap of 10000 or more either way, returns 1.0.
     */
    public float computeRateAdjust(long diff, long compensation, float offset) {
        if (offset <= 0.0f) {
            return 1.0f;
        }

        long adjusted = (long) (diff / offset);
        if (compensation > 0) {
            adjusted -= compensation;
        }

        if (Math.abs(adjusted) >= 10000) {
            return 1.0f;
        }

        float result = 1.0f - ((float) (adjusted / 200) * 0.2f);
        if (result > 1.5f) {
            return 1.5f;
        }
        if (result < 0.5f) {
            return 0.5f;
        }
        return result;
    }

    /**
     * Non-positive rates are ignored for the same reason as in setTimeScale.
     */
    public void setClockRate(int rate) {
        if (rate <= 0) {
            return;
        }
        this.clockRate = rate;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSyncSource(AVSyncContext source) {
        this.syncSource = source;
    }

    public void setPlaybackRate(float rate) {
        this.playbackRate = rate;
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    public void setPendingPts(long pts, boolean isVideo) {
        if (isVideo) {
            this.pendingVideoPts = pts;
        } else {
            this.pendingAudioPts = pts;
        }
    }

    public void setConfig(TuningParams config) {
        this.config = config;
    }

    /**
     * Records the latest fed video position and feed time, which syncAudioFrame and any mode-3
     * context following this one read.
     */
    public void onVideoFrame(long pts, int metadata) {
        this.videoPts = pts;
        this.lastFeedTime = System.currentTimeMillis();
        if (this.videoSyncArmed && metadata == 0) {
            this.videoSyncDone = true;
        }
    }

    /**
     * Records the audio position that syncVideoFrame targets in modes 1 and 3.
     */
    public void onAudioFrame(long pts, int metadata) {
        this.audioPts = pts;
        if (this.audioSyncArmed && metadata == 0) {
            this.audioSyncDone = true;
        }
    }

    private void notifyPlaybackUnstable() {
        if (this.listener != null) {
            this.listener.onStutter(this.streamId);
        }
    }

    /**
     * Rounds the average of fpsSum over duration samples, e.g. 190 over 8 gives 24. It returns
     * true when that average is below the threshold percentage of fpsEstimate times playbackRate.
     */
    private boolean isPlaybackAbnormal(int fpsSum, int duration) {
        float avgFps = (int) ((float) fpsSum / duration + 0.5);
        if (avgFps < this.fpsEstimate * this.playbackRate * this.config.threshold / 100.0f) {
            RenderLogger.warn("AVSyncContext", "Play status is abnormal: FPSSum " + fpsSum + ", Duration " + duration + ", mEvaluateFrameRate " + this.fpsEstimate);
            return true;
        }
        return false;
    }

    public void setMode(int mode) {
        this.mode = mode;
        reset();
    }

    /**
     * Only a real change of pause state resets sync, but every call restarts the pause timer,
     * pushing the next paused -1 back by 500 ms.
     */
    public void setPaused(boolean paused) {
        if (this.paused != paused) {
            reset();
        }
        this.paused = paused;
        this.pauseStartTime = System.currentTimeMillis();
    }

    /**
     * Callbacks each tagged with streamId; onRenderRateUpdate receives the below-threshold time
     * ratio from reportStableRatio.
     */
    public interface SyncListener {
        void onStutter(long streamId);
        void onRenderRateUpdate(long streamId, double ratio);
        void onFpsReport(long streamId, int fps);
        void onStable(long streamId);
    }
}
