/*
 * Formats one storage of the device and reports the outcome once through callback.onFinish. If the
 * device can report format status, a status query runs first. Otherwise the format's own code is
 * reported.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceFormatCallback
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.manager.StorageFormatHelper
import kotlinx.coroutines.CoroutineScope

internal suspend fun SMBCloudSDKDeviceInfoBean.updateFormatProgress(storage: DeviceStorageBean, type: String, callback: DeviceFormatCallback, scope: CoroutineScope) {
    val ret = StorageFormatHelper.formatStorage(this, storage, type, callback)
    // A failed format code, or a device without format-status support, ends here with the format
    // code passed on unchanged.
    if (!SMBCloudSDKContext.isRequestSuccess(ret) || !this.isSupportGetFormatStatus()) {
        callback.onFinish(ret)
        return
    }
    SMBCloudSDKContext.devReqGetSDInfo(scope, this, storage) {
        // a successful status query is reported with result code 162
        val waitRet = if (SMBCloudSDKContext.isRequestSuccess(it)) {
            162
        } else it
        callback.onFinish(waitRet)
    }
}
