/*
 * Immutable result of one lag, filled through its Builder. build copies each builder value into a
 * val at that moment, so later setter calls on the same builder leave an earlier LagInfo
 * unchanged. Values that are never set stay 0, and stacks stays null; the crash controller sends
 * null stacks as an empty array.
 */
package com.aliyun.emas.apm.crash.internal.lag

/** One lag of the main thread: its times (wall clock and elapsed), cost, rule and grouped stacks. */
class LagInfo private constructor(builder: Builder) {
    val startTime: Long = builder.startTime
    val endTime: Long = builder.endTime
    val startElapsedRealtime: Long = builder.startElapsedRealtime
    val endElapsedRealtime: Long = builder.endElapsedRealtime
    val cost: Long = builder.cost
    val threadCost: Long = builder.threadCost
    val sampleRate: Float = builder.sampleRate
    val threshold: Long = builder.threshold
    val interval: Long = builder.interval
    /**
     * Top-level sample groups; each may hold nested groups in differentStacks.
     */
    val stacks: List<GroupLagStackInfo>? = builder.stacks

    /**
     * Each setter returns the builder through apply, so calls chain; the fields are internal, so
     * only the builder and LagInfo's constructor see them.
     */
    class Builder {
        internal var startTime = 0L
        internal var endTime = 0L
        internal var startElapsedRealtime = 0L
        internal var endElapsedRealtime = 0L
        internal var cost = 0L
        internal var threadCost = 0L
        internal var sampleRate = 0f
        internal var threshold = 0L
        internal var interval = 0L
        internal var stacks: List<GroupLagStackInfo>? = null

        fun setStartTime(value: Long) = apply { startTime = value }
        fun setEndTime(value: Long) = apply { endTime = value }
        fun setStartElapsedRealtime(value: Long) = apply { startElapsedRealtime = value }
        fun setEndElapsedRealtime(value: Long) = apply { endElapsedRealtime = value }
        fun setCost(value: Long) = apply { cost = value }
        fun setThreadCost(value: Long) = apply { threadCost = value }
        fun setSampleRate(value: Float) = apply { sampleRate = value }
        fun setThreshold(value: Long) = apply { threshold = value }
        fun setInterval(value: Long) = apply { interval = value }
        fun setStacks(value: List<GroupLagStackInfo>?) = apply { stacks = value }
        fun build() = LagInfo(this)
    }
}
