/*
 * A trigger that fires whenever its mutable triggered flag is set, ignoring the rule it is given.
 */
package com.aliyun.emas.apm.mem.monitor

internal class ManualMemTrigger : MemAnalysisTrigger {
    override fun shouldTrigger(eventRule: AnalysisConfig): Boolean = triggered

    var triggered: Boolean = false

    override fun description(): String = "manual trigger mem analysis"
}
