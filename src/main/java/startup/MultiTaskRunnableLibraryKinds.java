/*
 * Runs one action on the object held in target, chosen by the int kind. Each case casts target to
 * the type that case needs and calls one method on it or with it. Some cases end with return and
 * others with break, but nothing follows the switch, so both end run the same way. A kind with no
 * case of its own falls to the default branch, which needs a SurfaceProcessorNode target.
 */
package startup;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.imagecapture.TakePictureRequest;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import com.bumptech.glide.request.FutureTarget;
import com.fluttercandies.photo_manager.core.PhotoManager;
import com.fluttercandies.photo_manager.util.LogUtils;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.Collection;
import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.ws.RealWebSocket;
import org.apache.tika.parser.external.ExternalParser;

/**
 * The kinds of MultiTaskRunnable that run library internals (okhttp, Tika, CameraX, media3,
 * photo_manager) under shrunk member names. Moved out of MultiTaskRunnable, which keeps the
 * first-frame watchdog; left out of the build (README).
 */
final class MultiTaskRunnableLibraryKinds {
    /**
     * Chooses the case in run. Kinds 3 to 15 have their own branch except 11; any other value,
     * such as 0 or 11, runs the default branch. Set once and never changed.
     */
    public final int kind;
    /**
     * Cast in run to the type that the kind's case expects; a target of any other type makes that
     * cast throw ClassCastException.
     */
    public final Object target;

    /**
     * This constructor always uses kind 8. The image proxy is not kept.
     */
    public MultiTaskRunnableLibraryKinds(TakePictureRequest request, ImageProxy imageProxy) {
        this.kind = 8;
        this.target = request;
    }

    public final void run() {
        Object obj;
        switch (this.kind) {
                // Cases 3 to 7 each pass the target to one library method, either on the class or
                // on the target itself, and keep no result.
                case 3:
                    RealConnectionPool.a((RealConnectionPool) this.target);
                    break;
                case 4:
                    RealWebSocket.a((RealWebSocket) this.target);
                    break;
                case 5:
                    ExternalParser.a((InputStream) this.target);
                    return;
                case 6:
                    ((Preview) this.target).t();
                    break;
                case 7:
                    int unusedSsFlag = SsMediaSource.A;
                    ((SsMediaSource) this.target).y();
                    break;
                case 8:
                    ((TakePictureRequest) this.target).getClass();
                    throw null;
                case 9:
                    ((PlaybackVideoGraphWrapper) this.target).m--;
                    break;
                case 10:
                    obj = this.target;
                    FutureTarget futureTarget = (FutureTarget) obj;
                    ExecutorService photoManagerExecutor = PhotoManager.d;
                    // A cancelled target is skipped. get blocks this thread until the load ends,
                    // and any failure is only logged.
                    if (!futureTarget.isCancelled()) {
                        try {
                            futureTarget.get();
                        } catch (Exception e) {
                            LogUtils.b(e);
                        }
                        break;
                    }
                    break;
                case 12:
                    SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) this.target;
                    Surface surface = sphericalGLSurfaceView.surface;
                    // Listeners are notified only when a surface exists. The texture and surface
                    // are released afterwards.
                    if (surface != null) {
                        Iterator listenerIterator = sphericalGLSurfaceView.videoSurfaceListeners.iterator();
                        while (listenerIterator.hasNext()) {
                            ((SphericalGLSurfaceView.VideoSurfaceListener) listenerIterator.next()).t();
                        }
                    }
                    SurfaceTexture surfaceTexture = sphericalGLSurfaceView.surfaceTexture;
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                    }
                    if (surface != null) {
                        surface.release();
                    }
                    // Clearing both fields means a repeated run finds nothing to notify or
                    // release.
                    sphericalGLSurfaceView.surfaceTexture = null;
                    sphericalGLSurfaceView.surface = null;
                    return;
                case 13:
                    ((CallbackToFutureAdapter.Completer) this.target).setException(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
                    return;
                case 14:
                    ((SurfaceOutput) this.target).close();
                    return;
                case 15:
                    DefaultSurfaceProcessor defaultSurfaceProcessor = (DefaultSurfaceProcessor) this.target;
                    // The flag j is set before a() is called, so a() already sees it set.
                    defaultSurfaceProcessor.j = true;
                    defaultSurfaceProcessor.a();
                    break;
                default:
                    SurfaceProcessorNode surfaceProcessorNode = (SurfaceProcessorNode) this.target;
                    // Field c of the node is read as a map whose values are SurfaceEdge objects.
                    AbstractMap map = surfaceProcessorNode.c;
                    // A null map ends the task early.
                    if (map == null) {
                        return;
                    }
                    // The cast to a SurfaceEdge collection is unchecked; a value of another type
                    // throws ClassCastException only when the loop reaches it, after the edges
                    // before it have had c() called.
                    for (SurfaceEdge edge : (Collection<SurfaceEdge>) map.values()) {
                        edge.c();
                    }
                    break;
        }
    }
}
