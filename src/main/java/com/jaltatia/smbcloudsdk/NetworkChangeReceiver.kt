/*
 * Handles network change broadcasts: it classifies the current connection, tells the optional
 * login listener, and passes a numeric type to the native layer.
 */
package com.jaltatia.smbcloudsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jaltatia.smbcloudsdk.bean.NetworkType
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils

/**
 * 监听网络变化广播
 *
 * @see [NetworkType]
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        SMBCloudSDKContext.onNetworkChanged()
        // Mobile is checked before WiFi, so with both connections up the type is MOBILE, and with
        // neither it is INVALID.
        val networkType = when {
            SMBCloudSDKCommonUtils.hasMobileConnection(context) -> {
                NetworkType.MOBILE
            }

            SMBCloudSDKCommonUtils.hasWiFiConnection(context) -> {
                NetworkType.WIFI
            }

            else -> {
                NetworkType.INVALID
            }
        }
        // 网络变化监听
        SMBCloudSDKContext.cloudLoginListener?.onNetworkChanged(networkType)
        // 给 SDK 内部通知网络变化
        val networkTypeJNI = when (networkType) {
            NetworkType.MOBILE -> {
                3
            }

            NetworkType.WIFI -> {
                2
            }

            else -> {
                0
            }
        }
        SMBCloudSDKContext.setNetworkTypeNative(networkTypeJNI)
    }

}
