/*
 * Reports the elapsed recording seconds to the manager's record callback, if set.
 */
package com.jaltatia.smbcloudsdk.manager

internal fun notifyRecordChange(manager: VMSPlayerManager, durationTimeInSecond: Long) {
    manager.recordCallback?.onRecording(durationTimeInSecond)
}
