/*
 * Collects SDK-wide settings in one lazily created config object through setters that return the
 * manager, so calls can be chained. commitConfig then serializes that object with Gson and passes
 * the JSON to the native config function. The same instance is reused, so each commit sends every
 * value set so far.
 */
package com.lorreno.common.ability

import com.google.gson.Gson
import com.lorreno.common.log.LCLogger

object AbilityManager {
    private const val TAG = "com.lorreno.common.ability.AbilityManager-----"

    private val gson: Gson by lazy { Gson() }

    /**
     * Single shared instance, so values set before an earlier commit stay in later commits.
     */
    private val sdkConfig: CommonSDKConfig by lazy { CommonSDKConfig() }

    @JvmStatic
    fun commitConfig() {
        LCLogger.d(TAG, "CommonSDKConfig:$sdkConfig")
        setCommonSDKConfig(sdkConfig)
    }

    @JvmStatic
    fun configCloudplayConntype(type: Int): AbilityManager {
        sdkConfig.cloudplay_conntype = type
        return this
    }

    @JvmStatic
    fun forceV6(useUrlV6: Int): AbilityManager {
        sdkConfig.useUrlV6 = useUrlV6
        return this
    }

    /**
     * JNI entry point; calling it before its native implementation is loaded throws
     * UnsatisfiedLinkError.
     */
    private external fun config(json: String)

    private fun setCommonSDKConfig(config: CommonSDKConfig) {
        // Gson uses the field names as JSON keys, so renaming a field changes what the native side
        // receives.
        val json = gson.toJson(config)
        config(json)
    }

    class CommonSDKConfig {
        var useUrlV6 = 0
        var cloudplay_conntype = 0
        override fun toString(): String {
            return "useUrlV6:$useUrlV6" +
                    ", cloudplay_conntype:$cloudplay_conntype"
        }
    }
}
