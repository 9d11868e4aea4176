// CombinedContext and SafeCollector are internal to their libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.flow.internal.SafeCollector

/**
 * A two-argument function whose kind picks one of nine behaviours, several of which fold a
 * coroutine context one element at a time.
 */
class ContextReducer(
    val kind: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> CombinedContext.i(p1 as String, p2 as Element)
        1 -> {
            val acc = p1 as CoroutineContext
            val element = p2 as Element
            val removed = acc.minusKey(element.key)
            if (removed === EmptyCoroutineContext) element else {
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) CombinedContext(removed, element) else {
                    val left = removed.minusKey(ContinuationInterceptor)
                    if (left === EmptyCoroutineContext) CombinedContext(element, interceptor) else
                        CombinedContext(CombinedContext(left, element), interceptor)
                }
            }
        }
        2 -> p1 == p2
        3 -> SafeCollector.a(p1 as Int, p2 as Element)
        4 -> p1 as Boolean
        5 -> (p1 as CoroutineContext).plus(p2 as Element)
        6 -> (p1 as CoroutineContext).plus(p2 as Element)
        // Counts thread context elements: a count of 0 yields the element itself, and a non-Int
        // accumulator such as a single element counts as 1, so the next match gives 2; other
        // elements leave p1 unchanged.
        7 -> if (p2 is ThreadContextElement<*>) (p1 as? Int ?: 1).let { if (it == 0) p2 else it + 1 } else p1
        else -> ((p1 as ThreadContextElement<*>?) ?: (p2 as? ThreadContextElement<*>))
    }
}
