/*
 * Provides a function object that, when invoked, logs, rebuilds the manager's player through
 * recreatePlayer, and then runs the success callback.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog

internal class InitPlayerAction(
    private val manager: VMSPlayerManager,
    private val success: () -> Unit
) : () -> Unit {
    override fun invoke() {
        initPlayer()
    }

    fun initPlayer() {
        SMBCloudSDKLog.d(manager.logTag, "player Manager initPlayer")
        manager.recreatePlayer()
        success()
    }
}
