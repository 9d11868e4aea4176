/*
 * Runnable that forwards a capture event to a CameraCaptureCallback, with a selector fixed at
 * construction choosing which callback method runs.
 */
package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.core.impl.CameraCaptureCallback;

public final class a implements Runnable {
    public final int a;
    public final CameraCaptureCallback b;
    public final RequestMetadata c;

    /**
     * The CameraCallbackMap argument is not stored; only the selector, callback and request
     * metadata are kept.
     */
    public a(CameraCaptureCallback cameraCaptureCallback, CameraCallbackMap cameraCallbackMap, RequestMetadata requestMetadata, int i) {
        this.a = i;
        this.b = cameraCaptureCallback;
        this.c = requestMetadata;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0: {
                // Both branches first derive the config id from the request metadata through
                // CameraCallbackMap.k, then pass it to e for selector 0 or to a for any other
                // value.
                int configId = CameraCallbackMap.k(this.c);
                this.b.e(configId);
                return;
            }
            default: {
                int configId = CameraCallbackMap.k(this.c);
                this.b.a(configId);
                return;
            }
        }
    }
}
