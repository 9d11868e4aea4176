/*
 * Closes a surface output, or frees a Surface with its SurfaceTexture, when a camera surface event
 * or result arrives. The kind field picks the path: 0 works on a DualSurfaceProcessor, 1 releases
 * the two objects directly, and any other value works on a DefaultSurfaceProcessor. The value
 * passed to accept is cast, but its content does not change what happens; the fields fixed at
 * construction decide every step.
 */
package app.dispatch;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.OpenGlRenderer;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.core.processing.util.GLUtils;
import androidx.core.util.Consumer;

/**
 * Releases surfaces once they are no longer needed; {@code kind} selects which.
 */
public final class ClosingConsumer implements Consumer {
    /**
     * Kind 0 is a DualSurfaceProcessor output, 1 is a Surface plus SurfaceTexture pair, and
     * anything else is a DefaultSurfaceProcessor output. It also fixes the types that first and
     * second must have, so a mismatch fails with ClassCastException inside accept.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ClosingConsumer(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                DualSurfaceProcessor dualSurfaceProcessor = (DualSurfaceProcessor) this.first;
                SurfaceOutput dualOutput = (SurfaceOutput) this.second;
                SurfaceOutput.Event dualEvent = (SurfaceOutput.Event) obj;
                // The output is closed before its Surface is looked up, so it is closed even when
                // h holds no Surface for it.
                dualOutput.close();
                // The entry is removed rather than just read, so a second event for the same
                // output finds nothing and skips the renderer calls.
                Surface dualSurface = (Surface) dualSurfaceProcessor.h.remove(dualOutput);
                if (dualSurface != null) {
                    OpenGlRenderer dualRenderer = dualSurfaceProcessor.a;
                    GLUtils.d(dualRenderer.a, true);
                    GLUtils.c(dualRenderer.c);
                    dualRenderer.j(dualSurface, true);
                    return;
                }
                return;
            case 1:
                SurfaceRequest.Result result = (SurfaceRequest.Result) obj;
                ((Surface) this.first).release();
                ((SurfaceTexture) this.second).release();
                return;
            default:
                DefaultSurfaceProcessor defaultSurfaceProcessor = (DefaultSurfaceProcessor) this.first;
                SurfaceOutput surfaceOutput = (SurfaceOutput) this.second;
                SurfaceOutput.Event event = (SurfaceOutput.Event) obj;
                // These are the same steps as kind 0, applied to the DefaultSurfaceProcessor's map
                // h and its renderer a.
                surfaceOutput.close();
                Surface surface = (Surface) defaultSurfaceProcessor.h.remove(surfaceOutput);
                if (surface != null) {
                    OpenGlRenderer openGlRenderer = defaultSurfaceProcessor.a;
                    GLUtils.d(openGlRenderer.a, true);
                    GLUtils.c(openGlRenderer.c);
                    openGlRenderer.j(surface, true);
                    return;
                }
                return;
        }
    }
}
