/*
 * Output-provider listener that keeps a reference to a default audio sink and declares no methods
 * of its own.
 */
package app.audio;

import androidx.media3.exoplayer.audio.AudioOutputProvider;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

public final class AudioSinkListener implements AudioOutputProvider.Listener {
	public final DefaultAudioSink sink;

	public AudioSinkListener(DefaultAudioSink sink) {
		this.sink = sink;
	}
}
