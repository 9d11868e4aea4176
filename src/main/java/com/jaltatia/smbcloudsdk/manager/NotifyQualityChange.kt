/*
 * Updates the manager's resolution from the new quality, then notifies the status callback.
 */
package com.jaltatia.smbcloudsdk.manager

internal fun notifyQualityChange(manager: VMSPlayerManager, newQuality: Int) {
    manager.resolution = manager.quality2Resolution(newQuality)
    manager.playStatusCallback?.onQualityChange(newQuality)
}
