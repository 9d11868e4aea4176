/*
 * Replays one three-argument call on the listener in a dispatcher's b field, passing the stored
 * int index and two long values to method y.
 */
package app.audio;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import lombok.val;

public final class AudioPositionRunnable implements Runnable {
	public final AudioRendererEventListener.EventDispatcher dispatcher;
	public final long elapsed;
	public final int currentIndex;
	public final long total;

	/**
	 * Arguments arrive in the order index, total, elapsed, the same order run passes them to y,
	 * although the fields are declared in a different order.
	 */
	public AudioPositionRunnable(final AudioRendererEventListener.EventDispatcher dispatcher, final int currentIndex, final long total, final long elapsed)
	{
		this.dispatcher = dispatcher;
		this.currentIndex = currentIndex;
		this.total = total;
		this.elapsed = elapsed;
	}

	public final void run()
	{
		val impl = this.dispatcher.b;
		String ignored = Util.a_3;
		val currentIndex = this.currentIndex;
		val total = this.total;
		val elapsed = this.elapsed;
		impl.y(currentIndex, total, elapsed);
	}
}
