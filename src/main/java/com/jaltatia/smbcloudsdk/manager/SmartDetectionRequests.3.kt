package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.util.encodeFromUTF8
import com.jaltatia.smbcloudsdk.util.getSensorName
import com.jaltatia.smbcloudsdk.util.getToEnableStr
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.math.max

private const val DETECTION_TYPE_MOTION = 0
private const val DETECTION_TYPE_RECT = 2
private const val DETECTION_TYPE_LINE = 4
private const val DETECTION_TYPE_EXTERNAL_ALARM = 25

/**
 * Builds the notification payload for one channel and detection type. Detection type 1 goes under
 * "chn_set_td_notif". Any type other than 0, 1, 2 or 4 returns null.
 */
private fun buildSmartNotifySet(
    bean: SMBCloudSDKDeviceInfoBean,
    smbCloudSDKNVRChannelNotifyInfoBean: SMBCloudSDKSmartDetectionBean.NVRChannelNotifyInfoBean?,
    detectionType: Int,
    isSoundAlarmEnabled: Boolean,
    isLightAlarmEnabled: Boolean
): Any? {
    // With no notify info, every flag falls back to "off" and recordUnion falls back to "[]".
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

    val recordUnion = smbCloudSDKNVRChannelNotifyInfoBean?.recordUnion ?: "[]"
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
        // These two assignments replace the sound and light values passed to the constructor, so
        // the caller's flags win over the stored notify info.
        lightAlarmEnabled = getToEnableStr(isLightAlarmEnabled)
        soundAlarmEnabled = getToEnableStr(isSoundAlarmEnabled)
        // The payload channel is 1-based while channelID is 0-based, e.g. channelID 0 is sent as
        // channel 1.
        channel = (bean.channelID + 1)
    }
    val listAlarmEnabledConfig = arrayListOf(alarmEnabledConfig)
    val mSecondMap = hashMapOf<String, List<AlarmEnabledConfig>>()
    val mFirstMap = hashMapOf<String, HashMap<String, List<AlarmEnabledConfig>>>()
    mSecondMap["notif_info"] = listAlarmEnabledConfig
    // The constructor slot that receives mFirstMap picks the payload field: motion goes in the
    // first slot, type 1 in the second, rect in the third and line in the fourth.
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
 * Sends the region or plan request that matches detectionType. Only IPC channels get a request;
 * other channels return at once.
 */
private fun startDetectionRequest(
    bean: SMBCloudSDKDeviceInfoBean,
    smbCloudSDKSmartDetectionBean: SMBCloudSDKSmartDetectionBean,
    detectionType: Int
) {
    if (!bean.isChannelIPC) {
        return
    }
    // Each call builds its own scope on the Main dispatcher, and nothing here keeps the job or
    // cancels it.
    val job = SupervisorJob()
    CoroutineScope(Dispatchers.Main + job).launch {
        when (detectionType) {
            DETECTION_TYPE_MOTION -> {
                // One character per channel; only this channel is marked with '1'.
                val channelString = CharArray(max(bean.maxChannelNumber, bean.channelID + 1)) { '0' }.apply {
                    set(bean.channelID, '1')
                }.concatToString()
                val motionDetect = NVRChannelMotionDetectionDo(
                    MotionDetectRegionConfig(
                        channelRequest = ChannelRequest(channelList = channelString)
                    )
                )
                susSendDeviceRequest(bean, motionDetect, needSolution = false)

            }

            // Rect and external-alarm detection share one region sender, which gets the type so it
            // can tell them apart.
            DETECTION_TYPE_RECT, DETECTION_TYPE_EXTERNAL_ALARM -> {
                sendRegionInfoList(
                    bean,
                    smbCloudSDKSmartDetectionBean,
                    ArrayList(smbCloudSDKSmartDetectionBean.regionInfoList),
                    detectionType
                )
            }

            DETECTION_TYPE_LINE -> {
                sendMsgAlarmPlans(
                    bean,
                    ArrayList(smbCloudSDKSmartDetectionBean.lineCrossingDetectRegionInfoList)
                )
            }
        }
    }
}

/**
 * Stores the people flag in two places: the boolean and string forms on each region, and
 * peopleEnable on the detection info.
 */
private fun setPeopleDetection(bean: SMBCloudSDKSmartDetectionBean, isPeopleDetection: Boolean) {
    bean.regionInfoList.forEach { regionInfo ->
        regionInfo.peopleEnhanceEnabled = isPeopleDetection
        regionInfo.peopleEnabled = getToEnableStr(isPeopleDetection)
    }
    // A missing detectionBean is created and attached to the bean so the flag is kept rather than
    // dropped.
    val detectionBean = bean.detectionBean
        ?: SMBCloudSDKSmartDetectionBean.DetectionInfoBean().also { bean.detectionBean = it }
    detectionBean.peopleEnable = isPeopleDetection
}


/**
 * Wraps one week schedule under the channel's "arming_schedule" sensor key. The argument position
 * of mSecondMap picks the field in DetectionAlarmScheduleSet. Types not listed here return null.
 */
private fun buildAlarmScheduleSet(
    bean: SMBCloudSDKDeviceInfoBean,
    detectionType: Int,
    list: ArrayList<SMBCloudSDKSmartDetectionBean.RecordPlanBean>
): DetectionAlarmScheduleSet? {
    val mSecondMap = hashMapOf<String, WeekSchedule>()
    mSecondMap[getSensorName(bean, "arming_schedule", false)] = buildRecordPlanSet(list)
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

        // Type 12 puts the map in the 12th slot, while type 13 below puts it in the 11th.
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

        // Type 17 puts the map in the 13th slot, while type 15 above puts it in the 14th.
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

        DETECTION_TYPE_EXTERNAL_ALARM -> {
            DetectionAlarmScheduleSet(
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, mSecondMap
            )
        }

        else -> null

    }
}


/**
 * Groups plans by dayIndex, where 0 is Sunday and 6 is Saturday. Plans with any other dayIndex are
 * dropped.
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
        // startTime and endTime are minutes from midnight, written as HHMM. For example, 90 and
        // 1439 give "0130-2359". With hasRecordType, ":recordType" is added, as in "0130-2359:2".
        val format = String.format(
            if (hasRecordType) "%02d%02d-%02d%02d:%d" else "%02d%02d-%02d%02d",
            recordplan.startTime / 60,
            recordplan.startTime % 60,
            recordplan.endTime / 60,
            recordplan.endTime % 60,
            if (hasRecordType) recordplan.recordType else 0
        )
        // Entries for a day are quoted and joined with commas in input order. The brackets are
        // added later, giving ["0130-2359","1800-2000"].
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
    // Each day's string is wrapped in brackets once all of its entries have been appended.
    for (entry in songSundayMap.entries) {
        val value = entry.value
        entry.setValue("[$value]")
    }
    // With hasRecordType, a day with no plans keeps the default "[\"0000-0000:1\"]". Without it,
    // such a day keeps whatever WeekSchedule() sets.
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
    // Only days that have at least one plan are overwritten here.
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
