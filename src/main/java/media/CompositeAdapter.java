/*
 * Sixteen single-method interfaces from Media3, CameraX, OkHttp, Guava and Commons IO are
 * implemented in one class. An int kind, chosen at construction, routes the calls that branch on
 * it: accept, apply, the constructor supplier b and invoke. The other methods ignore kind and do
 * one fixed job, such as giving CameraX a Surface backed by a detached SurfaceTexture, falling
 * back to a dummy DRM when FrameworkMediaDrm cannot be created, or returning a lone AmrExtractor.
 * Kind 15's apply creates a kind 16 instance to map each track group, so one kind can drive
 * another.
 */
package media;

import android.graphics.SurfaceTexture;
import android.media.UnsupportedSchemeException;
import android.view.Surface;

import androidx.arch.core.util.Function;
import androidx.camera.camera2.pipe.CameraStream;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Log;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DummyExoMediaDrm;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
import androidx.media3.exoplayer.mediacodec.LoudnessCodecController;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor;
import androidx.media3.exoplayer.source.chunk.ChunkSampleStream;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.amr.AmrExtractor;

import app.dispatch.ClosingConsumer;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import okhttp3.Authenticator;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOIntConsumer;
import org.apache.commons.io.output.ThresholdingOutputStream;

// One class behind many single-method interfaces; the kind selects what each call does.
public final class CompositeAdapter implements ListenerSet.Event, DrmSessionManager.DrmSessionReference, ExoMediaDrm.Provider, Authenticator, Dns, LoudnessCodecController.LoudnessParameterUpdateListener, MediaCodecSelector, Function, com.google.common.base.Function, IOConsumer, BundledChunkExtractor.ManifestFormatMerger, Consumer, Preview.SurfaceProvider, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, IOIntConsumer, ExtractorsFactory {
    /**
     * Read only by accept, apply, b and invoke; the UseCase and CameraStream constructors fix it
     * to 12 and 7.
     */
    public final int kind;

    public CompositeAdapter(int i) {
        this.kind = i;
    }

    @Override // androidx.camera.core.Preview.SurfaceProvider
    public final void onSurfaceRequested(SurfaceRequest surfaceRequest) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        // The default buffer size is applied before the Surface is created around the texture, so
        // buffers take the request's width and height.
        surfaceTexture.setDefaultBufferSize(surfaceRequest.b.getWidth(), surfaceRequest.b.getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // The surface and texture go to a ClosingConsumer as the result callback, which runs on
        // the executor from CameraXExecutors.a.
        surfaceRequest.provideSurface(surface, CameraXExecutors.a(), new ClosingConsumer(surface, 1, surfaceTexture));
    }

    @Override // org.apache.commons.io.function.IOConsumer
    public final void accept(Object obj) {
        try {
            switch (this.kind) {
                case 17:
                    ThresholdingOutputStream thresholdingOutputStream = (ThresholdingOutputStream) obj;
                    byte[] bytes = IOUtils.a;
                    throw new IllegalArgumentException(String.format("Cannot read more than %,d into a byte array", Integer.valueOf(Integer.MAX_VALUE)));
                case 19:
                    ((ExecutorService) obj).shutdown();
                    return;
                // Any other kind expects the argument to be an IOException and throws it; an
                // argument of another type fails the cast instead.
                default:
                    throw ((IOException) obj);
            }
        } catch (Throwable thrown) {
            // Consumer.accept declares no checked exceptions, so IOException is rethrown unchecked
            throw sneakyThrow(thrown);
        }
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 11:
                List list = (List) obj;
                ImageCapture.Defaults defaults = ImageCapture.C;
                return null;
            case 13:
                return ImmutableList.of(Integer.valueOf(((ChunkSampleStream) obj).a_3));
            case 14:
                Extractor extractor = (Extractor) obj;
                extractor.getClass();
                // Kind 14 returns the extractor's simple class name; a null extractor throws
                // NullPointerException at the getClass call above.
                return extractor.getClass().getSimpleName();
            case 15:
                // Lists.transform only gives a lazy view, so copyOf applies the kind 16 mapping to
                // each track group once and keeps the results. A period with two groups yields a
                // two-element list.
                return ImmutableList.copyOf(Lists.transform(((MediaPeriod) obj).p().b, new CompositeAdapter(16)));
            default:
                TrackGroup trackGroup = (TrackGroup) obj;
                TrackGroupArray trackGroupArray = TrackGroupArray.d;
                // Kind 16 and any other unlisted kind return the group's c.
                return trackGroup.c;
        }
    }

    @Override // okhttp3.Authenticator
    public final Request authenticate(final Route route, final Response response) {
        return Authenticator.f(route, response);
    }

    @Override // androidx.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public final Constructor b() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int i = this.kind;
        Constructor constructor = null;
        switch (i) {
            case 21: {
                int[] factoryValues = DefaultExtractorsFactory.f;
                // Kind 21 calls FlacLibrary.isAvailable by reflection. It returns FlacExtractor's
                // int constructor only when that call answers true, and null otherwise; a missing
                // class throws ClassNotFoundException.
                return Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0])) ? Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE) : constructor;
            }
            default: {
                int[] factoryValues = DefaultExtractorsFactory.f;
                // Every other kind returns MidiExtractor's no-argument constructor, throwing
                // ClassNotFoundException when that class is absent.
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
            }
        }
    }

    @Override // androidx.media3.exoplayer.mediacodec.MediaCodecSelector
    public final List getDecoderInfos(String str, boolean secure, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.getDecoderInfos(str, secure, tunneling);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // A new AmrExtractor is made on every call, so separate callers never share extractor
        // state.
        return new Extractor[]{new AmrExtractor()};
    }

    @Override // androidx.media3.exoplayer.drm.DrmSessionManager.DrmSessionReference
    public final void release() {
    }

    @Override // androidx.media3.exoplayer.drm.ExoMediaDrm.Provider
    public final ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        try {
            try {
                return new FrameworkMediaDrm(uuid);
            } catch (UnsupportedSchemeException e) {
                // Distinct reason codes separate an unsupported scheme from any other construction
                // failure; the outer handler catches both.
                throw new UnsupportedDrmException(1, e);
            } catch (Exception e) {
                throw new UnsupportedDrmException(2, e);
            }
        } catch (UnsupportedDrmException e) {
            Log.c("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".");
            // The failure is logged and replaced with a DummyExoMediaDrm, so callers receive a
            // usable object instead of an exception. Throwables that are not Exceptions still
            // propagate.
            return new DummyExoMediaDrm();
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Every kind does the same thing: the cast and getClass only check that the listener is a
        // non-null AnalyticsListener.
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) obj).getClass();
                return;
            case 1:
                ((AnalyticsListener) obj).getClass();
                return;
            default:
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                analyticsListener.getClass();
                return;
        }
    }

    @Override // okhttp3.Dns
    public final List lookup(final String str) {
        return Dns.c(str);
    }

    public CompositeAdapter(UseCase useCase) {
        // The use case is not stored; only the fixed kind 12 is kept.
        this.kind = 12;
    }

    public CompositeAdapter(CameraStream cameraStream, Map map) {
        // Neither argument is stored; the kind is fixed at 7.
        this.kind = 7;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
