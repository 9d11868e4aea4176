/*
 * Runnable that delivers a partial capture result, with its session and request, to the callback
 * wrapped by a CaptureCallbackContainer.
 */
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;
import androidx.camera.core.impl.CameraCaptureCallback;

public final class c_2 implements Runnable {
    public final int a;
    public final CameraCaptureCallback b;
    public final CameraCaptureSession c;
    public final CaptureRequest d;
    public final CaptureResult e;

    public c_2(CameraUseCaseAdapter.CaptureCallbackContainer callback, CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult, int i) {
        this.a = i;
        // Typed as CameraCaptureCallback but always given a container, which run casts back to
        // reach its wrapped callback.
        this.b = callback;
        this.c = session;
        this.d = request;
        this.e = partialResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches make the same onCaptureProgressed call, so the selector value does not
        // change what this task does.
        switch (this.a) {
            case 0:
                ((CameraUseCaseAdapter.CaptureCallbackContainer) this.b).a.onCaptureProgressed(this.c, this.d, this.e);
                return;
            default:
                ((CameraUseCaseAdapter.CaptureCallbackContainer) this.b).a.onCaptureProgressed(this.c, this.d, this.e);
                return;
        }
    }
}
