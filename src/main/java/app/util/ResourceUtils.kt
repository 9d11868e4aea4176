/*
 * Stateless helpers for building strings with StringBuilder, ending a trace section and measuring
 * elapsed time, disposing of resources chosen by runtime type, taking one hashing step, and
 * passing a success or failure Result to a callback. No state is kept between calls, so the
 * functions can be called in any order. The disposal helpers follow one pattern: close if
 * AutoCloseable, otherwise shut down an ExecutorService and wait for it, otherwise release or
 * recycle. All of them except closeRetriever throw for types they do not handle.
 */
@file:JvmName("ResourceUtils")

package app.util

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.os.Trace
import androidx.camera.camera2.pipe.internal.CameraStatusMonitor
import androidx.camera.camera2.pipe.media.AndroidImageWriter
import androidx.media3.common.Format
import androidx.media3.extractor.TrackOutput
import io.flutter.plugins.camerax.CameraXError
import io.flutter.plugins.googlemaps.FlutterError
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

internal fun concat4(a: String, b: String, c: String, d: String): String
{
    val sb = StringBuilder(a)
    sb.append(b)
    sb.append(c)
    sb.append(d)
    return sb.toString()
}

/**
 * Returns the whole contents of the builder, not just s and c, and the receiver keeps the appended
 * text.
 */
internal fun StringBuilder.appendStringAndChar(s: String, c: Char): String
{
    append(s)
    append(c)
    return toString()
}

/**
 * Ends the current thread's open trace section, then subtracts sincePtr from the nanosecond
 * elapsed-realtime clock, so sincePtr must come from that clock; e.g. a start of 1_000 and a
 * reading of 4_500 give 3_500.
 */
internal fun elapsedSinceTrace(sincePtr: Long): Long
{
    Trace.endSection()
    return SystemClock.elapsedRealtimeNanos() - sincePtr
}

/**
 * Returns the builder rather than a string, so callers can keep appending.
 */
internal fun newBuilder5(s1: String, s2: String, s3: String, s4: String, s5: String): StringBuilder =
    StringBuilder(s1).append(s2).append(s3).append(s4).append(s5)

// Closes, shuts down, recycles or releases r depending on its type.
internal fun closeAny(r: Any)
{
    // Branch order matters: an object that is both AutoCloseable and an ExecutorService is only
    // closed, and any type not listed throws IllegalArgumentException.
    when (r)
    {
        is AutoCloseable -> r.close()
        is ExecutorService ->
            if (r !== ForkJoinPool.commonPool() && !r.isTerminated)
            {
                // The common ForkJoinPool and executors that have already terminated are skipped;
                // otherwise no new tasks are accepted and the code waits for the running ones.
                r.shutdown()
                var terminated = false
                var interrupted = false
                // Waits in one-day slices until termination. The first interrupt forces
                // shutdownNow, and later interrupts are absorbed while waiting continues.
                while (!terminated)
                    try
                    {
                        terminated = r.awaitTermination(1, TimeUnit.DAYS)
                    }
                    catch (e: InterruptedException)
                    {
                        if (!interrupted)
                        {
                            interrupted = true
                            r.shutdownNow()
                        }
                    }
                // Catching InterruptedException cleared the thread's interrupt flag, so it is set
                // again here for callers to see.
                if (interrupted) Thread.currentThread().interrupt()
            }

        is TypedArray -> r.recycle()
        is MediaMetadataRetriever -> r.release()
        is MediaDrm -> r.release()
        else -> throw IllegalArgumentException()
    }
}

/**
 * Adds the Long's hash (its two 32-bit halves XORed) to startHash, then multiplies, wrapping on
 * overflow; e.g. startHash 1, multiplier 31 and valueHash 5 give (1 + 5) * 31 = 186.
 */
internal fun hashCombine(startHash: Int, multiplier: Int, valueHash: Long): Int = (startHash + valueHash.hashCode()) * multiplier

internal fun StringBuilder.appendLong(s1: String, value: Long, s2: String)
{
    append(s1)
    append(value)
    append(s2)
}

/**
 * Joins the parts as s1, i1, s2, i2, s3; e.g. 3, 4, "w=", ", h=", "" gives "w=3, h=4".
 */
internal fun concatIntPair(i1: Int, i2: Int, s1: String, s2: String, s3: String) = StringBuilder(s1).append(i1).append(s2).append(i2).append(s3).toString()

/**
 * Advances i by one element before creating the exception; an exhausted iterator throws
 * NoSuchElementException instead.
 */
internal fun newClassCastException(i: Iterator<*>): ClassCastException
{
    i.next()
    return ClassCastException()
}

/**
 * Only the first count args reach the format: Arrays.copyOf pads with nulls when count exceeds
 * args.size, and a negative count throws. Returns the whole contents of the builder.
 */
internal fun StringBuilder.appendFormatted(locale: Locale, s: String, count: Int, vararg args: Any?): String
{
    append(String.format(locale, s, *Arrays.copyOf(args, count)))
    return toString()
}

internal fun StringBuilder.appendIntArray(intArray: IntArray, s: String)
{
    // Renders the array in the form "[1, 2, 3]".
    append(intArray.contentToString())
    append(s)
}

internal fun concat2(s1: String, s2: String) = s1 + s2

internal fun concat3(s1: String, s2: String, s3: String) = s1 + s2 + s3

internal fun MediaMetadataRetriever.closeRetriever()
{
    // The branch is chosen by the retriever's runtime type: close when it is AutoCloseable,
    // otherwise release as the fallback.
    when (this)
    {
        is AutoCloseable -> this.close()
        is ExecutorService ->
            if (this !== ForkJoinPool.commonPool() && !this.isTerminated)
            {
                this.shutdown()
                var terminated = false
                var interrupted = false
                while (!terminated)
                    try
                    {
                        terminated = this.awaitTermination(1, TimeUnit.DAYS)
                    }
                    catch (e: InterruptedException)
                    {
                        if (!interrupted)
                        {
                            interrupted = true
                            this.shutdownNow()
                        }
                    }
                if (interrupted) Thread.currentThread().interrupt()
            }

        else -> this.release()
    }
}

/**
 * Same layout as concatIntPair, but returns the builder for further appends.
 */
internal fun newBuilderWithInts(i1: Int, i2: Int, s1: String, s2: String, s3: String): StringBuilder = StringBuilder(s1).append(i1).append(s2).append(i2).append(s3)

/**
 * Builds the format from builder and passes it to this track output.
 */
internal fun TrackOutput.outputFormat(builder: Format.Builder) = format(builder.build())

internal fun resumeWithUnit(unit: Unit, callback: (Result<Unit>) -> Unit)
{
    // Calls callback at once, on the caller's thread, with a successful Result wrapping unit.
    callback(Result.success(unit))
}

internal fun CameraStatusMonitor.closeMonitor() {
    // Same dispatch as closeAny, applied to the monitor's runtime type; any type not listed throws
    // IllegalArgumentException.
    when (val monitor: Any = this) {
        is AutoCloseable -> monitor.close()
        is ExecutorService ->
            if (monitor !== ForkJoinPool.commonPool() && !monitor.isTerminated)
            {
                monitor.shutdown()
                var terminated = false
                var interrupted = false
                while (!terminated)
                    try
                    {
                        terminated = monitor.awaitTermination(1, TimeUnit.DAYS)
                    }
                    catch (e: InterruptedException)
                    {
                        if (!interrupted)
                        {
                            interrupted = true
                            monitor.shutdownNow()
                        }
                    }
                if (interrupted) Thread.currentThread().interrupt()
            }

        is TypedArray -> monitor.recycle()
        is MediaMetadataRetriever -> monitor.release()
        is MediaDrm -> monitor.release()
        else -> throw IllegalArgumentException()
    }
}

internal fun <T> resumeWithCameraXError(error: CameraXError, callback: (Result<T>) -> Unit)
{
    // Reports error as a failed Result, calling callback at once on the caller's thread.
    callback(Result.failure(error))
}

internal fun AndroidImageWriter.closeWriter()
{
    // Only AutoCloseable and ExecutorService are handled; any other runtime type throws
    // IllegalArgumentException.
    when (val writer: Any = this)
    {
        is AutoCloseable -> writer.close()
        is ExecutorService ->
            if (writer !== ForkJoinPool.commonPool() && !writer.isTerminated)
            {
                writer.shutdown()
                var terminated = false
                var interrupted = false
                while (!terminated)
                    try
                    {
                        terminated = writer.awaitTermination(1, TimeUnit.DAYS)
                    }
                    catch (e: InterruptedException)
                    {
                        if (!interrupted)
                        {
                            interrupted = true
                            writer.shutdownNow()
                        }
                    }
                if (interrupted) Thread.currentThread().interrupt()
            }

        else -> throw IllegalArgumentException()
    }
}

/**
 * A plain indexed read; an index outside 0 until size throws IndexOutOfBoundsException.
 */
internal fun <T> List<T>.getChecked(index: Int, s1: String, s2: String): T = this[index]

internal fun <T> resumeWithNewCameraXError(s1: String, s2: String, s3: String, callback: (Result<T>) -> Unit)
{
    // Builds a CameraXError from s1, s2 and s3 in that order and passes it to callback as a failed
    // Result.
    callback(Result.failure(CameraXError(s1, s2, s3)))
}

internal fun <T> resumeWithFlutterError(error: FlutterError, callback: (Result<T>) -> Unit)
{
    // Works like resumeWithCameraXError, but for a FlutterError.
    callback(Result.failure(error))
}
