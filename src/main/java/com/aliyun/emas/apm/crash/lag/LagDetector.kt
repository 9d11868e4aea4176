/*
 * Times every main-thread message and reports those that run too long. As the main Looper's
 * message-logging Printer, println is called before and after each dispatched message. The first
 * call records start times and starts StackSampler; the second stops it and compares the elapsed
 * time with the rule threshold. Long messages are dropped if a debugger is attached or the app was
 * already in the background. Otherwise the sampled stacks are folded into trees of shared call
 * paths on the LagThread and delivered as LagInfo to the handler.
 */
package com.aliyun.emas.apm.crash.lag

import android.app.Activity
import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Printer
import com.aliyun.emas.apm.crash.internal.Logger
import com.aliyun.emas.apm.crash.internal.lag.CrashAnalysisLagHandler
import com.aliyun.emas.apm.crash.internal.lag.GroupLagStackInfo
import com.aliyun.emas.apm.crash.internal.lag.LagInfo
import com.aliyun.emas.apm.crash.internal.lag.LagStackInfo
import com.aliyun.emas.apm.lifecycle.AppLifecycleSubject
import com.aliyun.emas.apm.lifecycle.LifecycleObserver
import com.aliyun.emas.apm.util.SampleUtils

internal class LagDetector(private val stackDumper: StackSampler) : Printer {

    private var inMessage = false
    private var wallStartMillis: Long = 0
    private var elapsedStartRealtime: Long = 0
    private var threadStartMillis: Long = 0

    /**
     * Null until postLagRule runs; until then the threshold defaults to 2000 ms and reportLag uses
     * a sample rate of 0.0.
     */
    private var lagRule: LagRule? = null
    private var handler: CrashAnalysisLagHandler? = null

    /**
     * Wall-clock time of the last move to the background, or 0 while in the foreground; written by
     * lifecycle callbacks and read in println.
     */
    @Volatile
    private var backgroundTime: Long = 0L

    private val lifecycleObserver = object : LifecycleObserver {
        override fun onBackground(activity: Activity) {
            backgroundTime = System.currentTimeMillis()
        }

        override fun onForeground(activity: Activity) {
           backgroundTime = 0L
        }
    }

    init {
       AppLifecycleSubject.getInstance().addObserver(lifecycleObserver)
    }

    /**
     * Posting to the main looper keeps writes of lagRule and handler on the thread that calls
     * println, so println reads them there without locking.
     */
    fun postLagRule(lagRule: LagRule) {
        Handler(Looper.getMainLooper()).post {
            this.lagRule = lagRule
        }
    }

    fun postHandler(handler: CrashAnalysisLagHandler?) {
        Handler(Looper.getMainLooper()).post {
            this.handler = handler
        }
    }

    override fun println(x: String?) {
        if (!inMessage) {
            wallStartMillis = System.currentTimeMillis()
            threadStartMillis = SystemClock.currentThreadTimeMillis()
            elapsedStartRealtime = SystemClock.elapsedRealtime()
            inMessage = true
            startDumping()
        } else {
            val wallEndMillis = System.currentTimeMillis()
            val elapsedEndRealtime = SystemClock.elapsedRealtime()
            val threadEndMillis = SystemClock.currentThreadTimeMillis()
            stopDumping()
            // Elapsed realtime decides the threshold. With the default 2000 ms, a message running
            // from 10000 to 12500 is a lag and one ending at 11999 is not. Every exit resets
            // inMessage so the next call opens a new message.
            if (!exceedsThreshold(elapsedEndRealtime)) {
                inMessage = false
                return
            }
            val isDebug = Debug.isDebuggerConnected()
            if (isDebug) {
                Logger.getLogger().d("debugger connected, give up handle lag")
                inMessage = false
                return
            }

            var shouldHandle = true
            // Skips messages that started after the app went to the background; a message that
            // started in the foreground is still reported if the app leaves the foreground while
            // it runs.
            if (backgroundTime > 0 && wallStartMillis > backgroundTime) {
                shouldHandle = false
            }

            if (shouldHandle) {
                reportLag(
                    wallStartMillis,
                    wallEndMillis,
                    threadStartMillis,
                    threadEndMillis,
                    elapsedStartRealtime,
                    elapsedEndRealtime
                )
            }

            inMessage = false
        }
    }

    private fun exceedsThreshold(elapsedEndRealtime: Long): Boolean {
        return elapsedEndRealtime - elapsedStartRealtime >=
                (lagRule?.threshold ?: 2000L)
    }

    private fun startDumping() {
        stackDumper.startSampling()
    }

    private fun stopDumping() {
        stackDumper.stopSampling()
    }

    private fun reportLag(
        wallStartMillis: Long,
        wallEndMillis: Long,
        threadStartMillis: Long,
        threadEndMillis: Long,
        elapsedStartRealtime: Long,
        elapsedEndRealtime: Long,
    ) {
        val rule = lagRule
        val sampleRate = rule?.sampleRate?.toDouble() ?: 0.0
        val thresholdSnapshot =
            rule?.threshold ?: 2000L

        val handlerSnapshot = handler
        // Copied right after stopSampling. Since startSampling cleared the list, it holds only
        // this message's samples, and it is empty when no capture ran in time.
        val stackSnapshot = stackDumper.getStacks()

        if (stackSnapshot.isEmpty()) {
            Logger.getLogger().d("empty stack, give up handle lag")
            return
        }

        // Sampling and grouping run on LagThread, off the main thread; the interval 300 matches
        // the StackSampler period.
        LagThread.getHandler().post {
            if (SampleUtils.hitSample(sampleRate)) {
                val lagInfo = LagInfo.Builder()
                    .setStartTime(wallStartMillis)
                    .setEndTime(wallEndMillis)
                    .setStartElapsedRealtime(elapsedStartRealtime)
                    .setEndElapsedRealtime(elapsedEndRealtime)
                    .setCost(elapsedEndRealtime - elapsedStartRealtime)
                    .setThreadCost(threadEndMillis - threadStartMillis)
                    .setSampleRate(sampleRate.toFloat())
                    .setThreshold(thresholdSnapshot)
                    .setInterval(300L)
                    .setStacks(groupStacks(stackSnapshot))
                    .build()

                handlerSnapshot?.onLagCaught(lagInfo)
            } else {
                Logger.getLogger().d("not hit sample, give up handle lag")
            }
        }
    }

    /**
     * Each sample lists its frames innermost first, so trees are rooted at the outermost frame.
     * Samples are processed in capture order. A sample is merged only into the most recently added
     * tree, and only when its outermost frame equals that tree's root; otherwise it starts a new
     * tree.
     */
    private fun groupStacks(stacks: List<LagStackInfo>?): ArrayList<GroupLagStackInfo>? {
        if (stacks?.isEmpty() == true) {
            return null
        }

        val treeNodes: ArrayList<StackNode> = ArrayList()
        stacks?.forEach {
            val elements = it.stack
            val count = it.count
            // Find the matching tree node
            val node = findMatchingRoot(treeNodes, elements)
            if (node == null) {
                // Create a new tree node
                buildStackChain(count, elements)?.let(treeNodes::add)
            } else {
                // Merge into the existing tree node
                mergeIntoTree(node, count, elements)
            }
        }
        val infoNodes = arrayListOf<GroupLagStackInfo>()
        treeNodes.forEach { treeNode ->
            infoNodes.add(toGroupInfo(treeNode))
        }
        return infoNodes
    }

    /**
     * Find the matching root node in the tree
     */
    private fun findMatchingRoot(treeNodes: ArrayList<StackNode>, elements: Array<StackTraceElement>): StackNode? {
        if (treeNodes.isEmpty()) return null

        // Compare the last element with the last root node in the tree, equivalent to compare the first element with the root node if reverse all the elements
        val lastElement = elements[elements.size - 1]
        // Find the matching node in the tree
        return treeNodes[treeNodes.size-1].takeIf { it.getElement() == lastElement }
    }

    /**
     * Merge the new stack elements into the tree
     */
    private fun mergeIntoTree(root: StackNode?, count: Int, elements: Array<StackTraceElement>) {
        // Reverse iteration of the array, from the last element to the first element
        var current: StackNode? = root
        // Tracks the last matched node so that unmatched frames hang under it. Example: merging
        // sample [B, loop, main] with count 1 into the chain main(2) -> loop(2) -> A(2) gives
        // main(3) -> loop(3) with children A(2) and B(1). A sample [loop, main] would only raise
        // counts.
        var parent: StackNode? = null
        // Start from the last element, compare whether the child elements of the current node are consistent, and add new tree nodes if they are inconsistent
        for (i in elements.indices.reversed()) {
            val element = elements[i]
            // Add the count to the current node without adding a new layer if the stack is exactly the same
            if (current != null && current.getElement() == element) {
                current.addCount(count)
                parent = current
                // Only the newest child is followed, so a frame equal to an older sibling starts a
                // new branch. At a leaf, current becomes null and the remaining frames are
                // appended.
                current = current.getChildren()?.takeIf { it.isNotEmpty() }?.last()
                continue
            }

            // Map the rest elements as tree nodes
            for (j in i downTo 0) {
                val node = StackNode(count, elements[j])
                parent?.addChild(node)
                parent = node
            }
            break
        }
    }

    /**
     * Create a new stack tree
     */
    private fun buildStackChain(count: Int, elements: Array<StackTraceElement>): StackNode? {
        // Each new node becomes the parent of the previous one, so the last element ends up as the root
        var root: StackNode? = null
        // For [A, loop, main] this yields main -> loop -> A with the same count on each node; an
        // empty array yields null.
        elements.forEach {
            val node = StackNode(count, it)
            root?.let(node::addChild)
            root = node
        }
        return root
    }

    /**
     * Compresses a tree into GroupLagStackInfo. The run of nodes that each have exactly one child
     * becomes one frame list, ordered innermost first, and the children at the branch point become
     * nested groups. For main(3) -> loop(3) -> {A(2), B(1)} the result has count 3, frames [loop,
     * main] and two groups with counts 2 and 1. The group count is always taken from the run's
     * first node.
     */
    protected fun toGroupInfo(node: StackNode): GroupLagStackInfo {
        val sameElements = arrayListOf<StackTraceElement>()
        val groupNode = GroupLagStackInfo()
        // Set current node count
        groupNode.count = node.getCount()

        // 沿单一子节点链向下遍历，添加到 sameElements 中
        var sameNode: StackNode? = node
        var lastNode: StackNode = node
        while (sameNode != null) {
            sameElements.add(0, sameNode.getElement())
            lastNode = sameNode
            sameNode = if (sameNode.getChildren()?.isNotEmpty() == true && sameNode.getChildren()!!.size <= 1) {
                sameNode.getChildren()!![0]
            } else {
                null
            }
        }
        groupNode.sameStackTraceElements = sameElements.toTypedArray()
        lastNode.getChildren()?.let {
            val differentStacks = arrayListOf<GroupLagStackInfo>()
            it.forEach { v -> differentStacks.add(toGroupInfo(v)) }
            groupNode.differentStacks = differentStacks
        }
        return groupNode
    }
}
