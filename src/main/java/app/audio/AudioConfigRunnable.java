/*
 * Defers one call on the listener held in a dispatcher's b field: run passes the stored track
 * config to method e when kind is 0, or to method c otherwise. All three fields are fixed in the
 * constructor, so each run repeats the same call.
 */
package app.audio;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink$AudioTrackConfig;

import lombok.val;

public final class AudioConfigRunnable implements Runnable {
	public final AudioRendererEventListener.EventDispatcher dispatcher;
	public final AudioSink$AudioTrackConfig config;
	public final int kind;

	public AudioConfigRunnable(AudioRendererEventListener.EventDispatcher dispatcher, AudioSink$AudioTrackConfig config, int kind)
	{
		this.kind = kind;
		this.dispatcher = dispatcher;
		this.config = config;
	}

	public final void run()
	{
		// Only 0 selects pid; every other value, negative ones included, falls through to yop.
		switch(this.kind) {
		case 0:
			pid();
			break;
		default:
			yop();
		}
	}

	private void pid()
	{
		AudioRendererEventListener impl = this.dispatcher.b;
		val config = this.config;
		String ignored = Util.a_3;
		impl.e(config);
	}

	private void yop()
	{
		AudioRendererEventListener impl = this.dispatcher.b;
		val config = this.config;
		String ignored = Util.a_3;
		impl.c(config);
	}
}
