/*
 * Replays one call that passes a decoder-counters object to the listener in a dispatcher's b
 * field: kind 0 goes to method p, and any other kind to method g.
 */
package app.audio;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import lombok.val;

public final class AudioCountersRunnable implements Runnable {
	public final AudioRendererEventListener.EventDispatcher dispatcher;
	public final DecoderCounters counters;
	public final int kind;

	public AudioCountersRunnable(AudioRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int kind)
	{
		this.kind = kind;
		this.dispatcher = dispatcher;
		this.counters = counters;
	}

	public final void run()
	{
		switch(this.kind) {
		case 0:
			cnt();
			break;
		default:
			disable();
		}
	}

	private void disable()
	{
		val impl = this.dispatcher.b;
		val counters = this.counters;
		String ignored = Util.a_3;
		impl.g(counters);
	}

	private void cnt()
	{
		val listener = this.dispatcher.b;
		// Enters and leaves the counters' monitor before the listener call, so the call waits for
		// any thread that holds that lock at the time.
		synchronized(this.counters) {
		}
		String ignored = Util.a_3;
		listener.p(this.counters);
	}
}
