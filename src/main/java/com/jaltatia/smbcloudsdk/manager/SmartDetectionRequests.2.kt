package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.TableNames
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.util.fromJson
import com.jaltatia.smbcloudsdk.util.getSensorName
import com.jaltatia.smbcloudsdk.util.getToEnableStr
import com.jaltatia.smbcloudsdk.util.isEnable
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequest

// Suspend helpers that push alarm, light/sound and line-crossing settings to a device
// and read alarm and message-push state back.
object SmartDetectionRequests {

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

        val setBody = AlarmLinkageSettings(
            null,
            null,
            null,
            getToEnableStr(soundEnabled),
            getToEnableStr(lightEnabled),
        )

        // Channel IPCs build the request from the cached channel notify info; other devices send
        // the alarm linkage settings as a notify list.
        val requestBody = if (bean.isChannelIPC) {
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
        // No request is sent and no cached state changes when a body cannot be built.
        if (requestBody == null) {
            return -80391
        }

        val responseEntronBean =
            susSendDeviceRequest(bean, requestBody)
        if (SMBCloudSDKContext.isRequestSuccess(responseEntronBean.error)) {
            // The cache is touched only after the device accepts the change, and missing beans are
            // created here rather than required from the caller.
            val ipcNofityListBean = smartDetectionBean.ipcNotifyListBean ?: let {
                val newData = SMBCloudSDKSmartDetectionBean.IPCNotifyListBean()
                smartDetectionBean.ipcNotifyListBean = newData
                newData
            }
            ipcNofityListBean.lightAlarmEnabled = lightEnabled
            ipcNofityListBean.soundAlarmEnabled = soundEnabled
            // Only channel IPCs also mirror the flags into the channel notify bean, which is the
            // one their request body is built from.
            if (bean.isChannelIPC) {
                val nvrChannelNotifyInfoBean =
                    smartDetectionBean.channelNotifyInfoBean ?: let {
                        val newData = SMBCloudSDKSmartDetectionBean.NVRChannelNotifyInfoBean()
                        smartDetectionBean.channelNotifyInfoBean = newData
                        newData
                    }
                nvrChannelNotifyInfoBean.lightAlarmEnabled = lightEnabled
                nvrChannelNotifyInfoBean.soundAlarmEnabled = soundEnabled
            }
            // The returned code is the set request's error, whatever this follow-up read does.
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
        regions: ArrayList<Any>
    ): Int {
        // The cache receives this copy, so later changes to the caller's list do not reach it.
        val list = ArrayList(regions)
        val setError = addLineCrossRegions(bean, list)
        if (SMBCloudSDKContext.isRequestSuccess(setError)) {
            // The cached regions are replaced only when the device accepted the new set.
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
        val body = UsrDefAudioAlarmGet(AudioSettings(mutableListOf("usr_def_audio")))
        val responseEntronBean =
            susSendDeviceRequest(bean, body)
        if (SMBCloudSDKContext.isRequestSuccess(responseEntronBean.error)) {
            val audioAlarmResponse =
                fromJson(responseEntronBean.data, AudioAlarmResponse::class.java)
            // Both the transport error and the payload errorCode must succeed. A payload error
            // leaves the list untouched, yet the transport code is still returned.
            if (SMBCloudSDKContext.isRequestSuccess(audioAlarmResponse.errorCode)) {
                smartDetectionBean.userDefineAudioList.clear()
                // The list is already cleared here. A response without usr_def_audio entries
                // throws a NullPointerException, leaving the list empty.
                smartDetectionBean.userDefineAudioList.addAll(
                    audioAlarmResponse.usrDefAudioAlarm?.usrDefAudio?.flatMap { it.values }
                        ?.map { it.toBean() }?.let { ArrayList(it) }!!
                )
            }
        }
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
        val aiarmInfo = AlarmInfoSwitch(getToEnableStr(enable))
        val msgAlarm = HashMap<String, AlarmInfoSwitch>()
        msgAlarm[getSensorName(bean, "chn1_msg_alarm_info", false)] = aiarmInfo
        val body = MsgAlarmInfoSet(
            msgAlarm
        )
        val responseEntronBean = susSendDeviceRequest(bean, body)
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
        // Stays 0 when the switch read is skipped or succeeds.
        var alarmIfoError = 0
        if (readSwitch) {
            val switchName = getSensorName(bean, "chn1_msg_alarm_info", false)
            val body = MsgAlarmInfoGet(TableNames(mutableListOf(switchName)))
            val responseEntronBean = susSendDeviceRequest(bean, body)
            if (SMBCloudSDKContext.isRequestSuccess(responseEntronBean.error)) {
                val alarmControlResult = fromJson(
                    responseEntronBean.data,
                    MsgAlarmInfoSet::class.java
                )
                // A response without this table name leaves the cached alarm info unchanged.
                alarmControlResult.msgAlarm[switchName]?.also {
                    val alarmInfoBean = smartDetectionBean.alarmInfoBean ?: let {
                        val newData = SMBCloudSDKSmartDetectionBean.AlarmInfoBean()
                        smartDetectionBean.alarmInfoBean = newData
                        newData
                    }

                    // Per-alarm support takes precedence, and the combined enabled flag is read
                    // only when neither light nor sound alarm is separately supported.
                    if (bean.moduleSpec.isSupportSeparateLightAlarm || bean.moduleSpec.isSupportSeparateSoundAlarm) {
                        if (bean.moduleSpec.isSupportSeparateSoundAlarm && (it.soundAlarmEnabled != null || it.audioAlarmEnabled != null)) {
                            // Either field being enabled turns sound on. If both are absent, the
                            // cached value is kept.
                            alarmInfoBean.soundAlarmEnabled = isEnable(it.soundAlarmEnabled) || isEnable(it.audioAlarmEnabled)
                        }
                        if (bean.moduleSpec.isSupportSeparateLightAlarm && it.lightAlarmEnabled != null) {
                            alarmInfoBean.lightAlarmEnabled = isEnable(it.lightAlarmEnabled)
                        }
                    } else if (it.enabled != null) {
                        alarmInfoBean.enabled = isEnable(it.enabled)
                    }

                    // Any value other than 1, including a missing one, maps to 0.
                    alarmInfoBean.alarmType =
                        if (it.soundAlarmType == null || it.soundAlarmType != 1) 0
                        else 1
                    alarmInfoBean.lightType =
                        if (it.lightType == null || it.lightType != 1) 0
                        else 1
                    // "sound" sets bit 1, "light" sets bit 2
                    it.alarmMode?.let { aliveList ->
                        var mode = 0
                        // For example, ["light", "sound"] gives 3, unknown entries are ignored,
                        // and an empty list gives 0.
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
        var pppnotiError: Int? = null
        if (readPppnoti) {
            // NVRs keep push info in a device-level table, while other devices use a per-sensor
            // name.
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
                smartDetectionBean.msgPushOn = isEnable(getMsgPushResult.msgPush?.get(pppnotiName)?.enabled)
            } else {
                pppnotiError = responseEntronBean.error
            }
        }

        // A failed push-info read overrides an earlier alarm-info error
        return pppnotiError ?: alarmIfoError
    }
}
