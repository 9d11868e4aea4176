package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.bean.DevResponse
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.util.getSensorName
import com.jaltatia.smbcloudsdk.util.getToEnableStr
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequest

object Q {

    /**
     * Sends only the sound and light alarm switches, leaving the first two fields null. The cached
     * alarm info changes only when the device accepts the request.
     */
    @JvmStatic
    suspend fun setAlarmSwitches(
        device: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        soundAlarmEnabled: Boolean,
        lightAlarmEnabled: Boolean
    ): Int {
        val alarmInfoSwitch = AlarmInfoSwitch(
            null,
            null,
            getToEnableStr(soundAlarmEnabled),
            getToEnableStr(lightAlarmEnabled)
        )
        val chnSwitches = HashMap<String, AlarmInfoSwitch>()
        chnSwitches[getSensorName(device, "chn1_msg_alarm_info", false)] = alarmInfoSwitch
        val devResponse =
            device.susSendDeviceRequest(MsgAlarmInfoSet(chnSwitches), false) as DevResponse
        if (SMBCloudSDKContext.isRequestSuccess(devResponse.error)) {
            var alarmInfoBean = detectionBean.alarmInfoBean
            // A missing AlarmInfoBean is created and attached, so later reads of detectionBean see
            // the new switches.
            if (alarmInfoBean == null) {
                alarmInfoBean = SMBCloudSDKSmartDetectionBean.AlarmInfoBean()
                detectionBean.alarmInfoBean = alarmInfoBean
            }
            alarmInfoBean.lightAlarmEnabled = lightAlarmEnabled
            alarmInfoBean.soundAlarmEnabled = soundAlarmEnabled
        }
        // The raw device error code is returned whether or not the request succeeded.
        return devResponse.error
    }

    private fun buildChannelAlarmSchedule(
        device: SMBCloudSDKDeviceInfoBean,
        type: Int,
        weekSchedules: ArrayList<Any>
    ): NVRChannelAlarmScheduleSet? {
        val recordWeekPlanSet = buildRecordPlanSet(weekSchedules)
        // The channel number is channelID plus one, so channelID 0 is sent as channel 1.
        recordWeekPlanSet.channel = device.channelID + 1
        val recordPlanList = B(recordWeekPlanSet)
        val tempMap2 = HashMap<String, List<RecordWeekPlan>>()
        val tempMap1 = HashMap<String, HashMap<String, List<RecordWeekPlan>>>()
        tempMap2["alarm_info"] = recordPlanList
        // Only types 0, 1, 2 and 4 have a schedule key. Exactly one of the four constructor slots
        // is filled, and any other type returns null.
        return when (type) {
            0 -> {
                tempMap1["chn_set_md_alarm"] = tempMap2
                NVRChannelAlarmScheduleSet(tempMap1, null, null, null)
            }
            1 -> {
                tempMap1["chn_set_td_alarm"] = tempMap2
                NVRChannelAlarmScheduleSet(null, tempMap1, null, null)
            }
            2 -> {
                tempMap1["chn_set_id_alarm"] = tempMap2
                NVRChannelAlarmScheduleSet(null, null, tempMap1, null)
            }
            4 -> {
                tempMap1["chn_set_ld_alarm"] = tempMap2
                NVRChannelAlarmScheduleSet(null, null, null, tempMap1)
            }
            else -> null
        }
    }

    /**
     * Applies one detection switch on the device and, only when the device reports success,
     * mirrors it into detectionBean. Types 0, 2, 4, 5 and 6 are handled; any other type sends
     * nothing and returns -80391.
     */
    @JvmStatic
    suspend fun setSmartDetectionSwitch(
        device: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        type: Int,
        enabled: Boolean
    ): Int {
        val alarmDetectionConfig: AlarmDetectionConfig?
        val alarmDetectionSet: SmartDetectionSet
        val devResponse: DevResponse
        when {
            // Type 0 sets the third field of AlarmDetectionConfig, then updates the people flag on
            // every region.
            type == 0 -> {
                alarmDetectionConfig = AlarmDetectionConfig(null, null, getToEnableStr(enabled), null, null, null, null, null, null)
                alarmDetectionSet = buildDetectionSet(device, 0, alarmDetectionConfig)
                devResponse = device.susSendDeviceRequest(alarmDetectionSet, false) as DevResponse
                devResponse.error.let { errorCode ->
                    if (SMBCloudSDKContext.isRequestSuccess(errorCode)) {
                        var alarmDetectionBean = detectionBean.detectionBean
                        if (alarmDetectionBean == null) {
                            alarmDetectionBean = SMBCloudSDKSmartDetectionBean.DetectionInfoBean()
                            detectionBean.detectionBean = alarmDetectionBean
                        }
                        alarmDetectionBean.peopleEnable = enabled
                        detectionBean.regionInfoList.iterator().forEach {
                            it.peopleEnhanceEnabled = enabled
                            it.peopleEnabled = getToEnableStr(enabled)
                        }
                        // Runs only after the cache is updated, so the follow-up request sees the
                        // new state.
                        startDetectionRequest(device, detectionBean, type)
                    }
                }
                return devResponse.error
            }
            type == 2 -> {
                // Which slot of SmartDetRegionAdd holds the map selects the detection type: the
                // first slot for type 2, the third for 5 and the fourth for 6.
                val smartDetRegionAdd = SmartDetRegionAdd(buildRegionMap(device, enabled, 2, detectionBean))
                val devResponse = device.susSendDeviceRequest(smartDetRegionAdd, false) as DevResponse
                if (SMBCloudSDKContext.isRequestSuccess(devResponse.error)) {
                    setPeopleDetection(detectionBean, enabled)
                }
                return devResponse.error
            }
            type == 4 -> {
                val tempMap1 = HashMap<String, HashMap<String, ArrayList<LineCrossRegionItem>>>()
                val tempMap2 = HashMap<String, ArrayList<LineCrossRegionItem>>()
                val newLdRegions = ArrayList<LineCrossRegionItem>()
                val isSupportPtz = device.moduleSpec.isSupportPtz
                val isSupportZoom = device.isSupportZoom()
                val isSupportVehicleEnhance = device.isSupportVehicleEnhance(4)
                // Each existing region is resent with the new enabled flag in its people-enhance
                // field. PTZ positions go only to non-channel devices, and zoom also needs zoom
                // support.
                detectionBean.lineCrossingDetectRegionInfoList.forEach { info ->
                    newLdRegions.add(
                        LineCrossRegionItem(
                            info.id,
                            info.pt1X.toString(),
                            info.pt1Y.toString(),
                            info.pt2X.toString(),
                            info.pt2Y.toString(),
                            info.sensitivity.toString(),
                            SMBCloudSDKConstants.LineCrossDircetion.parseLineCrossingDirection(info.direction),
                            if (isSupportPtz && !device.isChannelIPC()) info.positionPan else null,
                            if (isSupportPtz && !device.isChannelIPC()) info.positionTilt else null,
                            if (isSupportPtz and isSupportZoom && !device.isChannelIPC()) info.positionZoom else null,
                            getToEnableStr(enabled),
                            if ((isSupportVehicleEnhance || device.isChannelIPC())) getToEnableStr(info.vehicleEnhanceEnabled) else null,
                            if (device.isChannelIPC()) (device.channelID + 1).toString() else null
                        )
                    )
                }
                // A channel IPC with no regions still gets one item carrying only its channel
                // number, so the request names the channel even when the list is empty.
                if (device.isChannelIPC() && newLdRegions.isEmpty()) {
                    newLdRegions.add(LineCrossRegionItem(null, null, null, null, null, null, null, null, null, null, null, null, (device.channelID + 1).toString()))
                }
                tempMap2[getSensorName(device, "region_info", device.isChannelIPC())] = newLdRegions
                // Channel IPC devices use a different request class and top-level key than
                // standalone devices.
                tempMap1[if (device.isChannelIPC()) "chn_add_ld_regions" else "add_regions"] = tempMap2
                devResponse = device.susSendDeviceRequest(if (device.isChannelIPC()) NVRChannelLineCrossRegionAdd(tempMap1) else LineCrossRegionAdd(tempMap1), false) as DevResponse
                devResponse.error.let { errorCode ->
                    if (SMBCloudSDKContext.isRequestSuccess(errorCode)) {
                        // The cache is touched only on success, so a failed request leaves local
                        // state matching the device.
                        detectionBean.lineCrossingDetectRegionInfoList.forEach {
                            it.peopleEnhanceEnabled = enabled
                        }
                        var alarmDetectionBean = detectionBean.detectionBean
                        if (alarmDetectionBean == null) {
                            alarmDetectionBean = SMBCloudSDKSmartDetectionBean.DetectionInfoBean()
                            detectionBean.detectionBean = alarmDetectionBean
                        }
                        alarmDetectionBean.peopleEnable = enabled
                    }
                }
                return devResponse.error
            }
            type == 5 -> {
                val smartDetRegionAdd = SmartDetRegionAdd(null, null, buildRegionMap(device, enabled, 5, detectionBean))
                val devResponse = device.susSendDeviceRequest(smartDetRegionAdd, false) as DevResponse
                if (SMBCloudSDKContext.isRequestSuccess(devResponse.error)) {
                    setPeopleDetection(detectionBean, enabled)
                }
                return devResponse.error
            }
            type == 6 -> {
                val smartDetRegionAdd = SmartDetRegionAdd(null, null, null, buildRegionMap(device, enabled, 6, detectionBean))
                val devResponse = device.susSendDeviceRequest(smartDetRegionAdd, false) as DevResponse
                if (SMBCloudSDKContext.isRequestSuccess(devResponse.error)) {
                    setPeopleDetection(detectionBean, enabled)
                }
                return devResponse.error
            }
        }
        // Unsupported detection type
        return -80391
    }

    /**
     * Builds the same request as type 4 of setSmartDetectionSwitch, but each region keeps its own
     * people-enhance flag, sent only when supported or for a channel IPC. Returns the device error
     * code and changes no cached state.
     */
    private suspend fun addLineCrossRegions(device: SMBCloudSDKDeviceInfoBean, regionList: ArrayList<SMBCloudSDKSmartDetectionBean.LineCrossingDetectRegionInfo>): Int {
        val sn = getSensorName(device, "region_info", device.isChannelIPC())
        val isSupportPtz: Boolean = device.moduleSpec.isSupportPtz
        val isSupportZoom: Boolean = device.isSupportZoom()
        val isSupportPeopleEnhance: Boolean =
            device.isSupportPeopleEnhance(4)
        val isSupportDirection: Boolean =
            device.isSupportVehicleEnhance(4)
        val regions = ArrayList<LineCrossRegionItem>()
        regionList.forEach { region ->
            regions.add(
                LineCrossRegionItem(
                    region.id,
                    region.pt1X.toString(),
                    region.pt1Y.toString(),
                    region.pt2X.toString(),
                    region.pt2Y.toString(),
                    region.sensitivity.toString(),
                    SMBCloudSDKConstants.LineCrossDircetion.parseLineCrossingDirection(region.direction),
                    if (isSupportPtz && !device.isChannelIPC()) region.positionPan else null,
                    if (isSupportPtz && !device.isChannelIPC()) region.positionTilt else null,
                    if (isSupportPtz and isSupportZoom && !device.isChannelIPC()) region.positionZoom else null,
                    if (isSupportPeopleEnhance || device.isChannelIPC()) getToEnableStr(region.peopleEnhanceEnabled) else null,
                    if (isSupportDirection || device.isChannelIPC()) getToEnableStr(region.vehicleEnhanceEnabled) else null,
                    if (device.isChannelIPC()) (device.channelID + 1).toString() else null
                )
            )
        }
        // Same single-item placeholder as in type 4, so an empty list still identifies the
        // channel.
        if (device.isChannelIPC() && regions.isEmpty()) {
            regions.add(LineCrossRegionItem(null, null, null, null, null, null, null, null, null, null, null, null, (device.channelID + 1).toString()))
        }
        val addRegions = HashMap<String, HashMap<String, ArrayList<LineCrossRegionItem>>>()
        val ldRegions = HashMap<String, ArrayList<LineCrossRegionItem>>()
        ldRegions[sn] = regions
        addRegions[if (device.isChannelIPC()) "chn_add_ld_regions" else "add_regions"] = ldRegions
        val devResponse = device.susSendDeviceRequest(if (device.isChannelIPC()) NVRChannelLineCrossRegionAdd(addRegions) else LineCrossRegionAdd(addRegions), false) as DevResponse
        return devResponse.error
    }

    /**
     * Splits on the three-character sequence quote, comma, quote and maps each piece to 2 or 1.
     * Any exception yields two zeros, a code no successful parse produces.
     */
    private fun parseTypeCodes(regionTypeInfo: String): IntArray {
        return try {
            val content = regionTypeInfo.u()
            content.split("\",\"".toRegex()).map { region -> if (region.l(":2")) 2 else 1 }.toIntArray()
        } catch (e: Exception) {
            intArrayOf(0, 0)
        }
    }

}
