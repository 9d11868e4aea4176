package com.aliyun.emas.apm.crash.lag

import com.aliyun.emas.apm.settings.EventRule
import com.aliyun.emas.apm.settings.EventRuleTransform
import org.json.JSONObject

/** The "lag" settings: "threshold" in ms (2000 when absent or not positive). */
internal class LagRuleTransform : EventRuleTransform {
    override fun transformRule(result: JSONObject?): EventRule {
        val rule = LagRule()
        val threshold = result?.optLong("threshold", 0L) ?: 0L
        if (threshold > 0) {
            rule.setThreshold(threshold)
        }
        return rule
    }
}
