/*
 * Runs one deferred call on a DASH media source: kind 0 calls C(), and any other kind calls
 * A(false) and catches what it throws.
 */
package app.dash;

import androidx.media3.exoplayer.dash.DashMediaSource;

import java.io.IOException;

public final class DashSourceRunnable implements Runnable {
	public final DashMediaSource source;
	public final int kind;

	public DashSourceRunnable(DashMediaSource source, int kind)
	{
		this.kind = kind;
		this.source = source;
	}

	public final void run()
	{
		switch(this.kind) {
		case 0:
			callSource();
			break;
		default:
			callSourceCatching();
		}
	}

	// Failures are stored on the source instead of being thrown.
	private void callSourceCatching()
	{
		int kind = DashMediaSource.Q;
		DashMediaSource source = this.source;
		try {
			source.A(false);
		}
		catch (Exception e)
		{
			// Any exception, checked or runtime, is wrapped in a new IOException and stored in
			// field C, replacing whatever value was there before.
			source.C = new IOException(e);
		}
	}

	private void callSource()
	{
		int kind = DashMediaSource.Q;
		this.source.C();
	}
}
