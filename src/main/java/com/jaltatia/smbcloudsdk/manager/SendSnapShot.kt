/*
 * Passes the error code and key straight through to the callback's onSnapShot.
 */
package com.jaltatia.smbcloudsdk.manager

internal fun VMSPlayerManager.SnapShotCallback.sendSnapShot(errorCode: Int, playKey: String) {
    onSnapShot(errorCode, playKey)
}
