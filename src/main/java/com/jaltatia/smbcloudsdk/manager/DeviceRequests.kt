package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.DeviceDetailsRequest
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.bean.DeviceFormatCallback
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKImageSwitchBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVideoOSDInfo
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVolumeBean
import com.jaltatia.smbcloudsdk.bean.SelectServer
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKSanityCheckUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * The device requests of SMBCloudSDKContext as suspend functions: each returns what the request's
 * callback would have been given.
 */
internal object DeviceRequests {

    suspend fun susFormatSD(
        devInfo: SMBCloudSDKDeviceInfoBean,
        selectDeviceStorage: DeviceStorageBean,
        storageId: String,
        formatCallback: DeviceFormatCallback
    ) {
        // onFinish gets the result afterwards. formatStorage also receives the same callback.
        formatCallback.onFinish(StorageFormatHelper.formatStorage(devInfo, selectDeviceStorage, storageId, formatCallback))
    }

    suspend fun susGetAudioVolume(devInfo: SMBCloudSDKDeviceInfoBean): Pair<Int, SMBCloudSDKVolumeBean> {
        return DeviceSettingsRequests.getVolume(devInfo)
    }

    suspend fun susGetImageSwitch(devInfo: SMBCloudSDKDeviceInfoBean): SMBCloudSDKImageSwitchBean {
        // Only the bean is returned, and no separate result code.
        return PtzImageCommands.getImageSwitch(devInfo)
    }

    /**
     * getZoomMultiple's pair as is: first the error, second the zoom level.
     */
    suspend fun susGetPTZStatus(bean: SMBCloudSDKDeviceInfoBean): Pair<Int, Float> {
        return PtzImageCommands.getZoomMultiple(bean)
    }

    suspend fun susGetSDInfo(bean: SMBCloudSDKDeviceInfoBean, sdData: DeviceStorageBean): Int {
        // Only the error code is returned; sdData is filled in place.
        return StorageFormatHelper.refreshStorageInfo(bean, sdData)
    }

    suspend fun susGetVideoOSDInfo(deviceInfo: SMBCloudSDKDeviceInfoBean): SMBCloudSDKVideoOSDInfo = coroutineScope {
        // Both requests run at the same time. If either one throws, coroutineScope cancels the other
        // and rethrows.
        val osdCapabilityDeferred = async {
            DeviceSettingsRequests.getOsdCapability(deviceInfo)
        }
        val osdInfoDeferred = async {
            DeviceSettingsRequests.getOsdInfo(deviceInfo)
        }
        val osdCapability = osdCapabilityDeferred.await()
        val videoOSDInfo = osdInfoDeferred.await()
        // The capability is attached to the info object before the caller receives it.
        videoOSDInfo.osdCapability = osdCapability
        videoOSDInfo
    }

    suspend fun susLoadDeviceInfoForSetting(deviceId: String): Int {
        val context = SMBCloudSDKContext
        // This reset comes before the load-state check, so the check below sees the reset state.
        if (context.isNeedUpgradeDeviceInfoDBNative(deviceId))
            context.devReSetDeviceInfoLoadStateNative(deviceId)
        // A full native load runs only when no successful load is recorded. Otherwise the device is
        // refreshed from the cloud details.
        if (!context.devIsDeviceInfoLoadSuccess(deviceId)) {
            // The native load blocks, so it runs on the IO dispatcher.
            return withContext(Dispatchers.IO) {
                context.devReqLoadDeviceInfoForSettingBlockNative(deviceId, context.getSelectServer() == SelectServer.PUBLIC)
            }
        }
        val (resultCode, resDeviceInfo) = DeviceDetailsRequest.getDeviceDetails(deviceId)
        if (!context.isRequestSuccess(resultCode)) {
            // Even when the request fails, the online flag from the returned record is still
            // pushed to the native layer.
            context.devUpdateDeviceStateNative(deviceId, resDeviceInfo.isOnline)
            return resultCode
        }
        val monitorInfoFromDB = context.getMonitorInfoFromDB(deviceId)
        // A non-empty stored password replaces the one in the cloud record.
        val password = monitorInfoFromDB?.password ?: ""
        if (password.isNotEmpty()) {
            resDeviceInfo.password = password
        }
        // The database is written only when a stored record exists and differs from the cloud
        // record.
        if (monitorInfoFromDB != null && monitorInfoFromDB != resDeviceInfo) {
            context.updateMonitorInfoFromDB(resDeviceInfo)
        }
        val deviceInfoCache = context.devGetDeviceInfoBean(deviceId, true)
        // The cached device no longer matches the cloud record, so load it again
        if (resDeviceInfo.mac != deviceInfoCache.baseInfo.mac || resDeviceInfo.parentId != deviceInfoCache.parentId) {
            context.devResetDeviceInfoLoadState(deviceId)
            return withContext(Dispatchers.IO) {
                context.devReqLoadDeviceInfoForSettingBlockNative(deviceId, context.getSelectServer() == SelectServer.PUBLIC)
            }
        }
        context.devUpdateDeviceStateNative(deviceId, resDeviceInfo.isOnline)
        context.devUpdateDeviceNameNative(deviceId, resDeviceInfo.deviceName)
        return resultCode
    }

    suspend fun susModifyDeviceName(deviceId: String, newDeviceName: String): Int {
        val resultCode = SMBCloudSDKSanityCheckUtils.sanityCheckDeviceName(newDeviceName).errorCode
        // Every nonzero check result is reported as -20572, and no request is sent.
        if (resultCode != 0) {
            return -20572
        }
        return DeviceDetailsRequest.modifyDeviceName(deviceId, newDeviceName)
    }

    suspend fun susMotorStop(deviceInfo: SMBCloudSDKDeviceInfoBean): Int {
        return PtzImageCommands.stopPtz(deviceInfo)
    }

    suspend fun susMotorZoom(deviceInfo: SMBCloudSDKDeviceInfoBean, zoomDirection: Int): Int {
        // Starts a continuous zoom move in zoomDirection.
        return PtzImageCommands.startContinuousMove(deviceInfo, zoomDirection)
    }

    suspend fun susPTZSwitchZoom(deviceInfo: SMBCloudSDKDeviceInfoBean, zoomMagnification: Float): Int {
        return PtzImageCommands.setZoomMultiple(deviceInfo, zoomMagnification)
    }

    suspend fun susSetImageSwitch(deviceInfo: SMBCloudSDKDeviceInfoBean, switchType: Int): Int {
        // switchType is passed through as is with no check made here.
        return PtzImageCommands.setImageSwitch(deviceInfo, switchType)
    }

    suspend fun susSetMicrophoneVolume(deviceInfo: SMBCloudSDKDeviceInfoBean, mmVolume: Int): Int {
        return DeviceSettingsRequests.setMicrophoneVolume(deviceInfo, mmVolume)
    }

    suspend fun susSetSpeakerVolume(deviceInfo: SMBCloudSDKDeviceInfoBean, ssVolume: Int): Int {
        return DeviceSettingsRequests.setSpeakerVolume(deviceInfo, ssVolume)
    }

    suspend fun susSetStorageLoopStatus(bean: SMBCloudSDKDeviceInfoBean, storage: DeviceStorageBean, enable: Boolean): Int {
        return StorageFormatHelper.setLoopRecord(bean, storage, enable)
    }

    suspend fun susSetVideoOSDInfo(bean: SMBCloudSDKDeviceInfoBean, osdInfo: SMBCloudSDKVideoOSDInfo): Int {
        return DeviceSettingsRequests.setOsdInfo(bean, osdInfo)
    }

    /**
     * Start passes false to setManualAlarm and returns the whole pair.
     */
    suspend fun susStartDoManualAlarm(bean: SMBCloudSDKDeviceInfoBean): Pair<Int, Int> {
        return PtzImageCommands.setManualAlarm(bean, false)
    }

    suspend fun susStopDoManualAlarm(bean: SMBCloudSDKDeviceInfoBean): Int {
        // Stop passes true, and only the first value of the pair is returned.
        return PtzImageCommands.setManualAlarm(bean, true).first
    }

    suspend fun susUpdateFormatProgress(
        bean: SMBCloudSDKDeviceInfoBean,
        storage: DeviceStorageBean,
        type: String,
        callback: DeviceFormatCallback,
        scope: CoroutineScope
    ) {
        val ret = StorageFormatHelper.formatStorage(bean, storage, type, callback)
        // A failed format, or a device that cannot report format status, finishes with the format
        // call's own result code.
        if (!SMBCloudSDKContext.isRequestSuccess(ret) || !bean.isSupportGetFormatStatus()) {
            callback.onFinish(ret)
            return
        }
        // Otherwise the final code comes from the SD info query, not from the format call.
        SMBCloudSDKContext.devReqGetSDInfo(scope, bean, storage) {
            // a successful status query is reported with result code 162
            val waitRet = if (SMBCloudSDKContext.isRequestSuccess(it)) {
                162
            } else it
            callback.onFinish(waitRet)
        }
    }
}
