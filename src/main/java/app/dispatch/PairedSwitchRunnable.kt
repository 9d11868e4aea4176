/*
 * Packs many small, unrelated tasks into one Runnable: the integer tag picks a branch, and the
 * target and argument given at construction are cast to the types that branch expects. Each branch
 * then calls into camera, audio, encoder, WorkManager, Flutter, player or font code. Nothing is
 * kept between runs except the three constructor fields, so running an instance again repeats the
 * same branch and its side effects. Branch 13 builds a second instance with tag 14 and posts it to
 * the main looper, which splits bitmap encoding from the reply sent to the Flutter result.
 */
package app.dispatch

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Size
import android.view.Surface

import androidx.camera.camera2.adapter.CameraUseCaseAdapter
import androidx.camera.camera2.impl.UseCaseThreads
import androidx.camera.camera2.pipe.Request
import androidx.camera.core.CameraState
import androidx.camera.core.LegacySessionConfig
import androidx.camera.core.SessionConfig
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.Observable
import androidx.camera.core.processing.concurrent.DualOpenGlRenderer
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.util.GLUtils
import androidx.camera.video.VideoCapture
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Consumer
import androidx.fragment.app.strictmode.Violation
import androidx.room.TransactionExecutor
import androidx.work.impl.ExecutionListener
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.controllers.`BaseConstraintController$track$1$listener$1`
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.utils.CancelWorkRunnable

import com.alibaba.sdk.android.networkmonitor.o_2
import com.lorreno.opensdk.media.dev.PlayDevProxy
import com.mr.flutter.plugin.filepicker.MethodResultWrapper

import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.util.UUID
import java.util.concurrent.Executor

import org.apache.tika.embedder.ExternalEmbedder

import uz.shs.better_player_plus.BetterPlayer
import uz.shs.better_player_plus.BetterPlayerPlugin

/**
 * Precondition: target and argument must match the casts in the branch chosen by tag, or run
 * throws ClassCastException; casts to nullable types let null through. Any tag outside 0 to 28
 * reaches the final branch, which expects UseCaseThreads and a Runnable.
 */
class PairedSwitchRunnable(
    val target: Any?,
    val tag: Int,
    val argument: Any?,
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (tag) {
            0 -> {
                // The request's f flag picks the primary or secondary texture name. The new
                // texture's buffer takes the requested size, and its surface goes back through
                // request.a together with processor.c and a SurfaceResultListener built from the
                // processor, texture and surface.
                val processor = target as DualSurfaceProcessor
                val request = argument as SurfaceRequest
                processor.e++
                val renderer: DualOpenGlRenderer = processor.a
                val primary = request.f
                val size: Size = request.b
                GLUtils.d(renderer.a, true)
                GLUtils.c(renderer.c)
                // Each input gets its own external texture.
                val textureName = if (primary) renderer.n else renderer.o
                val texture = SurfaceTexture(textureName)
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                request.a(surface, processor.c, SurfaceResultListener(processor, texture, surface))
                // Only the secondary texture registers a frame listener here, with its callbacks
                // delivered on handler processor.d; the primary texture is only stored in i.
                if (primary) {
                    processor.i = texture
                } else {
                    processor.j = texture
                    texture.setOnFrameAvailableListener(processor, processor.d)
                }
            }
            1 -> {
                val processor = target as DualSurfaceProcessor
                val output = argument as SurfaceOutput
                // The surface returned by f0 is handed to the renderer through g and recorded in h
                // under its output, so the output can later be matched to its surface.
                val surface = output.f0(processor.c, TaggedConsumer(processor, 0, output))
                processor.a.g(surface)
                processor.h.put(output, surface)
            }
            2 -> ExternalEmbedder.a(target as InputStream?, argument as OutputStream?)
            3 -> {
                val featureGroup = target as ResolvedFeatureGroup?
                val config: SessionConfig = argument as LegacySessionConfig
                val features = HashSet<Any?>()
                if (featureGroup != null) {
                    features.addAll(featureGroup.a)
                }
                config.f!!
            }
            4 -> (target as Executor).execute(argument as Runnable?)
            5 -> {
                val capture = target as VideoCapture
                // This is an identity comparison: M runs only when the surface passed in is the
                // same object as capture.r, and any other surface is ignored.
                if ((argument as DeferrableSurface?) === capture.r) {
                    capture.M()
                }
            }
            6 -> (target as AudioSource.AudioSourceCallback).onError(argument as Throwable?)
            7 -> {
                val source = target as AudioSource
                val provider = argument as BufferProvider?
                val ordinal = source.g.ordinal
                if (ordinal != 0 && ordinal != 1) {
                    if (ordinal == 2) {
                        throw AssertionError("AudioSource is released")
                    }
                } else if (source.l !== provider) {
                    source.b(provider)
                }
            }
            8 -> {
                val source = target as AudioSource
                (argument as AudioSource.AudioSourceCallback).a(source.t)
            }
            9 -> {
                val encoder = target as EncoderImpl
                val completer = argument as CallbackToFutureAdapter.Completer<*>?
                encoder.l.remove(completer)
            }
            10 -> {
                val entry = target as Map.Entry<*, *>
                val state = argument as BufferProvider.State?
                (entry.key as Observable.Observer<BufferProvider.State?>).a(state)
            }
            11 -> (target as Observable.Observer<BufferProvider.State?>).a(argument as BufferProvider.State?)
            12 -> {
                val command = target as Runnable
                val executor = argument as TransactionExecutor
                // executor.a sits in finally, so it runs even when command throws, before the
                // exception propagates.
                try {
                    command.run()
                } finally {
                    executor.a()
                }
            }
            13 -> {
                val bitmap = target as Bitmap
                val result = argument as MethodChannel.Result
                var bytes: ByteArray? = null
                try {
                    // The bitmap is encoded as JPEG at quality 80; when compress returns false or
                    // throws, bytes stays null.
                    bytes = ByteArrayOutputStream().use { stream ->
                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)) stream.toByteArray() else null
                    }
                } catch (e: Exception) {
                    // A failed compression reports null to the caller.
                } finally {
                    // The bitmap is recycled on every path, so it must not be used after this
                    // branch.
                    bitmap.recycle()
                }
                // The reply is posted to the main looper as tag 14, where success receives the
                // bytes or null.
                Handler(Looper.getMainLooper()).post(PairedSwitchRunnable(result, 14, bytes))
            }
            14 -> (target as MethodChannel.Result).success(argument as ByteArray?)
            15 -> {
                // The f, g and h fields are read with !!, so a null field throws
                // NullPointerException. While the activity is still in picture-in-picture, h is
                // reposted on g after 100 ms, so the check repeats about ten times a second.
                val plugin = target as BetterPlayerPlugin
                val player = argument as BetterPlayer
                val activity: Activity = plugin.f!!
                // Keep polling while picture-in-picture is still shown.
                if (activity.isInPictureInPictureMode) {
                    plugin.g!!.postDelayed(plugin.h!!, 100L)
                } else {
                    // Once the mode ends, the player gets c(false), its n is released and cleared,
                    // all pending callbacks on g are removed, and g and h are cleared, which stops
                    // the polling.
                    player.c(false)
                    player.n?.release()
                    player.n = null
                    val handler = plugin.g
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null)
                        plugin.g = null
                    }
                    plugin.h = null
                }
            }
            16 -> (target as ResourcesCompat.FontCallback).b(argument as Typeface?)
            17 -> {
                val processor = target as Processor
                val id = argument as WorkGenerationalId?
                synchronized(processor.k) {
                    val listeners = processor.j
                    val size = listeners.size
                    var i = 0
                    while (i < size) {
                        val listener = listeners[i]
                        i++
                        (listener as ExecutionListener).c(id, false)
                    }
                }
            }
            18 -> (target as TimeLimiter).b.a(argument as StartStopToken?, 3)
            19 -> {
                val listeners = target as List<*>
                val tracker = argument as ConstraintTracker<*>
                for (listener in listeners) {
                    // tracker.e is read again for each listener, so each listener gets the value
                    // current at the time of its own call.
                    val value = tracker.e
                    (listener as `BaseConstraintController$track$1$listener$1`).a(value)
                }
            }
            20 -> (target as PlayDevProxy).switchMainThread(argument)
            21 -> {
                val fragmentName = target as String
                val violation = argument as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $fragmentName", violation)
                // The violation is logged and then rethrown, so the thread running this ends with
                // it unless a caller further up catches it.
                throw violation
            }
            // The UUID is passed in its string form.
            22 -> CancelWorkRunnable.a(target as WorkManagerImpl, (argument as UUID).toString())
            23 -> (target as MethodResultWrapper).a.success(argument)
            24 -> (target as o_2).d(argument as HttpURLConnection?)
            25 -> (target as Consumer<CameraState?>).accept(argument as CameraState?)
            26 -> {
                val callback = target as CameraCaptureCallback
                val session = argument as CameraCaptureSession?
                (callback as CameraUseCaseAdapter.CaptureCallbackContainer).a.onCaptureSequenceAborted(session, -1)
            }
            27 -> (target as Request.Listener).f(argument as Request?)
            28 -> {
                val surface = target as Surface
                val texture = argument as SurfaceTexture
                // The surface is released first, then the texture.
                surface.release()
                texture.release()
            }
            else -> {
                val threads = target as UseCaseThreads
                val block = argument as Runnable
                // Marks the current thread while the block runs.
                val marker = threads.d
                marker.set(true)
                try {
                    block.run()
                } finally {
                    // remove sits in finally, so the mark is cleared even when block throws and
                    // the current thread is not left marked.
                    marker.remove()
                }
            }
        }
    }
}
