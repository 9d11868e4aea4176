package com.aliyun.emas.apm.crash.internal.lag

/**
 * Samples grouped by their shared frames: the frames all of them passed through (innermost first),
 * their count, and the groups where they part.
 */
class GroupLagStackInfo {
    var count: Int = 0
    var sameStackTraceElements: Array<StackTraceElement>? = null
    var differentStacks: List<GroupLagStackInfo>? = null
}
