/*
 * Tears down one input surface of a DualSurfaceProcessor when its SurfaceRequest result arrives.
 * The frame listener is detached, the SurfaceTexture and Surface are released, the processor's
 * counter e is lowered by one, and then a() is called on the processor.
 */
package app.dispatch;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.core.util.Consumer;

public final class SurfaceReleaseConsumer implements Consumer {
    public final DualSurfaceProcessor processor;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public SurfaceReleaseConsumer(DualSurfaceProcessor dualSurfaceProcessor, SurfaceTexture surfaceTexture, Surface surface) {
        this.processor = dualSurfaceProcessor;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public final void accept(Object obj) {
        SurfaceRequest.Result result = (SurfaceRequest.Result) obj;
        DualSurfaceProcessor dualSurfaceProcessor = this.processor;
        dualSurfaceProcessor.getClass();
        // The listener is cleared before the release, so no frame callback reaches a texture that
        // is being freed.
        this.surfaceTexture.setOnFrameAvailableListener(null);
        this.surfaceTexture.release();
        this.surface.release();
        // The counter e is lowered before a() runs, so a() sees the count without this surface.
        dualSurfaceProcessor.e--;
        dualSurfaceProcessor.a();
    }
}
