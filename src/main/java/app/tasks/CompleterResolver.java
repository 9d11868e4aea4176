/*
 * Resolver for CallbackToFutureAdapter that stores the supplied completer on a capture request, in
 * field e or f depending on mode, and returns a label that the adapter uses to describe the
 * resulting future.
 */
package app.tasks;

import androidx.camera.core.imagecapture.RequestWithCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CompleterResolver implements CallbackToFutureAdapter.Resolver {

    public final int mode;

    public final RequestWithCallback request;

    public CompleterResolver(RequestWithCallback requestWithCallback, int i) {
        this.mode = i;
        this.request = requestWithCallback;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Mode 0 fills e and labels the future CaptureCompleteFuture; any other mode fills f and
        // labels it RequestCompleteFuture.
        switch (this.mode) {
            case 0:
                this.request.e = completer;
                return "CaptureCompleteFuture";
            default:
                this.request.f = completer;
                return "RequestCompleteFuture";
        }
    }
}
