/*
 * Adapts LagManager to the CrashAnalysisLagComponent interface. Building an instance through
 * create starts listening for lag rules right away. setLagHandler only forwards the handler to the
 * manager, which passes it to any detector it has started.
 */
package com.aliyun.emas.apm.crash.lag

import com.aliyun.emas.apm.crash.internal.lag.CrashAnalysisLagComponent
import com.aliyun.emas.apm.crash.internal.lag.CrashAnalysisLagHandler
import com.aliyun.emas.apm.settings.SettingProvider

internal class LagComponent private constructor(private val settingProvider: SettingProvider) :
    CrashAnalysisLagComponent {

    private val manager = LagManager()

    init {
       subscribeLagRules()
    }

    override fun setLagHandler(handler: CrashAnalysisLagHandler?) {
        manager.setHandler(handler)
    }

    private fun subscribeLagRules() {
        manager.observeLagRules(settingProvider)
    }

    companion object {
        fun create(settingProvider: SettingProvider): LagComponent {
            return LagComponent(settingProvider)
        }
    }
}
