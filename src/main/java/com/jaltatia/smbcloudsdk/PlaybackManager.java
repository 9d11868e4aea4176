/*
 * Maps native handles to AudioOutput instances and forwards each control call to the matching
 * output; unknown handles are ignored or answered with a failure or default. updatePlayback drives
 * the lifecycle. A non-zero queue handle either swaps the existing output's queue or creates a new
 * output and requests Play. A zero handle stops the output and removes it. Stopping clears the
 * output's listener and removes it from the map, so its thread winds down without calling its old
 * listener.
 */
package com.jaltatia.smbcloudsdk;

import com.jaltatia.render.AVSyncContext;
import com.jaltatia.render.frame.JNITPAVFrameQueue;
import com.jaltatia.render.frame.TPAVFrameQueue;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the audio outputs by handle.
 */
public class PlaybackManager {
    // protect from concurrent use.
    private final ConcurrentHashMap<Long, AudioOutput> players = new ConcurrentHashMap<>();
    /**
     * A single shared instance returned for every unknown handle.
     */
    private final FrameStats emptyStats = new FrameStats(-1L, -1, -1L, -1);
    private Long lastStatsHandle = Long.valueOf(0);

    /**
     * A flush still pending when stopping will not reach the cleared listener, so onFlushed is
     * reported here to the listener passed in.
     */
    public void updatePlayback(long handle, long newFrameQHandle, AVSyncContext listener, AudioOutput.PlaybackListener playbackListener) {
        final AudioOutput player = players.get(handle);
        if (player != null) {
            if (newFrameQHandle == 0) {
                if (player.isFlushPending()) {
                    stop(handle);
                    playbackListener.onFlushed(handle);
                } else {
                    stop(handle);
                }
            } else {
                player.setFrameQueue(newFrameQHandle);
            }
        } else {
            // not existing
            if (newFrameQHandle != 0) {
                //  create player then start playing
                TPAVFrameQueue frameQueue = new JNITPAVFrameQueue(newFrameQHandle, false);
                // The new output starts its thread in Idle, and Play is requested immediately
                // after.
                createPlayer(handle, frameQueue, listener, playbackListener);
                setPlayState(handle, PlayerState.Play);
            }
        }
    }

    public FrameStats getStats(long handle) {
        // Records the handle most recently asked for stats.
        if (lastStatsHandle.longValue() != handle) {
            lastStatsHandle = Long.valueOf(handle);
        }
        final AudioOutput player = players.get(handle);
        if (player != null) {
            return player.getStats();
        }
        return emptyStats;
    }


    public boolean isFlushPending(long handle) {
        final AudioOutput player = players.get(handle);
        if (player != null) {
            return player.isFlushPending();
        }
        return false;
    }

    public boolean isStopped(long handle) {
        final AudioOutput player = players.get(handle);
        if (player != null) {
            return player.isStopped();
        }
        // Unknown handles report as stopped.
        return true;
    }

    public void stop(long handle) {
        final AudioOutput player = players.get(handle);
        if (player != null) {
            player.setListener(null);
            // The listener is cleared before Stop is requested, so the output's thread exits
            // without callbacks.
            player.requestState(PlayerState.Stop);
            players.remove(handle);
        }
    }

    public void requestFlush(long handle) {
        final AudioOutput player = players.get(handle);
        if (player != null) {
            player.requestFlush();
        }
    }

    public int setFillSilence(long handle, boolean fill) {
        final AudioOutput player = players.get(handle);
        if (player != null) {
            player.setFillSilence(fill);
            return ResultCode.OK.getValue();
        }
        // Fail means no output exists for the handle.
        return ResultCode.Fail.getValue();
    }

    public void setPlayState(long handle, PlayerState state) {
        final AudioOutput player = players.get(handle);
        if (player != null) {
            player.requestState(state);
        }
    }

    public int setSpeedRatio(long handle, int ratioN, int ratioD) {
        final AudioOutput player = players.get(handle);
        int result = ResultCode.Fail.getValue();
        if (player != null) {
            result = player.setSpeedRatio(ratioN, ratioD);
        }
        return result;
    }

    public void setVolume(long handle, float value, boolean isGain) {
        final AudioOutput player = players.get(handle);
        if (player != null) {
            player.setVolume(value, isGain);
        }
    }

    public void createPlayer(long handle, TPAVFrameQueue queue, AVSyncContext listener, AudioOutput.PlaybackListener playbackListener) {
        AudioOutput player = AudioOutput.create(handle, queue, listener, playbackListener);
        players.put(handle, player);
    }
}
