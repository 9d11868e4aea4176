/*
 * Any volume above zero means on, and that flag goes to the status callback.
 */
package com.jaltatia.smbcloudsdk.manager

internal fun VMSPlayerManager.onVolumeChange(fVolume: Float) {
    volumeOn = fVolume > 0.0f
    playStatusCallback?.onVolumeChange(volumeOn)
}
