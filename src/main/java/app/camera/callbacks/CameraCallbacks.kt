/*
 * Implements a single-argument function object that captures one value, target, and picks its
 * branch by kind. Each call casts target and the argument to the types its branch needs. It then
 * reads a field, updates target, completes a deferred, enqueues the argument or evaluates a
 * predicate. The secondary constructor fixes kind to 11 for a MutexImpl and drops the owner it is
 * given. Kinds outside 0 to 14 fall to the last branch, which tests frame metadata against a map
 * from keys to accepted values.
 */
package app.camera.callbacks

import android.hardware.camera2.CaptureResult

import androidx.camera.camera2.impl.TorchControl
import androidx.camera.camera2.impl.UseCaseManager
import androidx.camera.camera2.pipe.CameraGraph
import androidx.camera.camera2.pipe.CameraGraphId
import androidx.camera.camera2.pipe.CameraPipeImpl
import androidx.camera.camera2.pipe.FrameMetadata
import androidx.camera.camera2.pipe.compat.ActiveCamera
import androidx.camera.camera2.pipe.compat.AndroidFrameMetadata
import androidx.camera.camera2.pipe.compat.PruningCamera2DeviceManager
import androidx.camera.camera2.pipe.compat.RequestClose
import androidx.camera.camera2.pipe.compat.RequestCloseById
import androidx.camera.camera2.pipe.core.ProcessingQueue
import androidx.camera.camera2.pipe.core.PruningProcessingQueue
import androidx.camera.core.CameraX
import androidx.camera.core.impl.DeferrableSurface

import dev.steenbakker.mobile_scanner.MobileScanner

import kotlin.collections.IndexedValue

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.MutexImpl

/**
 * Single-argument callback whose behaviour is selected by [kind], acting on [target].
 */
class CameraCallbacks(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    // Releases the mutex once the waiting continuation is cancelled.
    constructor(mutex: MutexImpl, owner: MutexImpl.CancellableContinuationWithOwner) : this(mutex, 11)

    /**
     * A cast throws when target or the argument is not of the branch's type. Throwable arguments
     * are cast only to check their type and are otherwise ignored.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            @Suppress("UNUSED_VARIABLE") val unit = p1 as Void?
            val _this = target as CameraX
            _this.m
        }

        1 -> {
            @Suppress("UNUSED_VARIABLE") val throwable = p1 as Throwable?
            val _this = target as TorchControl
            // Clears the torch control's j field whether or not a throwable is passed.
            _this.j = null
            Unit
        }

        2 -> {
            @Suppress("UNUSED_VARIABLE") val stack = p1 as CameraGraph.Config
            // Ignores the config and returns the graph captured as target.
            val graph = target as CameraGraph
            graph
        }

        // Creates a new graph with a fresh "CameraGraph-N" id while the pipe is still open.
        3 -> {
            val builder = p1 as CameraGraph.Config
            val _this = target as UseCaseManager
            val cameraPipe = _this.a as CameraPipeImpl
            // cameraPipe.d is checked, and the graph is created, while the lock on cameraPipe.c is
            // held. check throws IllegalStateException when d is true, and then no id is taken.
            synchronized(cameraPipe.c) {
                check(!cameraPipe.d)
                // incrementAndGet returns the new value, so a counter at 0 yields "CameraGraph-1",
                // and each call gets a distinct number.
                cameraPipe.c(builder, CameraGraphId("CameraGraph-" + CameraGraphId.b.incrementAndGet()))
            }
        }

        4 -> {
            @Suppress("UNUSED_VARIABLE") val throwable = p1 as Throwable?
            @Suppress("UNCHECKED_CAST")
            val surfaces = target as List<DeferrableSurface>
            // Calls b on every surface in list order, whatever the throwable is.
            surfaces.forEach(DeferrableSurface::b)
            Unit
        }

        5 -> {
            @Suppress("UNCHECKED_CAST")
            val _this = target as ProcessingQueue<Any?>
            // Appends the argument at the tail of queue e, after anything already waiting.
            _this.e.addLast(p1)
            Unit
        }

        6 -> {
            @Suppress("UNCHECKED_CAST")
            val _this = target as PruningProcessingQueue<Any?>
            // Does the same as kind 5, but on the pruning queue's f.
            _this.f.addLast(p1)
            Unit
        }

        7 -> {
            val position = p1 as Int
            val scannerInstance = target as MobileScanner
            val request = scannerInstance.o
            // O is called only when a request exists and E returns true for the position;
            // otherwise nothing happens.
            if (request != null && request.E(position)) request.O()
            Unit
        }

        // Element formatter used when rendering a collection as text.
        8 -> {
            val transform = p1
            val testData = target as AbstractCollection<*>
            // Compares by identity, so a collection that holds itself prints "(this Collection)"
            // instead of recursing without end.
            if (transform === testData) "(this Collection)" else transform.toString()
        }

        // Runs the captured function with no arguments; p1 is not used.
        9 -> {
            val producer = target as () -> Any?
            producer()
        }

        10 -> {
            @Suppress("UNCHECKED_CAST")
            val iv = p1 as IndexedValue<Any?>
            @Suppress("UNCHECKED_CAST")
            val pred = target as Function2<Int, Any?, Boolean>
            // Unpacks the pair into two arguments, so IndexedValue(3, "a") calls pred(3, "a").
            pred.invoke(iv.index, iv.value)
        }

        11 -> {
            @Suppress("UNUSED_VARIABLE") val throwable = p1 as Throwable?
            val mutex = target as MutexImpl
            // Passes null to the mutex's e. The secondary constructor routes here through kind 11.
            mutex.e(null)
            Unit
        }

        12 -> {
            @Suppress("UNUSED_VARIABLE") val throwable = p1 as Throwable?
            @Suppress("UNCHECKED_CAST")
            val deferred = target as CompletableDeferred<Unit>
            // complete returns false when the deferred is already completed, and that result is
            // discarded.
            deferred.complete(Unit)
            Unit
        }

        13 -> {
            @Suppress("UNUSED_VARIABLE") val throwable = p1 as Throwable?
            val cameraRequest = target as RequestCloseById
            val deferred = cameraRequest.b
            // Completes the request's b deferred on any outcome, error included.
            deferred.complete(Unit)
            Unit
        }

        14 -> {
            val activeCamera = p1 as ActiveCamera
            val manager = target as PruningCamera2DeviceManager

            // Wraps the camera in a RequestClose and hands it to the f method of manager.e.e.
            manager.e.e.f(RequestClose(activeCamera))
            Unit
        }

        // True when every requested key of the frame metadata holds one of the accepted values.
        else -> {
            val frameMetadata = p1 as FrameMetadata
            @Suppress("UNCHECKED_CAST")
            val filter = target as Map<CaptureResult.Key<Any?>, List<Any?>>

            // all returns true for an empty map. With one key accepting [1, 2], a frame value of 2
            // passes and 3 fails. A null value matches only if null is in the list. The cast to
            // AndroidFrameMetadata throws for any other FrameMetadata type.
            filter.all {
                val metadata = (frameMetadata as AndroidFrameMetadata).d(it.key)
                val valueOption = it.value
                valueOption.contains(metadata)
            }
        }
    }
}
