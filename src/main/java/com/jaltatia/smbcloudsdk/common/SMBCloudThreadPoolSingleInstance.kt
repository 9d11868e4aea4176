/*
 * Runs callbacks one at a time on a single lazily created worker thread, sleeping after each so
 * that they are spaced by refreshDuration. The queue holds only one task and the policy discards
 * the oldest, so while one callback runs, only the newest waiting callback survives.
 */
package com.jaltatia.smbcloudsdk.common

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class SMBCloudThreadPoolSingleInstance {
    companion object: BaseSingletonCompanion<SMBCloudThreadPoolSingleInstance>() {

        private const val CORE_POOL_SIZE = 1
        private const val MAX_POOL_SIZE = 1

        private const val REFRESH_MILLISECONDS_DEFAULT = 1000L

        override fun constructInstance(): SMBCloudThreadPoolSingleInstance = SMBCloudThreadPoolSingleInstance()
    }

    private var _threadPoolExecutor: ThreadPoolExecutor? = null
    private fun getThreadPoolExecutor(): ThreadPoolExecutor {
        // With one task running and one queued, a third submit drops the queued task. For example,
        // A runs and B waits; then C arrives and replaces B, so C runs after A's sleep.
        return _threadPoolExecutor?: ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 0, TimeUnit.MILLISECONDS,
            LinkedBlockingDeque<Runnable>(1), ThreadPoolExecutor.DiscardOldestPolicy())
            .also {
                _threadPoolExecutor = it
            }
    }

    var refreshDuration: Long = REFRESH_MILLISECONDS_DEFAULT

    fun callbackByDuration(callback: () -> Unit) {
        // the sleep duration is taken when the task is queued
        val duration = refreshDuration
        getThreadPoolExecutor().execute(Runnable {
            callback.invoke()
            try {
                Thread.sleep(duration)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }
}
