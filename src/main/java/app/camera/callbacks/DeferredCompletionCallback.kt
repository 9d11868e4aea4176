/*
 * Implements a function object holding three captured values, whose use depends on kind. Kind 0
 * calls provider.f with the camera instance and the value ContextUtil.b derives from the context,
 * then returns its Void? argument. Every other kind treats the argument as a completion cause and
 * forwards the outcome of first to second.
 */
package app.camera.callbacks

import android.content.Context

import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.ContextUtil
import androidx.camera.lifecycle.LifecycleCameraProviderImpl

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.JobSupport

/**
 * Three-value callback whose behaviour is selected by [kind].
 */
class DeferredCompletionCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val unit = p1 as Void?
            val provider = first as LifecycleCameraProviderImpl
            val cameraX = second as CameraX
            val context = third as Context
            provider.f(cameraX, ContextUtil.b(context))
            unit
        }

        // Forwards the outcome of a finished deferred to another one, mapping a successful value.
        else -> {
            // A null throwable means the normal path, where the value task.b() returns is mapped
            // by typeHandler before second is completed.
            val throwable = p1 as Throwable?
            val task = first as Deferred<*>
            @Suppress("UNCHECKED_CAST")
            val completable = second as CompletableDeferred<Any?>
            @Suppress("UNCHECKED_CAST")
            val typeHandler = third as (Any?) -> Any?

            if (throwable != null) {
                // Cancellation goes through JobSupport.u and other failures through N. typeHandler
                // is not called on either path.
                if (throwable is CancellationException) (completable as JobSupport).u(throwable) else completable.N(throwable)
            } else completable.complete(typeHandler(task.b()))
            Unit
        }
    }
}
