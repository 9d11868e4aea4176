/*
 * Lets a single class serve as the implementation for many listener, resolver and factory
 * interfaces from camera, media, database, sensor and Flutter plugin code. Each instance holds an
 * untyped `target` and an integer `kind`; each override casts `target` to the type it needs and
 * acts on it, so a mismatched pairing fails with ClassCastException at call time. `apply(Any?)`,
 * `invoke` and `onSuccess` also branch on `kind`, while the other overrides rely only on `target`.
 * Both fields are fixed in the constructors, and the companion holds one executor that every
 * instance shares.
 */
package app.adapters

import app.camera.callbacks.CallbackDispatcher
import callbacks.VoidCallbackDispatcher
import listeners.ResultListener
import runnables.IndexedRunnable

import android.content.Context
import android.hardware.SensorManager
import android.util.Size
import android.view.View

import androidx.arch.core.util.Function
import androidx.camera.core.CameraControl
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.AdapterCameraControl
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.video.Recorder
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.c_2
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import androidx.media3.container.ReorderingBufferQueue
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.CeaUtil
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.ts.SeiReader
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

import com.alibaba.sdk.android.networkmonitor.a0_2
import com.aliyun.emas.apm.flutter.GeneratedCustomEventPlatformApi
import com.aliyun.emas.apm.settings.EventRule
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions

import dev.fluttercommunity.plus.sensors.SensorsPlugin
import dev.fluttercommunity.plus.sensors.StreamHandlerImpl
import dev.fluttercommunity.plus.sensors.`StreamHandlerImpl$createSensorEventListener$1`
import dev.steenbakker.mobile_scanner.MobileScanner
import dev.steenbakker.mobile_scanner.`MobileScanner$createSurfaceProvider$1$1$1`
import dev.steenbakker.mobile_scanner.MobileScannerHandler
import dev.steenbakker.mobile_scanner.ZoomWhenStopped

import io.flutter.embedding.android.KeyboardManager
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.util.ViewUtils
import io.flutter.view.TextureRegistry

import java.io.IOException
import java.util.concurrent.Executors

import kotlinx.coroutines.CompletableDeferred

class MultiAdapter : SurfaceRequest.TransformationInfoListener, CallbackToFutureAdapter.Resolver<Any?>,
    BasicMessageChannel.MessageHandler<Any?>, OnCompleteListener<Void>,
    Preview.SurfaceProvider, OnFailureListener, AsyncFunction<Any?, Any?>, Function<Any?, Any?>,
    MethodChannel.MethodCallHandler, OnSuccessListener<Any?>, ZoomSuggestionOptions.ZoomCallback,
    Consumer<Any?>, BinarySearchSeeker.SeekTimestampConverter, SupportSQLiteOpenHelper.Factory,
    KeyEventChannel.EventResponseHandler,
    ReorderingBufferQueue.OutputConsumer, ListenerSet.Event<Any?>,
    ImageCapture.ScreenFlashListener, ViewUtils.ViewVisitor, DrmSessionManagerProvider {
    /**
     * Selects the branch inside the multi-case overrides; the single-purpose overrides never read
     * it.
     */
    val kind: Int
    /**
     * The object every override acts on; its real type must match the override that will be
     * called, since nothing checks it before the cast.
     */
    val target: Any?

    constructor(time: AnalyticsListener.EventTime, info: LoadEventInfo, loadData: MediaLoadData, error: IOException, wasCanceled: Boolean)
    {
        // The load-error constructor keeps only the load data and fixes kind 28, which `invoke`
        // uses to copy that data onto the metrics listener; the event time, load info, error and
        // cancel flag are all dropped.
        kind = 28
        target = loadData
    }

    constructor(time: AnalyticsListener.EventTime, target: Any?, value: Long)
    {
        // The event time and the Long value are not kept, so only `target` and kind 29 survive;
        // `invoke` has no case for 29 and falls into its else branch.
        kind = 29
        this.target = target
    }

    constructor(target: Any?, kind: Int)
    {
        this.kind = kind
        this.target = target
    }

    constructor(owner: Any?, kind: Int, target: Any?)
    {
        // The owner argument is discarded; this constructor otherwise matches the two-argument
        // form.
        this.kind = kind
        this.target = target
    }

    /**
     * Wires a Flutter surface producer to a CameraX surface request: the producer's callback and
     * size are set before its surface is fetched, and the surface is then handed back to the
     * request together with the shared executor.
     */
    override fun a(request: SurfaceRequest) {
        val surfaceProducer: TextureRegistry.SurfaceProducer = target as TextureRegistry.SurfaceProducer
        val callback = `MobileScanner$createSurfaceProvider$1$1$1`(request)
        surfaceProducer.setCallback(callback)
        val size : Size = request.b
        surfaceProducer.setSize(size.width, size.height)
        val surface = surfaceProducer.getSurface()
        // All requests share one single-thread executor for the surface-result callback.
        val executor = surfaceResultExecutor
        val surfaceCallback = IndexedRunnable(surface, 2)
        request.a(surface, executor, surfaceCallback)
    }

    /**
     * Queues work that holds the completer on the audio source's execute call and returns at once;
     * the returned string only labels the future, which completes when that queued work uses the
     * completer.
     */
    override fun f(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val source: AudioSource = target as AudioSource
        source.a.execute(c_2(source, completer))
        return "AudioSource-release"
    }

    /**
     * Each call overwrites the value stored on the recorder, so only the latest transformation
     * info is kept.
     */
    override fun g(u : SurfaceRequest.TransformationInfo) {
        val recorder: Recorder = target as Recorder
        recorder.u = u
    }

    override fun h() {
        val deferred: CompletableDeferred<Unit> = target as CompletableDeferred<Unit>
        deferred.O(Unit)
    }

    /**
     * Returns false only when the scanner has no camera bound (ZoomWhenStopped). A missing control
     * still returns true with no zoom applied, and a null scanner throws NullPointerException,
     * which is not caught here.
     */
    override fun setZoom(zoomRatio: Float): Boolean {
        val handler: MobileScannerHandler = target as MobileScannerHandler
        return try {
            val mobileScanner: MobileScanner = handler.k!!
            val scale: Double = zoomRatio.toDouble()
            // A stopped scanner is turned into ZoomWhenStopped so the catch below can report false
            // instead of letting the call go through.
            val camera: LifecycleCamera = mobileScanner.i ?: throw ZoomWhenStopped()
            val control: CameraControl? = camera.a()
            if (control != null) {
                (control as AdapterCameraControl).f(scale.toFloat())
            }
            true
        } catch (e: ZoomWhenStopped) {
            false
        }
    }

    override fun onFrameworkResponse(handled: Boolean) {
        val handledCallback: KeyboardManager.Responder.OnKeyEventHandledCallback =
            target as KeyboardManager.Responder.OnKeyEventHandledCallback
        handledCallback.onKeyEventHandled(handled)
    }

    override fun run(view: View): Boolean {
        val classes: Array<Class<*>> = target as Array<Class<*>>
        return ViewUtils.b(classes, view)
    }

    /**
     * Kind 3 forwards the input to a dispatcher; every other kind treats `target` as an
     * EncoderImpl and requires the input to be a Long, otherwise the cast throws
     * ClassCastException.
     */
    override fun apply(t: Any?): Any? {
        val i: Int = kind
        when (i) {
            3 -> {
                val callbackDispatcher: VoidCallbackDispatcher = target as VoidCallbackDispatcher
                return callbackDispatcher.invoke(t) as Void?
            }
            else -> {
                val encoder: EncoderImpl = target as EncoderImpl
                val longValue: Long = t as Long
                return encoder.o(longValue)
            }
        }
    }

    /**
     * Applies a metrics update to each listener in the set; the listener must be a
     * MediaMetricsListener for kinds 26 to 28, and any other kind only checks that it is an
     * AnalyticsListener.
     */
    override fun invoke(p1: Any?) {
        val i: Int = kind
        when (i) {
            26 -> {
                val playbackException: PlaybackException = target as PlaybackException
                val mediaMetricsListener: MediaMetricsListener = p1 as AnalyticsListener as MediaMetricsListener
                mediaMetricsListener.o = playbackException
            }
            27 -> {
                val localCounters: DecoderCounters = target as DecoderCounters
                val mediaMetricsListener: MediaMetricsListener = p1 as AnalyticsListener as MediaMetricsListener
                // These are additions, so repeated events accumulate into the listener's running
                // totals instead of replacing them.
                mediaMetricsListener.y += localCounters.g
                mediaMetricsListener.z += localCounters.e
            }
            28 -> {
                val loadData: MediaLoadData = target as MediaLoadData
                val mediaMetricsListener: MediaMetricsListener = p1 as AnalyticsListener as MediaMetricsListener
                // Kind 28 comes from the load-error constructor, whose `target` is the
                // MediaLoadData read here.
                mediaMetricsListener.w = loadData.a
            }
            else -> {
                val listener: AnalyticsListener = p1 as AnalyticsListener
            }
        }
    }

    /**
     * Integer division truncates after the multiplication: with l = 2,500,000 and metadata.e =
     * 1000 the value passed on is 2500, and l = 1500 gives 1; the bounds handed to Util.k are 0
     * and metadata.j - 1.
     */
    override fun b(l: Long): Long {
        val metadata: FlacStreamMetadata = target as FlacStreamMetadata
        return Util.k(l * metadata.e / 1000000L, 0L, metadata.j - 1L)
    }

    /**
     * The media item is ignored, so every item is given the same DRM session manager.
     */
    override fun c(mediaItem: MediaItem): DrmSessionManager {
        return target as DrmSessionManager
    }

    /**
     * Builds a fresh configuration from the stored context, carrying over only two values from the
     * incoming one and setting two builder flags, then opens the helper through a new framework
     * factory on every call.
     */
    override fun d(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val context: Context = target as Context
        val builder = SupportSQLiteOpenHelper.Configuration.Builder(context)
        val nameVal: String? = configuration.b
        builder.b = nameVal
        val callbackVal: SupportSQLiteOpenHelper.Callback = configuration.c
        builder.c = callbackVal
        builder.d = true
        builder.e = true
        val config : SupportSQLiteOpenHelper.Configuration = builder.a()
        val helper: SupportSQLiteOpenHelper = FrameworkSQLiteOpenHelperFactory().d(config)
        return helper
    }

    /**
     * OnCompleteListener runs on success and on failure alike, so the scanner is closed whichever
     * way the task ended.
     */
    override fun onComplete(task: Task<Void>) {
        val scanner: BarcodeScanner = target as BarcodeScanner
        scanner.close()
    }

    /**
     * A null localized message falls back to the exception's toString(), so the callback always
     * receives a non-null string.
     */
    override fun onFailure(exception: Exception) {
        val function: Function1<String, Any?> = target as Function1<String, Any?>
        var msg: String? = exception.getLocalizedMessage()
        if (msg == null) msg = exception.toString()
        function.invoke(msg)
    }

    /**
     * The kind picks the receiver: kinds 11, 14 and 17 require the value to be an EventRule, kinds
     * 15 and 20 pass it unchanged, and every other kind treats `target` as a ResultListener.
     */
    override fun onSuccess(p0: Any?) {
        when (kind) {
            11 -> (target as a0_2).a(p0 as EventRule)
            20 -> (target as dev.steenbakker.mobile_scanner.a).invoke(p0)
            15 -> com.aliyun.emas.apm.crash.lag.b.a(target as LagSuccessHandler, p0)
            14 -> com.aliyun.emas.apm.performance.d.c(target as com.aliyun.emas.apm.performance.d, p0 as EventRule)
            17 -> (target as com.aliyun.emas.apm.custom.event.a).a(p0 as EventRule)
            else -> (target as ResultListener).invoke(p0)
        }
    }

    override fun e(l: Long, array: ParsableByteArray) {
        val sei: SeiReader = target as SeiReader
        val output = sei.b
        CeaUtil.a(l, array, output)
    }

    /**
     * The dispatcher's result must already be a ListenableFuture; anything else fails the cast and
     * throws ClassCastException.
     */
    override fun apply(input: Any?): ListenableFuture<Any?> {
        val callbacks: CallbackDispatcher = target as CallbackDispatcher
        return callbacks.invoke(input) as ListenableFuture<Any?>
    }

    /**
     * Each accepted cue is appended to the shared builder in call order, so the built list keeps
     * that order.
     */
    override fun accept(p0: Any?) {
        (target as ImmutableList.Builder<CuesWithTiming>).e(p0 as CuesWithTiming)
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val api : GeneratedCustomEventPlatformApi.CustomEventPlatformApi = target as GeneratedCustomEventPlatformApi.CustomEventPlatformApi
        GeneratedCustomEventPlatformApi.CustomEventPlatformApi.a(api, message, reply)
    }

    /**
     * Each of the five method names picks one sensor's stream handler; an unknown name answers
     * notImplemented and returns before any handler is touched, and a handler not yet set throws
     * UninitializedPropertyAccessException.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val plugin: SensorsPlugin = target as SensorsPlugin
        val handler: StreamHandlerImpl
        when (call.method) {
            "setAccelerationSamplingPeriod" -> {
                val localHandler : StreamHandlerImpl? = plugin.g ?: throw UninitializedPropertyAccessException("lateinit property accelerometerStreamHandler has not been initialized")
                handler = localHandler!!
            }
            "setUserAccelerometerSamplingPeriod" -> {
                val localHandler : StreamHandlerImpl? = plugin.h ?: throw UninitializedPropertyAccessException("lateinit property userAccelStreamHandler has not been initialized")
                handler = localHandler!!
            }
            "setGyroscopeSamplingPeriod" -> {
                val localHandler : StreamHandlerImpl? = plugin.i ?: throw UninitializedPropertyAccessException("lateinit property gyroscopeStreamHandler has not been initialized")
                handler = localHandler!!
            }
            "setMagnetometerSamplingPeriod" -> {
                val localHandler : StreamHandlerImpl? = plugin.j ?: throw UninitializedPropertyAccessException("lateinit property magnetometerStreamHandler has not been initialized")
                handler = localHandler!!
            }
            "setBarometerSamplingPeriod" -> {
                val localHandler : StreamHandlerImpl? = plugin.k ?: throw UninitializedPropertyAccessException("lateinit property barometerStreamHandler has not been initialized")
                handler = localHandler!!
            }
            else -> {
                result.notImplemented()
                return
            }
        }

        // The arguments must be an Int or the cast throws. When no listener is active, only the
        // stored value changes, and success is still reported.
        handler.f = (call.arguments as Int)
        val sensorManager: SensorManager = handler.a_3
        val sensorEventListener: `StreamHandlerImpl$createSensorEventListener$1`? = handler.c
        // Re-register the active listener so the new sampling period takes effect
        if (sensorEventListener != null) {
            // Unregistering first keeps the same listener from being registered twice when it is
            // added again with the new period.
            sensorManager.unregisterListener(handler.c)
            sensorManager.registerListener(handler.c, handler.d, (call.arguments as Int))
        }
        result.success(null)
    }

    private companion object {
        /**
         * One thread serves every instance, so surface-result callbacks from different requests
         * run one at a time in the order they were submitted.
         */
        val surfaceResultExecutor = Executors.newSingleThreadExecutor()
    }
}
