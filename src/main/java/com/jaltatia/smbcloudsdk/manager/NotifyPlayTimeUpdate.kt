/*
 * Forwards a played frame's timestamp to the manager's status callback, if set.
 */
package com.jaltatia.smbcloudsdk.manager

internal fun notifyPlayTimeUpdate(manager: VMSPlayerManager, videoPlayFrameTS: Long) {
    manager.playStatusCallback?.onPlayTimeUpdate(videoPlayFrameTS)
}
