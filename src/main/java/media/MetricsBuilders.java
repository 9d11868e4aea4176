/*
 * Static helpers over the android.media.metrics builders. Each apply method forwards one value to
 * a single setter on a PlaybackMetrics or TrackChangeEvent builder, and each new method constructs
 * a fresh builder. Callers create a builder through one of the factories, set values through these
 * methods, and build the event themselves; nothing here builds or reports anything.
 */
package media;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

/**
 * Declared abstract and holds only static methods; it keeps no state.
 */
public abstract class MetricsBuilders {
    public static void applyMediaDuration(PlaybackMetrics.Builder builder, long j) {
        // The value passes through unchecked and is in milliseconds, matching the setter's name.
        builder.setMediaDurationMillis(j);
    }

    public static void applyStreamSource(PlaybackMetrics.Builder builder, int i) {
        builder.setStreamSource(i);
    }

    public static void applyStreamType(PlaybackMetrics.Builder builder, int i) {
        builder.setStreamType(i);
    }

    public static void applyPlaybackType(PlaybackMetrics.Builder builder, int i) {
        builder.setPlaybackType(i);
    }

    public static void applyAudioUnderrunCount(PlaybackMetrics.Builder builder, int i) {
        builder.setAudioUnderrunCount(i);
    }

    public static void applyNetworkTransferDuration(PlaybackMetrics.Builder builder, long j) {
        // Also milliseconds, matching setNetworkTransferDurationMillis.
        builder.setNetworkTransferDurationMillis(j);
    }

    public static void applyAudioSampleRate(TrackChangeEvent.Builder builder, int i) {
        builder.setAudioSampleRate(i);
    }

    public static void applyLanguage(TrackChangeEvent.Builder builder, String str) {
        builder.setLanguage(str);
    }

    public static void applyVideoFramesDropped(PlaybackMetrics.Builder builder, int i) {
        builder.setVideoFramesDropped(i);
    }

    public static void applyNetworkBytesRead(PlaybackMetrics.Builder builder, long j) {
        builder.setNetworkBytesRead(j);
    }

    public static void applyVideoFramesPlayed(PlaybackMetrics.Builder builder, int i) {
        builder.setVideoFramesPlayed(i);
    }

    public static NetworkEvent.Builder newNetworkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackErrorEvent.Builder newPlaybackErrorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackStateEvent.Builder newPlaybackStateEventBuilder() {
        return new PlaybackStateEvent.Builder();
    }

    public static TrackChangeEvent.Builder newTrackChangeEventBuilder(int i) {
        // The int goes straight to the TrackChangeEvent.Builder constructor, which takes the track
        // type.
        return new TrackChangeEvent.Builder(i);
    }
}
