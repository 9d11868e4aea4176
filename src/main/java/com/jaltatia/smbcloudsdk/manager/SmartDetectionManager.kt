package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.util.getSensorName
import com.jaltatia.smbcloudsdk.util.getToEnableStr
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequest

/**
 * Every setter sends the device request first and changes the in-memory bean only when
 * isRequestSuccess accepts the error code. On failure the cache keeps its old state, and the raw
 * error code is returned either way.
 */
internal object SmartDetectionManager {
    suspend fun setDetectionRegionsRequest(
        device: SMBCloudSDKDeviceInfoBean,
        detectionInfo: SMBCloudSDKSmartDetectionBean,
        regionInfoList: ArrayList<Any>,
        detectionType: Int,
    ): Int = setDetectionRegions(
        device = device,
        detectionInfo = detectionInfo,
        regionInfoList = regionInfoList,
        detectionType = detectionType,
    )

    suspend fun setDetectionEnabled(
        device: SMBCloudSDKDeviceInfoBean,
        detectionInfo: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        enabled: Boolean,
    ): Int {
        val response = device.susSendDeviceRequest(
            buildDetectionSet(device, detectionType, AlarmDetectionConfig(getToEnableStr(enabled))),
            false,
        )
        if (SMBCloudSDKContext.isRequestSuccess(response.error)) {
            (detectionInfo.detectionBean ?: SMBCloudSDKSmartDetectionBean.DetectionInfoBean().also {
                detectionInfo.detectionBean = it
            }).enabled = enabled
        }
        return response.error
    }

    suspend fun setMsgPushEnabled(
        device: SMBCloudSDKDeviceInfoBean,
        msgAlarm: SMBCloudSDKSmartDetectionBean,
        pushType: Int,
        enabled: Boolean,
    ): Int {
        val response = device.susSendDeviceRequest(
            buildNotifyListJson(
                device,
                AlarmLinkageSettings(msgPushEnabled = getToEnableStr(enabled)),
                pushType
            ),
            false,
        )
        if (SMBCloudSDKContext.isRequestSuccess(response.error)) {
            (msgAlarm.ipcNotifyListBean ?: SMBCloudSDKSmartDetectionBean.IPCNotifyListBean().also {
                msgAlarm.ipcNotifyListBean = it
            }).msgPushEnabled = enabled
        }
        return response.error
    }

    suspend fun updateRegionInfoList(
        device: SMBCloudSDKDeviceInfoBean,
        detectionInfo: SMBCloudSDKSmartDetectionBean,
        regionInfoList: ArrayList<Any>,
        detectionType: Int,
    ): Int {
        // The copy is needed because the caller may pass detectionInfo.regionInfoList itself.
        // Without it, clear() would empty the source before addAll() and the cache would end up
        // blank.
        val newList = ArrayList(regionInfoList)
        val result = setDetectionRegions(
            device = device,
            detectionInfo = detectionInfo,
            regionInfoList = newList,
            detectionType = detectionType,
        )
        if (SMBCloudSDKContext.isRequestSuccess(result)) {
            detectionInfo.regionInfoList.apply {
                clear()
                addAll(newList)
            }
        }
        return result
    }

    suspend fun addLineCrossRegionsRequest(
        device: SMBCloudSDKDeviceInfoBean,
        lineCrossRegionList: ArrayList<Any>,
    ): Int = addLineCrossRegions(device, lineCrossRegionList)

    suspend fun setSoundAlarmInfo(
        device: SMBCloudSDKDeviceInfoBean,
        detectionInfo: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        sensitivity: Int,
        enabled: Int,
    ): Int {
        val soundAlarmConfig = SoundAlarmConfig(sensitivity, enabled)
        val sensorName = getSensorName(device, "sound_alarm_info", false)
        val map = hashMapOf(sensorName to soundAlarmConfig)
        // Unknown detection types still send a request with no settings
        val set: SmartSoundAlarmSet? = when (detectionType) {
            24 -> SmartSoundAlarmSet(babyCrySettings = map)

            25 -> SmartSoundAlarmSet(spamAlarmSettings = map)

            0 -> SmartSoundAlarmSet(bangSoundSettings = map)

            1 -> SmartSoundAlarmSet(glassBreakingSettings = map)

            2 -> SmartSoundAlarmSet(coughingSettings = map)

            3 -> SmartSoundAlarmSet(knockingSettings = map)

            4 -> SmartSoundAlarmSet(coMeterSettings = map)

            5 -> SmartSoundAlarmSet(screamingSettings = map)

            6 -> SmartSoundAlarmSet(slamSettings = map)

            7 -> SmartSoundAlarmSet(sirenSettings = map)

            8 -> SmartSoundAlarmSet(dogBarkSettings = map)

            9 -> SmartSoundAlarmSet(catCrySettings = map)

            10 -> SmartSoundAlarmSet(snoringSettings = map)

            11 -> SmartSoundAlarmSet(talkingDetectSettings = map)

            12 -> SmartSoundAlarmSet(alarmSettings = map)

            13 -> SmartSoundAlarmSet(babySnoringSettings = map)

            14 -> SmartSoundAlarmSet(footstepSettings = map)

            15 -> SmartSoundAlarmSet(doorSettings = map)

            16 -> SmartSoundAlarmSet(knockAndDoorSettings = map)

            17 -> SmartSoundAlarmSet(windSettings = map)

            18 -> SmartSoundAlarmSet(cameraReminderSettings = map)

            19 -> SmartSoundAlarmSet(foodSanityAlarmSettings = map)

            20 -> SmartSoundAlarmSet(doorBellSettings = map)

            else -> null
        }
        // For an unmatched detectionType, set is null and is still passed to the request.
        val response = device.susSendDeviceRequest(set, false)
        if (SMBCloudSDKContext.isRequestSuccess(response.error)) {
            // This replaces the whole SoundAlarmInfo object instead of editing fields, so any
            // other state on the old instance is discarded.
            detectionInfo.soundAlarmInfo = SMBCloudSDKSmartDetectionBean.SoundAlarmInfo(
                sensitivity,
                enabled,
            )
        }
        return response.error
    }

    suspend fun updateMsgAlarmPlans(
        device: SMBCloudSDKDeviceInfoBean,
        msgAlarm: SMBCloudSDKSmartDetectionBean,
        msgAlarmPlans: ArrayList<Any>,
        type: Int,
    ): Int {
        // When the selected builder returns null, the method returns -80391 and sends no request,
        // so the cached plans stay unchanged.
        val scheduleSet = (if (device.isChannelIPC) buildChannelAlarmSchedule(
            device,
            type,
            msgAlarmPlans
        ) else buildAlarmScheduleSet(device, type, msgAlarmPlans)) ?: return -80391
        val alarmPlanInfo = device.susSendDeviceRequest(scheduleSet, false)
        return if (SMBCloudSDKContext.isRequestSuccess(alarmPlanInfo.error)) {
            msgAlarm.msgAlarmPlans.apply {
                clear()
                addAll(msgAlarmPlans)
            }
            // This runs only after the new plans are cached. Its result is ignored, and the caller
            // always gets the schedule request's error code.
            startDetectionRequest(device, msgAlarm, type)
            alarmPlanInfo.error
        } else alarmPlanInfo.error
    }
}
