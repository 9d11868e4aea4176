/*
 * Delivers a stored exception to the listener in a dispatcher's b field when run: kind 0 goes to
 * method w, any other value to method k. The listener and exception are read before the switch, so
 * both branches see the same values.
 */
package app.audio;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import lombok.val;

public final class AudioErrorRunnable implements Runnable {
	public final AudioRendererEventListener.EventDispatcher dispatcher;
	public final Exception msg;
	public final int kind;

	public AudioErrorRunnable
		(AudioRendererEventListener.EventDispatcher dispatcher,
		 Exception msg, int kind)
	{
		this.kind = kind;
		this.dispatcher = dispatcher;
		this.msg = msg;
	}

	public final void run()
	{
		val impl = this.dispatcher.b;
		val msg = this.msg;
		String ignored = Util.a_3;
		switch(this.kind) {
		case 0:
			impl.w(msg);
			break;
		default:
			impl.k(msg);
		}
	}
}
