package com.aliyun.emas.apm.util

import kotlin.random.Random

/** Sampling: a rate of 1 or more always hits, 0 or less never, 0.25 one time in four. */
object SampleUtils {
    fun hitSample(sampleRate: Double): Boolean {
        if (sampleRate >= 1.0) {
            return true
        }
        if (sampleRate <= 0.0) {
            return false
        }
        return Random.nextDouble() < sampleRate
    }
}
