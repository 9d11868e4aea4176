/*
 * Binds one stored target to whichever callback gets invoked; each method casts target to the type
 * it needs, so an instance only works for callbacks that match its target. Camera callbacks count
 * images on a metadata reader, release CameraX cameras and finish a screen flash. Play services
 * callbacks report location-settings results and last-known positions to geolocator handlers.
 * apply either returns a byte stream or runs a magic-number check on a file. Calling a method
 * whose cast does not fit target throws ClassCastException.
 */
package app.callbacks;

import android.location.Location;
import android.util.Log;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Logger;
import androidx.camera.core.MetadataImageReader;
import androidx.camera.core.RotationProvider;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.c_2;
import androidx.camera.core.impl.h_2;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.internal.ScreenFlashWrapper;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;

import com.baseflow.geolocator.errors.ErrorCodes;
import com.baseflow.geolocator.location.FlutterLocationServiceListener;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;

import positioning.PositionCallback;

import java.io.Closeable;
import java.io.RandomAccessFile;
import java.util.Iterator;

import app.audio.TaskRunnable;

import lombok.val;

import okhttp3.Call;
import okhttp3.EventListener;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.MagicNumberFileFilter;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.output.ThresholdingOutputStream;
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream;

/* One class serving several callback interfaces; each method casts the
 * wrapped target to the type it expects. */
public final class DelegatingCallback
implements OnCompleteListener, OnSuccessListener,
OnFailureListener, EventListener.Factory,
CallbackToFutureAdapter.Resolver, ImageReaderProxy.OnImageAvailableListener,
ProgressiveMediaExtractor.Factory, IOFunction,
ImageCapture.ScreenFlashListener {

	// Selects the behaviour of apply(); 8 returns the wrapped stream.
	public final int kind;
	/**
	 * The constructor does not check this value's type, so a mismatch only shows up when a method
	 * casts it.
	 */
	public final Object target;

	public DelegatingCallback(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onImageAvailable(ImageReaderProxy image) {
		MetadataImageReader mir = (MetadataImageReader) this.target;
		// Increments c while holding the reader's a lock, then calls i with the image after the
		// lock is released.
		synchronized (mir.a) {
			mir.c += 1;
		}
		mir.i(image);
	}

	@Override
	public Object apply(final Closeable closeable) {
		// Any kind other than 8 treats target as a magic-number filter and the closeable as a
		// random-access file, and returns what MagicNumberFileFilter.a gives for them.
		Object val;
		switch(this.kind) {
		case 8:
			UnsynchronizedByteArrayOutputStream byteArrayStream = (UnsynchronizedByteArrayOutputStream) this.target;
			// The closeable must be a ThresholdingOutputStream or this cast throws, even though
			// the result is the target itself.
			ThresholdingOutputStream thresholdingOutputStream = (ThresholdingOutputStream) closeable;
			byte[] ignored = IOUtils.a;
			val = byteArrayStream;
			break;
		default:
			MagicNumberFileFilter filter = (MagicNumberFileFilter) this.target;
			val = MagicNumberFileFilter.a
				(filter, (RandomAccessFile)closeable);
		}
		return val;
	}

	@Override
	public EventListener create(final Call call)
	{
		// Each new call gets a listener built by passing the wrapped listener and that call to
		// EventListener.a.
		EventListener inner = (EventListener) this.target;
		val ret = EventListener.a
			(inner, call);
		return ret;
	}

	@Override
	public Object attachCompleter(CallbackToFutureAdapter.Completer completer)
	{
		CameraX cam = (CameraX) this.target;
		// Calls g on field n. Then, only if the lazily created rotation provider already exists,
		// it is disabled, c is cleared and d is set to -1 under its lock. This means no provider
		// is created just to be shut down.
		cam.n.g();
		if (cam.o.isInitialized()) {
			RotationProvider p = (RotationProvider)
				cam.o.getValue();

			synchronized(p.a) {
				p.b.disable();
				p.c.clear();
				p.d = -1;
			}
		}

		// The returned string acts as the completer's debug tag. The future itself is completed
		// later by the TaskRunnable.
		val ret = "CameraX shutdownInternal";
		CameraRepository repo = cam.a;
		ListenableFuture future;
		synchronized(repo.a) {
			// When b holds no cameras, the existing future d is reused, or Futures.g(null) is used
			// when d is null.
			if (repo.b.isEmpty()) {
				future = repo.d == null ?
					Futures.g(null)
				:
					repo.d;
			}
			else {
				// Otherwise a single future d is created once and kept, every camera is copied
				// into c, and each camera is released with a listener that runs on
				// CameraXExecutors.a.
				future = repo.d;
				if (future == null) {
					future = CallbackToFutureAdapter.getFuture
					(new h_2(repo, 0));
					repo.d = future;
				}
				repo.c.addAll(repo.b.values());
				Iterator itr = repo.b.values()
					.iterator();
				while (itr.hasNext()) {
					final CameraInternal camera
					= (CameraInternal) itr.next();
					camera.release()
					.addListener(
						new c_2(
							repo, 3, 
							camera),
						CameraXExecutors.a());
				}
				// Clearing b after the loop means a second call finds it empty and gets the same
				// pending d instead of releasing the cameras again.
				repo.b.clear();
			}
		}
		// The completer is handed to a TaskRunnable of kind 6, which runs on executor d once the
		// repository future finishes.
		future.addListener(
			new TaskRunnable(cam, 6,
				completer),
			cam.d);
		return ret;
	}

	@Override
	public void onCompleted()
	{
		ScreenFlashWrapper flash = 
		(ScreenFlashWrapper) this.target;
		// Holding the wrapper's b lock, logs a message when d is null and calls c in either case.
		synchronized(flash.b) {
			val pending = flash.d;
			if (pending == null)
				Logger
				.k("ScreenFlashWrapper",
					"apply: pendingListener is null!");
			flash.c();
		}
	}



	/* End of camerax callbacks.  Start of play-services callbacks. */

	@Override
	public void onComplete(Task task)
	{
		FlutterLocationServiceListener perm
		= (FlutterLocationServiceListener)
		this.target;
		// When task.p() is false, locationServicesDisabled is reported as an error; a true p()
		// with a null response reports the same error.
		if (!task.p()) {
			val err = ErrorCodes
				.locationServicesDisabled;
			perm.a.error(err.toString(),
					err.toDescription(),
					null);
		}
		else {
			val state = (LocationSettingsResponse)
				task.getResult();
			if (state != null) {
				LocationSettingsStates st
				= state.a.b;
				// Success carries true only when the states object exists and a or b is set; a
				// null states object yields false rather than an error.
				val canStreamLocation = st 
					!= null && 
					(st.a ||
					 st.b);
				perm.a.success(canStreamLocation);
			}
			else {
				val err = ErrorCodes
					.locationServicesDisabled;
				perm.a.error(err.toString(),
					err.toDescription(),
					null);
			}
		}
	}

	@Override
	public void onFailure(final Exception ex)
	{
		PositionCallback cb
		= (PositionCallback) this.target;
		// Logs under the Geolocator tag, then reports errorWhileAcquiringPosition through callback
		// method b; the exception itself is neither logged nor passed on.
		val tag = "Geolocator";
		val msg = "Error trying to get last the " +
			  "last known GPS location";
		Log.e(tag, msg);
		cb.b(ErrorCodes.errorWhileAcquiringPosition);
	}

	@Override
	public void onSuccess(final Object ret)
	{
		PositionCallback cb = (PositionCallback)
		this.target;
		// The result is cast to Location and handed to a; a null result is passed on as null.
		Location location = (Location) ret;
		cb.a(location);
	}
}
