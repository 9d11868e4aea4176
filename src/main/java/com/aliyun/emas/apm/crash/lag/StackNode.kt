/*
 * Node of the stack tree built by LagDetector. It holds one frame, the summed sample count of
 * paths through it, and children in insertion order, with the list created on the first addChild.
 */
package com.aliyun.emas.apm.crash.lag

internal class StackNode(private var count: Int, private val element: StackTraceElement) {
    private var children: ArrayList<StackNode>? = null

    fun addChild(node: StackNode) {
        if (children == null) {
            children = arrayListOf()
        }
        children!!.add(node)
    }

    fun getElement(): StackTraceElement {
        return element
    }

    fun getChildren(): ArrayList<StackNode>? {
        return children
    }

    fun addCount(count: Int) {
        this.count += count
    }

    fun getCount(): Int {
        return count
    }
}
