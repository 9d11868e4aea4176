/*
 * Provides one background HandlerThread, shared by stack sampling and lag reporting. It is created
 * and started when the companion is first used, and work posted to it runs in order on that one
 * thread.
 */
package com.aliyun.emas.apm.crash.lag

import android.os.Handler
import android.os.HandlerThread

internal abstract class LagThread {

    class NamedHandlerThread(name: String) {
        private val handler: Handler

        init {
            val thread = HandlerThread("Apm" + name)
            thread.start()
            handler = Handler(thread.looper)
        }

        fun getHandler(): Handler {
            return handler
        }

    }

    companion object {
        private val thread = NamedHandlerThread("ApmLagMonitor")
        fun getHandler(): Handler {
            return thread.getHandler()
        }
    }
}
