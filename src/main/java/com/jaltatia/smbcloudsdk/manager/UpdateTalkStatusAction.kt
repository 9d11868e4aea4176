/*
 * Forwards a talk status update to the talk status callback, if one is set.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.bean.PlayerTalkStatus

internal fun VMSPlayerManager.updateTalkStatus(info: PlayerTalkStatus) {
    talkStatusCallback?.onStatusChange(info)
}
