/*
 * Runnable that delivers the final outcome of a camera2 capture to the callback wrapped by a
 * CaptureCallbackContainer, so the event runs on whatever executor receives this task.
 */
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;
import androidx.camera.core.impl.CameraCaptureCallback;

public final class b implements Runnable {
    public final int a;
    public final CameraCaptureCallback b;
    public final CameraCaptureSession c;
    public final CaptureRequest d;
    /**
     * Holds either a TotalCaptureResult or a CaptureFailure; the selector decides which cast run
     * applies, so a result paired with the wrong selector throws ClassCastException.
     */
    public final Object e;

    public b(CameraUseCaseAdapter.CaptureCallbackContainer callback, CameraCaptureSession session, CaptureRequest request, Object result, int i) {
        this.a = i;
        // Typed as CameraCaptureCallback but always given a container, which run casts back to
        // reach its wrapped callback.
        this.b = callback;
        this.c = session;
        this.d = request;
        this.e = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            // Selector 0 reports completion; any other value reports failure with the same session
            // and request.
            case 0:
                ((CameraUseCaseAdapter.CaptureCallbackContainer) this.b).a.onCaptureCompleted(this.c, this.d, (TotalCaptureResult) this.e);
                return;
            default:
                ((CameraUseCaseAdapter.CaptureCallbackContainer) this.b).a.onCaptureFailed(this.c, this.d, (CaptureFailure) this.e);
                return;
        }
    }
}
