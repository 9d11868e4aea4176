/*
 * Turns the "lag" setting into a running detector. observeLagRules registers the rule transform,
 * then fetches the rule asynchronously. If the rule is an enabled LagRule, it creates a
 * LagDetector and installs it as the main Looper's message logger. A handler set before the rule
 * arrives is kept and passed to the detector once it exists.
 */
package com.aliyun.emas.apm.crash.lag

import android.os.Looper
import com.aliyun.emas.apm.crash.internal.Logger
import com.aliyun.emas.apm.crash.internal.lag.CrashAnalysisLagHandler
import com.aliyun.emas.apm.settings.SettingProvider

class LagManager {

    private var handler: CrashAnalysisLagHandler? = null
    private var monitor: LagDetector? = null

    @Synchronized
    fun setHandler(handler: CrashAnalysisLagHandler?){
        this.handler = handler
        monitor?.postHandler(this.handler)
    }

    fun observeLagRules(settingProvider: SettingProvider) {
        settingProvider.setTransform("lag", LagRuleTransform())

        settingProvider
            .getEventRuleAsync("lag")
            .addOnSuccessListener { rule ->
                if (rule is LagRule && rule.isLagEnabled) {
                    Logger.getLogger().d("enable lag monitor")
                    monitor = LagDetector(StackSampler())
                    monitor?.let {
                        it.postLagRule(rule)
                        it.postHandler(handler)
                        // The looper holds a single message-logging Printer, so this replaces any
                        // printer installed earlier.
                        Looper
                            .getMainLooper()
                            .setMessageLogging(it)
                    }
                } else {
                    Logger.getLogger().d("lag monitor is disable")
                }
            }
    }
}
