/*
 * Lag settings parsed from the "lag" rule. The threshold defaults to 2000 ms, and monitoring needs
 * the rule enabled with a positive sample rate.
 */
package com.aliyun.emas.apm.crash.lag

import com.aliyun.emas.apm.settings.EventRule

internal class LagRule : EventRule() {
    private var thresholdMillis = 2000L

    val threshold: Long
        get() = thresholdMillis

    val isLagEnabled: Boolean
        get() = isEnable && sampleRate.toDouble() > 0

    fun setThreshold(threshold: Long) {
        thresholdMillis = threshold
    }

    companion object
}
