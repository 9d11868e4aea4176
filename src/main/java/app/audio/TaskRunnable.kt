/*
 * Runs one of nineteen unrelated small jobs as a single Runnable: the integer type picks a branch,
 * and that branch casts the two captured Any? values to the types it expects and acts on them.
 * Branches share no state with each other, so the pairing of type, target and payload is the whole
 * contract; a mismatched pair fails in run() with a cast exception. The jobs include forwarding
 * media renderer and source events, camera shutdown and surface setup, image reader and picture
 * request handling, and image compression.
 */
package app.audio

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.Surface
import androidx.camera.camera2.pipe.CameraPipeImpl
import androidx.camera.core.CameraExecutor
import androidx.camera.core.CameraX
import androidx.camera.core.MetadataImageReader
import androidx.camera.core.Preview
import androidx.camera.core.SafeCloseImageReaderProxy
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.imagecapture.RequestWithCallback
import androidx.camera.core.imagecapture.TakePictureManagerImpl
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.util.GLUtils
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.exifinterface.media.ExifInterface
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.CodecParameters
import androidx.media3.exoplayer.FormatHolder
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import callbacks.SurfaceCallback
import com.fluttercandies.flutter_image_compress.ImageCompressPlugin
import com.fluttercandies.flutter_image_compress.core.CompressListHandler
import com.fluttercandies.flutter_image_compress.core.ResultHandler
import com.fluttercandies.flutter_image_compress.exception.CompressError
import com.fluttercandies.flutter_image_compress.format.FormatRegister
import com.fluttercandies.flutter_image_compress.handle.FormatHandler
import com.fluttercandies.flutter_image_compress.logger.a
import dispatch.IndexedRunnable
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineScopeKt
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.android.HandlerContext
import org.apache.tika.parser.external.ExternalParser
import org.apache.tika.pipes.async.AsyncProcessor
import org.apache.tika.pipes.pipesiterator.TotalCounter

/**
 * Runs one of several small tasks, chosen by [type], on the two captured values
 * [target] and [payload].
 */
class TaskRunnable(val target: Any?, val type: Int, val payload: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Every type outside 0 to 18 falls to the else branch, so an unexpected value is treated
        // as a surface processor request and fails at its first cast.
        when (type) {
            0 -> {
                val dispatcher = target as AudioRendererEventListener.EventDispatcher
                val parameters = payload as CodecParameters
                dispatcher.b.f(parameters)
            }
            1 -> {
                val firstScope = target as Ref.ObjectRef<*>
                val secondScope = payload as Ref.ObjectRef<*>
                // Both scopes go through CoroutineScopeKt.b, first then second; a null element
                // makes the non-null cast throw before either call if it is the first.
                CoroutineScopeKt.b(firstScope.element as CoroutineScope)
                CoroutineScopeKt.b(secondScope.element as CoroutineScope)
            }
            2 -> {
                val continuation = target as CancellableContinuationImpl<*>
                val dispatcher = payload as HandlerContext
                continuation.B(dispatcher)
            }
            3 -> ExternalParser.b(target as Process, payload as InputStream)
            4 -> AsyncProcessor.a(target as AsyncProcessor, payload as TotalCounter)
            5 -> {
                val renderer = target as MediaCodecRenderer
                val formatHolder = payload as FormatHolder
                // The value B builds from the holder, renderer.x and 0 is stored into renderer.D,
                // replacing whatever D held.
                renderer.D.set(renderer.B(formatHolder, renderer.x, 0))
            }
            6 -> {
                val cameraX = target as CameraX
                val completer = payload as CallbackToFutureAdapter.Completer<Any?>
                val factory = cameraX.g
                // getAndSet(true) lets this block run at most once per factory; a second call
                // finds true and goes straight to the executor step.
                if (!factory.j.getAndSet(true)) {
                    val coordinator = factory.e
                    coordinator.a = null
                    coordinator.h = false
                    // d, e, g and f are reset while holding c, so any code that also locks c sees
                    // them cleared together rather than half reset.
                    synchronized(coordinator.c) {
                        coordinator.d = null
                        coordinator.e = emptyList()
                        coordinator.g = 0
                        coordinator.f.clear()
                    }
                    val presenceSource = factory.f
                    Log.i("PipePresenceSrc", "Stopping camera ID flow collection.")
                    // compareAndSet(true, false) means only the caller that sees h still true
                    // handles and clears the job; if h is already false, i is left untouched.
                    if (presenceSource.h.compareAndSet(true, false)) {
                        val job = presenceSource.i
                        if (job != null) {
                            (job as JobSupport).a(null)
                        }
                        presenceSource.i = null
                    }
                    // The pipe is only read if the lazy value was already created, so shutting
                    // down never builds a pipe just to stop it.
                    if (factory.a.isInitialized()) {
                        val cameraPipe = factory.a.value as CameraPipeImpl
                        synchronized(cameraPipe.c) {
                            // check throws IllegalStateException when d is already true, so this
                            // block must not run twice on the same pipe; the getAndSet guard above
                            // only covers calls through this factory.
                            check(!cameraPipe.d)
                            cameraPipe.a.d().b()
                            cameraPipe.d = true
                        }
                    }
                }
                // When f is null, the executor and quit steps are skipped, but the completer below
                // is still completed.
                if (cameraX.f != null) {
                    val executor = cameraX.d
                    if (executor is CameraExecutor) {
                        synchronized(executor.a) {
                            // The isShutdown test and the shutdown call happen under executor.a,
                            // so two callers holding that lock cannot both reach shutdown.
                            if (!executor.b.isShutdown) {
                                executor.b.shutdown()
                            }
                        }
                    }
                    cameraX.f.quit()
                }
                // The completer gets null only after all the steps above have finished without
                // throwing; an exception above leaves it uncompleted.
                completer.b(null)
            }
            7 -> {
                val reader = target as SafeCloseImageReaderProxy
                val backupReader = payload as SafeCloseImageReaderProxy?
                reader.e()
                // payload may be null, in which case only the first reader gets e().
                backupReader?.e()
            }
            8 -> {
                val reader = target as MetadataImageReader
                val listener = payload as ImageReaderProxy.OnImageAvailableListener
                listener.a(reader)
            }
            9 -> {
                val provider = target as Preview.SurfaceProvider
                val request = payload as SurfaceRequest
                provider.a(request)
            }
            10 -> {
                val manager = target as TakePictureManagerImpl
                val request = payload as RequestWithCallback
                manager.e.remove(request)
            }
            11 -> (target as Consumer<MediaSourceEventListener>).accept(payload as MediaSourceEventListener)
            12 -> {
                val task = target as androidx.camera.lifecycle.a
                val latch = payload as CountDownLatch
                try {
                    task.run()
                } finally {
                    // countDown sits in finally so a thread waiting on the latch is released even
                    // when run() throws.
                    latch.countDown()
                }
            }
            13 -> {
                val handler = target as CompressListHandler
                val context = payload as Context
                val fallbackMessage = "compress failed"
                // The arguments must be a list whose first nine positions hold these types in this
                // order; a short list or a wrong type throws here, before any compression or
                // result call.
                val args = handler.e.arguments as List<Any>
                val bytes = args[0] as ByteArray
                val width = args[1] as Int
                val height = args[2] as Int
                val quality = args[3] as Int
                val rotate = args[4] as Int
                val autoCorrectionAngle = args[5] as Boolean
                val formatType = args[6] as Int
                val keepExif = args[7] as Boolean
                val inSampleSize = args[8] as Int
                // Stays 0 when autoCorrectionAngle is false, so only the requested rotate is
                // applied.
                var exifRotation = 0
                if (autoCorrectionAngle) {
                    try {
                        exifRotation = ExifInterface(ByteArrayInputStream(bytes)).o()
                    } catch (e: Exception) {
                        // unreadable EXIF data leaves the rotation at 0
                    }
                }
                // a quarter turn swaps the target width and height
                val targetWidth: Int
                val targetHeight: Int
                // For example width 1920, height 1080 with EXIF rotation 90 gives targetWidth 1080
                // and targetHeight 1920; rotations 0 or 180 keep the pair as given.
                if (exifRotation != 90 && exifRotation != 270) {
                    targetWidth = width
                    targetHeight = height
                } else {
                    targetWidth = height
                    targetHeight = width
                }
                // A formatType with no registered handler reports "unsupported_format" and skips
                // compression entirely.
                val formatHandler = FormatRegister.a.get(formatType) as FormatHandler?
                if (formatHandler == null) {
                    a("No support format.")
                    ResultHandler.b(handler, "unsupported_format", "No handler for format=$formatType")
                } else {
                    // The sum is not reduced modulo 360: rotate 270 with EXIF 270 passes 540 to
                    // the handler.
                    val totalRotate = rotate + exifRotation
                    val stream = ByteArrayOutputStream()
                    try {
                        // The handler writes the encoded image into the stream, and its bytes are
                        // passed to handler.a only if no exception was thrown.
                        formatHandler.a(context, bytes, stream, targetWidth, targetHeight, quality, totalRotate, keepExif, inSampleSize)
                        handler.a(stream.toByteArray())
                    } catch (e: CompressError) {
                        a(e.message)
                        // Stack traces are printed only while ImageCompressPlugin.c is true.
                        if (ImageCompressPlugin.c) {
                            e.printStackTrace()
                        }
                        ResultHandler.b(handler, "encode_failed", e.message ?: fallbackMessage)
                    } catch (e: Exception) {
                        if (ImageCompressPlugin.c) {
                            e.printStackTrace()
                        }
                        ResultHandler.b(handler, "unknown", e.message ?: fallbackMessage)
                    } finally {
                        // The stream is closed on every outcome, success or either error.
                        stream.close()
                    }
                }
            }
            14 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val parameters = payload as CodecParameters
                dispatcher.b.b(parameters)
            }
            15 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val videoSize = payload as VideoSize
                dispatcher.b.onVideoSizeChanged(videoSize)
            }
            16 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val exception = payload as Exception
                dispatcher.b.n(exception)
            }
            17 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                val decoderName = payload as String
                dispatcher.b.a(decoderName)
            }
            18 -> {
                val view = target as SphericalGLSurfaceView
                val texture = payload as SurfaceTexture
                // The previous texture and surface are kept so they can be released after the
                // swap.
                val oldTexture = view.g
                val oldSurface = view.h
                val surface = Surface(texture)
                view.g = texture
                view.h = surface
                // Listeners receive the new surface before the old texture and surface are
                // released; iterating a CopyOnWriteArrayList uses a snapshot, so listeners added
                // or removed during the loop do not disturb it.
                for (listener in view.a as CopyOnWriteArrayList<SphericalGLSurfaceView.VideoSurfaceListener>) {
                    listener.j(surface)
                }
                // Both old values are null on the first call, so the safe calls skip the release.
                oldTexture?.release()
                oldSurface?.release()
            }
            else -> {
                val processor = target as DefaultSurfaceProcessor
                val request = payload as SurfaceRequest
                // processor.i is incremented once for each request handled by this branch, before
                // any setup that could throw.
                processor.i++
                val renderer = processor.a
                GLUtils.d(renderer.a, true)
                GLUtils.c(renderer.c)
                val texture = SurfaceTexture(renderer.m)
                val resolution = request.b
                // The texture's default buffer size is set to the requested resolution before the
                // surface is wrapped around it.
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                val executor = processor.c
                // Both this runnable and the surface callback below are given processor.c, so they
                // run on the same executor.
                request.b(executor, IndexedRunnable(processor, 28, request))
                request.a(surface, executor, SurfaceCallback(processor, request, texture, surface))
                // Frame notifications go to the processor itself, delivered through processor.d.
                texture.setOnFrameAvailableListener(processor, processor.d)
            }
        }
    }
}
