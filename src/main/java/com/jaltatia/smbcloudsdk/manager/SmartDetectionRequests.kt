/*
 * Turns the smart-detection settings held in SMBCloudSDKSmartDetectionBean objects into device
 * request objects and sends them with susSendDeviceRequest. Most setters copy the new value back
 * into the passed bean only after isRequestSuccess accepts the returned error code.
 * fetchSmartDetection works the other way: it builds one table-name request for a detection type,
 * parses the reply into a new bean, then may send follow-up PTZ-status and per-channel region
 * requests. A numeric detectionType picks the sensor table names and the positional constructor
 * slot that carries each payload, and channel devices (isChannelIPC) use chn_* keys with 1-based
 * channel numbers. Several setters call startDetectionRequest after a success; for channel devices
 * it launches a coroutine that restarts motion detection or resends the stored regions, and
 * nothing waits for it.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.EnabledStatus
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.TableNames
import com.jaltatia.smbcloudsdk.devReqGetUserDefAudioAlarmList
import com.jaltatia.smbcloudsdk.devReqSetAIPeopleEnhance
import com.jaltatia.smbcloudsdk.devReqSetAlarmingScheduleBeans
import com.jaltatia.smbcloudsdk.devReqSetDetectionSensibility
import com.jaltatia.smbcloudsdk.devReqSetDetectionSwitch
import com.jaltatia.smbcloudsdk.devReqSetDeviceAlarmEnabled
import com.jaltatia.smbcloudsdk.devReqSetLineCrossingDetectRegionInfo
import com.jaltatia.smbcloudsdk.devReqSetMsgPushSwitch
import com.jaltatia.smbcloudsdk.devReqSetSmartDetectionRegionInfo
import com.jaltatia.smbcloudsdk.devReqSetSmartEventAlarmAudioTypeOrPlayTimes
import com.jaltatia.smbcloudsdk.devReqSetSmartEventAlarmMode
import com.jaltatia.smbcloudsdk.devReqSetSmartEventMsgPushSwitch
import com.jaltatia.smbcloudsdk.bean.DevResponse
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.util.decodeToUTF8
import com.jaltatia.smbcloudsdk.util.encodeFromUTF8
import com.jaltatia.smbcloudsdk.util.fromJson
import com.jaltatia.smbcloudsdk.util.getSensorName
import com.jaltatia.smbcloudsdk.util.getToEnableStr
import com.jaltatia.smbcloudsdk.util.isEnable
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequest
import com.jaltatia.smbcloudsdk.util.toJson
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Holds no fields of its own. All state lives in the device bean and detection bean that callers
 * pass in, and the methods read and change those beans in place. Two calls that update the same
 * detection bean at the same time can therefore overwrite each other's mirrored values.
 */
object SmartDetectionRequests {
    /**
     * 设置检测区域信息，detectionType为0则为移动侦测
     * @param deviceBean DeviceInfoBean
     * @param regionInfoList ArrayList<RegionInfo>
     * @param detectionType Int
     * @return Int
     */
    private suspend fun setDetectionRegions(deviceBean: SMBCloudSDKDeviceInfoBean, recordPlanBean: SMBCloudSDKSmartDetectionBean,
                                            regionInfoList: ArrayList<SMBCloudSDKSmartDetectionBean.RegionInfo>, detectionType: Int): Int {
        // Non-zero types send the regions as four-corner polygons inside a single
        // SmartDetRegionAdd. Type 0 sends them as motion rectangles. Either way the function
        // returns the send's error code and does not replace recordPlanBean.regionInfoList;
        // updateRegionInfoList does that after a success. The stored list is still read here to
        // carry over per-region values such as sensitivity and threshold.
        if (detectionType != 0) {
            val sensorName = getSensorName(deviceBean, "region_info", deviceBean.isChannelIPC())
            val isPTZ = deviceBean.moduleSpec.isSupportPtz
            //移动侦测支持缩放
            val isSupportZoom = deviceBean.isSupportZoom()
            // Both capability checks take the detection type. When a check is false and the device
            // is not a channel device, the people or vehicle flag is left null in each region.
            val isSupportPeopleEnhance = deviceBean.isSupportPeopleEnhance(detectionType)
            val isSupportVehicleEnhance = deviceBean.isSupportVehicleEnhance(detectionType)
            // These defaults apply only to regions at positions beyond the stored list's size. For
            // a type outside these lists the value stays null. For example, a third region added
            // to a type 2 detection with two stored regions gets sensitivity "50", percentage "1"
            // and threshold "0".
            val defaultSensitivity = when (detectionType) {
                2, 5, 6, 7, 9, 10, 11, 12, 13 -> 50
                else -> null
            }
            // Only types 2 and 8 get a default percentage, 1 and 50 respectively.
            val defaultPercent = when (detectionType) {
                2 -> 1
                8 -> 50
                else -> null
            }
            // Type 10 never uses this default. Both the stored and the new branch take
            // recordPlanBean.regionInfoThreshold for it instead.
            val defaultthreshold = when (detectionType) {
                2 -> 0
                7 -> 1
                10, 11, 12, 13 -> 5
                else -> null
            }
            val regionDetectionSettingsList: ArrayList<RegionDetectionSettings> = ArrayList<RegionDetectionSettings>()
            // Counts the regions the bean already holds. Positions below this count are treated as
            // existing regions whose settings are looked up by id.
            val detectionInfoSize = recordPlanBean.regionInfoList.size
            for (i in 0 until regionInfoList.size) {
                val settings = RegionDetectionSettings()
                // Ids are renumbered from 1 in list order on every send. Stored settings therefore
                // follow the position, not the region: after the first of two regions is deleted,
                // the old second region is sent as id "1" and picks up the stored values of id
                // "1".
                settings.id = (i+1).toString()
                settings.peopleEnabled = if (isSupportPeopleEnhance || deviceBean.isChannelIPC()) getToEnableStr(regionInfoList[i].isPeopleEnhanceEnabled) else null
                settings.channel = if (deviceBean.isChannelIPC()) "${deviceBean.channelID + 1}" else null
                // The rectangle becomes four corners in the order top-left, top-right,
                // bottom-right, bottom-left. For x 10, y 20, width 30 and height 40 the corners
                // are (10,20), (40,20), (40,60) and (10,60).
                settings.pt1X = regionInfoList[i].xCoor.toString()
                settings.pt1Y = regionInfoList[i].yCoor.toString()
                settings.pt2X = (regionInfoList[i].xCoor + regionInfoList[i].width).toString()
                settings.pt2Y = regionInfoList[i].yCoor.toString()
                settings.pt3X = (regionInfoList[i].xCoor + regionInfoList[i].width).toString()
                settings.pt3Y = (regionInfoList[i].yCoor + regionInfoList[i].height).toString()
                settings.pt4X = regionInfoList[i].xCoor.toString()
                settings.pt4Y = (regionInfoList[i].yCoor + regionInfoList[i].height).toString()
                // Copies the stored values whose id matches. If no stored region has this id,
                // these fields stay as RegionDetectionSettings() left them, and no defaults are
                // applied.
                if (i < detectionInfoSize) {
                    recordPlanBean.regionInfoList.forEach {
                        if (settings.id == it.id) {
                            settings.sensitivity = it.sensitivity
                            // Parking detection (type 10) shares one threshold across all regions,
                            // which is taken from the bean-level regionInfoThreshold.
                            settings.threshold = if (detectionType == 10) {
                                recordPlanBean.regionInfoThreshold
                            } else {
                                it.threshold
                            }
                            settings.percentage = it.percentage
                            settings.positionPan = it.positionPan
                            settings.positionTilt = it.positionTilt
                            settings.positionZoom = it.positionZoom
                            settings.vehicleEnabled = it.vehicleenabled
                        }
                    }
                } else {
                    // New regions get the type defaults. When a default is null, toString is
                    // skipped and the field stays null.
                    settings.sensitivity = defaultSensitivity?.toString()
                    settings.threshold = if (detectionType == 10) {
                        recordPlanBean.regionInfoThreshold
                    } else {
                        defaultthreshold?.toString()
                    }
                    settings.percentage = defaultPercent?.toString()
                    //云台设备需要加postion
                    settings.positionPan = if (isPTZ && !deviceBean.isChannelIPC()) "" else null
                    settings.positionTilt = if (isPTZ && !deviceBean.isChannelIPC()) "" else null
                    settings.positionZoom = if (isSupportZoom && !deviceBean.isChannelIPC()) "" else null
                    // New regions start with vehicle enhancement "off", but only when the
                    // capability exists or the device is a channel device.
                    settings.vehicleEnabled = if (isSupportVehicleEnhance || deviceBean.isChannelIPC()) "off" else null
                }
                regionDetectionSettingsList.add(settings)
            }

            // Nesting is optionMap[command key][sensor name] = region list. The wrapper chosen
            // below puts this map into one slot.
            val optionMap = HashMap<String, HashMap<String, ArrayList<RegionDetectionSettings>>>()
            val module = HashMap<String, ArrayList<RegionDetectionSettings>>()
            module[sensorName] = regionDetectionSettingsList
            // Channel devices use a separate add command for types 2 and 25. Every other case,
            // including all non-channel devices, uses "add_regions".
            optionMap[if (deviceBean.isChannelIPC()) {
                //前端侦测和其他侦测方法不同
                when (detectionType) {
                    2 -> "chn_add_id_regions"
                    25 -> "chn_add_fallingobject_regions"
                    else -> "add_regions"
                }
            } else {
                "add_regions"
            }] = module


            // The type picks which positional constructor argument carries optionMap; for example,
            // type 5 fills the third slot. The slots for 12 and 13 do not follow numeric order.
            // Types not listed here send a SmartDetRegionAdd() built with no arguments.
            val detectionRegionAdd = when(detectionType) {
                2 -> SmartDetRegionAdd(optionMap)
                3 -> SmartDetRegionAdd(null, optionMap)
                5 -> SmartDetRegionAdd(null, null, optionMap)
                6 -> SmartDetRegionAdd(null, null, null, optionMap)
                7 -> SmartDetRegionAdd(null, null, null, null, optionMap)
                8 -> SmartDetRegionAdd(null, null, null, null, null, optionMap)
                9 -> SmartDetRegionAdd(null, null, null, null, null, null, optionMap)
                10 -> SmartDetRegionAdd(null, null, null, null, null, null, null, optionMap)
                11 -> SmartDetRegionAdd(null, null, null, null, null, null, null, null, optionMap)
                12 -> SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, optionMap)
                13 -> SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, optionMap)
                18 -> SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null,
                    optionMap)
                24 -> SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, optionMap)
                25 -> SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, optionMap)
                else -> SmartDetRegionAdd()
            }
            //发送数据
            val result =  deviceBean.susSendDeviceRequest(detectionRegionAdd)
            // This branch does not call startDetectionRequest. That keeps the region resend that
            // startDetectionRequest starts for types 2 and 25 from triggering itself again.
            return result.error
        } else {
            // Motion detection sends plain rectangles, with no per-region sensitivity or flags.
            val sensorName = getSensorName(deviceBean, "region_info", deviceBean.isChannelIPC())
            val motionDetectRegions: ArrayList<MotionDetectRegion> = ArrayList<MotionDetectRegion>()
            for (regionInfo in regionInfoList) {
                // The arguments are passed in the order x, width, y, height, then the 1-based
                // channel for channel devices or null otherwise.
                motionDetectRegions.add(MotionDetectRegion(regionInfo.xCoor.toString(),
                    regionInfo.width.toString(), regionInfo.yCoor.toString(),
                    regionInfo.height.toString(), if (deviceBean.isChannelIPC()) (deviceBean.channelID + 1).toString() else null))
            }
            val dataMap = HashMap<String, ArrayList<MotionDetectRegion>>()
            dataMap[sensorName] = motionDetectRegions

            // Channel devices wrap the same map in the NVR-channel motion request. Other devices
            // use the local add-regions request.
            val tpRequest: Method = if (deviceBean.isChannelIPC()) NVRChannelMotionDetectionDo(MotionDetectRegionConfig(dataMap)) else MotionDetectionDo(AddMdRegionsRequest(dataMap))

            val result = deviceBean.susSendDeviceRequest(tpRequest)
            // After a successful motion send, startDetectionRequest with type 0 makes channel
            // devices restart motion detection, so the new rectangles take effect. On other
            // devices it does nothing.
            if (SMBCloudSDKContext.isRequestSuccess(result.error)) {
                //setplan
                startDetectionRequest(deviceBean, recordPlanBean, detectionType)
            }
            return result.error
        }
    }

    /**
     * 消息推送开关
     * @param deviceBean DeviceInfoBean
     * @param msgPushEnable Boolean
     * @return Int
     */
    suspend fun setMsgPushEnabled(deviceBean: SMBCloudSDKDeviceInfoBean, motionBean: SMBCloudSDKSmartDetectionBean, msgPushEnable: Boolean): Int {
        // Builds one on/off status and files it under a device-wide table for NVRs or a per-sensor
        // table otherwise. On success the new value is mirrored into msgPushOn.
        val status = EnabledStatus(getToEnableStr(msgPushEnable))
        val enabledStatusMap = HashMap<String, EnabledStatus>()
        // NVRs use the fixed "device_msg_push_info" key, which is the same key fetchAlarmInfo
        // reads back.
        if (deviceBean.isNVR) {
            enabledStatusMap["device_msg_push_info"] = status
        } else {
            val sensorName = getSensorName(deviceBean, "chn1_msg_push_info", false)
            enabledStatusMap[sensorName] = status
        }

        val tpRequest = MsgPushEnableSet(enabledStatusMap)
        val result = deviceBean.susSendDeviceRequest(tpRequest)
        // The bean keeps its old value when the device rejects the change.
        if (SMBCloudSDKContext.isRequestSuccess(result.error)) {
            motionBean.msgPushOn = msgPushEnable
        }
        return result.error
    }

    /**
     * 设置侦测灵敏度
     * @param deviceBean DeviceInfoBean
     * @param recordPlanBean SMBCloudSDKSmartDetectionBean
     * @param detectionType Int
     * @param sensitivity Int
     * @return Int
     */
    suspend fun setDetectionSensitivity(deviceBean: SMBCloudSDKDeviceInfoBean, recordPlanBean: SMBCloudSDKSmartDetectionBean,
                                        detectionType: Int, sensitivity: Int): Int {
        // Types 3 and 18 carry sensitivity as a string in the second slot of AlarmDetectionConfig.
        // Every other type carries it as an Int in the seventh slot. buildDetectionSet can return
        // null for an unmapped type.
        val tpRequest = if (detectionType == 3 || detectionType == 18) {
            buildDetectionSet(deviceBean, detectionType, AlarmDetectionConfig(null, sensitivity.toString()))
        } else {
            buildDetectionSet(deviceBean, detectionType, AlarmDetectionConfig(null, null, null, null, null, null, sensitivity))
        }
        val result = deviceBean.susSendDeviceRequest(tpRequest)
        // The local copy goes into sensitivity for types 3 and 18 and into digitalSensitivity
        // otherwise, matching the slot used in the request. detectionBean is created if the bean
        // had none.
        if (SMBCloudSDKContext.isRequestSuccess(result.error)) {
            //同步到数据中
            if (detectionType == 3 || detectionType == 18) {
                val detectionBean = recordPlanBean.detectionBean ?: SMBCloudSDKSmartDetectionBean.DetectionInfoBean().also {recordPlanBean.detectionBean = it }
                detectionBean.sensitivity = sensitivity
            } else {
                val detectionBean = recordPlanBean.detectionBean ?: SMBCloudSDKSmartDetectionBean.DetectionInfoBean().also {recordPlanBean.detectionBean = it }
                detectionBean.digitalSensitivity = sensitivity
            }
            //setplan
            startDetectionRequest(deviceBean, recordPlanBean, detectionType)
        }
        return result.error
    }

// Suspend helpers that push alarm, light/sound and line-crossing settings to a device
// and read alarm and message-push state back.


    /**
     * 设置灯光和声音报警
     */
    suspend fun setLightSoundAlarm(
        bean: SMBCloudSDKDeviceInfoBean,
        smartDetectionBean: SMBCloudSDKSmartDetectionBean,
        channelId: Int,
        soundEnabled: Boolean,
        lightEnabled: Boolean,
    ): Int {

        // Only sound and light are set, in the fourth and fifth positions, and the first three are
        // left null. This body is used only for non-channel devices.
        val setBody = AlarmLinkageSettings(
            null,
            null,
            null,
            getToEnableStr(soundEnabled),
            getToEnableStr(lightEnabled),
        )

        // channelId is passed where each helper here and below takes a detection type, so its
        // value picks the notify table, the request slot and the follow-up in
        // startDetectionRequest. Channel devices resend every other stored notify flag unchanged.
        val requestBody = if (bean.isChannelIPC()) {
            buildSmartNotifySet(
                bean,
                smartDetectionBean.channelNotifyInfoBean,
                channelId,
                soundEnabled,
                lightEnabled
            )
        } else {
            buildNotifyListJson(bean, setBody, channelId)
        }
        // No request is sent when no body could be built. That happens on channel devices for
        // values other than 0, 1, 2 and 4, and on other devices for values buildNotifyListJson
        // does not map.
        if (requestBody == null) {
            return -80391
        }

        val responseEntronBean =
            susSendDeviceRequest(bean, requestBody)
        // On success the light and sound flags are mirrored into ipcNotifyListBean, which is
        // created if it is missing.
        if (SMBCloudSDKContext.isRequestSuccess(responseEntronBean.error)) {
            val ipcNofityListBean = smartDetectionBean.ipcNotifyListBean ?: let {
                val newData = SMBCloudSDKSmartDetectionBean.IPCNotifyListBean()
                smartDetectionBean.ipcNotifyListBean = newData
                newData
            }
            ipcNofityListBean.lightAlarmEnabled = lightEnabled
            ipcNofityListBean.soundAlarmEnabled = soundEnabled
            // Channel devices also update channelNotifyInfoBean, so the next buildSmartNotifySet
            // call sends the new light and sound values along with the other stored flags.
            if (bean.isChannelIPC()) {
                val nvrChannelNotifyInfoBean =
                    smartDetectionBean.channelNotifyInfoBean ?: let {
                        val newData = SMBCloudSDKSmartDetectionBean.NVRChannelNotifyInfoBean()
                        smartDetectionBean.channelNotifyInfoBean = newData
                        newData
                    }
                nvrChannelNotifyInfoBean.lightAlarmEnabled = lightEnabled
                nvrChannelNotifyInfoBean.soundAlarmEnabled = soundEnabled
            }
            startDetectionRequest(bean, smartDetectionBean, channelId)
        }
        return responseEntronBean.error
    }

    /**
     * 设置越界检测区域
     */
    suspend fun setLineCrossingRegions(
        bean: SMBCloudSDKDeviceInfoBean,
        smartDetectionBean: SMBCloudSDKSmartDetectionBean,
        regions: ArrayList<SMBCloudSDKSmartDetectionBean.LineCrossingDetectRegionInfo>
    ): Int {
        // The copy is what gets both sent and stored. The clear() below therefore cannot empty it,
        // even when the caller passes the bean's own lineCrossingDetectRegionInfoList.
        val list = ArrayList(regions)
        val setError = addLineCrossRegions(bean, list)
        // The stored lines are replaced only when the device accepts them. On failure they are
        // left as they were.
        if (SMBCloudSDKContext.isRequestSuccess(setError)) {
            smartDetectionBean.lineCrossingDetectRegionInfoList.clear()
            smartDetectionBean.lineCrossingDetectRegionInfoList.addAll(list)
        }
        return setError
    }

    /**
     * 获取用户自定义的声音
     */
    suspend fun fetchUserDefineAudioList(
        bean: SMBCloudSDKDeviceInfoBean,
        smartDetectionBean: SMBCloudSDKSmartDetectionBean
    ): Int {
        // Asks only for the "usr_def_audio" table.
        val body = UsrDefAudioAlarmGet(AudioSettings(mutableListOf("usr_def_audio")))
        val responseEntronBean =
            susSendDeviceRequest(bean, body)
        // The list is replaced only when both the transport code and the errorCode inside the
        // reply pass isRequestSuccess.
        if (SMBCloudSDKContext.isRequestSuccess(responseEntronBean.error)) {
            val audioAlarmResponse =
                fromJson(responseEntronBean.data, AudioAlarmResponse::class.java)
            if (SMBCloudSDKContext.isRequestSuccess(audioAlarmResponse.errorCode)) {
                // Each usr_def_audio entry is a map, and all of its values are converted with
                // toBean and kept in iteration order, while the keys are dropped.
                smartDetectionBean.userDefineAudioList.clear()
                // A response without usr_def_audio entries leaves the list empty.
                smartDetectionBean.userDefineAudioList.addAll(
                    audioAlarmResponse.usrDefAudioAlarm?.usrDefAudio?.flatMap { it.values }
                        ?.map { it.toBean() }?.let { ArrayList(it) }.orEmpty()
                )
            }
        }
        // Returns only the transport code. A reply whose inner errorCode fails still returns the
        // transport code and leaves userDefineAudioList unchanged.
        return responseEntronBean.error
    }


    /**
     * 开关报警联动
     */
    suspend fun setAlarmEnabled(
        bean: SMBCloudSDKDeviceInfoBean,
        smartDetectionBean: SMBCloudSDKSmartDetectionBean,
        enable: Boolean
    ): Int {
        // The switch value fills the first argument of AlarmInfoSwitch. The table name comes from
        // the same "chn1_msg_alarm_info" sensor that fetchAlarmInfo reads.
        val aiarmInfo = AlarmInfoSwitch(getToEnableStr(enable))
        val msgAlarm = HashMap<String, AlarmInfoSwitch>()
        msgAlarm[getSensorName(bean, "chn1_msg_alarm_info", false)] = aiarmInfo
        val body = MsgAlarmInfoSet(
            msgAlarm
        )
        val responseEntronBean = susSendDeviceRequest(bean, body)
        // On success only alarmInfoBean.enabled is updated, and the bean is created if needed. The
        // separate sound and light flags are left as they were.
        if (SMBCloudSDKContext.isRequestSuccess(responseEntronBean.error)) {
            val alarmInfoBean = smartDetectionBean.alarmInfoBean ?: let {
                val newData = SMBCloudSDKSmartDetectionBean.AlarmInfoBean()
                smartDetectionBean.alarmInfoBean = newData
                newData
            }
            alarmInfoBean.enabled = enable
        }
        return responseEntronBean.error
    }

    /**
     * 读取alarm switch
     */
    suspend fun fetchAlarmInfo(
        bean: SMBCloudSDKDeviceInfoBean,
        smartDetectionBean: SMBCloudSDKSmartDetectionBean,
        readSwitch: Boolean,
        readPppnoti: Boolean
    ): Int {
        // Stays 0 when the switch read is skipped or succeeds. It takes the transport code only
        // when that read fails.
        var alarmIfoError = 0
        if (readSwitch) {
            val switchName = getSensorName(bean, "chn1_msg_alarm_info", false)
            // The reply is parsed with MsgAlarmInfoSet's class, and its msgAlarm map is read by
            // the same switchName key that was requested.
            val body = MsgAlarmInfoGet(TableNames(mutableListOf(switchName)))
            val responseEntronBean = susSendDeviceRequest(bean, body)
            if (SMBCloudSDKContext.isRequestSuccess(responseEntronBean.error)) {
                val alarmControlResult = fromJson(
                    responseEntronBean.data,
                    MsgAlarmInfoSet::class.java
                )
                // If the reply has no entry for switchName, alarmInfoBean is neither created nor
                // changed.
                alarmControlResult.msgAlarm[switchName]?.also {
                    val alarmInfoBean = smartDetectionBean.alarmInfoBean ?: let {
                        val newData = SMBCloudSDKSmartDetectionBean.AlarmInfoBean()
                        smartDetectionBean.alarmInfoBean = newData
                        newData
                    }

                    // On devices with separate light or sound alarms, only those flags are read
                    // and enabled is left untouched. Otherwise enabled is read. Each field is
                    // assigned only when the device sent it.
                    if (bean.moduleSpec.isSupportSeparateLightAlarm || bean.moduleSpec.isSupportSeparateSoundAlarm) {
                        // Sound counts as on when either soundAlarmEnabled or soundEnabled is
                        // enabled. The check runs only if at least one of them is present.
                        if (bean.moduleSpec.isSupportSeparateSoundAlarm && (it.soundAlarmEnabled != null || it.soundEnabled != null)) {
                            alarmInfoBean.soundAlarmEnabled = isEnable(it.soundAlarmEnabled) || isEnable(it.soundEnabled)
                        }
                        if (bean.moduleSpec.isSupportSeparateLightAlarm && it.lightAlarmEnabled != null) {
                            alarmInfoBean.lightAlarmEnabled = isEnable(it.lightAlarmEnabled)
                        }
                    } else if (it.enabled != null) {
                        alarmInfoBean.enabled = isEnable(it.enabled)
                    }

                    // Both type fields are reduced to 0 or 1: 1 stays 1, and null or any other
                    // number becomes 0.
                    alarmInfoBean.alarmType =
                        if (it.alarmType == null || it.alarmType != 1) 0
                        else 1
                    alarmInfoBean.lightType =
                        if (it.lightType == null || it.lightType != 1) 0
                        else 1
                    // "sound" sets bit 1, "light" sets bit 2
                    it.alarmMode?.let { aliveList ->
                        var mode = 0
                        // A mode list of ["sound", "light"] gives 3 and ["light"] gives 2. Unknown
                        // strings add nothing, and an empty list gives 0. When the field is
                        // absent, the stored alarmMode keeps its earlier value.
                        aliveList.forEach { alive ->
                            when (alive) {
                                "sound" -> mode = mode or 1
                                "light" -> mode = mode or 2
                            }
                        }
                        alarmInfoBean.alarmMode = mode
                    }
                }
            } else {
                alarmIfoError = responseEntronBean.error
            }
        }
        // Stays null when the push read is skipped or succeeds. That lets the final elvis fall
        // back to the alarm-info code.
        var pppnotiError: Int? = null
        if (readPppnoti) {
            // The key choice matches setMsgPushEnabled: a device-wide table for NVRs, the
            // per-sensor push table otherwise.
            val pppnotiName =
                if (bean.isNVR) "device_msg_push_info" else getSensorName(
                    bean,
                    "chn1_msg_push_info",
                    false
                )
            val body = MsgPushGet(TableNames(mutableListOf(pppnotiName)))
            val responseEntronBean = susSendDeviceRequest(bean, body)
            if (SMBCloudSDKContext.isRequestSuccess(responseEntronBean.error)) {
                val getMsgPushResult = fromJson(
                    responseEntronBean.data,
                    MsgPushResponse::class.java
                )
                // msgPushOn is always overwritten after a successful read. A reply missing the
                // entry passes null to isEnable.
                smartDetectionBean.msgPushOn = isEnable(getMsgPushResult.msgPush?.get(pppnotiName)?.enabled)
            } else {
                pppnotiError = responseEntronBean.error
            }
        }

        // A failed push-info read overrides an earlier alarm-info error
        return pppnotiError ?: alarmIfoError
    }

/**
 * Names for the four detection types that have dedicated channel-device handling here: motion,
 * rectangle region, line crossing and falling object. Other types appear as numeric literals.
 */
private const val DETECTION_TYPE_MOTION = 0
private const val DETECTION_TYPE_RECT = 2
private const val DETECTION_TYPE_LINE = 4
private const val DETECTION_TYPE_FALLING_OBJECT = 25

/**
 * Builds the full notification config for one NVR channel. Every flag except light and sound is
 * copied from the stored channel bean, so sending it does not reset the other linkage settings.
 * Returns null for types other than 0, 1, 2 and 4.
 */
private fun buildSmartNotifySet(
    bean: SMBCloudSDKDeviceInfoBean,
    smbCloudSDKNVRChannelNotifyInfoBean: SMBCloudSDKSmartDetectionBean.NVRChannelNotifyInfoBean?,
    detectionType: Int,
    isSoundAlarmEnabled: Boolean,
    isLightAlarmEnabled: Boolean
): Any? {
    // Each flag falls back to "off" when no channel bean has been loaded yet, so a first call
    // before fetchSmartDetection sends every other linkage as off.
    val clientEnabled = smbCloudSDKNVRChannelNotifyInfoBean?.let { getToEnableStr(it.clientEnable) } ?: "off"
    val appEnabled = smbCloudSDKNVRChannelNotifyInfoBean?.let { getToEnableStr(it.appEnabled) } ?: "off"
    val msgPushEnabled = smbCloudSDKNVRChannelNotifyInfoBean?.let { getToEnableStr(it.msgPushEnabled) } ?: "off"
    val mUnionEnabled = smbCloudSDKNVRChannelNotifyInfoBean?.let { getToEnableStr(it.soundAlarmEnabled) } ?: "off"
    val mVoiceEnabled = smbCloudSDKNVRChannelNotifyInfoBean?.let { getToEnableStr(it.lightAlarmEnabled) } ?: "off"
    val unionEnabled = smbCloudSDKNVRChannelNotifyInfoBean?.let { getToEnableStr(it.unionEnabled) } ?: "off"
    val screenShotEnabled =
        smbCloudSDKNVRChannelNotifyInfoBean?.let { getToEnableStr(it.screenShotEnabled) } ?: "off"
    val buzzerEnabled = smbCloudSDKNVRChannelNotifyInfoBean?.let { getToEnableStr(it.buzzerEnabled) } ?: "off"
    val screenWarnEnabled =
        smbCloudSDKNVRChannelNotifyInfoBean?.let { getToEnableStr(it.screenWarnEnabled) } ?: "off"
    val popupWinEnabled = smbCloudSDKNVRChannelNotifyInfoBean?.let { getToEnableStr(it.popupWinEnabled) } ?: "off"

    // The stored record-union string is passed through as it is, defaulting to "[]".
    val recordUnion = smbCloudSDKNVRChannelNotifyInfoBean?.recordUnion ?: "[]"
    // The fourth and fifth positional values come from the stored sound and light flags. The apply
    // block then sets the named light and sound fields to the requested values and sets the
    // 1-based channel.
    val alarmEnabledConfig = AlarmEnabledConfig(
        clientEnabled,
        appEnabled,
        msgPushEnabled,
        mUnionEnabled,
        mVoiceEnabled,
        unionEnabled,
        screenShotEnabled,
        buzzerEnabled,
        screenWarnEnabled,
        popupWinEnabled,
        recordUnion
    ).apply {
        lightAlarmEnabled = getToEnableStr(isLightAlarmEnabled)
        soundAlarmEnabled = getToEnableStr(isSoundAlarmEnabled)
        channel = (bean.channelID + 1)
    }
    val listAlarmEnabledConfig = arrayListOf(alarmEnabledConfig)
    val mSecondMap = hashMapOf<String, List<AlarmEnabledConfig>>()
    val mFirstMap = hashMapOf<String, HashMap<String, List<AlarmEnabledConfig>>>()
    mSecondMap["notif_info"] = listAlarmEnabledConfig
    // The type picks both the command key under "notif_info" and the positional slot of
    // NVRChannelSmartNotifySet: 0 goes first, 1 second, 2 third and 4 fourth.
    when (detectionType) {
        DETECTION_TYPE_MOTION -> {
            mFirstMap["chn_set_md_notif"] = mSecondMap
            return NVRChannelSmartNotifySet(mFirstMap)
        }

        1 -> {
            mFirstMap["chn_set_td_notif"] = mSecondMap
            return NVRChannelSmartNotifySet(null, mFirstMap)
        }

        DETECTION_TYPE_RECT -> {
            mFirstMap["chn_set_id_notif"] = mSecondMap
            return NVRChannelSmartNotifySet(null, null, mFirstMap)
        }

        DETECTION_TYPE_LINE -> {
            mFirstMap["chn_set_ld_notif"] = mSecondMap
            return NVRChannelSmartNotifySet(null, null, null, mFirstMap)
        }

        else -> return null
    }
}

/**
 * Follow-up action run after some setters succeed. It returns at once, and the work runs in a new
 * coroutine whose result nobody reads.
 */
private fun startDetectionRequest(
    bean: SMBCloudSDKDeviceInfoBean,
    smbCloudSDKSmartDetectionBean: SMBCloudSDKSmartDetectionBean,
    detectionType: Int
) {
    // Non-channel devices get no follow-up at all.
    if (!bean.isChannelIPC()) {
        return
    }
    // Each call makes its own scope with a fresh SupervisorJob, not linked to the caller's
    // coroutine. The launched work outlives the caller, cannot be cancelled through it, and needs
    // a Main dispatcher to be available.
    val job = SupervisorJob()
    CoroutineScope(Dispatchers.Main + job).launch {
        when (detectionType) {
            // The restart names this channel in a string of '0's with a '1' at channelID. With
            // maxChannelNumber 4 and channelID 2 the string is "0010". The max() keeps the index
            // inside the array when channelID is at or above maxChannelNumber.
            DETECTION_TYPE_MOTION -> {
                // One character per channel; only this channel is marked with '1'.
                val channelString = CharArray(max(bean.maxChannelNumber, bean.channelID + 1)) { '0' }.apply {
                    set(bean.channelID, '1')
                }.concatToString()
                val motionDetect = NVRChannelMotionDetectionDo(
                    MotionDetectRegionConfig(
                        mdRestart = ChannelRequest(channelString)
                    )
                )
                // The reply is ignored, so a failed restart is not reported to anyone.
                susSendDeviceRequest(bean, motionDetect, false)

            }

            // Rect and falling-object detection share one region sender, which gets the type so it
            // can tell them apart.
            DETECTION_TYPE_RECT, DETECTION_TYPE_FALLING_OBJECT -> {
                // Resends a copy of the stored regions. setDetectionRegions merges them with the
                // stored per-id values, and on success updateRegionInfoList replaces the stored
                // list with the same content.
                updateRegionInfoList(
                    bean,
                    smbCloudSDKSmartDetectionBean,
                    ArrayList(smbCloudSDKSmartDetectionBean.regionInfoList),
                    detectionType
                )
            }

            DETECTION_TYPE_LINE -> {
                // Resends a copy of the stored lines. The stored list itself is not changed.
                addLineCrossRegions(
                    bean,
                    ArrayList(smbCloudSDKSmartDetectionBean.lineCrossingDetectRegionInfoList)
                )
            }
        }
    }
}

/**
 * Applies the people flag locally to every stored region, in both its boolean and "on"/"off"
 * forms, and to detectionBean, creating it if absent. Nothing is sent to the device.
 */
private fun setPeopleDetection(bean: SMBCloudSDKSmartDetectionBean, isPeopleDetection: Boolean) {
    bean.regionInfoList.forEach { regionInfo ->
        regionInfo.isPeopleEnhanceEnabled = isPeopleDetection
        regionInfo.peopleEnabled = getToEnableStr(isPeopleDetection)
    }
    val detectionBean = bean.detectionBean
        ?: SMBCloudSDKSmartDetectionBean.DetectionInfoBean().also { bean.detectionBean = it }
    detectionBean.peopleEnable = isPeopleDetection
}


/**
 * Wraps a week schedule built from the plans under the "arming_schedule" sensor name for
 * non-channel devices. Returns null for types with no slot here (0, 1, 14, 16, 20 and others), and
 * updateMsgAlarmPlans then returns -80391 without sending.
 */
private fun buildAlarmScheduleSet(
    bean: SMBCloudSDKDeviceInfoBean,
    detectionType: Int,
    list: ArrayList<SMBCloudSDKSmartDetectionBean.RecordPlanBean>
): DetectionAlarmScheduleSet? {
    val mSecondMap = hashMapOf<String, WeekSchedule>()
    mSecondMap[getSensorName(bean, "arming_schedule", false)] = buildRecordPlanSet(list)
    // The type picks the positional slot. Slots 12 and 13 are not in numeric order, and 25 uses
    // the eighteenth argument.
    return when (detectionType) {
        DETECTION_TYPE_RECT -> {
            DetectionAlarmScheduleSet(mSecondMap)
        }

        3 -> {
            DetectionAlarmScheduleSet(null, mSecondMap)
        }

        DETECTION_TYPE_LINE -> {
            DetectionAlarmScheduleSet(null, null, mSecondMap)
        }

        5 -> {
            DetectionAlarmScheduleSet(null, null, null, mSecondMap)
        }

        6 -> {
            DetectionAlarmScheduleSet(null, null, null, null, mSecondMap)
        }

        7 -> {
            DetectionAlarmScheduleSet(null, null, null, null, null, mSecondMap)
        }

        8 -> {
            DetectionAlarmScheduleSet(null, null, null, null, null, null, mSecondMap)
        }

        9 -> {
            DetectionAlarmScheduleSet(null, null, null, null, null, null, null, mSecondMap)
        }

        10 -> {
            DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, mSecondMap)
        }

        11 -> {
            DetectionAlarmScheduleSet(null, null, null, null, null, null, null, null, null, mSecondMap)
        }

        12 -> {
            DetectionAlarmScheduleSet(
                null, null, null, null, null, null, null, null, null, null, null,
                mSecondMap
            )
        }

        13 -> {
            DetectionAlarmScheduleSet(
                null, null, null, null, null, null, null, null, null, null,
                mSecondMap
            )
        }

        15 -> {
            DetectionAlarmScheduleSet(
                null, null, null, null, null, null, null, null, null, null, null, null, null,
                mSecondMap
            )
        }

        17 -> {
            DetectionAlarmScheduleSet(
                null, null, null, null, null, null, null, null, null, null, null, null,
                mSecondMap
            )
        }

        18 -> {
            DetectionAlarmScheduleSet(
                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                mSecondMap
            )
        }

        19 -> {
            DetectionAlarmScheduleSet(
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                mSecondMap
            )
        }

        24 -> {
            DetectionAlarmScheduleSet(
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                mSecondMap
            )
        }

        DETECTION_TYPE_FALLING_OBJECT -> {
            DetectionAlarmScheduleSet(
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, mSecondMap
            )
        }

        else -> null

    }
}


/**
 * Encodes plans as per-day strings. Each day becomes a bracketed list of quoted "HHMM-HHMM"
 * ranges, optionally followed by ":type", and is passed through encodeFromUTF8. Both callers in
 * this file use the default hasRecordType = false.
 */
private fun buildRecordPlanSet(
    list: ArrayList<SMBCloudSDKSmartDetectionBean.RecordPlanBean>,
    hasRecordType: Boolean = false
): WeekSchedule {
    val mSundayList: MutableList<SMBCloudSDKSmartDetectionBean.RecordPlanBean> = ArrayList()
    val mMondayList: MutableList<SMBCloudSDKSmartDetectionBean.RecordPlanBean> = ArrayList()
    val mTuesdayList: MutableList<SMBCloudSDKSmartDetectionBean.RecordPlanBean> = ArrayList()
    val mWednesdayList: MutableList<SMBCloudSDKSmartDetectionBean.RecordPlanBean> = ArrayList()
    val mThursdayList: MutableList<SMBCloudSDKSmartDetectionBean.RecordPlanBean> = ArrayList()
    val mFridayList: MutableList<SMBCloudSDKSmartDetectionBean.RecordPlanBean> = ArrayList()
    val mSaturdayList: MutableList<SMBCloudSDKSmartDetectionBean.RecordPlanBean> = ArrayList()
    // Plans are grouped by dayIndex, with 0 as Sunday through 6 as Saturday. Plans with any other
    // dayIndex are dropped. Order within a day follows the input list.
    for (i in list.indices) {
        val recordPlanItem = list[i]
        if ((recordPlanItem.dayIndex == 0)) {
            mSundayList.add(recordPlanItem)
        } else if ((recordPlanItem.dayIndex == 1)) {
            mMondayList.add(recordPlanItem)
        } else if ((recordPlanItem.dayIndex == 2)) {
            mTuesdayList.add(recordPlanItem)
        } else if ((recordPlanItem.dayIndex == 3)) {
            mWednesdayList.add(recordPlanItem)
        } else if ((recordPlanItem.dayIndex == 4)) {
            mThursdayList.add(recordPlanItem)
        } else if ((recordPlanItem.dayIndex == 5)) {
            mFridayList.add(recordPlanItem)
        } else if ((recordPlanItem.dayIndex == 6)) {
            mSaturdayList.add(recordPlanItem)
        }
    }
    val songSundayMap: MutableMap<Int, String> = LinkedHashMap()
    for (recordplan in mSundayList) {
        // Minutes are split into hours and minutes. A plan from 480 to 1080 becomes "0800-1800",
        // and with hasRecordType and recordType 2 it becomes "0800-1800:2". The trailing argument
        // is ignored when the pattern has no fifth placeholder.
        val format = String.format(
            if (hasRecordType) "%02d%02d-%02d%02d:%d" else "%02d%02d-%02d%02d",
            recordplan.startTime / 60,
            recordplan.startTime % 60,
            recordplan.endTime / 60,
            recordplan.endTime % 60,
            if (hasRecordType) recordplan.recordType else 0
        )
        // The first range on a day becomes "\"…\"", and later ranges are appended after a comma.
        // Two Sunday plans give "\"0800-1200\",\"1300-1800\"".
        if (songSundayMap[0] == null) {
            songSundayMap[0] = "\"$format\""
        } else {
            songSundayMap[0] = songSundayMap[0] + ",\"" + format + "\""
        }
    }
    for (recordplan in mMondayList) {
        val format = String.format(
            if (hasRecordType) "%02d%02d-%02d%02d:%d" else "%02d%02d-%02d%02d",
            recordplan.startTime / 60,
            recordplan.startTime % 60,
            recordplan.endTime / 60,
            recordplan.endTime % 60,
            if (hasRecordType) recordplan.recordType else 0
        )

        if (songSundayMap[1] == null) {
            songSundayMap[1] = "\"$format\""
        } else {
            songSundayMap[1] = songSundayMap[1] + ",\"" + format + "\""
        }
    }
    for (recordplan in mTuesdayList) {
        val format = String.format(
            if (hasRecordType) "%02d%02d-%02d%02d:%d" else "%02d%02d-%02d%02d",
            recordplan.startTime / 60,
            recordplan.startTime % 60,
            recordplan.endTime / 60,
            recordplan.endTime % 60,
            if (hasRecordType) recordplan.recordType else 0
        )

        if (songSundayMap[2] == null) {
            songSundayMap[2] = "\"$format\""
        } else {
            songSundayMap[2] = songSundayMap[2] + ",\"" + format + "\""
        }
    }
    for (recordplan in mWednesdayList) {
        val format = String.format(
            if (hasRecordType) "%02d%02d-%02d%02d:%d" else "%02d%02d-%02d%02d",
            recordplan.startTime / 60,
            recordplan.startTime % 60,
            recordplan.endTime / 60,
            recordplan.endTime % 60,
            if (hasRecordType) recordplan.recordType else 0
        )

        if (songSundayMap[3] == null) {
            songSundayMap[3] = "\"$format\""
        } else {
            songSundayMap[3] = songSundayMap[3] + ",\"" + format + "\""
        }
    }
    for (recordplan in mThursdayList) {
        val format = String.format(
            if (hasRecordType) "%02d%02d-%02d%02d:%d" else "%02d%02d-%02d%02d",
            recordplan.startTime / 60,
            recordplan.startTime % 60,
            recordplan.endTime / 60,
            recordplan.endTime % 60,
            if (hasRecordType) recordplan.recordType else 0
        )

        if (songSundayMap[4] == null) {
            songSundayMap[4] = "\"$format\""
        } else {
            songSundayMap[4] = songSundayMap[4] + ",\"" + format + "\""
        }
    }
    for (recordplan in mFridayList) {
        val format = String.format(
            if (hasRecordType) "%02d%02d-%02d%02d:%d" else "%02d%02d-%02d%02d",
            recordplan.startTime / 60,
            recordplan.startTime % 60,
            recordplan.endTime / 60,
            recordplan.endTime % 60,
            if (hasRecordType) recordplan.recordType else 0
        )

        if (songSundayMap[5] == null) {
            songSundayMap[5] = "\"$format\""
        } else {
            songSundayMap[5] = songSundayMap[5] + ",\"" + format + "\""
        }
    }
    for (recordplan in mSaturdayList) {
        val format = String.format(
            if (hasRecordType) "%02d%02d-%02d%02d:%d" else "%02d%02d-%02d%02d",
            recordplan.startTime / 60,
            recordplan.startTime % 60,
            recordplan.endTime / 60,
            recordplan.endTime % 60,
            if (hasRecordType) recordplan.recordType else 0
        )

        if (songSundayMap[6] == null) {
            songSundayMap[6] = "\"$format\""
        } else {
            songSundayMap[6] = songSundayMap[6] + ",\"" + format + "\""
        }
    }
    // Wraps each day in brackets, for example ["0800-1200","1300-1800"], which is the form
    // parseTimeRanges and parseTypeCodes read back.
    for (entry in songSundayMap.entries) {
        val value = entry.value
        entry.setValue("[$value]")
    }
    // Days with no plans keep these defaults. With record types every day starts as an encoded
    // ["0000-0000:1"]; without them it is whatever WeekSchedule() leaves.
    val recordPlanSet = if (hasRecordType) {
        WeekSchedule(
            sunday = encodeFromUTF8("[\"0000-0000:1\"]"),
            monday = encodeFromUTF8("[\"0000-0000:1\"]"),
            tuesday = encodeFromUTF8("[\"0000-0000:1\"]"),
            wednesday = encodeFromUTF8("[\"0000-0000:1\"]"),
            thursday = encodeFromUTF8("[\"0000-0000:1\"]"),
            friday = encodeFromUTF8("[\"0000-0000:1\"]"),
            saturday = encodeFromUTF8("[\"0000-0000:1\"]")
        )
    } else {
        WeekSchedule()
    }
    // Only days that had at least one plan are overwritten.
    for (entry in songSundayMap.entries) {
        when (entry.key) {
            0 -> {
                recordPlanSet.sunday = encodeFromUTF8(entry.value)
            }

            1 -> {
                recordPlanSet.monday = encodeFromUTF8(entry.value)
            }

            2 -> {
                recordPlanSet.tuesday = encodeFromUTF8(entry.value)
            }

            3 -> {
                recordPlanSet.wednesday = encodeFromUTF8(entry.value)
            }

            4 -> {
                recordPlanSet.thursday = encodeFromUTF8(entry.value)
            }

            5 -> {
                recordPlanSet.friday = encodeFromUTF8(entry.value)
            }

            6 -> {
                recordPlanSet.saturday = encodeFromUTF8(entry.value)
            }
        }
    }
    return recordPlanSet
}

    // The entry points of SMBCloudSDKContext's smart-detection requests; each returns the result code
    // its callback gets (from the request fragment, where there is one, which takes the values in
    // the order given).

    suspend fun susGetUserDefAudioAlarmList(bean: SMBCloudSDKDeviceInfoBean, smartDetectionBean: SMBCloudSDKSmartDetectionBean): Int =
        answerOf { devReqGetUserDefAudioAlarmList(bean, smartDetectionBean, it) }

    /**
     * Each sus* wrapper passes its arguments on unchanged, with the callback as the last argument
     * unless noted otherwise.
     */
    suspend fun susSetAIPeopleEnhance(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        detection: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        enable: Boolean
    ): Int = answerOf { devReqSetAIPeopleEnhance(deviceInfo, detection, detectionType, enable, it) }

    /**
     * The plans list is copied, so the callee works on its own list rather than the caller's.
     */
    suspend fun susSetAlarmingScheduleBeans(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        detection: SMBCloudSDKSmartDetectionBean,
        recordPlans: ArrayList<SMBCloudSDKSmartDetectionBean.RecordPlanBean>,
        detectionType: Int
    ): Int = answerOf { devReqSetAlarmingScheduleBeans(deviceInfo, detection, ArrayList(recordPlans), detectionType, it) }

    suspend fun susSetDetectionSensibility(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        detection: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        value: Int
    ): Int = answerOf { devReqSetDetectionSensibility(deviceInfo, detection, detectionType, value, it) }

    suspend fun susSetDetectionSwitch(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        detection: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        on: Boolean
    ): Int = answerOf { devReqSetDetectionSwitch(deviceInfo, detection, detectionType, on, it) }

    /**
     * Here the callback is passed second, before the detection bean and the flag.
     */
    suspend fun susSetDeviceAlarmEnabled(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        detection: SMBCloudSDKSmartDetectionBean,
        enable: Boolean
    ): Int = answerOf { devReqSetDeviceAlarmEnabled(deviceInfo, it, detection, enable) }

    /**
     * The region list is copied before it is handed to the context function.
     */
    suspend fun susSetLineCrossingDetectRegionInfo(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        smartDetectionBean: SMBCloudSDKSmartDetectionBean,
        regionList: ArrayList<SMBCloudSDKSmartDetectionBean.LineCrossingDetectRegionInfo>
    ): Int = answerOf {
        SMBCloudSDKContext.devReqSetLineCrossingDetectRegionInfo(deviceInfo, smartDetectionBean, ArrayList(regionList), it)
    }

    suspend fun susSetMsgPushSwitch(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        smartDetectionBean: SMBCloudSDKSmartDetectionBean,
        enable: Boolean
    ): Int = answerOf { SMBCloudSDKContext.devReqSetMsgPushSwitch(deviceInfo, smartDetectionBean, enable, it) }

    /**
     * As with the line-crossing variant, the context gets a copy of the region list.
     */
    suspend fun susSetSmartDetectionRegionInfo(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        smartDetectionBean: SMBCloudSDKSmartDetectionBean,
        regionList: ArrayList<SMBCloudSDKSmartDetectionBean.RegionInfo>,
        detectionType: Int
    ): Int = answerOf {
        SMBCloudSDKContext.devReqSetSmartDetectionRegionInfo(deviceInfo, smartDetectionBean, ArrayList(regionList), detectionType, it)
    }

    suspend fun susSetSmartEventAlarmAudioTypeOrPlayTimes(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        eventBean: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        audioType: Int,
        playTimes: Int
    ): Int = answerOf {
        SMBCloudSDKContext.devReqSetSmartEventAlarmAudioTypeOrPlayTimes(deviceInfo, eventBean, detectionType, audioType, playTimes, it)
    }

    suspend fun susSetSmartEventAlarmMode(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        eventBean: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        enableSound: Boolean,
        enableLight: Boolean
    ): Int = answerOf {
        SMBCloudSDKContext.devReqSetSmartEventAlarmMode(deviceInfo, eventBean, detectionType, enableSound, enableLight, it)
    }

    suspend fun susSetSmartEventMsgPushSwitch(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        eventBean: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        isMsgOn: Boolean
    ): Int = answerOf {
        SMBCloudSDKContext.devReqSetSmartEventMsgPushSwitch(deviceInfo, eventBean, detectionType, isMsgOn, it)
    }

    /**
     * The parameter order differs from fetchAlarmInfo: loadAlarmInfo drives the alarm-switch read
     * and loadMsgPushInfo drives the push read.
     */
    suspend fun susGetMsgAlarmInfo(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        loadMsgPushInfo: Boolean,
        loadAlarmInfo: Boolean
    ): Int = fetchAlarmInfo(deviceInfo, detectionBean, loadAlarmInfo, loadMsgPushInfo)

    /**
     * The flags are mapped as follows: detection config is read when either switch or sensitivity
     * is requested, and loadAlarmModeInfo controls both the notify table and the sound-alarm
     * table. loadRegionInfo and loadScheduleInfo map directly.
     */
    suspend fun susGetSmartDetectionBean(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        detectionType: Int,
        loadSwitchInfo: Boolean,
        loadSensitivityInfo: Boolean,
        loadRegionInfo: Boolean,
        loadAlarmModeInfo: Boolean,
        loadScheduleInfo: Boolean
    ): SMBCloudSDKSmartDetectionBean = fetchSmartDetection(
        deviceInfo, detectionType, loadSwitchInfo || loadSensitivityInfo, loadAlarmModeInfo, loadRegionInfo, loadAlarmModeInfo, loadScheduleInfo
    )

    /**
     * Sets the separate sound and light alarm switches in the "chn1_msg_alarm_info" table. On
     * success it mirrors only those two flags.
     */
    @JvmStatic
    suspend fun setAlarmSwitches(
        device: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        soundAlarmEnabled: Boolean,
        lightAlarmEnabled: Boolean
    ): Int {
        // The first two fields stay null, so the general enabled switch is not sent. Sound goes
        // third and light fourth.
        val alarmInfoSwitch = AlarmInfoSwitch(
            null,
            null,
            getToEnableStr(soundAlarmEnabled),
            getToEnableStr(lightAlarmEnabled)
        )
        val chnSwitches = HashMap<String, AlarmInfoSwitch>()
        chnSwitches[getSensorName(device, "chn1_msg_alarm_info", false)] = alarmInfoSwitch
        // The reply is cast to DevResponse. That cast is the only place the result type is assumed
        // here.
        val devResponse =
            device.susSendDeviceRequest(MsgAlarmInfoSet(chnSwitches), false) as DevResponse
        // alarmInfoBean is created if missing, and the other alarm fields keep their values.
        if (SMBCloudSDKContext.isRequestSuccess(devResponse.error)) {
            var alarmInfoBean = detectionBean.alarmInfoBean
            if (alarmInfoBean == null) {
                alarmInfoBean = SMBCloudSDKSmartDetectionBean.AlarmInfoBean()
                detectionBean.alarmInfoBean = alarmInfoBean
            }
            alarmInfoBean.lightAlarmEnabled = lightAlarmEnabled
            alarmInfoBean.soundAlarmEnabled = soundAlarmEnabled
        }
        return devResponse.error
    }

    /**
     * Builds the channel-device schedule: one week schedule tagged with the 1-based channel and
     * listed under "alarm_info". Returns null for types other than 0, 1, 2 and 4.
     */
    private fun buildChannelAlarmSchedule(
        device: SMBCloudSDKDeviceInfoBean,
        type: Int,
        weekSchedules: ArrayList<SMBCloudSDKSmartDetectionBean.RecordPlanBean>
    ): NVRChannelAlarmScheduleSet? {
        val recordWeekPlanSet = buildRecordPlanSet(weekSchedules)
        // Channel numbers are 1-based on the wire, so channelID 0 is sent as 1.
        recordWeekPlanSet.channel = device.channelID + 1
        val recordPlanList = listOf(recordWeekPlanSet)
        val alarmInfoMap = HashMap<String, List<WeekSchedule>>()
        val channelAlarmMap = HashMap<String, HashMap<String, List<WeekSchedule>>>()
        alarmInfoMap["alarm_info"] = recordPlanList
        // The type picks both the chn_set_*_alarm key and the one non-null constructor argument.
        return when (type) {
            0 -> {
                channelAlarmMap["chn_set_md_alarm"] = alarmInfoMap
                NVRChannelAlarmScheduleSet(channelAlarmMap, null, null, null)
            }
            1 -> {
                channelAlarmMap["chn_set_td_alarm"] = alarmInfoMap
                NVRChannelAlarmScheduleSet(null, channelAlarmMap, null, null)
            }
            2 -> {
                channelAlarmMap["chn_set_id_alarm"] = alarmInfoMap
                NVRChannelAlarmScheduleSet(null, null, channelAlarmMap, null)
            }
            4 -> {
                channelAlarmMap["chn_set_ld_alarm"] = alarmInfoMap
                NVRChannelAlarmScheduleSet(null, null, null, channelAlarmMap)
            }
            else -> null
        }
    }

    /**
     * Turns the people-detection switch on or off for one detection type. Each type has its own
     * way of sending it: a detection-config field for 0, a region resend for 2, 5 and 6, and a
     * line resend for 4. Types with no branch return -80391 without sending.
     */
    @JvmStatic
    suspend fun setSmartDetectionSwitch(
        device: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        type: Int,
        enabled: Boolean
    ): Int {
        val alarmDetectionConfig: AlarmDetectionConfig?
        val alarmDetectionSet: SmartDetectionSet?
        val devResponse: DevResponse
        when {
            // Motion carries the flag in the third AlarmDetectionConfig slot. On success the flag
            // is mirrored into detectionBean and every stored region.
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
                            it.isPeopleEnhanceEnabled = enabled
                            it.peopleEnabled = getToEnableStr(enabled)
                        }
                        // For channel devices this restarts motion detection on the channel. Other
                        // devices skip it.
                        startDetectionRequest(device, detectionBean, type)
                    }
                }
                return devResponse.error
            }
            // Resends every stored region with peopleEnabled forced to the new value through
            // buildRegionMap, and mirrors locally only after success.
            type == 2 -> {
                val smartDetRegionAdd = SmartDetRegionAdd(buildRegionMap(device, enabled, 2, detectionBean))
                val devResponse = device.susSendDeviceRequest(smartDetRegionAdd, false) as DevResponse
                if (SMBCloudSDKContext.isRequestSuccess(devResponse.error)) {
                    setPeopleDetection(detectionBean, enabled)
                }
                return devResponse.error
            }
            // Line crossing resends every stored line, with the people-enhance field set to the
            // new value for each.
            type == 4 -> {
                val addRegionsMap = HashMap<String, HashMap<String, ArrayList<LineCrossRegionItem>>>()
                val regionInfoMap = HashMap<String, ArrayList<LineCrossRegionItem>>()
                val newLdRegions = ArrayList<LineCrossRegionItem>()
                val isSupportPtz = device.moduleSpec.isSupportPtz
                val isSupportZoom = device.isSupportZoom()
                val isSupportVehicleEnhance = device.isSupportVehicleEnhance(4)
                // Line fields map in order: id, the two end points, sensitivity and direction,
                // then the PTZ positions (non-channel PTZ devices only), the people flag, the
                // vehicle flag and the channel.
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
                // A channel device with no lines still sends one item that carries only the
                // channel number, so the request always names the channel.
                if (device.isChannelIPC() && newLdRegions.isEmpty()) {
                    newLdRegions.add(LineCrossRegionItem(null, null, null, null, null, null, null, null, null, null, null, null, (device.channelID + 1).toString()))
                }
                regionInfoMap[getSensorName(device, "region_info", device.isChannelIPC())] = newLdRegions
                addRegionsMap[if (device.isChannelIPC()) "chn_add_ld_regions" else "add_regions"] = regionInfoMap
                devResponse = device.susSendDeviceRequest(if (device.isChannelIPC()) NVRChannelLineCrossRegionAdd(addRegionsMap) else LineCrossRegionAdd(addRegionsMap), false) as DevResponse
                devResponse.error.let { errorCode ->
                    if (SMBCloudSDKContext.isRequestSuccess(errorCode)) {
                        // Each stored line gets the new people flag, and so does detectionBean,
                        // which is created if missing.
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
            // Type 5 uses the third SmartDetRegionAdd slot and type 6 the fourth. Both share the
            // people-flag mirroring of type 2.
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
     * Sends the given line-crossing regions as a full replacement list and returns the error code,
     * without touching any bean. Capability checks decide which optional fields go out.
     */
    private suspend fun addLineCrossRegions(device: SMBCloudSDKDeviceInfoBean, regionList: ArrayList<SMBCloudSDKSmartDetectionBean.LineCrossingDetectRegionInfo>): Int {
        val sn = getSensorName(device, "region_info", device.isChannelIPC())
        val isSupportPtz: Boolean = device.moduleSpec.isSupportPtz
        val isSupportZoom: Boolean = device.isSupportZoom()
        val isSupportPeopleEnhance: Boolean =
            device.isSupportPeopleEnhance(4)
        // The vehicle-enhance capability for type 4 gates the vehicle flag, despite the variable
        // name.
        val isSupportDirection: Boolean =
            device.isSupportVehicleEnhance(4)
        val regions = ArrayList<LineCrossRegionItem>()
        // PTZ positions are sent only for non-channel PTZ devices, and zoom also needs zoom
        // support. The infix and evaluates both sides, which works the same as && for these
        // values.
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
        // Same placeholder as the switch path, so deleting every line on a channel device still
        // sends one item naming the channel.
        if (device.isChannelIPC() && regions.isEmpty()) {
            regions.add(LineCrossRegionItem(null, null, null, null, null, null, null, null, null, null, null, null, (device.channelID + 1).toString()))
        }
        val addRegions = HashMap<String, HashMap<String, ArrayList<LineCrossRegionItem>>>()
        val ldRegions = HashMap<String, ArrayList<LineCrossRegionItem>>()
        ldRegions[sn] = regions
        // Channel devices use "chn_add_ld_regions" and the NVR-channel request class. Other
        // devices use "add_regions".
        addRegions[if (device.isChannelIPC()) "chn_add_ld_regions" else "add_regions"] = ldRegions
        val devResponse = device.susSendDeviceRequest(if (device.isChannelIPC()) NVRChannelLineCrossRegionAdd(addRegions) else LineCrossRegionAdd(addRegions), false) as DevResponse
        return devResponse.error
    }

    /**
     * Reads one record-type code per range from a day string. A range containing ":2" gives 2 and
     * anything else gives 1. For ["0800-1200:2","1300-1800"] the result is [2, 1]. An exception
     * yields [0, 0].
     */
    private fun parseTypeCodes(regionTypeInfo: String): IntArray {
        return try {
            val content = regionTypeInfo.removeSurrounding("[\"", "\"]")
            content.split("\",\"".toRegex()).map { region -> if (region.contains(":2")) 2 else 1 }.toIntArray()
        } catch (e: Exception) {
            intArrayOf(0, 0)
        }
    }


    /**
     * Public pass-through that only sends. Unlike updateRegionInfoList, it never replaces the
     * stored regionInfoList.
     */
    suspend fun setDetectionRegionsRequest(
        device: SMBCloudSDKDeviceInfoBean,
        detectionInfo: SMBCloudSDKSmartDetectionBean,
        regionInfoList: ArrayList<SMBCloudSDKSmartDetectionBean.RegionInfo>,
        detectionType: Int,
    ): Int = setDetectionRegions(
        deviceBean = device,
        recordPlanBean = detectionInfo,
        regionInfoList = regionInfoList,
        detectionType = detectionType,
    )

    /**
     * The switch goes in the first AlarmDetectionConfig slot. On success the value is mirrored
     * into detectionBean.enabled, and the bean is created if needed.
     */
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

    /**
     * An overload for the per-detection notify list, chosen by pushType through
     * buildNotifyListJson. Only msgPushEnabled is set in the body, and only ipcNotifyListBean is
     * updated.
     */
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

    /**
     * Sends regions and, on success, makes them the stored list. This is the path
     * startDetectionRequest uses for types 2 and 25.
     */
    suspend fun updateRegionInfoList(
        device: SMBCloudSDKDeviceInfoBean,
        detectionInfo: SMBCloudSDKSmartDetectionBean,
        regionInfoList: ArrayList<SMBCloudSDKSmartDetectionBean.RegionInfo>,
        detectionType: Int,
    ): Int {
        // The copy keeps the list intact through the clear() below when the caller passes the
        // bean's own regionInfoList. The stored list is still the old one while
        // setDetectionRegions merges by id.
        val newList = ArrayList(regionInfoList)
        val result = setDetectionRegions(
            deviceBean = device,
            recordPlanBean = detectionInfo,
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
        lineCrossRegionList: ArrayList<SMBCloudSDKSmartDetectionBean.LineCrossingDetectRegionInfo>,
    ): Int = addLineCrossRegions(device, lineCrossRegionList)

    /**
     * Sends the sound-alarm pair for one detection type under the "sound_alarm_info" sensor name.
     * On success it stores the same pair in soundAlarmInfo.
     */
    suspend fun setSoundAlarmInfo(
        device: SMBCloudSDKDeviceInfoBean,
        detectionInfo: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        sensitivity: Int,
        enabled: Int,
    ): Int {
        // Both values are passed positionally in the same order that fetchSmartDetection later
        // reads back through SoundAlarmConfig.
        val soundAlarmConfig = SoundAlarmConfig(sensitivity, enabled)
        val sensorName = getSensorName(device, "sound_alarm_info", false)
        val map = hashMapOf(sensorName to soundAlarmConfig)
        // Unknown detection types still send a request with no settings
        val set: SmartSoundAlarmSet? = when (detectionType) {
            24 -> SmartSoundAlarmSet(ebikeDetection = map)

            25 -> SmartSoundAlarmSet(fallingObjectDetection = map)

            0 -> SmartSoundAlarmSet(motionDetection = map)

            1 -> SmartSoundAlarmSet(tamperDetection = map)

            2 -> SmartSoundAlarmSet(intrusionDetection = map)

            3 -> SmartSoundAlarmSet(peopleDetection = map)

            4 -> SmartSoundAlarmSet(lineCrossingDetection = map)

            5 -> SmartSoundAlarmSet(regionentranceDetection = map)

            6 -> SmartSoundAlarmSet(regionexitingDetection = map)

            7 -> SmartSoundAlarmSet(loiteringDetection = map)

            8 -> SmartSoundAlarmSet(gatheringDetection = map)

            9 -> SmartSoundAlarmSet(fastmovingDetection = map)

            10 -> SmartSoundAlarmSet(parkingDetection = map)

            11 -> SmartSoundAlarmSet(unattendedbaggageDetection = map)

            12 -> SmartSoundAlarmSet(objectremoveDetection = map)

            13 -> SmartSoundAlarmSet(abandonandtakenDetection = map)

            14 -> SmartSoundAlarmSet(defocusDetection = map)

            15 -> SmartSoundAlarmSet(scenechangeDetection = map)

            16 -> SmartSoundAlarmSet(audioexceptionDetection = map)

            17 -> SmartSoundAlarmSet(faceDetection = map)

            18 -> SmartSoundAlarmSet(vehicleDetection = map)

            19 -> SmartSoundAlarmSet(cryDetection = map)

            20 -> SmartSoundAlarmSet(pirDetection = map)

            else -> null
        }
        val response = device.susSendDeviceRequest(set, false)
        // soundAlarmInfo is replaced by a new object rather than edited in place.
        if (SMBCloudSDKContext.isRequestSuccess(response.error)) {
            detectionInfo.soundAlarmInfo = SMBCloudSDKSmartDetectionBean.SoundAlarmInfo(
                sensitivity,
                enabled,
            )
        }
        return response.error
    }

    /**
     * Replaces the alarm schedule for one detection type. Channel devices use the per-channel form
     * and others the arming-schedule form. Returns -80391 without sending when no form exists for
     * the type.
     */
    suspend fun updateMsgAlarmPlans(
        device: SMBCloudSDKDeviceInfoBean,
        msgAlarm: SMBCloudSDKSmartDetectionBean,
        msgAlarmPlans: ArrayList<SMBCloudSDKSmartDetectionBean.RecordPlanBean>,
        type: Int,
    ): Int {
        // Channel devices support only types 0, 1, 2 and 4. The non-channel builder supports its
        // own set listed in buildAlarmScheduleSet.
        val scheduleSet = (if (device.isChannelIPC()) buildChannelAlarmSchedule(
            device,
            type,
            msgAlarmPlans
        ) else buildAlarmScheduleSet(device, type, msgAlarmPlans)) ?: return -80391
        val alarmPlanInfo = device.susSendDeviceRequest(scheduleSet, false)
        // On success the stored plans become the given list. startDetectionRequest then runs the
        // type's follow-up on channel devices.
        return if (SMBCloudSDKContext.isRequestSuccess(alarmPlanInfo.error)) {
            msgAlarm.msgAlarmPlans.apply {
                clear()
                addAll(msgAlarmPlans)
            }
            startDetectionRequest(device, msgAlarm, type)
            alarmPlanInfo.error
        } else alarmPlanInfo.error
    }



    /**
     * Reads the chosen parts of one detection type into a new bean whose error field holds the
     * main request's code. The flags decide which tables are requested, so unrequested parts stay
     * at the bean's defaults.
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

        // Motion, tamper and falling-object detection have their own config tables. All other
        // types share the "detection" table.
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

        val regionKey: String = getSensorName(deviceBean, "region_info", false)

        // Channel and non-channel devices name the generic notify table differently.
        val notifListName: String = if (deviceBean.isChannelIPC()) "notif_list" else "notify_list"

        // Channel devices keep the schedule in "alarm_setting", other devices in
        // "arming_schedule".
        val alarmKey: String = getSensorName(
            deviceBean,
            if (deviceBean.isChannelIPC()) "alarm_setting" else "arming_schedule",
            false
        )

        // Motion and tamper have their own notify tables. Other types use the generic one chosen
        // above.
        val notifKey: String = if (detectionType == 0) {
            getSensorName(deviceBean, "motion_notif_list", false)
        } else if (detectionType == 1) {
            getSensorName(deviceBean, "tamper_notif_list", false)
        } else {
            getSensorName(deviceBean, notifListName, false)
        }

        val soundAlarmKey: String = getSensorName(deviceBean, "sound_alarm_info", false)

        // sensorArgs becomes the first TableNames list. needClearRegions becomes the second and
        // only ever receives the region key, and only for non-channel devices.
        val needClearRegions = ArrayList<String>()
        val sensorArgs = ArrayList<String>()

        // Each type adds the tables it supports and places the names in its own positional slot of
        // SmartDetectionGet. Types 20 to 23 and anything above 25 build no request.
        val request: SmartDetectionGet? = when (detectionType) {
            0 -> {
                // When config is requested, motion also asks for the "info" table in the last
                // slot. That table supplies mdRegNum, which is read below.
                val deviceInfo = if (isDetecConfEnable) {
                    sensorArgs.add(sensorKey)
                    TableNames(arrayListOf("info"))
                } else null

                if (isRegionEnable && !deviceBean.isChannelIPC()) {
                    needClearRegions.add(regionKey)
                }
                if (isNotifyEnable) sensorArgs.add(notifKey)
                if (isSoundAlarmEnable) sensorArgs.add(soundAlarmKey)

                // If every flag relevant to this type is false, names is null and the request
                // becomes null.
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
            // Tamper detection has no region or schedule tables, so those flags are ignored.
            1 -> {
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
                    // Line crossing uses a different slot on channel devices.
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
            // Types 14 and 16 read only config, notify and sound tables, with no region or
            // schedule.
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
            // Types 15, 17 and 19 add the schedule but never the region table.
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
            // On channel devices falling-object detection requests only its config table. Its
            // regions come from the second request further down.
            25 -> {
                if (isDetecConfEnable) sensorArgs.add(sensorKey)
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

        // Nothing was requested, so no request is sent, and the bean comes back with error 0 and
        // no data.
        if (request == null) {
            return SMBCloudSDKSmartDetectionBean(detectionType, 0)
        }

        val devResponse = deviceBean.susSendDeviceRequest(request, false)
        // The bean records the main request's code. Failures of the PTZ or channel-region requests
        // later do not change it.
        val resultBean = SMBCloudSDKSmartDetectionBean(detectionType, devResponse.error)

        if (!SMBCloudSDKContext.isRequestSuccess(devResponse.error)) {
            return resultBean
        }

        // All type sections arrive in one DetectionConfig. The type then picks the section that
        // every key below is looked up in.
        val detectionConfig = fromJson<DetectionConfig>(devResponse.data, DetectionConfig::class.java)

        var dataMap: Map<String, Any?>? = null
        // Parking detection also reports the region threshold
        var useRegionThreshold = false
        // Regions come as polygon settings under the region key
        var useCommonRegion = false
        // Regions need the current PTZ position when region info is requested
        var needPtzStatus = false
        // Besides choosing the section, the type sets two flags: whether regions are polygons
        // under the region key, and whether PTZ positions should be fetched.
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
                // Line crossing is read from differently named sections for channel and
                // non-channel devices.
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
                // Unmapped types leave dataMap null, so every lookup below finds nothing and only
                // the error code is returned.
                useCommonRegion = true
            }
        }

        // Detection Info
        val detectInfoRaw = dataMap?.get(sensorKey)
        // Each section value is converted back to JSON and re-parsed into a typed class.
        // Unparsable sensitivity or threshold text becomes 0.
        if (detectInfoRaw != null) {
            val info = fromJson<DetectionInfoJson>(toJson(detectInfoRaw), DetectionInfoJson::class.java)
            val enable = isEnable(info.enabled)
            val sensitivity = info.sensitivity?.toIntOrNull() ?: 0
            val threshold = info.threshold?.toIntOrNull() ?: 0
            val enableExtra = isEnable(info.extraEnabled)
            // The three false positions are not read from the device and always start false here.
            // peopleEnable is one of the fields set later by the setters.
            resultBean.detectionBean = SMBCloudSDKSmartDetectionBean.DetectionInfoBean(enable, enableExtra, false, false, false, sensitivity, threshold)
        }

        // Notification Info
        val notifRaw = dataMap?.get(notifKey)
        // Channel devices fill channelNotifyInfoBean, and others fill ipcNotifyListBean.
        // buildSmartNotifySet and setLightSoundAlarm read those same fields later.
        if (notifRaw != null) {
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
        // Missing numbers default to 0.
        if (soundAlarmRaw != null) {
            val info = fromJson<SoundAlarmConfig>(toJson(soundAlarmRaw), SoundAlarmConfig::class.java)
            resultBean.soundAlarmInfo = SMBCloudSDKSmartDetectionBean.SoundAlarmInfo(
                info.soundAlarmType ?: 0,
                info.soundAlarmTimes ?: 0
            )
        }

        // Region Logic
        if (detectionType != DETECTION_TYPE_MOTION) {
            // Only line crossing reads line regions from the first response. Other non-motion
            // types are handled by the polygon block below.
            if (detectionType == DETECTION_TYPE_LINE) {
                val regionRaw = dataMap?.get(regionKey)
                if (regionRaw != null) {
                    resultBean.lineCrossingDetectRegionInfoList.clear()
                    // The region value is expected to be a list of maps. Every map value becomes
                    // one region and the keys are discarded.
                    val regions = parseMapValues(regionRaw, LineCrossRegionItem::class.java)
                    for (r in regions) {
                        // Lines without an id are skipped, and missing numbers default to 0.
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
            // mdRegNum comes from the "info" table requested for motion. Without it, channel
            // devices fall back to 14 and other devices to 0.
            val maxRegionNum = deviceInfo?.info?.mdRegNum ?: if (deviceBean.isChannelIPC()) 14 else 0
            resultBean.maxRegionNum = maxRegionNum

            val regionRaw = dataMap?.get(regionKey)
            if (regionRaw != null) {
                val regions = parseMapValues(regionRaw, MotionDetectRegion::class.java)
                resultBean.regionInfoList.clear()
                for (r in regions) {
                    val regionInfo = SMBCloudSDKSmartDetectionBean.RegionInfo()
                    regionInfo.xCoor = r.xCoor?.toIntOrNull() ?: 0
                    regionInfo.yCoor = r.yCoor?.toIntOrNull() ?: 0
                    regionInfo.width = r.width?.toIntOrNull() ?: 0
                    regionInfo.height = r.height?.toIntOrNull() ?: 0
                    // The detection-info block above has already run at this point, so each motion
                    // region inherits detectionBean's people flag. Without detection info the flag
                    // is false.
                    regionInfo.isPeopleEnhanceEnabled = resultBean.detectionBean?.peopleEnable ?: false
                    resultBean.regionInfoList.add(regionInfo)
                }
            }
        }

        // Polygon regions replace the list only when the region key is present in the section.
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
                    // Every region overwrites regionInfoThreshold, so the last region's threshold
                    // wins, with "5" when it has none.
                    if (useRegionThreshold) {
                        resultBean.regionInfoThreshold = r.threshold ?: "5"
                    }
                }
            }
        }

        // Alarm Plans (msgAlarmPlans)
        val alarmPlansRaw = dataMap?.get(alarmKey)
        // The week schedule is decoded into one RecordPlanBean per range and replaces
        // msgAlarmPlans.
        if (alarmPlansRaw != null) {
            val weekSchedule = fromJson<WeekSchedule>(toJson(alarmPlansRaw), WeekSchedule::class.java)
            resultBean.msgAlarmPlans.clear()
            resultBean.msgAlarmPlans.addAll(buildRecordPlans(weekSchedule))
        }

        // PTZ status is fetched only when regions were requested for a type that sets
        // needPtzStatus: 2, 4 and 5 to 13.
        if (isRegionEnable && needPtzStatus) {
            // Regions carry the current PTZ position of the device
            val ptzRequest = if (deviceBean.isChannelIPC() && deviceBean.channelID > 0) {
                // Only a channel device with channelID above 0 asks for a specific 1-based
                // channel. Channel 0 and non-channel devices use the local form.
                PtzStatusGet(PtzStatusRequest(ChannelNumberRequest(deviceBean.channelID + 1)))
            } else {
                PtzStatusGet(LocalPtzStatusRequest())
            }

            val ptzResponse = deviceBean.susSendDeviceRequest(ptzRequest, deviceBean.isChannelIPC())

            if (SMBCloudSDKContext.isRequestSuccess(ptzResponse.error)) {
                val ptzResult = fromJson<PtzSettings>(ptzResponse.data, PtzSettings::class.java)
                val ptzStatus = ptzResult.ptz?.status
                if (ptzStatus != null) {
                    // Every region and every line gets the same current PTZ position, with an
                    // empty string for any missing coordinate. A failed PTZ read leaves the
                    // positions as parsed.
                    for (regionInfo in resultBean.regionInfoList) {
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
            detectionType != DETECTION_TYPE_MOTION && detectionType != DETECTION_TYPE_RECT &&
            detectionType != DETECTION_TYPE_LINE && detectionType != DETECTION_TYPE_FALLING_OBJECT
        ) {
            // The per-channel region request below is only for channel devices with types 0, 2, 4
            // or 25.
            return resultBean
        }

        // This runs after the PTZ step, so regions added here do not get the PTZ positions.
        val regionReq = buildRegionGetRequest(detectionType, deviceBean.channelID)

        val devResponse2 = deviceBean.susSendDeviceRequest(regionReq, false)
        // A failed region request is ignored, and the bean keeps whatever the first response
        // produced.
        if (SMBCloudSDKContext.isRequestSuccess(devResponse2.error)) {
            if (detectionType == DETECTION_TYPE_MOTION) {
                // Motion regions from this reply replace the list. Each region's people flag comes
                // from detectionBean, as in the non-channel path.
                resultBean.regionInfoList.clear()
                val nvrResult = fromJson<RegionDataResponse>(devResponse2.data, RegionDataResponse::class.java)
                nvrResult.regionInfo?.forEach { r ->
                    resultBean.regionInfoList.add(SMBCloudSDKSmartDetectionBean.RegionInfo().apply {
                        xCoor = r.xCoor?.toIntOrNull() ?: 0
                        yCoor = r.yCoor?.toIntOrNull() ?: 0
                        width = r.width?.toIntOrNull() ?: 0
                        height = r.height?.toIntOrNull() ?: 0
                        isPeopleEnhanceEnabled = resultBean.detectionBean?.peopleEnable ?: false
                    })
                }
            } else if (detectionType == DETECTION_TYPE_RECT || detectionType == DETECTION_TYPE_FALLING_OBJECT) {
                // Rectangle and falling-object regions are appended to the list rather than
                // replacing it.
                val nvrResult = fromJson<RegionResponse>(devResponse2.data, RegionResponse::class.java)
                nvrResult.regionInfo?.forEach { r ->
                    resultBean.regionInfoList.add(SMBCloudSDKSmartDetectionBean.RegionInfo(
                        r.id, r.pt1X, r.pt1Y, r.pt2X, r.pt2Y, r.pt3X, r.pt3Y, r.pt4X, r.pt4Y,
                        r.positionPan, r.positionTilt, r.positionZoom, r.sensitivity,
                        r.threshold, r.percentage, r.peopleEnabled, r.vehicleEnabled, r.channel
                    ))
                }
            } else if (detectionType == DETECTION_TYPE_LINE) {
                // Lines are appended as well, and items without an id are skipped the same way as
                // in the first parse.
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

/**
 * Builds request payloads for smart detection, region, alarm and notification settings.
 */


    private fun newListPair(list1: ArrayList<String>?, list2: ArrayList<String>?): TableNames? {
        // An empty list is treated the same as null. If both lists end up null, the function
        // returns null, which tells the caller that nothing needs to be requested.
        val first = list1?.takeIf { it.isNotEmpty() }
        val second = list2?.takeIf { it.isNotEmpty() }
        if (first == null && second == null) {
            return null
        }
        return TableNames(first, second)
    }

    /**
     * Builds the per-channel region read for types 0, 2, 4 and 25 with the 1-based channel. Other
     * types get null.
     */
    private fun buildRegionGetRequest(alarmType: Int, channelId: Int): NVRChannelDetectionRegionGet? {
        val map = HashMap<String, ChannelRequest>()
        val channelRequest = ChannelRequest(
            (channelId + 1).toString()
        )
        when (alarmType) {
            DETECTION_TYPE_MOTION -> {
                map["chn_get_md_regions"] = channelRequest
                return NVRChannelDetectionRegionGet(motionDetection = map)
            }
            DETECTION_TYPE_RECT -> {
                map["chn_get_id_regions"] = channelRequest
                return NVRChannelDetectionRegionGet(intrusionDetection = map)
            }
            DETECTION_TYPE_LINE -> {
                map["chn_get_ld_regions"] = channelRequest
                return NVRChannelDetectionRegionGet(lineCrossDetection = map)
            }
            DETECTION_TYPE_FALLING_OBJECT -> {
                map["chn_get_fallingobject_regions"] = channelRequest
                return NVRChannelDetectionRegionGet(
                    fallingObjectDetection = map
                )
            }
            else -> return null
        }
    }

    /**
     * Anything other than an ArrayList gives an empty result. Items that are not maps are skipped.
     * Each map value is serialised to JSON and parsed into target, so one item with several
     * entries yields several results.
     */
    private fun <T> parseMapValues(rawValue: Any?, target: Class<T>): ArrayList<T> {

        val result = ArrayList<T>()

        if (rawValue !is ArrayList<*>) return result

        rawValue.forEach { item ->
            val detailMap = item as? Map<*, *> ?: return@forEach

            detailMap.values.forEach { value ->
                result.add(toJson(value).fromJson(target))
            }
        }

        return result
    }

    /**
     * Turns a week schedule back into plans, one per range, with dayIndex 0 as Sunday through 6 as
     * Saturday.
     */
    private fun buildRecordPlans(schedule: WeekSchedule): ArrayList<SMBCloudSDKSmartDetectionBean.RecordPlanBean> {
        val result = ArrayList<SMBCloudSDKSmartDetectionBean.RecordPlanBean>()

        for (day in 0 until 7) {
            val rawDay = when (day) {
                0 -> (0 to schedule.sunday)
                1 -> (1 to schedule.monday)
                2 -> (2 to schedule.tuesday)
                3 -> (3 to schedule.wednesday)
                4 -> (4 to schedule.thursday)
                5 -> (5 to schedule.friday)
                6 -> (6 to schedule.saturday)
                else -> (-1 to "")
            }

            val weekDay = rawDay.first

            // Each day string is decoded before parsing, which reverses the encodeFromUTF8 step
            // used when sending.
            val utf8String = rawDay.second.decodeToUTF8()
            val ranges = parseTimeRanges(utf8String)
            val typeArray = parseTypeCodes(utf8String)

            // Ranges come as start and end pairs. ["0800-1200","1300-1800"] gives [480, 720, 780,
            // 1080], which is two plans.
            val planTime = ranges.size / 2

            for (i in 0 until planTime) {
                val start = ranges[i * 2]
                val end = ranges[i * 2 + 1]
                // Plan i takes its record type from the i-th range, so the two parsers must split
                // the day into the same number of ranges.
                val planType = typeArray[i]

                result.add(
                    SMBCloudSDKSmartDetectionBean.RecordPlanBean(
                        recordType = planType,
                        dayIndex = weekDay,
                        startTime = start,
                        endTime = end
                    )
                )
            }
        }

        return result
    }

    // Converts each "HHMM" boundary of the schedule into minutes of the day.
    private fun parseTimeRanges(weekScheduler: String): IntArray {
        // Only the first four characters of each piece are read, so a ":2" suffix is ignored:
        // "1200:2" gives 720. Non-digit text counts as 0. A piece shorter than four characters
        // throws, and the whole day then falls back to [0, 0].
        return try {
            val str = weekScheduler.trim().removeSurrounding("[\"", "\"]")
            // Drops the brackets and outer quotes, then splits on the "," separator between quoted
            // ranges and on the "-" inside each range, so ["0800-1200"] gives [480, 720];
            // boundaries come out as start, end pairs.
            val splitList = str.split("\",\"|-".toRegex())

            splitList.map { item ->
                val start = item.substring(0, 2)
                val end = item.substring(2, 4)
                (start.toIntOrNull() ?: 0) * 60 + (end.toIntOrNull() ?: 0)
            }.toIntArray()
        } catch (e: Exception) {
            intArrayOf(0, 0)
        }
    }

    /**
     * Wraps one notify-list body under the table name for the type and returns it as a JSON
     * string. Returns null for types 21 to 23 and any type above 25.
     */
    private fun buildNotifyListJson(
        deviceInfoBean: SMBCloudSDKDeviceInfoBean,
        notifyList: AlarmLinkageSettings,
        detectionType: Int
    ): String? {
        val notifyChaChaList = HashMap<String, AlarmLinkageSettings>()
        // Most types share the "notify_list" sensor name. Motion, tamper and PIR (0, 1 and 20) use
        // their own.
        val detect = deviceInfoBean.getSensorName("notify_list", false)
        // The type picks the positional slot of SmartNotifyList. Slots do not follow numeric
        // order; for example, 7 is the nineteenth argument and 8 the eighth.
        val smartNotifyList: Any? = when (detectionType) {
            0 -> {
                notifyChaChaList[deviceInfoBean.getSensorName("motion_notif_list", false)] = notifyList
                SmartNotifyList(notifyChaChaList)
            }

            1 -> {
                notifyChaChaList[deviceInfoBean.getSensorName("tamper_notif_list", false)] = notifyList
                SmartNotifyList(null, notifyChaChaList)
            }

            2 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, notifyChaChaList)
            }

            3 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, notifyChaChaList)
            }

            4 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, null, notifyChaChaList)
            }

            5 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, null, null, notifyChaChaList)
            }

            6 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, null, null, null, notifyChaChaList)
            }

            7 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    notifyChaChaList
                )
            }

            8 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, null, null, null, null, notifyChaChaList)
            }

            9 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, null, null, null, null, null, notifyChaChaList)
            }

            10 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null,
                    notifyChaChaList
                )
            }

            11 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(null, null, null, null, null, null, null, null, null, notifyChaChaList)
            }

            12 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null,
                    notifyChaChaList
                )
            }

            13 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    notifyChaChaList
                )
            }

            14 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null,
                    notifyChaChaList
                )
            }

            15 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null,
                    notifyChaChaList
                )
            }

            16 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null,
                    notifyChaChaList
                )
            }

            17 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null,
                    notifyChaChaList
                )
            }

            18 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null,
                    notifyChaChaList
                )
            }

            19 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null,
                    notifyChaChaList
                )
            }

            20 -> {
                notifyChaChaList[deviceInfoBean.getSensorName("pir_notif_list", false)] =
                    notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    notifyChaChaList
                )
            }

            24 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null,
                    notifyChaChaList
                )
            }

            25 -> {
                notifyChaChaList[detect] = notifyList
                SmartNotifyList(
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null,
                    notifyChaChaList
                )
            }

            else -> {
                null
            }
        }

        // Callers receive the serialised string rather than the object.
        if (null != smartNotifyList) {
            return toJson(smartNotifyList)
        }
        return null
    }

    /**
     * Wraps one AlarmDetectionConfig under the type's config-table name. The slot chosen by type
     * matches the section that fetchSmartDetection reads. Returns null for unmapped types such as
     * 20.
     */
    private fun buildDetectionSet(
        bean: SMBCloudSDKDeviceInfoBean,
        alarmType: Int,
        detection: AlarmDetectionConfig
    ): SmartDetectionSet? {
        // The table names match the sensorKey choice in fetchSmartDetection, so a value written
        // here is read back from the same key.
        val key = when (alarmType) {
            0 -> bean.getSensorName("motion_det", false)
            1 -> bean.getSensorName("tamper_det", false)
            25 -> bean.getSensorName("fod_det", false)
            else -> bean.getSensorName("detection", false)
        }
        val map = HashMap<String, AlarmDetectionConfig>()
        map[key] = detection
        return when (alarmType) {
            0 -> SmartDetectionSet(map)
            1 -> SmartDetectionSet(null, map)
            2 -> SmartDetectionSet(null, null, map)
            3 -> SmartDetectionSet(null, null, null, map)
            // As in fetchSmartDetection, line crossing uses the sixth slot on channel devices and
            // the fifth otherwise.
            4 -> if (bean.isChannelIPC()) {
                SmartDetectionSet(null, null, null, null, null, map)
            } else SmartDetectionSet(null, null, null, null, map)

            5 -> SmartDetectionSet(null, null, null, null, null, null, map)
            6 -> SmartDetectionSet(null, null, null, null, null, null, null, map)
            7 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                map
            )
            8 -> SmartDetectionSet(null, null, null, null, null, null, null, null, map)
            9 -> SmartDetectionSet(null, null, null, null, null, null, null, null, null, map)
            10 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null,
                map
            )
            11 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                map
            )
            12 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null,
                map
            )
            13 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null,
                map
            )
            14 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null,
                map
            )
            15 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null,
                map
            )
            16 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null,
                map
            )
            17 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null,
                map
            )
            18 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null,
                map
            )
            19 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null,
                map
            )
            21 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null,
                map
            )
            24 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null,
                map
            )
            25 -> SmartDetectionSet(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null, null,
                map
            )
            else -> null
        }
    }

    /**
     * Rebuilds the add-regions payload from the stored regions, with the people flag forced to
     * personEnhance for every region. Used by setSmartDetectionSwitch for types 2, 5 and 6.
     */
    private fun buildRegionMap(
        bean: SMBCloudSDKDeviceInfoBean,
        personEnhance: Boolean,
        type: Int,
        smart: SMBCloudSDKSmartDetectionBean
    ): Map<String, Map<String, List<RegionDetectionSettings>>> {

        val root = HashMap<String, Map<String, List<RegionDetectionSettings>>>()
        val regionInfo = HashMap<String, MutableList<RegionDetectionSettings>>()
        val detectionList = mutableListOf<RegionDetectionSettings>()

        // ---- type flags ----
        val hasPercentage = (type == 2)
        // Percentage and threshold are sent only for type 2. Sensitivity is sent for types 2, 5
        // and 6. Other fields that do not apply go out as null.
        val hasThreshold = (type == 2)
        val hasSensitivity = type == 2 || type == 5 || type == 6

        // ---- basic info from bean ----
        val hasPeopleEnhance = bean.isSupportPeopleEnhance(type)
        // Capability checks use the same type passed in, matching how setDetectionRegions gates
        // the flags.
        val hasVehicleEnhance = bean.isSupportVehicleEnhance(type)
        val supportPtz = bean.moduleSpec.isSupportPtz
        val supportZoom = bean.isSupportZoom()

        // Local helpers keep the PTZ and zoom rules in one place. Positions are sent only for
        // non-channel PTZ devices, and zoom also needs zoom support.
        fun includePTZ(): Boolean {
            return supportPtz && !bean.isChannelIPC()
        }

        fun includeZoom(): Boolean {
            return supportPtz && supportZoom && !bean.isChannelIPC()
        }

        val regionList = smart.regionInfoList

        for (region in regionList) {

            // Stored sensitivity that is missing, not a number, or not above 0 becomes 50. "70"
            // stays 70, while "0" and "abc" both give 50.
            val sensitivityVal = if (hasSensitivity) {
                region.sensitivity?.toIntOrNull()?.takeIf { it > 0 } ?: 50
            } else 0

            // A stored threshold that is missing, not a number, or not above 0 becomes 0.
            val threshold = if (hasThreshold) {
                region.threshold?.toIntOrNull()?.takeIf { it > 0 } ?: 0
            } else 0

            // A stored percentage that is missing, not a number, or not above 0 becomes 1.
            val percentage = if (hasPercentage) {
                region.percentage?.toIntOrNull()?.takeIf { it > 0 } ?: 1
            } else 1

            val item = RegionDetectionSettings(
                id = region.id,
                pt1X = region.pt1X,
                pt1Y = region.pt1Y,
                pt2X = region.pt2X,
                pt2Y = region.pt2Y,
                pt3X = region.pt3X,
                pt3Y = region.pt3Y,
                pt4X = region.pt4X,
                pt4Y = region.pt4Y,
                positionPan = if (includePTZ()) region.positionPan else null,
                positionTilt = if (includePTZ()) region.positionTilt else null,
                positionZoom = if (includeZoom()) region.positionZoom else null,
                sensitivity = if (hasSensitivity) sensitivityVal.toString() else null,
                threshold = if (hasThreshold) threshold.toString() else null,
                percentage = if (hasPercentage) percentage.toString() else null,
                peopleEnabled = if (hasPeopleEnhance || bean.isChannelIPC())
                    if (personEnhance) "on" else "off" else null,
                vehicleEnabled = when {
                    // A supported vehicle flag keeps the stored value. Channel devices without
                    // support send "off", and other devices send null.
                    hasVehicleEnhance -> region.vehicleenabled
                    bean.isChannelIPC() -> "off"
                    else -> null
                },
                channel = if (bean.isChannelIPC()) {
                    (bean.getChannelID() + 1).toString()
                } else null
            )

            detectionList.add(item)
        }

        // ---- put add_regions ----
        regionInfo[bean.getSensorName("region_info", bean.isChannelIPC())] = detectionList

        // Only channel devices with type 2 use "chn_add_id_regions". Types 5 and 6 go under
        // "add_regions" even on channel devices.
        root[
            if (bean.isChannelIPC() && type == 2)
                "chn_add_id_regions"
            else
                "add_regions"
        ] = regionInfo

        // The result is a single command key mapping to a single sensor name and its region list.
        return root
    }
}
