/*
 * Calls setManualAlarm with true and hands the callback only the pair's first value.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.PtzImageCommands

suspend fun SMBCloudSDKDeviceInfoBean.stopDoManualAlarm(callback: (Int) -> Unit) {
    callback(PtzImageCommands.setManualAlarm(this, true).first)
}
