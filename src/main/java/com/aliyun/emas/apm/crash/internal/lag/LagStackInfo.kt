package com.aliyun.emas.apm.crash.internal.lag

/** One sampled main-thread stack, innermost frame first, and how many samples in a row it was. */
class LagStackInfo(val stack: Array<StackTraceElement>) {
    var count: Int = 1
        private set

    fun incrementCount() {
        count++
    }
}
