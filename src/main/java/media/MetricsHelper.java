/*
 * Static wrappers that construct or set platform objects: playback-metrics builders and track
 * states from android.media.metrics, plus camera2 configuration objects for extension sessions,
 * reprocessing input and multi-resolution streams. Each method is one call and keeps no state.
 */
package media;

import android.hardware.camera2.CameraExtensionSession;
import android.hardware.camera2.params.ExtensionSessionConfiguration;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.MultiResolutionStreamInfo;
import android.media.metrics.LogSessionId;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public abstract class MetricsHelper {
    public static boolean isNoneSessionId(LogSessionId logSessionId) {
        // Compares with equals against the platform's LOG_SESSION_ID_NONE constant; a null
        // argument throws NullPointerException.
        return logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
    }

    public static PlaybackMetrics.Builder newPlaybackMetricsBuilder() {
        return new PlaybackMetrics.Builder();
    }

    public static void setTrackStateOn(TrackChangeEvent.Builder builder) {
        // 1 and 0, used here and below, are TrackChangeEvent's TRACK_STATE_ON and TRACK_STATE_OFF
        // values.
        builder.setTrackState(1);
    }

    public static void setTrackStateOff(TrackChangeEvent.Builder builder) {
        builder.setTrackState(0);
    }

    public static ExtensionSessionConfiguration newExtensionSessionConfiguration(int i, ArrayList list, Executor executor, CameraExtensionSession.StateCallback callback) {
        return new ExtensionSessionConfiguration(i, list, executor, callback);
    }

    public static InputConfiguration newInputConfiguration(int i, ArrayList list) {
        // The parameter order differs from the constructor: the int is passed second, as the
        // format, after the list of stream infos.
        return new InputConfiguration(list, i);
    }

    public static MultiResolutionStreamInfo newMultiResolutionStreamInfo(int i, int i1, String str) {
        return new MultiResolutionStreamInfo(i, i1, str);
    }

    public static void noOp() {
    }

    public static void applyVideoFrameRate(TrackChangeEvent.Builder builder, float f) {
        builder.setVideoFrameRate(f);
    }

    public static void applyLanguageRegion(TrackChangeEvent.Builder builder, String str) {
        builder.setLanguageRegion(str);
    }
}
