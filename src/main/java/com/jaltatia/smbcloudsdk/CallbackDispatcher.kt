package com.jaltatia.smbcloudsdk

import android.os.Handler
import android.os.Looper

/**
 * Hands request results to the app's callbacks on the main thread, whichever thread the native
 * side reports them on.
 */
internal object CallbackDispatcher {
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    /**
     * Runs request, giving it a function that delivers its two results to callback on the main
     * thread.
     */
    fun <A, B> dispatch(callback: (A, B) -> Unit, request: ((A, B) -> Unit) -> Unit) {
        request { first, second -> runOnMain { callback(first, second) } }
    }

    fun <T> notifyResult(result: T, callback: (T) -> Unit) {
        runOnMain { callback(result) }
    }

    /**
     * Hands a request fragment's result to its callback, if any, on the main thread (at once when
     * the fragment runs there, as the SDK's requests do).
     */
    fun <T> dispatch(result: T, callback: ((T) -> Unit)?) {
        callback?.let { notifyResult(result, it) }
    }

    fun <T> dispatchResult(result: T, callback: ((T) -> Unit)?) = dispatch(result, callback)

    /** The same dispatch under the name the other fragments call (also as ResultDispatcher, ...). */
    object ResultDispatcher {
        fun <T> dispatch(result: T, callback: ((T) -> Unit)?) = CallbackDispatcher.dispatch(result, callback)

        fun <T> dispatchResult(result: T, callback: ((T) -> Unit)?) = CallbackDispatcher.dispatch(result, callback)
    }
}
