/*
 * Adapts two stored objects to many callback interfaces: each instance keeps untyped values first
 * and second plus an integer kind. Each interface method casts first and second to the types its
 * call site expects and forwards them, with the callback's own argument, to a static helper or to
 * the stored object. Methods serving several call sites branch on kind, and the rest ignore it. A
 * mismatch between kind and the stored values only surfaces as a ClassCastException when the
 * callback fires, so each construction must match the branch that will run.
 */
package app.dispatch

import android.content.Context
import android.os.SystemClock
import android.util.Range
import androidx.camera.core.CameraX
import androidx.camera.core.DynamicRange
import androidx.camera.core.SafeCloseImageReaderProxy
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.imagecapture.NoMetadataImageReader
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.util.GLUtils
import androidx.camera.core.streamsharing.StreamSharing
import androidx.camera.core.streamsharing.VirtualCameraControl
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.work.DirectExecutor

import app.foreground.ForegroundInfoTask
import app.streams.CurrentStreamAdapter
import app.tasks.TaggedTask

import com.aliyun.emas.apm.crash.i_2
import com.aliyun.emas.apm.crash.internal.CrashAnalysisAnrHandler
import com.aliyun.emas.apm.inject.Deferred
import com.aliyun.emas.apm.inject.Provider
import com.aliyun.emas.apm.performance.k_2
import com.aliyun.emas.apm.performance.o_2
import com.aliyun.emas.apm.performance.q_2
import com.aliyun.emas.apm.performance.u
import com.aliyun.emas.apm.remote.log.w2
import com.aliyun.emas.apm.remote.log.z1
import com.aliyun.emas.apm.report.Reporter
import com.aliyun.emas.apm.session.SessionController
import com.aliyun.emas.apm.settings.EventRule
import com.ez.basertc.RTCSpeedTestListener
import com.ez.ezrtc.impl.EZRtc
import com.oblatix.videotalk.EZSpeedTestCallBack
import com.oblatix.videotalk.jna.BavClientSpeedTestResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugins.videoplayer.VideoPlayer
import io.flutter.plugins.videoplayer.VideoPlayerPlugin

import java.nio.file.Path
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.JobSupport

import org.apache.commons.io.filefilter.AgeFileFilter
import org.apache.commons.io.filefilter.EmptyFileFilter
import org.apache.commons.io.filefilter.HiddenFileFilter
import org.apache.commons.io.filefilter.SizeFileFilter
import org.apache.commons.io.function.IOSupplier

// One callback object for many call sites; [kind] selects what each callback does with [first] and [second].
class TaggedDispatcher(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?
) : CallbackToFutureAdapter.Resolver<Any?>, AsyncFunction<Any?, Any?>, Deferred.DeferredHandler<Any?>,
    com.aliyun.emas.apm.crash.ndk.a.a_2, OnSuccessListener<Any?>, OnCompleteListener<Any?>, EZSpeedTestCallBack,
    VideoPlayer.DisposeHandler, ImageReaderProxy.OnImageAvailableListener, Consumer<Any?>, IOSupplier<Any?>,
    SurfaceRequest.TransformationInfoListener {

    /**
     * Kind 29 has no explicit branch in attachCompleter, so it reaches the else branch, which
     * casts first to DefaultSurfaceProcessor and second to DynamicRange.
     */
    constructor(processor: DefaultSurfaceProcessor?, dynamicRange: DynamicRange?) : this(processor, 29, dynamicRange) {
        Collections.EMPTY_MAP
    }

    /**
     * Kind 0 selects the DualSurfaceProcessor branch of attachCompleter, which runs the same init
     * steps as the single-processor branch but on the dual type.
     */
    constructor(processor: DualSurfaceProcessor?, dynamicRange: DynamicRange?) : this(processor, 0, dynamicRange) {
        Collections.EMPTY_MAP
    }

    /**
     * Kind 4 pairs an executor with a no-argument function; the cast to Lambda throws at
     * construction for any Function0 implementation that does not extend Lambda.
     */
    constructor(executor: Executor?, function0: Function0<*>?) : this(executor, 4, function0 as Lambda<*>?)

    // com.aliyun.emas.apm.crash.ndk.a.a_2
    override fun a() {
        (first as com.aliyun.emas.apm.crash.ndk.a).a(second as String?)
    }

    // androidx.media3.common.util.Consumer
    override fun accept(obj: Any?) {
        // The consumed object is the listener being called; the stored dispatcher's fields a and b
        // are passed through unchanged next to the stored load data.
        val eventDispatcher = first as MediaSourceEventListener.EventDispatcher
        val mediaLoadData = second as MediaLoadData?
        (obj as MediaSourceEventListener).i(eventDispatcher.a, eventDispatcher.b, mediaLoadData)
    }

    // androidx.camera.core.impl.utils.futures.AsyncFunction
    override fun apply(input: Any?): ListenableFuture<Any?> {
        // Both values are read from the first CaptureConfig in the list, so an empty list throws
        // IndexOutOfBoundsException before any future is built.
        val virtualCameraControl = first as VirtualCameraControl
        val list = second as ArrayList<*>
        val currentStreamAdapter: CurrentStreamAdapter = virtualCameraControl.c
        val quality = (list[0] as CaptureConfig).b.g(CaptureConfig.g, 100) as Int?
        Objects.requireNonNull(quality)
        // requireNonNull runs before the !!, so a null value fails with NullPointerException
        // there.
        val qualityValue: Int = quality!!
        val rotation = (list[0] as CaptureConfig).b.g(CaptureConfig.f, 0) as Int?
        Objects.requireNonNull(rotation)
        val rotationValue: Int = rotation!!
        // The adapter's target must be a StreamSharing, otherwise this cast throws
        // ClassCastException.
        val streamSharing = currentStreamAdapter.target as StreamSharing
        val node = streamSharing.v
        // With no node the request is rejected as a failed future instead of a thrown exception;
        // otherwise the capture is built from the node's processor with the two values read above.
        if (node != null) {
            val processor: DefaultSurfaceProcessor = node.a_3
            return Futures.h(CallbackToFutureAdapter.a(androidx.camera.core.processing.a(processor, qualityValue, rotationValue)))
        }
        return Futures.e(Exception("Failed to take picture: pipeline is not ready."))
    }

    // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Each branch starts work that will finish completer later and returns a tag for the
        // future: a fixed text, the stored string for kind 2, or Unit for kind 4.
        val str: Any?
        when (kind) {
            0 -> {
                val dualSurfaceProcessor = first as DualSurfaceProcessor
                val dynamicRange = second as DynamicRange?
                Collections.EMPTY_MAP
                dualSurfaceProcessor.b(DispatchRunnable(dualSurfaceProcessor, dynamicRange, completer), TaggedTask(6))
                str = "Init GlRenderer"
            }
            2 -> {
                // Kind 2 links the completer to a coroutine Deferred: a listener built from both
                // is registered on the job, and the stored string becomes the tag.
                val deferred = first as kotlinx.coroutines.Deferred<*>
                str = second as String?
                val jobSupport = deferred as JobSupport
                val listener = androidx.camera.camera2.adapter.b(completer, deferred)
                jobSupport.J(listener)
            }
            3 -> {
                val executor = first as Executor
                val foregroundInfoTask = second as ForegroundInfoTask?
                val atomicBoolean = AtomicBoolean(false)
                // The same AtomicBoolean goes to both the cancellation listener and the executed
                // task, so they share one flag; the listener is registered on DirectExecutor
                // before the task is submitted.
                completer.addCancellationListener(androidx.work.b(atomicBoolean, 0), DirectExecutor.INSTANCE)
                executor.execute(androidx.work.c_2(atomicBoolean, completer, foregroundInfoTask))
                str = "setForegroundAsync"
            }
            4 -> {
                val executor2 = first as Executor
                val lambda = second as Lambda<*>?
                val atomicBoolean2 = AtomicBoolean(false)
                // Differs from kind 3 only in the int 1 passed to b and in the payload, a Lambda
                // cast back to Function0.
                completer.addCancellationListener(androidx.work.b(atomicBoolean2, 1), DirectExecutor.INSTANCE)
                executor2.execute(androidx.work.c_2(atomicBoolean2, completer, lambda as Function0<*>?))
                str = Unit
            }
            19 -> {
                val cameraX = first as CameraX
                val context = second as Context?
                val executor3 = cameraX.d
                // The time is read on the calling thread before the work is queued, so the task
                // receives the submission time rather than its own start time.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                executor3.execute(androidx.camera.core.b(1, elapsedRealtime, context, cameraX, completer, executor3))
                str = "CameraX initInternal"
            }
            21 -> {
                val surfaceRequest = first as SurfaceRequest
                @Suppress("UNCHECKED_CAST")
                val atomicReference = second as AtomicReference<Any?>
                val range: Range<*>? = SurfaceRequest.q
                // Only stores the completer in the shared reference and schedules nothing, so the
                // future stays pending until whoever holds that reference finishes it.
                atomicReference.set(completer)
                // The tag carries the request's hash code, e.g.
                // SurfaceRequest-surface-recreation(12345), so tags from different requests
                // differ.
                str = "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")"
            }
            else -> {
                // Every kind other than 0, 2, 3, 4, 19 and 21, including 29 from the first
                // constructor, lands here.
                val processor = first as DefaultSurfaceProcessor
                val dynamicRange2 = second as DynamicRange?
                Collections.EMPTY_MAP
                processor.b(DispatchRunnable(processor, dynamicRange2, completer), TaggedTask(6))
                str = "Init GlRenderer"
            }
        }
        return str
    }

    // org.apache.commons.io.function.IOSupplier
    override fun get(): Any? {
        // Kinds 24, 25 and 26 pick the age, empty and hidden file filters; any other kind falls
        // through to the size filter, so first must then be a SizeFileFilter.
        val i = kind
        if (i == 24) {
            return AgeFileFilter.a(first as AgeFileFilter?, second as Path?)
        }
        if (i == 25) {
            return EmptyFileFilter.a(first as EmptyFileFilter?, second as Path?)
        }
        if (i == 26) {
            return HiddenFileFilter.a(first as HiddenFileFilter?, second as Path?)
        }
        return SizeFileFilter.a(first as SizeFileFilter?, second as Path?)
    }

    // com.aliyun.emas.apm.inject.Deferred.DeferredHandler
    override fun handle(provider: Provider<Any?>) {
        // Kinds 5 and 6 have their own targets; any other kind treats second as a String and calls
        // i_2.b.
        val i = kind
        if (i == 5) {
            com.aliyun.emas.apm.components.d.a(first as Deferred.DeferredHandler<*>?, second as Deferred.DeferredHandler<*>?, provider)
        } else if (i == 6) {
            i_2.a(first as i_2?, second as CrashAnalysisAnrHandler?, provider)
        } else {
            i_2.b(first as i_2?, second as String?, provider)
        }
    }

    // com.google.android.gms.tasks.OnCompleteListener
    override fun onComplete(task: Task<Any?>) {
        // Ignores kind; first must be a SessionController and second a String, passed on with the
        // finished task.
        SessionController.a(first as SessionController?, second as String?, task)
    }

    // io.flutter.plugins.videoplayer.VideoPlayer.DisposeHandler
    override fun onDispose() {
        // Ignores kind; first must be the messenger and second a String.
        VideoPlayerPlugin.a(first as BinaryMessenger?, second as String?)
    }

    // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    override fun onImageAvailable(imageReaderProxy: ImageReaderProxy) {
        val i = kind
        // Kind 20 expects a SafeCloseImageReaderProxy, any other kind a NoMetadataImageReader;
        // either way the stored reader, not the one passed in, goes to the stored listener.
        if (i != 20) {
            val reader = first as NoMetadataImageReader
            val listener = second as ImageReaderProxy.OnImageAvailableListener
            listener.onImageAvailable(reader)
            return
        }
        val reader = first as SafeCloseImageReaderProxy
        val onImageAvailableListener = second as ImageReaderProxy.OnImageAvailableListener
        onImageAvailableListener.onImageAvailable(reader)
    }

    // com.oblatix.videotalk.EZSpeedTestCallBack
    override fun onSpeedTestResult(bavClientSpeedTestResult: BavClientSpeedTestResult?) {
        // Ignores kind and forwards the result, which may be null, with the two stored values.
        EZRtc.b(first as EZRtc?, second as RTCSpeedTestListener?, bavClientSpeedTestResult)
    }

    // com.google.android.gms.tasks.OnSuccessListener
    override fun onSuccess(obj: Any?) {
        // Every branch casts the success result to EventRule, so a result of another type throws
        // ClassCastException.
        val i = kind
        if (i == 9) {
            k_2.a(first as k_2?, second as com.aliyun.emas.apm.performance.d?, obj as EventRule?)
            return
        }
        if (i == 10) {
            // Unlike kind 9, first is cast to performance.d here and second to o_2.
            q_2.b(first as com.aliyun.emas.apm.performance.d?, second as o_2?, obj as EventRule?)
        } else if (i == 11) {
            u.a(first as u?, second as com.aliyun.emas.apm.performance.d?, obj as EventRule?)
        } else if (i == 12) {
            w2.c(first as w2?, second as String?, obj as EventRule?)
        } else if (i == 13) {
            z1.a(first as z1?, second as Reporter?, obj as EventRule?)
        } else {
            (first as com.aliyun.emas.apm.custom.event.a).a(second as com.aliyun.emas.apm.custom.event.b?, obj as EventRule?)
        }
    }

    // androidx.camera.core.SurfaceRequest.TransformationInfoListener
    override fun onTransformationInfoUpdate(transformationInfo: SurfaceRequest.TransformationInfo) {
        var inputFormat = GLUtils.InputFormat.DEFAULT
        val processor = first as DefaultSurfaceProcessor
        val surfaceRequest = second as SurfaceRequest
        // YUV input is chosen only when both checks pass; otherwise the format stays DEFAULT.
        if (surfaceRequest.c.a() && transformationInfo.c()) {
            inputFormat = GLUtils.InputFormat.YUV
        }
        val renderer = processor.a
        GLUtils.d(renderer.a, true)
        GLUtils.c(renderer.c)
        // Comparing with the renderer's current format means its l method runs only when the
        // format changes, so repeated updates with the same format skip it.
        if (renderer.l != inputFormat) {
            renderer.l = inputFormat
            renderer.l(renderer.m)
        }
    }
}
