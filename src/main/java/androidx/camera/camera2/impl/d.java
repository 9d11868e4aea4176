/*
 * Runnable that reports the start of a capture phase to the callback wrapped by a
 * CaptureCallbackContainer.
 */
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;
import androidx.camera.core.impl.CameraCaptureCallback;

public final class d implements Runnable {
    public final int a;
    public final CameraCaptureCallback b;
    public final CameraCaptureSession c;
    public final CaptureRequest d;
    /**
     * e and f go through in order as the third and fourth arguments, which in the camera2
     * callbacks are the timestamp and the frame number.
     */
    public final long e;
    public final long f;

    public d(CameraUseCaseAdapter.CaptureCallbackContainer callback, CameraCaptureSession session, CaptureRequest request, long j, long j2, int i) {
        this.a = i;
        this.b = callback;
        this.c = session;
        this.d = request;
        this.e = j;
        this.f = j2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            // Selector 0 reports readout start; any other value reports capture start with the
            // same four arguments.
            case 0:
                ((CameraUseCaseAdapter.CaptureCallbackContainer) this.b).a.onReadoutStarted(this.c, this.d, this.e, this.f);
                return;
            default:
                ((CameraUseCaseAdapter.CaptureCallbackContainer) this.b).a.onCaptureStarted(this.c, this.d, this.e, this.f);
                return;
        }
    }
}
