/*
 * Reports a snapshot result with the fixed code 1 for the given key.
 */
package com.jaltatia.smbcloudsdk.manager

internal fun VMSPlayerManager.SnapShotCallback.sendPresetSnapshot(playKey: String) {
    onSnapShot(1, playKey)
}
