/*
 * Implements one single-argument function object whose branch is fixed at construction by kind, so
 * one class can stand in for many unrelated lambdas. Each call casts the argument to the type its
 * branch expects and returns a value. Several branches only check the argument's type and return a
 * fixed result such as null, true, Unit or "?". Any kind outside 0 to 22 falls to the last branch,
 * which formats a media type condition.
 */
package app.camera.callbacks

import android.media.MediaFormat
import android.util.Log

import androidx.camera.camera2.pipe.FrameInfo
import androidx.camera.camera2.pipe.Result3A
import androidx.camera.camera2.pipe.core.Debug
import androidx.camera.core.Logger
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry
import androidx.camera.video.internal.config.FormatComboRegistry

import com.fluttercandies.photo_manager.core.entity.filter.OrderByCond

import kotlin.collections.IndexedValue
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher

/**
 * Stateless single-argument callback whose behaviour is selected by [kind].
 */
class CallbackDispatcher(val kind: Int,) : (Any?) -> Any? {

    /**
     * Nullable casts such as "as Void?" let null through. The non-null casts in kinds 1, 9, 11,
     * 14, 15, 16, 18 and 19 and in the last branch throw on null, and they throw on a value of the
     * wrong type.
     */
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            @Suppress("UNUSED_VARIABLE") val unit = p1 as Void?
            ProcessCameraProvider.b
        }

        1 -> {
            val containerScope = p1 as FormatComboRegistry.Builder.ContainerScope
            // Passes one set of video MIME types, together with the value of
            // DynamicRangeFormatComboRegistry.h, to the scope's a method. Because it is a set, any
            // repeated entry is kept only once.
            containerScope.a(
                setOf(
                    MediaFormat.MIMETYPE_VIDEO_AVC,
                    MediaFormat.MIMETYPE_VIDEO_MPEG4,
                    MediaFormat.MIMETYPE_VIDEO_H263,
                    DynamicRangeFormatComboRegistry.a,
                    DynamicRangeFormatComboRegistry.d,
                    DynamicRangeFormatComboRegistry.e,
                    DynamicRangeFormatComboRegistry.f,
                ),
                DynamicRangeFormatComboRegistry.h.value,
            )
            Unit
        }

        2 -> {
            @Suppress("UNUSED_VARIABLE") val returnedStack = p1 as Result3A?
            null
        }

        3 -> {
            @Suppress("UNUSED_VARIABLE") val frameInfo = p1 as FrameInfo?
            true
        }

        4 -> {
            @Suppress("UNUSED_VARIABLE") val throwable = p1 as Throwable?
            if (Logger.e("CXCP")) Log.d("CXCP", "setTorchIfRequired: torch control completed")
            Unit
        }

        5 -> {
            @Suppress("UNUSED_VARIABLE") val throwable = p1 as Throwable?
            if (Logger.e("CXCP")) Log.d("CXCP", "setExternalFlashAeModeAsync: state3AControl.updateSignal completed")
            Unit
        }

        6 -> {
            @Suppress("UNUSED_VARIABLE") val result = p1 as Result3A?
            Unit
        }

        // Delegates directly, passing the argument without any cast.
        7 -> Debug.b(p1)

        8 -> {
            @Suppress("UNUSED_VARIABLE") val retrievedIds = p1 as List<*>?
            Unit
        }

        9 -> {
            val sequence = p1 as Sequence<*>
            // Returns a fresh iterator on each call. A sequence that can be iterated only once
            // throws on a second call.
            sequence.iterator()
        }

        10 -> p1

        // Drops the index, so IndexedValue(2, "x") gives "x".
        11 -> (p1 as IndexedValue<*>).value

        12 -> p1 == null

        13 -> {
            @Suppress("UNUSED_VARIABLE") val unit = p1 as Unit?
            true
        }

        14 -> {
            val element = p1 as CoroutineContext.Element
            // The safe cast yields null instead of throwing for any element that is not a
            // CoroutineDispatcher.
            element as? CoroutineDispatcher
        }

        15 -> {
            val element = p1 as CoroutineContext.Element
            element as? ExecutorCoroutineDispatcher
        }

        16 -> {
            val useCase = p1 as UseCase
            useCase.i
        }

        // Each selection argument becomes a "?" placeholder.
        17 -> {
            @Suppress("UNUSED_VARIABLE") val o = p1 as String?
            "?"
        }

        18 -> {
            val orderByCond = p1 as OrderByCond
            // For example, a = "date" with b = false gives "date desc".
            val direction = if (orderByCond.b) "asc" else "desc"
            "${orderByCond.a} $direction"
        }

        19 -> {
            val filter = p1 as Map<*, *>
            // Both keys must be present with the right type, or the cast throws. Column "title"
            // with isAsc true gives "title ASC", in upper case, unlike kind 18.
            val column = filter["column"] as String
            val isAsc = filter["isAsc"] as Boolean
            "$column ${if (isAsc) "ASC" else "DESC"}"
        }

        // Follows the same placeholder rule as kind 17 for any string, including null.
        20 -> {
            @Suppress("UNUSED_VARIABLE") val o = p1 as String?
            "?"
        }

        21 -> {
            @Suppress("UNUSED_VARIABLE") val key = p1 as String?
            "?"
        }

        22 -> {
            @Suppress("UNUSED_VARIABLE") val filter31 = p1 as String?
            "?"
        }

        else -> {
            // Every other kind, negative ones included, expects an Int, so type 1 gives
            // "media_type = 1".
            val type = p1 as Int
            "media_type = $type"
        }
    }
}
