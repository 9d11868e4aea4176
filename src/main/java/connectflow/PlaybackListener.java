/*
 * Hears the end of AcousticWaveFragment's Wi-Fi sound (the marker set at its last frame) and
 * plays it again a second later while the fragment has not stopped it.
 */
package connectflow;

import android.media.AudioTrack;

import com.galviren.yqm.ui.connect.AcousticWaveFragment;

public final class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    public final AcousticWaveFragment fragment;

    public PlaybackListener(AcousticWaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
        fragment.handler.postDelayed(() -> {
            if (!fragment.stopped && fragment.audioTrack != null) {
                fragment.audioTrack.stop();
                fragment.playAcousticWave();
            }
        }, 1000);
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
    }
}
