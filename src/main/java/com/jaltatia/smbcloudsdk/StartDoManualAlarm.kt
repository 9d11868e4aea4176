/*
 * Calls setManualAlarm with false and hands the callback the whole returned pair.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.PtzImageCommands

suspend fun SMBCloudSDKDeviceInfoBean.startDoManualAlarm(callback: (Pair<Int, Int>) -> Unit) {
    callback(PtzImageCommands.setManualAlarm(this, false))
}
