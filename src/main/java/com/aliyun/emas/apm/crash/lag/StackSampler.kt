/*
 * Samples the main thread's stack every 300 ms on the LagThread while a message runs.
 * startSampling clears the list and schedules the first capture, stopSampling cancels the next
 * one, and getStacks returns a copy of what was gathered. The list is guarded by its own lock
 * because captures run on LagThread while getStacks is called from the main thread.
 */
package com.aliyun.emas.apm.crash.lag

import android.os.Looper
import com.aliyun.emas.apm.crash.internal.lag.LagStackInfo
import java.util.concurrent.atomic.AtomicBoolean

internal class StackSampler {
    private val running = AtomicBoolean(false)
    private val stacks: ArrayList<LagStackInfo> = ArrayList()
    private val maxStacks = 100

    fun startSampling() {
        if (running.get()) {
            return
        }
        running.set(true)
        // The clear and the captures all run on LagThread in post order, so the list is emptied
        // before this round's first capture. A run shorter than 300 ms captures nothing.
        LagThread.getHandler().removeCallbacks(sampleTask)
        LagThread.getHandler().post {
            synchronized(stacks) {
                stacks.clear()
            }
        }
        LagThread.getHandler().postDelayed(sampleTask, 300L)
    }

    fun stopSampling() {
        if (!running.get()) {
            return
        }
        running.set(false)
        LagThread.getHandler().removeCallbacks(sampleTask)
    }

    val sampleTask: Runnable = object : Runnable {
        override fun run() {
            captureStack()
            if (running.get()) {
                LagThread.getHandler().postDelayed(
                    this,
                    300L
                )
            }
        }
    }

    private fun captureStack() {
        val mainThread = Looper.getMainLooper().thread
        val mainThreadStack = mainThread.stackTrace
        val stackInfo = LagStackInfo(mainThreadStack)
        synchronized(stacks) {
            // Caps the list at 100 entries by dropping the oldest. Repeated captures of the same
            // stack in a row share one entry, whose count is incremented instead of adding a new
            // entry.
            if (stacks.size == maxStacks) {
                stacks.removeAt(0)
            }
            if (stacks.isNotEmpty()) {
                val lastStack = stacks[stacks.size - 1]
                if (!isSameStack(stackInfo, lastStack)) {
                    stacks.add(stackInfo)
                } else {
                    lastStack.incrementCount()
                }
            } else {
                stacks.add(stackInfo)
            }
        }
    }

    private fun isSameStack(stackA: LagStackInfo, stackB: LagStackInfo): Boolean {
        // Check if the length of the stack is equal
        val arrA = stackA.stack
        val arrB = stackB.stack
        if (arrA.size != arrB.size) {
            return false
        }
        // Compare the elements of the stacks one by one
        for (i in arrA.indices) {
            if (arrA[i] != arrB[i]) {
                return false
            }
        }
        return true
    }

    fun getStacks(): List<LagStackInfo> {
        synchronized(stacks) { // synchronized block for synchronized access to the stack list
            return ArrayList(stacks)
        }
    }

    companion object
}
