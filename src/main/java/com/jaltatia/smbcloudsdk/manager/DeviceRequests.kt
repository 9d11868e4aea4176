/*
 * Bridges callback-style device requests to suspend functions. answerOf lets a fragment that
 * reports through a callback be awaited: the callback completes a CompletableDeferred, and the
 * caller gets the first value. DeviceRequests wraps the device-setting calls this way, packing
 * two-argument callbacks into a Pair. The two format calls instead pass a DeviceFormatCallback
 * through and return when the underlying call does.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.bean.DeviceFormatCallback
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKImageSwitchBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVideoOSDInfo
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVolumeBean
import com.jaltatia.smbcloudsdk.devReqGetPTZStatus
import com.jaltatia.smbcloudsdk.devReqGetSDInfo
import com.jaltatia.smbcloudsdk.devReqGetVideoOSDInfo
import com.jaltatia.smbcloudsdk.devReqLoadDeviceInfoForSetting
import com.jaltatia.smbcloudsdk.devReqModifyDeviceName
import com.jaltatia.smbcloudsdk.devReqMotorStop
import com.jaltatia.smbcloudsdk.devReqMotorZoom
import com.jaltatia.smbcloudsdk.devReqPTZSwitchZoom
import com.jaltatia.smbcloudsdk.devReqSetImageSwitch
import com.jaltatia.smbcloudsdk.devReqSetMicrophoneVolume
import com.jaltatia.smbcloudsdk.devReqSetSpeakerVolume
import com.jaltatia.smbcloudsdk.formatSdCardCoroutine
import com.jaltatia.smbcloudsdk.getAudioVolumeCoroutine
import com.jaltatia.smbcloudsdk.getImageSwitchCoroutine
import com.jaltatia.smbcloudsdk.setStorageLoopStatus
import com.jaltatia.smbcloudsdk.setVideoOsdInfo
import com.jaltatia.smbcloudsdk.startDoManualAlarm
import com.jaltatia.smbcloudsdk.stopDoManualAlarm
import com.jaltatia.smbcloudsdk.updateFormatProgress
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a request fragment and returns what it hands its callback (at once on the main thread, or
 * when its dispatcher has posted it there).
 */
internal suspend inline fun <T> answerOf(crossinline request: suspend ((T) -> Unit) -> Unit): T {
    // A deferred lets the callback fire either during request or later from another dispatch; a
    // completed deferred ignores further complete calls, so only the first value counts.
    val answer = CompletableDeferred<T>()
    // request runs in the caller's coroutine and may itself suspend; the lambda given as its
    // callback completes the deferred.
    request { answer.complete(it) }
    // Returns at once if the callback already ran during request, otherwise suspends; if it never
    // runs, await waits until the calling coroutine is cancelled.
    return answer.await()
}

/**
 * The device requests of SMBCloudSDKContext as suspend functions: each returns what the request
 * fragment hands its callback.
 */
internal object DeviceRequests {

    suspend fun susFormatSD(
        devInfo: SMBCloudSDKDeviceInfoBean,
        selectDeviceStorage: DeviceStorageBean,
        storageId: String,
        formatCallback: DeviceFormatCallback
    ) {
        // devReqFormatSD has fired onRequest already, so the fragment's own onRequest is not passed
        // on: the app hears it once.
        val callback = object : DeviceFormatCallback by formatCallback {
            // Only onRequest is overridden; every other DeviceFormatCallback method is forwarded
            // to formatCallback through Kotlin delegation.
            override fun onRequest() {}
        }
        // The wrapper, not formatCallback itself, is what the fragment reports to.
        formatSdCardCoroutine(callback, devInfo, selectDeviceStorage, storageId)
    }

    suspend fun susGetAudioVolume(devInfo: SMBCloudSDKDeviceInfoBean): Pair<Int, SMBCloudSDKVolumeBean> =
        answerOf { getAudioVolumeCoroutine(devInfo, it) }

    suspend fun susGetImageSwitch(devInfo: SMBCloudSDKDeviceInfoBean): SMBCloudSDKImageSwitchBean =
        answerOf { getImageSwitchCoroutine(devInfo, it) }

    /**
     * devReqGetPTZStatus reports an error and a zoom value as separate arguments, so both are
     * packed into one Pair.
     */
    suspend fun susGetPTZStatus(bean: SMBCloudSDKDeviceInfoBean): Pair<Int, Float> =
        answerOf { answer -> devReqGetPTZStatus(bean) { error, zoom -> answer(Pair(error, zoom)) } }

    suspend fun susGetSDInfo(bean: SMBCloudSDKDeviceInfoBean, sdData: DeviceStorageBean): Int =
        answerOf { devReqGetSDInfo(bean, sdData, it) }

    suspend fun susGetVideoOSDInfo(deviceInfo: SMBCloudSDKDeviceInfoBean): SMBCloudSDKVideoOSDInfo =
        answerOf { SMBCloudSDKContext.devReqGetVideoOSDInfo(deviceInfo, it) }

    suspend fun susLoadDeviceInfoForSetting(deviceId: String): Int =
        answerOf { SMBCloudSDKContext.devReqLoadDeviceInfoForSetting(deviceId, it) }

    /**
     * The fragment sets the local name on success, as devReqModifyDeviceName does again after it
     * (the same name).
     */
    suspend fun susModifyDeviceName(deviceId: String, newDeviceName: String): Int =
        answerOf { SMBCloudSDKContext.devReqModifyDeviceName(newDeviceName, it, deviceId) }

    suspend fun susMotorStop(deviceInfo: SMBCloudSDKDeviceInfoBean): Int =
        answerOf { SMBCloudSDKContext.devReqMotorStop(deviceInfo, it) }

    suspend fun susMotorZoom(deviceInfo: SMBCloudSDKDeviceInfoBean, zoomDirection: Int): Int =
        answerOf { devReqMotorZoom(deviceInfo, zoomDirection, it) }

    suspend fun susPTZSwitchZoom(deviceInfo: SMBCloudSDKDeviceInfoBean, zoomMagnification: Float): Int =
        answerOf { devReqPTZSwitchZoom(deviceInfo, zoomMagnification, it) }

    suspend fun susSetImageSwitch(deviceInfo: SMBCloudSDKDeviceInfoBean, switchType: Int): Int =
        answerOf { devReqSetImageSwitch(deviceInfo, switchType, it) }

    suspend fun susSetMicrophoneVolume(deviceInfo: SMBCloudSDKDeviceInfoBean, mmVolume: Int): Int =
        answerOf { SMBCloudSDKContext.devReqSetMicrophoneVolume(deviceInfo, mmVolume, it) }

    suspend fun susSetSpeakerVolume(deviceInfo: SMBCloudSDKDeviceInfoBean, ssVolume: Int): Int =
        answerOf { SMBCloudSDKContext.devReqSetSpeakerVolume(deviceInfo, ssVolume, it) }

    /**
     * setStorageLoopStatus and the calls below are extension functions called on the device bean,
     * with the callback passed last.
     */
    suspend fun susSetStorageLoopStatus(bean: SMBCloudSDKDeviceInfoBean, storage: DeviceStorageBean, enable: Boolean): Int =
        answerOf { bean.setStorageLoopStatus(storage, enable, it) }

    suspend fun susSetVideoOSDInfo(bean: SMBCloudSDKDeviceInfoBean, osdInfo: SMBCloudSDKVideoOSDInfo): Int =
        answerOf { bean.setVideoOsdInfo(osdInfo, it) }

    suspend fun susStartDoManualAlarm(bean: SMBCloudSDKDeviceInfoBean): Pair<Int, Int> =
        answerOf { bean.startDoManualAlarm(it) }

    suspend fun susStopDoManualAlarm(bean: SMBCloudSDKDeviceInfoBean): Int =
        answerOf { bean.stopDoManualAlarm(it) }

    /**
     * Unlike the others, this one waits on no callback: it returns whatever updateFormatProgress
     * returns. Progress goes to the given callback, and the caller's scope is passed along
     * unchanged.
     */
    suspend fun susUpdateFormatProgress(
        bean: SMBCloudSDKDeviceInfoBean,
        storage: DeviceStorageBean,
        type: String,
        callback: DeviceFormatCallback,
        scope: CoroutineScope
    ) = bean.updateFormatProgress(storage, type, callback, scope)
}
