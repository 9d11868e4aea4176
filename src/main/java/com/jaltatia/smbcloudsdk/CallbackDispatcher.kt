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
}
