package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.TableNames
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.util.fromJson
import com.jaltatia.smbcloudsdk.util.getSensorName
import com.jaltatia.smbcloudsdk.util.getToEnableStr
import com.jaltatia.smbcloudsdk.util.isEnable
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequest
import com.jaltatia.smbcloudsdk.util.toJson

/**
 * Every setter sends the device request first and changes the in-memory bean only when
 * isRequestSuccess accepts the error code. On failure the cache keeps its old state, and the raw
 * error code is returned either way.
 */
object SmartDetectionManager {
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
        val scheduleSet = (if (device.isChannelIPC()) buildChannelAlarmSchedule(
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

/**
 * Reads smart detection settings from a device and maps them into SMBCloudSDKSmartDetectionBean.
 */


    /**
     * detectionType picks both the request section and how the reply is parsed. The boolean flags
     * choose which parts are requested, so anything not asked for stays at the bean's defaults.
     */
    @JvmStatic
    suspend fun fetchSmartDetection(
        deviceBean: SMBCloudSDKDeviceInfoBean,
        detectionType: Int,
        isDetecConfEnable: Boolean,
        isNotifyEnable: Boolean,
        isRegionEnable: Boolean,
        isSoundAlarmEnable: Boolean,
        isAlarmPlansEnable: Boolean
    ): SMBCloudSDKSmartDetectionBean {

        // Only motion, tamper and fall-object have their own key. Every other type reads the
        // shared "detection" key inside the section chosen by its request slot.
        val sensorKey: String = when (detectionType) {
            0 -> {
                getSensorName(deviceBean, "motion_det", false)
            }
            1 -> {
                getSensorName(deviceBean, "tamper_det", false)
            }
            25 -> {
                getSensorName(deviceBean, "fod_det", false)
            }
            else -> {
                getSensorName(deviceBean, "detection", false)
            }
        }

        // The same region key is used for every detection type. The section it is read from
        // decides which region shape applies.
        val regionKey: String = getSensorName(deviceBean, "region_info", false)

        val notifListName: String = if (deviceBean.isChannelIPC()) "notif_list" else "notify_list"

        val alarmKey: String = getSensorName(
            deviceBean,
            if (deviceBean.isChannelIPC()) "alarm_setting" else "arming_schedule",
            false
        )

        // Motion and tamper use their own notify list names. All other types use notifListName,
        // which differs between channel IPC and other devices.
        val notifKey: String = if (detectionType == 0) {
            getSensorName(deviceBean, "motion_notif_list", false)
        } else if (detectionType == 1) {
            getSensorName(deviceBean, "tamper_notif_list", false)
        } else {
            getSensorName(deviceBean, notifListName, false)
        }

        val soundAlarmKey: String = getSensorName(deviceBean, "sound_alarm_info", false)

        // Region keys go in a separate list from the other sensor names. They are only added for
        // devices that are not channel IPC, because channel IPC regions come from the later
        // per-channel request.
        val needClearRegions = ArrayList<String>()
        val sensorArgs = ArrayList<String>()

        // The position of names among the SmartDetectionGet arguments picks the detection section,
        // and it does not follow detectionType. Types 0 to 13 sit at detectionType + 1 (with 4
        // shifted for channel IPC), but 14 goes in the 19th slot, 15 in the 18th, 16 in the 20th,
        // 17 in the 16th, 18 in the 17th, 19 in the 21st, 24 in the 23rd and 25 in the 25th. The
        // 26th slot carries the "info" table for motion only.
        val request: SmartDetectionGet? = when (detectionType) {
            0 -> {
                val deviceInfo = if (isDetecConfEnable) {
                    sensorArgs.add(sensorKey)
                    // The "info" table is only requested with the detection config. Without it
                    // deviceInfo is absent and maxRegionNum falls back at the motion region step.
                    TableNames(arrayListOf("info"))
                } else null

                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                // A null from newListPair leaves request null, so nothing is sent and the bean
                // comes back with error 0.
                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        names, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, deviceInfo
                    )
                } else {
                    null
                }
            }
            1 -> {
                // Tamper requests no regions and no alarm plans.
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, names, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            2 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, names, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            3 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, names, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            4 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    // Channel IPC and other devices use different slots for line crossing,
                    // matching the linecrossDetection / linecrossingDetection split when parsing.
                    if (deviceBean.isChannelIPC()) {
                        SmartDetectionGet(
                            null, null, null, null, null, names, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null
                        )
                    } else {
                        SmartDetectionGet(
                            null, null, null, null, names, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null
                        )
                    }
                } else {
                    null
                }
            }
            5 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, names, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            6 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, names, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            7 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, names, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            8 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, names,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            9 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        names, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            10 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, names, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            11 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, names, null, null, null, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            12 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, names, null, null, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            13 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, names, null, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            // Types 14 and 16 request neither regions nor alarm plans. Types 15, 17 and 19 request
            // alarm plans but no regions.
            14 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, names, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            15 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, names, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            16 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, names,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            17 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, names, null, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            18 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, names, null, null, null,
                        null, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            19 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        names, null, null, null, null, null
                    )
                } else {
                    null
                }
            }
            24 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, names, null, null, null
                    )
                } else {
                    null
                }
            }
            25 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
                // On channel IPC, fall-object detection only ever requests its detection config.
                // The alarm plan, notify and sound alarm flags are ignored there.
                if (!deviceBean.isChannelIPC()) {
                    if (isAlarmPlansEnable) sensorArgs.add(alarmKey)
                    if (isNotifyEnable) sensorArgs.add(notifKey)
                    if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)
                }

                val names = newListPair(sensorArgs, needClearRegions)
                if (names != null) {
                    SmartDetectionGet(
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, names, null
                    )
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }

        // An unknown type, or a type whose flags left nothing to ask for, returns error 0 with no
        // data and no device call. Callers cannot tell this apart from an empty successful read by
        // the error alone.
        if (request == null) {
            return SMBCloudSDKSmartDetectionBean(detectionType, 0)
        }

        val devResponse = deviceBean.susSendDeviceRequest(request, false)
        val resultBean = SMBCloudSDKSmartDetectionBean(detectionType, devResponse.error)

        // On failure only the type and error are returned. No partial parsing is attempted.
        if (!SMBCloudSDKContext.isRequestSuccess(devResponse.error)) {
            return resultBean
        }

        val detectionConfig = fromJson<DetectionConfig>(devResponse.data, DetectionConfig::class.java)

        var dataMap: Map<String, Any?>? = null
        // Parking detection also reports the region threshold
        var useRegionThreshold = false
        // Regions come as polygon settings under the region key
        var useCommonRegion = false
        // Regions need the current PTZ position when region info is requested
        var needPtzStatus = false
        // Types without a case, including any that fell through the request switch, leave dataMap
        // null. Every lookup below then yields nothing, and useCommonRegion has no effect.
        when (detectionType) {
            0 -> {
                dataMap = detectionConfig.motionDetection
            }
            1 -> {
                dataMap = detectionConfig.tamperDetection
            }
            2 -> {
                dataMap = detectionConfig.intrusionDetection
                useCommonRegion = true
                needPtzStatus = true
            }
            3 -> {
                dataMap = detectionConfig.peopleDetection
                useCommonRegion = true
            }
            4 -> {
                dataMap = if (deviceBean.isChannelIPC()) {
                    detectionConfig.linecrossDetection
                } else {
                    detectionConfig.linecrossingDetection
                }
                needPtzStatus = true
            }
            5 -> {
                dataMap = detectionConfig.regionentranceDetection
                useCommonRegion = true
                needPtzStatus = true
            }
            6 -> {
                dataMap = detectionConfig.regionexitingDetection
                useCommonRegion = true
                needPtzStatus = true
            }
            7 -> {
                dataMap = detectionConfig.loiteringDetection
                useCommonRegion = true
                needPtzStatus = true
            }
            8 -> {
                dataMap = detectionConfig.gatheringDetection
                useCommonRegion = true
                needPtzStatus = true
            }
            9 -> {
                dataMap = detectionConfig.fastmovingDetection
                useCommonRegion = true
                needPtzStatus = true
            }
            10 -> {
                useRegionThreshold = true
                dataMap = detectionConfig.parkingDetection
                useCommonRegion = true
                needPtzStatus = true
            }
            11 -> {
                dataMap = detectionConfig.unattendedbaggageDetection
                useCommonRegion = true
                needPtzStatus = true
            }
            12 -> {
                dataMap = detectionConfig.objectremoveDetection
                useCommonRegion = true
                needPtzStatus = true
            }
            13 -> {
                dataMap = detectionConfig.abandonandtakenDetection
                useCommonRegion = true
                needPtzStatus = true
            }
            14 -> {
                dataMap = detectionConfig.defocusDetection
            }
            15 -> {
                dataMap = detectionConfig.scenechangeDetection
            }
            16 -> {
                dataMap = detectionConfig.audioexceptionDetection
            }
            17 -> {
                dataMap = detectionConfig.faceDetection
            }
            18 -> {
                dataMap = detectionConfig.vehicleDetection
                useCommonRegion = true
            }
            19 -> {
                dataMap = detectionConfig.cryDetection
            }
            21 -> {
                dataMap = detectionConfig.disassembleDetection
            }
            24 -> {
                dataMap = detectionConfig.ebikeDetection
                useCommonRegion = true
            }
            25 -> {
                dataMap = detectionConfig.fallingobjectDetection
            }
            else -> {
                useCommonRegion = true
            }
        }

        // Detection Info
        val detectInfoRaw = dataMap?.get(sensorKey)
        if (detectInfoRaw != null) {
            val info = fromJson<DetectionInfoJson>(toJson(detectInfoRaw), DetectionInfoJson::class.java)
            val enable = isEnable(info.enabled)
            // Missing or non-numeric sensitivity and threshold become 0 rather than failing the
            // parse.
            val sensitivity = info.sensitivity?.toIntOrNull() ?: 0
            val threshold = info.threshold?.toIntOrNull() ?: 0
            val enableExtra = isEnable(info.extraEnabled)
            resultBean.detectionBean = SMBCloudSDKSmartDetectionBean.DetectionInfoBean(enable, enableExtra, false, false, false, sensitivity, threshold)
        }

        // Notification Info
        val notifRaw = dataMap?.get(notifKey)
        if (notifRaw != null) {
            // Channel IPC and other devices return different notify shapes, so exactly one of the
            // two notify beans is filled.
            if (deviceBean.isChannelIPC()) {
                val notif = fromJson<AlarmEnabledConfig>(toJson(notifRaw), AlarmEnabledConfig::class.java)
                resultBean.channelNotifyInfoBean = SMBCloudSDKSmartDetectionBean.NVRChannelNotifyInfoBean(
                    isEnable(notif.clientEnabled),
                    isEnable(notif.appEnabled),
                    isEnable(notif.msgPushEnabled),
                    isEnable(notif.soundAlarmEnabled),
                    isEnable(notif.lightAlarmEnabled),
                    isEnable(notif.unionEnabled),
                    isEnable(notif.screenshotEnabled),
                    isEnable(notif.buzzerEnabled),
                    isEnable(notif.screenwarnEnabled),
                    isEnable(notif.popupwinEnabled),
                    notif.recordUnion ?: "[]",
                    notif.channel ?: 0xFFFFFFFF.toInt()
                )
            } else {
                val notifList = fromJson<AlarmLinkageSettings>(toJson(notifRaw), AlarmLinkageSettings::class.java)
                resultBean.ipcNotifyListBean = SMBCloudSDKSmartDetectionBean.IPCNotifyListBean(
                    isEnable(notifList.msgPushEnabled),
                    isEnable(notifList.soundAlarmEnabled),
                    isEnable(notifList.lightAlarmEnabled),
                    isEnable(notifList.linkageTrackEnabled)
                )
            }
        }

        // Sound Alarm Info
        val soundAlarmRaw = dataMap?.get(soundAlarmKey)
        if (soundAlarmRaw != null) {
            val info = fromJson<SoundAlarmConfig>(toJson(soundAlarmRaw), SoundAlarmConfig::class.java)
            resultBean.soundAlarmInfo = SMBCloudSDKSmartDetectionBean.SoundAlarmInfo(
                info.soundAlarmType ?: 0,
                info.soundAlarmTimes ?: 0
            )
        }

        // Region Logic
        if (detectionType != 0) {
            // Among non-motion types, only line crossing is parsed here. Polygon regions for the
            // other types are handled by the useCommonRegion step below.
            if (detectionType == 4) {
                val regionRaw = dataMap?.get(regionKey)
                if (regionRaw != null) {
                    resultBean.lineCrossingDetectRegionInfoList.clear()
                    val regions = parseMapValues(regionRaw, LineCrossRegionItem::class.java)
                    for (r in regions) {
                        // Line crossing entries without a regionId are dropped rather than given a
                        // default ID.
                        if (r.regionId == null) continue
                        resultBean.lineCrossingDetectRegionInfoList.add(
                            SMBCloudSDKSmartDetectionBean.LineCrossingDetectRegionInfo(
                                r.regionId,
                                r.x1?.toIntOrNull() ?: 0,
                                r.y1?.toIntOrNull() ?: 0,
                                r.x2?.toIntOrNull() ?: 0,
                                r.y2?.toIntOrNull() ?: 0,
                                r.extra?.toIntOrNull() ?: 0,
                                SMBCloudSDKConstants.LineCrossDircetion.getLineCrossingDirection(r.direction ?: ""),
                                r.label ?: "",
                                r.labelText ?: "",
                                r.remark ?: "",
                                isEnable(r.enabled),
                                isEnable(r.secondaryEnabled)
                            )
                        )
                    }
                }
            }
        } else {
            // Motion detection regions are rectangles
            val deviceInfo = detectionConfig.deviceInfo
            // deviceInfo is only present when the "info" table was requested. Without it a channel
            // IPC reports 14 regions and any other device reports 0.
            val maxRegionNum = deviceInfo?.maxRegionNum?.value ?: if (deviceBean.isChannelIPC()) 14 else 0
            resultBean.maxRegionNum = maxRegionNum

            val regionRaw = dataMap?.get(regionKey)
            if (regionRaw != null) {
                val regions = parseMapValues(regionRaw, MotionDetectRegion::class.java)
                resultBean.regionInfoList.clear()
                for (r in regions) {
                    val regionInfo = SMBCloudSDKSmartDetectionBean.RegionInfo()
                    regionInfo.xCoor = r.x?.toIntOrNull() ?: 0
                    regionInfo.yCoor = r.y?.toIntOrNull() ?: 0
                    regionInfo.width = r.width?.toIntOrNull() ?: 0
                    regionInfo.height = r.height?.toIntOrNull() ?: 0
                    // Copies the people flag from detectionBean, so detection info must be parsed
                    // before regions. It is false when detection info was absent.
                    regionInfo.peopleEnhanceEnabled = resultBean.detectionBean?.peopleEnable ?: false
                    resultBean.regionInfoList.add(regionInfo)
                }
            }
        }

        // For region types this replaces regionInfoList with the polygon settings from the first
        // response.
        if (useCommonRegion) {
            val regionRaw = dataMap?.get(regionKey)
            if (regionRaw != null) {
                resultBean.regionInfoList.clear()
                val regions = parseMapValues(regionRaw, RegionDetectionSettings::class.java)
                for (r in regions) {
                    resultBean.regionInfoList.add(
                        SMBCloudSDKSmartDetectionBean.RegionInfo(
                            r.id, r.pt1X, r.pt1Y, r.pt2X, r.pt2Y, r.pt3X, r.pt3Y, r.pt4X, r.pt4Y,
                            r.positionPan, r.positionTilt, r.positionZoom, r.sensitivity,
                            r.threshold, r.percentage, r.peopleEnabled, r.vehicleEnabled, r.channel
                        )
                    )
                    if (useRegionThreshold) {
                        // Every region overwrites the threshold, so the last region's value wins.
                        // A region without one resets it to "5".
                        resultBean.regionInfoThreshold = r.threshold ?: "5"
                    }
                }
            }
        }

        // Alarm Plans (msgAlarmPlans)
        val alarmPlansRaw = dataMap?.get(alarmKey)
        if (alarmPlansRaw != null) {
            // Alarm plans replace any existing entries and are rebuilt from the week schedule.
            val weekSchedule = fromJson<WeekSchedule>(toJson(alarmPlansRaw), WeekSchedule::class.java)
            resultBean.msgAlarmPlans.clear()
            resultBean.msgAlarmPlans.addAll(buildRecordPlans(weekSchedule))
        }

        // This must run after every region parse from the first response, because it overwrites
        // pan, tilt and zoom on the regions already in the lists. Regions added later from the
        // per-channel request keep the positions from their own response.
        if (isRegionEnable && needPtzStatus) {
            // Regions carry the current PTZ position of the device
            val ptzRequest = if (deviceBean.isChannelIPC() && deviceBean.channelID > 0) {
                // Only a channel ID above zero takes the channel form, and it sends the ID plus
                // one, e.g. channelID 3 asks for channel 4. A channel IPC with channelID 0 falls
                // back to the local PTZ request.
                PtzStatusGet(PtzStatusRequest(PtzChannelRequest(deviceBean.channelID + 1)))
            } else {
                PtzStatusGet(LocalPtzStatusRequest())
            }

            val ptzResponse = deviceBean.susSendDeviceRequest(ptzRequest, deviceBean.isChannelIPC())

            // A failed PTZ request is ignored. Regions keep their parsed positions, and the bean's
            // error stays the one from the detection request.
            if (SMBCloudSDKContext.isRequestSuccess(ptzResponse.error)) {
                val ptzResult = fromJson<PtzSettings>(ptzResponse.data, PtzSettings::class.java)
                val ptzStatus = ptzResult.ptz?.status
                if (ptzStatus != null) {
                    for (regionInfo in resultBean.regionInfoList) {
                        // A status without a value writes "" over the parsed position rather than
                        // keeping it.
                        regionInfo.positionPan = ptzStatus.positionPan ?: ""
                        regionInfo.positionTilt = ptzStatus.positionTilt ?: ""
                        regionInfo.positionZoom = ptzStatus.positionZoom ?: ""
                    }
                    for (lcRegion in resultBean.lineCrossingDetectRegionInfoList) {
                        lcRegion.positionPan = ptzStatus.positionPan ?: ""
                        lcRegion.positionTilt = ptzStatus.positionTilt ?: ""
                        lcRegion.positionZoom = ptzStatus.positionZoom ?: ""
                    }
                }
            }
        }

        // NVR channels report their regions through a separate request
        if (!deviceBean.isChannelIPC() ||
            detectionType != 0 && detectionType != 2 && detectionType != 4 && detectionType != 25
        ) {
            // Every other case is complete after the first response and the optional PTZ call.
            return resultBean
        }

        // Only channel IPC devices of types 0, 2, 4 and 25 get here. The request is sent whether
        // or not isRegionEnable was set.
        val regionReq = buildChannelDetectionRegionGet(detectionType, deviceBean.channelID)

        val devResponse2 = deviceBean.susSendDeviceRequest(regionReq, false)
        // A failure here leaves the bean as built so far. Its error still reports the first
        // request only.
        if (SMBCloudSDKContext.isRequestSuccess(devResponse2.error)) {
            if (detectionType == 0) {
                // For motion the per-channel regions replace whatever the first response gave.
                resultBean.regionInfoList.clear()
                val nvrResult = fromJson<RegionDataResponse>(devResponse2.data, RegionDataResponse::class.java)
                nvrResult.regionInfo?.forEach { r ->
                    resultBean.regionInfoList.add(SMBCloudSDKSmartDetectionBean.RegionInfo().apply {
                        xCoor = r.x?.toIntOrNull() ?: 0
                        yCoor = r.y?.toIntOrNull() ?: 0
                        width = r.width?.toIntOrNull() ?: 0
                        height = r.height?.toIntOrNull() ?: 0
                        // Reads detectionBean, so this depends on detection info having been
                        // parsed above.
                        peopleEnhanceEnabled = resultBean.detectionBean?.peopleEnable ?: false
                    })
                }
            } else if (detectionType == 2 || detectionType == 25) {
                // Unlike the motion case, this appends to regionInfoList instead of clearing it,
                // so regions parsed from the first response stay ahead of these.
                val nvrResult = fromJson<RegionResponse>(devResponse2.data, RegionResponse::class.java)
                nvrResult.regionInfo?.forEach { r ->
                    resultBean.regionInfoList.add(SMBCloudSDKSmartDetectionBean.RegionInfo(
                        r.id, r.pt1X, r.pt1Y, r.pt2X, r.pt2Y, r.pt3X, r.pt3Y, r.pt4X, r.pt4Y,
                        r.positionPan, r.positionTilt, r.positionZoom, r.sensitivity,
                        r.threshold, r.percentage, r.peopleEnabled, r.vehicleEnabled, r.channel
                    ))
                }
            } else if (detectionType == 4) {
                val nvrResult = fromJson<RegionItemsResponse>(devResponse2.data, RegionItemsResponse::class.java)
                nvrResult.regionInfo?.forEach { r ->
                    if (r.regionId == null) return@forEach
                    resultBean.lineCrossingDetectRegionInfoList.add(
                        SMBCloudSDKSmartDetectionBean.LineCrossingDetectRegionInfo(
                            r.regionId,
                            r.x1?.toIntOrNull() ?: 0,
                            r.y1?.toIntOrNull() ?: 0,
                            r.x2?.toIntOrNull() ?: 0,
                            r.y2?.toIntOrNull() ?: 0,
                            r.extra?.toIntOrNull() ?: 0,
                            SMBCloudSDKConstants.LineCrossDircetion.getLineCrossingDirection(r.direction ?: ""),
                            r.label ?: "",
                            r.labelText ?: "",
                            r.remark ?: "",
                            isEnable(r.enabled),
                            isEnable(r.secondaryEnabled)
                        )
                    )
                }
            }
        }

        return resultBean
    }
}
