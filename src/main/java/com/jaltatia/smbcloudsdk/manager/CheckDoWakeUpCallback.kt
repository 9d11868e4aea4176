/*
 * Relays wakeup events to the player manager: an in-progress wakeup pushes the manager's current
 * player status to its status callback, and the other events invoke onFail.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.WakeupListener

internal class CheckDoWakeUpCallback(
    private val onFail: () -> Unit,
    private val manager: VMSPlayerManager
) : WakeupListener {
    override fun getWakeupStatusFail(i: Int) {
        onFail()
    }

    override fun onWakeupIng() {
        manager.playStatusCallback?.onStatusChange(manager.getPlayerStatus())
    }

    override fun wakeupFail(i: Int) {
        onFail()
    }

    override fun wakeupSuccess() {
        onFail()
    }
}
