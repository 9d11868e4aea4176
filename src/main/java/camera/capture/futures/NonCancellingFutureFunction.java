/*
 * Adapter that fills two CameraX callback roles from one wrapped future, switched by kind. As an
 * AsyncFunction, it chains on a future of a capture pipeline. As a Resolver, it ties the wrapped
 * future to a CallbackToFutureAdapter completer.
 */
package camera.capture.futures;

import androidx.camera.core.imagecapture.CameraCapturePipeline;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public final class NonCancellingFutureFunction implements AsyncFunction, CallbackToFutureAdapter.Resolver {
	/**
	 * Selects which pipeline method apply calls: 0 picks a, any other value picks b.
	 */
	public final int kind;
	public final ListenableFuture future;
	
	public NonCancellingFutureFunction(ListenableFuture future, int kind) {
		this.kind = kind;
		this.future = future;
	}
	
	@Override
	public ListenableFuture apply(Object prev) throws InterruptedException, ExecutionException {
		switch (kind) {
			case 0:
				return ((CameraCapturePipeline) future.get()).a();
			default:
				return ((CameraCapturePipeline) future.get()).b();
		}
	}
	
	@Override
	public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
		Futures.i(false, future, completer, CameraXExecutors.a());
		// The returned string serves only as the adapter's debug tag; it embeds the wrapped
		// future's toString.
		return "nonCancellationPropagating[" + future + "]";
	}
}
