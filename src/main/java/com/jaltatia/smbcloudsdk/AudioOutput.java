/*
 * Plays PCM frames from a native-backed frame queue through an Android AudioTrack on a dedicated
 * playback thread. Callers change state, volume, gain or rate, or request a flush, by setting
 * target fields and signalling a semaphore. The thread's loop calls step(), which applies those
 * pending changes, takes at most one queued frame and writes it, or writes a silence block when
 * the queue is empty. Each write is recorded as a PendingChunk. AudioTrack periodic notifications
 * on the main looper retire chunks as their samples play, derive the current pts and report it to
 * the sync context. The chunk queue and sample counters are shared by the two threads under lock,
 * and the thread exits once the state reaches Stop, releasing the track.
 */
package com.jaltatia.smbcloudsdk;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.render.AVSyncContext;
import com.jaltatia.render.common.AudioFrameInfo;
import com.jaltatia.render.frame.JNITPAVFrameQueue;
import com.jaltatia.render.frame.TPAVFrame;
import com.jaltatia.render.frame.TPAVFrameQueue;
import com.jaltatia.render.util.SemaphoreJNI;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Registers itself as the track's position listener, so onPeriodicNotification runs on the
 * main-looper handler rather than on the playback thread.
 */
public class AudioOutput implements AudioTrack.OnPlaybackPositionUpdateListener {
    private static final String TAG = "u0";

    /**
     * Opaque id passed back unchanged in every PlaybackListener callback.
     */
    private final long nativeHandle;
    private TPAVFrameQueue frameQueue;
    private final AVSyncContext renderListener;
    /**
     * Registered with the frame queue in the constructor. The playback thread waits on it when
     * idle, and requestState and requestFlush signal it to wake that thread.
     */
    private final SemaphoreJNI condSemaphore;

    private volatile PlaybackThread playThread;

    /**
     * Set by requestFlush on a caller thread; step consumes it and clears it on the playback
     * thread.
     */
    private boolean flushPending;

    /**
     * The target values are written by setVolume from any thread. step copies them into gain and
     * volume, and the track receives volume times gain.
     */
    private float targetGain;
    private float gain;      // multiplied with volume
    private float targetVolume;
    private float volume;
    /**
     * Callers write requestedState; step is the only place that moves playState to match it.
     */
    private PlayerState requestedState;
    private PlayerState playState;
    private AudioTrack audioTrack;
    private AudioProcessor processor;

    private int sampleRate;
    private int bitsPerSample;
    private int channelCount;
    private int bufferSizeBytes; // as returned by AudioTrack.
    /**
     * Counted in sample frames, not milliseconds: at 48000 Hz it is 480 frames, about 10 ms.
     */
    private int notifyPeriod; // sampleRate / 100
    private byte[] scratchBuffer;      // reusable array for writing frame data to track.
    /**
     * A value of -1 makes the thread wait indefinitely. Once the queue drains it holds the last
     * frame's duration, so an idle thread wakes after roughly one frame even without a signal.
     */
    private long remainingMs; // how long to wait for queue to receive
    private volatile float playbackRate;
    /**
     * queuedSamples counts samples written but not yet retired. playedSamples holds samples
     * already played that have not yet covered a whole chunk.
     */
    private int queuedSamples;
    private int playedSamples;
    /**
     * Holds microseconds despite its name. It is set once, on the first notification with chunks
     * pending, to (now in ms minus one period) times 1000. Zero means it has not been set yet.
     */
    private long baseTimeMs;
    private long writtenUs;
    /**
     * Pts ticks per second. It defaults to 90000 and follows each frame's ptsTimeScale.
     */
    private long timeScale;
    /**
     * Holds the rate requested by setSpeedRatio. step applies it once a track exists and then
     * resets it to 0, so 0 means nothing is pending.
     */
    private float pendingRatio;
    private volatile int pendingCount;
    /**
     * Pts of the audio currently at the output, or -1 until a notification reports one.
     */
    private long lastPts;
    private PlaybackListener listener;
    /**
     * FIFO of written chunks in write order, guarded by lock because the notification handler
     * polls it.
     */
    private final Queue sentChunks;
    /**
     * Describes the last block written, either a real frame or silence. It is the template for
     * silence blocks, and it is used to drop real frames that fall behind inserted silence.
     */
    private final AudioFrameInfo frameInfo = new AudioFrameInfo();
    private boolean fillSilence = false;
    /**
     * Set by mute so that a track recreated by configureTrack also starts at minimum volume.
     * applyVolume clears it.
     */
    private boolean muted = false;
    /**
     * Wall-clock microseconds recorded when the first frame is handled; -1 until then.
     */
    private long startTimeUs = -1;
    private final FrameStats stats;

    private boolean lowLatency = false; // Whether or not to configure AudioTrack for low latency use.

    /**
     * Guards sentChunks, queuedSamples and playedSamples, which both the playback thread and the
     * main-looper notification handler touch.
     */
    private final Object lock = new Object();
    private final Handler handler; // For handling AudioTrack notifications.

    /**
     * Every callback receives nativeHandle. Callbacks are invoked from the playback thread.
     */
    public static interface PlaybackListener {
        void onFrame(long handle, TPAVFrame frame);
        void onSilence(long handle, AudioFrameInfo info);
        void onFlushed(long handle);
        void onFinished(long handle);
    }

    /**
     * One block handed to the track: the pts of its first sample, its sample count per channel and
     * its byte size.
     */
    public static class PendingChunk {
        public long pts;
        public long sampleCount;
        public int  byteCount;

        private PendingChunk() {
        }
    }

    /**
     * Starts in Idle with maximum volume, unity gain and rate, and a 90 kHz timescale. The
     * AudioTrack is created later by step on the first frame, and the thread is started by create.
     */
    private AudioOutput(long handle, TPAVFrameQueue dataSource, AVSyncContext listener, PlaybackListener playbackListener) {
        this.scratchBuffer = null;
        this.nativeHandle = handle;
        this.frameQueue = dataSource;
        this.remainingMs = -1;
        this.targetGain = 1.0f;
        this.gain = 1.0f;
        this.targetVolume = AudioTrack.getMaxVolume();
        this.volume = AudioTrack.getMaxVolume();
        this.requestedState = PlayerState.Idle;
        this.playState = PlayerState.Idle;
        this.sentChunks = new LinkedList<PendingChunk>();
        this.lastPts = -1;
        this.playedSamples = 0;
        this.baseTimeMs = 0;
        this.writtenUs = 0;
        this.queuedSamples = 0;
        this.timeScale = 90000;
        this.pendingRatio = 1.0f;
        this.playbackRate = 1.0f;
        this.stats = new FrameStats(-1L, -1, -1L, -1);
        this.handler = new Handler(Looper.getMainLooper());

        this.renderListener = listener;
        this.condSemaphore = new SemaphoreJNI();
        // The queue receives the semaphore's native handle, so the producer side can wake the
        // waiting playback thread.
        dataSource.setCondMutex(condSemaphore.getNativeHandle());
        this.listener = playbackListener;
    }

    /**
     * Immediate teardown that discards buffered audio. It is called only when the playback thread
     * exits.
     */
    private void releaseTrack() {
        if (audioTrack != null) {
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.release();
            audioTrack.setPlaybackPositionUpdateListener(null);
            audioTrack = null;
        }
    }

    /**
     * One pass of the playback loop, run on the playback thread. It applies a changed requested
     * state, then volume, gain, a pending flush and a pending rate. Next it writes at most one
     * queued frame, or one silence block, and returns the resulting state.
     */
    public PlayerState step() {
        PlayerState ps = playState;
        if (ps != requestedState) {
            switch (requestedState) {
                case Play:
                    if (audioTrack != null) {
                        audioTrack.play();
                        applyVolume(volume);
                    }
                    break;
                case Pause:
                    if (audioTrack != null) {
                        audioTrack.pause();
                    }
                    break;
                case Stop:
                // StopUntilFinish waits until the queue is empty. stopTrack then lets the written
                // audio drain, the final pts is reported with zero frames left, and the state
                // drops to Stop so the run loop exits. Plain Stop instead discards buffered audio
                // at once and resets the sync context.
                case StopUntilFinish:
                    if (audioTrack != null) {
                        if (requestedState == PlayerState.StopUntilFinish) {
                            if (frameQueue.numberFrames() == 0) {
                                stopTrack();
                                renderListener.onAudioFrame(lastPts, 0);
                                requestedState = PlayerState.Stop;
                            }
                        } else {
                            audioTrack.pause();
                            audioTrack.flush();
                            audioTrack.release();
                            renderListener.reset();
                            audioTrack = null;
                        }
                    } else {
                        if (requestedState == PlayerState.StopUntilFinish) {
                            if (frameQueue.numberFrames() == 0) {
                                requestedState = PlayerState.Stop;
                            }
                        }
                    }
                    break;
                case Skip:
                    if (audioTrack != null) {
                        // Skip mutes instead of pausing, so frames keep being consumed and
                        // timestamps keep advancing silently.
                        mute();
                    }
                    break;
                default:
                    break;
            }
            // Even while StopUntilFinish is still waiting, playState takes that value. Later
            // passes therefore keep writing frames, and the check at the end of step completes the
            // stop.
            playState = requestedState;
        }

        // Volume and gain are not reapplied during Skip; doing so would undo the mute.
        if (!AudioProcessor.approxEquals(volume, targetVolume) && playState != PlayerState.Skip) {
            applyVolume(targetVolume);
            volume = targetVolume;
        }
        if (!AudioProcessor.approxEquals(gain, targetGain) && playState != PlayerState.Skip) {
            gain = targetGain;
            applyVolume(volume);
        }

        // The flush drops queued frames, flushes the track, re-arms the notification period and
        // clears the chunk bookkeeping. Setting mSamplingFrequency to -1 disables silence filling
        // until a real frame is written again.
        if (flushPending) {
            frameQueue.reset();
            RenderLogger.info("audio out", "flush audio track");
            if (audioTrack != null) {
                audioTrack.flush();
                audioTrack.setPositionNotificationPeriod(notifyPeriod);
            }
            resetPlayback();
            frameInfo.bSilence = false;
            frameInfo.mSamplingFrequency = -1;
            flushPending = false;
            if (listener != null) {
                listener.onFlushed(nativeHandle);
            }
        }

        // A rate that arrives before any track exists stays pending until the first track has been
        // configured.
        if (audioTrack != null && !AudioProcessor.approxEquals(pendingRatio, 0.0f)) {
            applyRate(pendingRatio);
            pendingRatio = 0;
        }

        // Only Play, Skip and StopUntilFinish consume frames. Idle, Pause and Stop return once the
        // pending changes have been applied.
        if (!(playState == PlayerState.Play || playState == PlayerState.Skip || playState == PlayerState.StopUntilFinish)) {
            // return if not playing
            return playState;
        }

        // Poll for pending samples
        TPAVFrame frame = frameQueue.firstFrame();
        if (frame != null) {
            // The frame is only peeked here; frameQueue.advance removes it at the end. A non-zero
            // sync result triggers a rate correction computed from that result, the stats channel
            // value and the current rate.
            long speedUp = renderListener.syncAudioFrame(frame.pts);
            // After a completed seek, frameInfo is cleared, so the silence and late-frame logic
            // stop using pre-seek values.
            if (renderListener.isSeekComplete()) {
                resetFrameInfo();
            }
            if (speedUp != 0) {
                float newSpeed = renderListener.computeRateAdjust(speedUp, stats.getChannel(), playbackRate);
                applyRate(newSpeed);
            }

            if (timeScale != frame.ptsTimeScale) {
                timeScale = frame.ptsTimeScale;
            }
            renderListener.setClockRate((int) timeScale);

            // Recreate the track when the format changes.
            if (formatChanged(frame.samplingFrequency, frame.numberOfBits, frame.numberOfChannels)) {
                if (audioTrack != null) {
                    audioTrack.release();
                    audioTrack = null;
                }
            }
            if (audioTrack == null) {
                // The format fields are assigned before the call because configureTrack reads
                // this.sampleRate for its buffer size and format. If configuration fails, the
                // frame is still advanced below and so is dropped, and the next frame retries.
                if (configureTrack(sampleRate = frame.samplingFrequency, bitsPerSample = frame.numberOfBits,
                        channelCount = frame.numberOfChannels)) {
                    RenderLogger.info(TAG, "configure audio track successfully, width = " + sampleRate + ", ChannelCount = "
                            + channelCount + ", BitRate = " + bitsPerSample);
                } else {
                    RenderLogger.info(TAG, "configure audio track failed, width = " + sampleRate + ", ChannelCount = "
                            + channelCount + ", BitRate = " + bitsPerSample);
                }
            }
            if (audioTrack != null) {
                remainingMs = -1;
                // Silence already covered time up to frameInfo.mPTS, so a real frame at or before
                // that pts is discarded without being written.
                if (frameInfo.bSilence && frame.pts <= frameInfo.mPTS) {
                    RenderLogger.debug("AudioOut", "drop audio frame left behind " + frameInfo.mPTS);
                    frameQueue.advance();
                    return playState;
                }
                PendingChunk chunk;

                int written = 0;
                int dataSize = frame.audioStream.remaining();
                // For a non-1x rate, the frame's bytes feed the processor, which is then drained
                // in chunks. Each chunk is written to the track, copied back into the frame and
                // reported as its own frame with its own pts.
                if (!AudioProcessor.approxEquals(playbackRate, 1.f)) {
                    byte[] raw = new byte[dataSize];
                    frame.audioStream.get(raw);
                    // fill the buffer and drain.
                    processor.put(raw, dataSize);
                    int outSize = processor.numAvailable() * bitsPerSample / 8;
                    // Capped at the frame buffer's capacity, because each output chunk is put back
                    // into frame.audioStream below.
                    outSize = Math.min(outSize, frame.audioStream.capacity());
                    if (scratchBuffer == null || scratchBuffer.length < outSize) {
                        scratchBuffer = new byte[outSize]; // grow the output buffer when it is too small
                    }
                    int tSinceStart = 0;
                    long basePts = frame.pts;

                    do {
                        written = processor.receive(scratchBuffer, outSize);
                        if (written <= 0) {
                            break;
                        }
                        // Microseconds since the first frame, shifted by baseTimeMs; the timeScale
                        // of 1000000 labels the value as microseconds.
                        frame.time = System.currentTimeMillis() * 1000L + baseTimeMs - startTimeUs;
                        frame.timeScale = 1000000;

                        // Converts bytes to samples per channel. For example, 3840 bytes of 16-bit
                        // stereo is 3840 / 4 = 960 samples.
                        long chunkSamples = written / (channelCount * bitsPerSample / 8);
                        if (frame.samplingFrequency > 0) {
                            writtenUs += chunkSamples * 1000000 / frame.samplingFrequency;
                        }

                        audioTrack.write(scratchBuffer, 0, written);

                        chunk = new PendingChunk();
                        // Each chunk's pts is basePts plus the elapsed source time: 20 ms into the
                        // frame at a 90000 timescale adds 1800 ticks.
                        chunk.pts = frame.pts = basePts + (long) tSinceStart * timeScale / 1000;
                        chunk.sampleCount = chunkSamples;
                        // Output samples are converted to milliseconds and scaled by the rate,
                        // since at 2x each output millisecond covers two source milliseconds. For
                        // example, 960 samples at 48000 Hz is 20 ms, which counts as 40 ms of
                        // source.
                        tSinceStart += chunkSamples * 1000 / frame.samplingFrequency * playbackRate;
                        chunk.byteCount = written;
                        renderListener.setPendingSeekPts(chunk.pts);

                        frame.numberSamples = (int) chunkSamples;
                        frame.audioStream.clear();
                        frame.audioStream.put(scratchBuffer, 0, written);
                        frame.linesize = written;

                        // The chunk is queued under lock because onPeriodicNotification polls the
                        // same queue on the main looper.
                        synchronized (lock) {
                            sentChunks.offer(chunk);
                            queuedSamples += chunk.sampleCount;
                        }
                        frame.syncToNative();
                        // Update our frame info
                        updateFrameInfo(frame);
                        if (listener != null) {
                            listener.onFrame(nativeHandle, frame);
                        }
                    } while (written > 0);
                } else {
                    frame.time = System.currentTimeMillis() * 1000L + baseTimeMs - startTimeUs;
                    frame.timeScale = 1000000;
                    if (frame.samplingFrequency > 0) {
                        // The long literal keeps numberSamples times 1000000 from overflowing int.
                        writtenUs += frame.numberSamples * 1000000L / frame.samplingFrequency;
                    }
                    // Mode 0 is AudioTrack.WRITE_BLOCKING, so the call waits until the track has
                    // room for all dataSize bytes.
                    audioTrack.write(frame.audioStream, dataSize, 0);

                    renderListener.setPendingSeekPts(frame.pts);

                    chunk = new PendingChunk();
                    chunk.pts = frame.pts;
                    chunk.sampleCount = frame.numberSamples;
                    chunk.byteCount = dataSize;

                    synchronized (lock) {
                        sentChunks.offer(chunk);
                        queuedSamples += chunk.sampleCount;
                    }
                    frame.syncToNative();
                    updateFrameInfo(frame);
                    if (listener != null) {
                        listener.onFrame(nativeHandle, frame);
                    }
                }
            }
            // Recorded once, when the first frame is handled.
            if (startTimeUs < 0) {
                startTimeUs = System.currentTimeMillis() * 1000L;
            }
            // The frame is removed even when no track could be configured for it.
            frameQueue.advance();
        } else {
            // Silence is written only when filling is enabled, the stats channel value is below
            // 30, a previous real frame set a positive rate, and a track exists.
            if (fillSilence && stats.getChannel() < 30 && frameInfo.mSamplingFrequency > 0 && audioTrack != null) {
                RenderLogger.info(TAG, "audio data shortage insert silence audio");
                // Blocks shorter than 60 ms are widened to 60 ms. At 48000 Hz that is 2880
                // samples, and for 16-bit stereo 2880 × 16 × 2 / 8 = 11520 bytes.
                if (frameInfo.mDuration < 60) {
                    frameInfo.mDuration = 60;
                    int samples = frameInfo.mSamplingFrequency * 60 / 1000;
                    frameInfo.mNumberOfSamples = samples;
                    frameInfo.mLineSize = samples * frameInfo.mNumberOfBits * frameInfo.mNumberOfChannels / 8;
                }

                if (frameInfo.mSamplingFrequency > 0) {
                    writtenUs += (long) frameInfo.mDuration * 1000;
                    // Advances pts by the duration in the frame's timescale: 60 ms at 90000 is
                    // 5400 ticks. Real frames at or before the new pts are dropped later.
                    frameInfo.mPTS += (long) frameInfo.mDuration * frameInfo.mPTSTimescale / 1000;
                }
                frameInfo.mStartTime = System.currentTimeMillis() * 1000L + baseTimeMs - startTimeUs;
                // A freshly allocated array, so every byte is zero.
                byte[] data = new byte[frameInfo.mLineSize];
                if (listener != null) {
                    listener.onSilence(nativeHandle, frameInfo);
                }
                audioTrack.write(data, 0, frameInfo.mLineSize);
                frameInfo.bSilence = true;

                PendingChunk chunk = new PendingChunk();
                chunk.pts = frameInfo.mPTS;
                chunk.sampleCount = frameInfo.mNumberOfSamples;
                chunk.byteCount = frameInfo.mLineSize;

                synchronized (lock) {
                    sentChunks.offer(chunk);
                    queuedSamples += chunk.sampleCount;
                }
            }
        }

        if (frameQueue.numberFrames() <= 0) {
            // check how long until next frame.
            int nextIn = frameInfo.mDuration;
            if (nextIn > 0) {
                remainingMs = nextIn;
            }
        }
        // Checked again after writing, so the pass that writes the last frame also completes the
        // stop without needing another wakeup.
        if (playState == PlayerState.StopUntilFinish) {
            if (frameQueue.numberFrames() == 0) {
                stopTrack();
                renderListener.onAudioFrame(lastPts, 0);
                playState = PlayerState.Stop;
            }
        }
        return playState;
    }

    /**
     * A stopped output has no thread left to run step, so the flush is reported immediately.
     * Otherwise the flag is set and the thread is woken to perform it.
     */
    public void requestFlush() {
        // clear buffered data
        if (isStopped()) {
            if (listener != null) {
                listener.onFlushed(nativeHandle);
            }
            flushPending = false;
        } else {
            if (!flushPending) {
                flushPending = true;
            }
            if (condSemaphore != null) {
                condSemaphore.safeSignal();
            }
        }
    }

    /**
     * The buffered time in milliseconds is (queued minus played) times 1000 divided by the rate.
     * For example, 4800 samples at 48000 Hz gives 100 ms. The counters are read without taking
     * lock.
     */
    public FrameStats getStats() {
        stats.setFirstTs(baseTimeMs, 1);
        if (sampleRate != 0) {
            int channels = queuedSamples - playedSamples;
            stats.updateChannel(lastPts, channels*1000/getSampleRate());

        }
        return stats;
    }

    public boolean isFlushPending() {
        return flushPending;
    }

    // True when the playback thread has nothing to do and may wait for a signal.
    public boolean isFinished() {
        // Pending changes count as work, so the thread does not sleep before step has applied
        // them.
        if (needsReconfigure()) {
            return false;
        }
        if (playState != PlayerState.Play && playState != PlayerState.Skip &&
            playState != PlayerState.StopUntilFinish) {
            return true;
        }
        // Never true while StopUntilFinish is active, so the thread keeps stepping until the stop
        // completes.
        return (frameQueue == null || frameQueue.numberFrames() <= 0) && playState != PlayerState.StopUntilFinish;
    }

    public boolean isStopped() {
        return playState == PlayerState.Stop;
    }

    /**
     * A sampling frequency of 0 disables silence filling, and a pts of -1 disables dropping late
     * frames, until the next real frame arrives.
     */
    public void resetFrameInfo() {
        frameInfo.bSilence = false;
        frameInfo.mDuration = 0;
        frameInfo.mSamplingFrequency = 0;
        frameInfo.mNumberOfBits = 0;
        frameInfo.mNumberOfChannels = 0;
        frameInfo.mNumberOfSamples = 0;
        frameInfo.mPTSTimescale = -1;
        frameInfo.mLineSize = 0;
        frameInfo.mStartTimescale = 0;
        frameInfo.mStartTime = 0;
        frameInfo.mPTS = -1;
    }

    /**
     * Unlike releaseTrack(), this uses stop(), which lets already written audio finish playing.
     * The track is released on the main looper once that audio, at most one buffer, has played.
     */
    public void stopTrack() {
        if (audioTrack != null) {
            // The track is kept in a local because the field is set to null before the delayed
            // release runs.
            final AudioTrack track = audioTrack;
            audioTrack.stop();
            audioTrack.setPlaybackPositionUpdateListener(null);
            // The delay is the buffer duration in milliseconds. For example, 9600 frames at 48000
            // Hz gives 200 ms.
            handler.postDelayed(track::release, track.getBufferSizeInFrames() * 1000L / track.getSampleRate());
            audioTrack = null;
        }
    }

    /**
     * Runs on the main looper every notifyPeriod frames. It credits that many played samples,
     * retires whole chunks in write order, and reports the pts of the chunk that is still playing.
     */
    @Override
    public void onPeriodicNotification(AudioTrack track) {
        // periodic notification happens every 10ms or so.
        if (audioTrack == null) {
            return;
        }
        synchronized (lock) {
            if (!sentChunks.isEmpty()) {
                if (baseTimeMs == 0) {
                    // The start of playback in wall-clock microseconds, backdated by one
                    // notification period.
                    baseTimeMs = (System.currentTimeMillis() - (notifyPeriod * 1000L / getSampleRate())) * 1000;
                }
                playedSamples += notifyPeriod;
                PendingChunk chunk;
                while ((chunk = (PendingChunk) sentChunks.peek()) != null) {
                    playedSamples -= chunk.sampleCount;
                    // A chunk is retired only once all of its samples have played; the remainder
                    // carries over to the next notification.
                    if (playedSamples < 0) {
                        // wait until all chunk has finished playing
                        playedSamples += chunk.sampleCount;
                        break;
                    }
                    synchronized (lock) {
                        chunk = (PendingChunk)sentChunks.poll();
                        queuedSamples -= chunk.sampleCount;
                    }
                }
                // After the loop, chunk is null if every chunk was retired. Otherwise it is the
                // partly played head. For example, with pts 9000, 480 samples played at 48000 Hz,
                // timeScale 90000 and rate 1, the reported pts is 9000 + 900 = 9900.
                if (chunk != null) {
                    lastPts = chunk.pts + (long) (playbackRate * timeScale * playedSamples / getSampleRate());
                    renderListener.onAudioFrame(lastPts, frameQueue.numberFrames());
                }
            }
        }
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
        // Do nothing
    }

    /**
     * The returned output already has its thread running in the Idle state.
     */
    public static AudioOutput create(long handle, TPAVFrameQueue dataSource, AVSyncContext listener, PlaybackListener playbackListener) {
        AudioOutput out = new AudioOutput(handle, dataSource, listener, playbackListener);
        out.startThread();
        return out;
    }

    /**
     * A pending rate that equals the current rate does not count as work.
     */
    private boolean needsReconfigure() {
        // Changes that step() still has to apply.
        return (requestedState != playState || !AudioProcessor.approxEquals(targetVolume, volume) ||
                !AudioProcessor.approxEquals(targetGain, gain) ||
                (!AudioProcessor.approxEquals(pendingRatio, 0) && !AudioProcessor.approxEquals(pendingRatio, playbackRate)) ||
                flushPending);
    }

    /**
     * Also records the mute, so a track recreated later starts silent.
     */
    private void mute() {
        this.muted = true;
        if (audioTrack != null) {
            audioTrack.setVolume(0.f);
        }
    }

    private void startThread() {
        playThread = new PlaybackThread();
        if (playThread != null ) {
            playThread.start();
        }
    }

    /**
     * Only stores the target and does not signal the semaphore, so a sleeping thread applies it on
     * its next wakeup.
     */
    public void setVolume(float value, boolean isGain) {
        if (isGain) {
            targetGain = value;
        } else {
            targetVolume = value;
        }
    }

    /**
     * The track receives volume times gain: a volume of 1.0 with a gain of 0.5 sets 0.5. This call
     * also clears muted.
     */
    private void applyVolume(float value) {
        volume = value;
        muted = false;
        if (audioTrack != null) {
            audioTrack.setVolume(volume * gain);
        }
    }

    public void setListener(PlaybackListener playbackListener) {
        this.listener = playbackListener;
    }

    public void setFillSilence(boolean fill) {
        this.fillSilence = fill;
    }

    // Swap the frame queue.
    public void setFrameQueue(long handle) {
        // A handle of 0, or the handle of the current queue, is ignored. While playing with a
        // track, the track is paused around the swap.
        if (handle != 0 && handle != frameQueue.getNativePointer()) {
            if (playState == PlayerState.Play || playState == PlayerState.Skip) {
                if (audioTrack != null) {
                    audioTrack.pause();
                    frameQueue = new JNITPAVFrameQueue(handle, false);
                    audioTrack.play();
                }
            } else {
                frameQueue = new JNITPAVFrameQueue(handle, false);
            }
        }
    }

    /**
     * Channel counts other than 1 and 2 map to the default channel mask, and bit depths other than
     * 8 and 16 use 16-bit encoding. The buffer is four times the minimum unless lowLatency is set.
     * On success the track is already playing with the current volume and rate.
     */
    private boolean configureTrack(int sampleRate, int bits, int channels) {
        int nativeChannel = AudioFormat.CHANNEL_OUT_DEFAULT;
        switch(channels) {
            case 1:
                nativeChannel = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                nativeChannel = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            default:
                nativeChannel = AudioFormat.CHANNEL_OUT_DEFAULT;
                break;
        }
        int format = AudioFormat.ENCODING_PCM_16BIT;
        int bitsPerSample = 16;
        switch (bits) {
            case 8:
                format = AudioFormat.ENCODING_PCM_8BIT;
                bitsPerSample = 8;
                break;
            case 16:
                format = AudioFormat.ENCODING_PCM_16BIT;
                bitsPerSample = 16;
                break;
            default:
                break;
        }
        // Uses the field, not the parameter; step assigns the field before the call, so the two
        // hold the same value.
        int bsize = AudioTrack.getMinBufferSize(this.sampleRate, nativeChannel, format);
        try {
            AudioTrack.Builder builder = new AudioTrack.Builder();
            builder.setAudioAttributes(new AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(this.sampleRate)
                            .setChannelMask(nativeChannel)
                            .setEncoding(format).build())
                    .setTransferMode(AudioTrack.MODE_STREAM);
            if (this.lowLatency) {
                if (Build.VERSION.SDK_INT >= 26) {
                    builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
                }
                builder.setBufferSizeInBytes(bsize);
            } else {
                builder.setBufferSizeInBytes(bsize * 4);
            }
            audioTrack = builder.build();
        } catch (IllegalArgumentException  |  UnsupportedOperationException e) {
            e.printStackTrace();
            audioTrack = null;
            return false;
        }
        this.sampleRate = sampleRate;
        this.bitsPerSample = bits;
        this.channelCount = channels;
        audioTrack.setPlaybackPositionUpdateListener(this, handler);
        //  notify every 10ms or so.
        this.notifyPeriod = this.sampleRate / 100;
        audioTrack.setPositionNotificationPeriod(notifyPeriod);
        // The new track has played nothing, so the chunk bookkeeping starts from empty.
        resetPlayback();
        try {
            audioTrack.play();
        }catch(IllegalStateException e) {
            // we may fail to initialize the track.
            audioTrack.release();
            audioTrack = null;
            System.runFinalization();
            System.gc();
            return false;
        }
        if (muted) {
            applyVolume(AudioTrack.getMinVolume());
        } else {
            applyVolume(volume);
        }
        // A non-1x rate forces a new processor built for the new rate and channel count.
        if (!AudioProcessor.approxEquals(playbackRate, 1.0f)) {
            setRate(playbackRate, true);
        }
        // Frames times channels times bytes per sample. For example, 9600 × 2 × 16 / 8 = 38400
        // bytes.
        this.bufferSizeBytes = audioTrack.getBufferSizeInFrames() * this.channelCount * this.bitsPerSample / 8;
        return true;
    }

    /**
     * The thread is signalled only when the state actually differs.
     */
    public void requestState(PlayerState state) {
        requestedState = state;
        if (requestedState != playState) {
            condSemaphore.safeSignal();
        }
    }

    public int setSpeedRatio(int ratioN, int ratioD) {
        // For example, 3 / 2 becomes 1.5, which step applies on its next pass.
        pendingRatio = (float) ratioN / ratioD;
        return ResultCode.OK.getValue();
    }

    private void applyRate(float rate) {
        setRate(rate, false);
    }

    /**
     * Acts when the rate changes or when forced; forcing always builds a fresh processor for the
     * current format. Returning to 1x without force flushes the processor and receives its
     * remaining output into scratchBuffer.
     */
    private void setRate(float rate, boolean force) {
        if (!AudioProcessor.approxEquals(rate, playbackRate) || force) {
            if (processor == null || force ) {
                processor = new AudioProcessor(sampleRate, channelCount);
            }
            if (!force && rate == 1.0f) {
                // Going back to 1x: flush the processor and drain what it still holds.
                processor.flush();
                int dataSize = processor.numAvailable() * bitsPerSample / 8;
                if (scratchBuffer == null || scratchBuffer.length < dataSize) {
                    scratchBuffer = new byte[dataSize]; // grow the output buffer when it is too small
                }
                processor.receive(scratchBuffer, scratchBuffer.length);
            }
            processor.setRate(rate);
            playbackRate = rate;
        }
    }

    private void updateFrameInfo(TPAVFrame frame) {
        frameInfo.mLineSize = frame.linesize;
        frameInfo.mNumberOfBits = frame.numberOfBits;
        frameInfo.mNumberOfChannels = frame.numberOfChannels;
        frameInfo.mNumberOfSamples = frame.numberSamples;
        frameInfo.mSamplingFrequency = frame.samplingFrequency;
        frameInfo.mPTS = frame.pts;
        frameInfo.mPTSTimescale = frame.ptsTimeScale;
        frameInfo.mStartTime = frame.time;
        frameInfo.mStartTimescale = frame.timeScale;
        if (frameInfo.mSamplingFrequency > 0) {
            // Duration in milliseconds: 960 samples at 48000 Hz gives 20 ms. Integer division
            // truncates.
            frameInfo.mDuration = frameInfo.mNumberOfSamples * 1000 / frameInfo.mSamplingFrequency;
        }
        // Marks frameInfo as describing a real frame rather than silence.
        frameInfo.bSilence = false;
    }

    /**
     * Compares the frame's rate, channel count and bit depth against the configured values. Before
     * any track exists these fields are 0, so any real frame counts as a change.
     */
    private boolean formatChanged(int width, int bitrate, int channelCount) {
        return (width != sampleRate ||
                channelCount != this.channelCount ||
                bitrate != bitsPerSample);
    }

    private void resetPlayback() {
        // Under lock because the notification handler reads and writes the same fields.
        synchronized (lock) {
            sentChunks.clear();
            lastPts = -1;
            playedSamples = 0;
            queuedSamples = 0;
            pendingCount = 0;
        }
    }

    private int getSampleRate() {
        return sampleRate;
    }

    /**
     * Repeats step until the state reaches Stop or the thread is interrupted. When idle it waits
     * on the semaphore, with a timeout while remainingMs is positive, and it sleeps 1 ms each
     * pass. The track is released on exit.
     */
    public class PlaybackThread extends Thread {

        public PlaybackThread() {
            super("AudioOutInternalThread");
        }

        @Override
        public void run() {
            for (;;) {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                step();
                if (playState == PlayerState.Stop) {
                    // The listener is read once into a local. PlaybackManager.stop sets it to null
                    // before requesting Stop, so stops made through the manager deliver no
                    // onFinished.
                    PlaybackListener cb = listener;
                    if (cb != null) {
                        cb.onFinished(nativeHandle);
                    }
                    break;
                } else {
                    if (isFinished()) {
                        if (remainingMs > 0) {
                            condSemaphore.timedWaitSignal(remainingMs);
                        } else {
                            condSemaphore.waitSignal();
                        }
                    }
                }

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e){
                    // Restores the interrupt flag so the check at the top of the loop ends the
                    // thread.
                    Thread.currentThread().interrupt();
                }
            }
            releaseTrack();
            playThread = null;
        }
    }
}
