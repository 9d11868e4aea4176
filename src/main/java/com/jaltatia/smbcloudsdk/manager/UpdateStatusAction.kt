/*
 * Maps a player status update to callbacks: the quality first while playing, then, by finish
 * reason, auth loss, a wake-up with preview restart, or pass-through.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.bean.PlayerAllStatus
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog

internal fun VMSPlayerManager.updateStatus(info: PlayerAllStatus) {
    // 码率更新
    if (info.isPlaying) {
        resolution = quality2Resolution(info.quality)
        playStatusCallback?.onQualityChange(info.quality)
    }

    when (info.channelFinishReason) {
        // Codes 1 and 35 clear deviceAuthenticated and rewrite channelStatus to -2 on the caller's
        // info object before reporting it.
        1, 35 -> {
            SMBCloudSDKLog.fullD(logTag, "onStatusChange AuthFailed $info")
            deviceAuthenticated = false
            info.channelStatus = -2
            playStatusCallback?.onStatusChange(info)
        }

        77, 78 -> {
            SMBCloudSDKLog.fullD(logTag, "onStatusChange LowPowerWakingUp $info")
            info.channelStatus = 1
            playStatusCallback?.onStatusChange(info)
            checkDoWakeUp {
                restartPreview()
            }
        }

        else -> {
            // While a video search runs before playback, a status from getPlayerStatus4SearchVideo
            // is reported instead of the incoming one.
            if (isSearchingVideoBeforePlay()) {
                playStatusCallback?.onStatusChange(getPlayerStatus4SearchVideo())
            } else {
                SMBCloudSDKLog.fullD(logTag, "onStatusChange $info")
                playStatusCallback?.onStatusChange(info)
            }
        }
    }

}
