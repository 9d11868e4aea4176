/*
 * Holds the capability profile of one camera device or NVR channel and answers feature questions
 * from it for callers of the SDK. Plain flags and a per-channel capability string are set directly
 * as properties, while private setters build or update nested capability objects (module spec,
 * PTZ, audio, linkage, push, AI, fisheye, alarm audio type) from flat argument lists. Query
 * methods mostly branch on isNVRChannel, isTPDevice and isDirectIPC, read characters of
 * channelCapability, or delegate per-alarm-type checks to linkageCapability and
 * smartMsgPushCapability. For NVR channels some speech answers come from the parent device's bean,
 * fetched through SMBCloudSDKContext by parentId on first need and then cached. The defaults
 * describe a TP direct IPC with empty capabilities, so properties and setters must run before the
 * answers mean anything.
 */
package com.jaltatia.smbcloudsdk.bean

import com.jaltatia.smbcloudsdk.DeviceDetailsRequest
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext

/**
 * ```
 * Description: 设备信息
 * ```
 */
class SMBCloudSDKDeviceInfoBean(
    val devId: String,
    val parentId: String = "0",
    val channelId: Int = -1,
) : IDeviceForRequest {

    // 代理到IDeviceForRequest接口的字段
    override fun getDevID(): String = devId
    /**
     * These overrides hand the constructor values to IDeviceForRequest unchanged, so parentId and
     * channelId answer "0" and -1 when the bean was built from devId alone.
     */
    override fun getParentID(): String = parentId
    override fun getChannelID(): Int = channelId

    /**
     * A fresh bean answers as a TP direct IPC that is neither an NVR nor an NVR channel; speech,
     * OSD, flip, zoom and push queries branch on these flags, so they must be set before asking.
     */
    var isDirectIPC = true
    var isNVRChannel = false
    var isNVR = false
    var deviceName = ""
    var httpPort = 80
    var online = false
    /**
     * One character per channel capability, read by isChannelSupport; with the empty default every
     * capability number answers false.
     */
    var channelCapability = ""
    var isTPDevice = true

    var maxChannelNumber: Int = 0

    /**
     * Cache behind parentDeviceInfo; it stays null until an NVR-channel speech query first needs
     * the parent.
     */
    private var _parentDeviceInfo: SMBCloudSDKDeviceInfoBean? = null

    /**
     * 懒加载的父设备信息
     */
    private val parentDeviceInfo: SMBCloudSDKDeviceInfoBean
        get() {
            // The first read asks SMBCloudSDKContext for the bean of parentId and stores it; every
            // later read returns the stored bean, and the context is not asked again.
            var bean = _parentDeviceInfo
            if (bean == null) {
                bean = SMBCloudSDKContext.devGetDeviceInfoBean(parentId, true)
                _parentDeviceInfo = bean
            }
            return bean
        }

    /**
     * 默认初始化
     */
    var baseInfo = SMBCloudSDKBaseInfo()
    /**
     * Each capability starts as a default instance and is replaced wholesale by its private
     * setter, except smartMsgPushCapability, whose setter writes into the existing object, and
     * playbackScaleCapabilityList, which its setter appends to.
     */
    var moduleSpec = SMBCloudSDKModuleSpec()
    var smartDetectCapability = SMBCloudSDKSmartDetectCapability()
    var audioCapability = SMBCloudSDKAudioCapability()
    var linkageCapability = SMBCloudSDKLinkageCapability()
    var smartMsgPushCapability = SMBCloudSDKSmartMsgPushCapability()
    var fishEyeCapability = SMBCloudSDKFishEyeCapability()
    /**
     * Filled only by appending in setPlaybackScaleCapabilityList; nothing in this class clears it.
     */
    var playbackScaleCapabilityList = ArrayList<SMBCloudSDKPlaybackScaleCapability>()
    var ptzCapability = SMBCloudSDKPtzCapability()
    var aiCapability = SMBCloudSDKAICapability()
    var audioTypeCapability = SMBCloudSDKAlarmAudioTypeCapability()

    /**
     * 判断该通道是否是IPC通道
     */
    override fun isChannelIPC(): Boolean {
        // Returns the isNVRChannel flag, so isSupportOSD takes its channel-capability branch for
        // NVR channels.
        return isNVRChannel
    }

    /**
     * 检测通道是否支持某一功能
     */
    fun isChannelSupport(channelCapabilityNo: Int): Boolean {
        // Capability numbers are 1-based: number N reads character N-1, and only '1' means
        // supported. A string shorter than N answers false. Callers pass N of at least 1,
        // because index -1 would throw on a non-empty string.
        if (channelCapability.length < channelCapabilityNo) {
            return false
        }
        val c = channelCapability[channelCapabilityNo - 1]
        return c == '1'
    }

    /**
     * 是否支持电机云台
     */
    fun isDeviceSupportPTZOrMotor(): Boolean {
        // Either the module spec declares a motor outright, or the PTZ ranges imply one as tested
        // in isSupportMotorByPtzCapability.
        return moduleSpec.isSupportMotor || isSupportMotorByPtzCapability()
    }

    /**
     * 特殊兼容处理, 根据PTZ能力来判断设备是否支持电机
     */
    private fun isSupportMotorByPtzCapability(): Boolean {
        // 非NVR通道，或者是TP协议设备
        if ((!isNVRChannel || isTPDevice) &&
            moduleSpec.isSupportPtz && ptzCapability.positionPanRangeArray.size == 2 &&
            ptzCapability.positionTiltRangeArray.size == 2 &&
            (ptzCapability.positionPanRangeArray[0] != 0f || ptzCapability.positionPanRangeArray[1] != 0f ||
                    ptzCapability.positionTiltRangeArray[0] != 0f || ptzCapability.positionTiltRangeArray[1] != 0f)
        ) {
            // Reached only when PTZ is declared, pan and tilt ranges each hold exactly two values
            // and at least one of the four bounds is non-zero; e.g. pan [0, 0] with tilt [-30, 30]
            // passes, while all four at zero fall through to false. The size checks keep the index
            // reads from throwing.
            return true
        }
        return false
    }

    /**
     * 是否支持双向语音
     */
    fun isDeviceSupportSpeech(): Boolean {
        // Only TP-protocol devices can talk. An NVR channel needs the parent's channel-talk flag
        // plus channel capabilities 9 and 31, which triggers the parent lookup; any other device
        // needs both microphone and speaker in its own module spec.
        if (!this.isTPDevice) {
            return false
        }
        return if (isNVRChannel) {
            parentDeviceInfo.moduleSpec.isSupportChannelTalk && isChannelSupport(9) && isChannelSupport(31)
        } else {
            moduleSpec.isSupportMicrophone && moduleSpec.isSupportSpeaker
        }
    }


    /**
     * 方便通过父设备判断是否支持语音
     */
    fun isParentDeviceSupportSpeech(): Boolean {
        // The isNVRChannel test comes first, so the parent lookup only runs for NVR channels and
        // other devices get false without touching SMBCloudSDKContext.
        if (isNVRChannel && parentDeviceInfo.moduleSpec.isSupportMicrophone && parentDeviceInfo.moduleSpec.isSupportSpeaker) {
            return true
        }
        return false
    }

    /**
     * 是否支持通话模式(AEC或VAD)
     */
    fun isSupportVoiceCallMode(): Boolean {
        // Either echo cancellation or voice activity detection counts as a call mode.
        return audioCapability.bAEC || audioCapability.bVad
    }

    /**
     * 是否支持音量调节
     */
    fun isSupportSpeakerVolume(): Boolean {
        return audioCapability.bSpeakerVolume
    }

    /**
     * 是否支持麦克风音量调节
     */
    fun isSupportMicrophoneVolume(): Boolean {
        return audioCapability.bMicrophoneVolume
    }

    /**
     * 是否支持VAD
     */
    fun isDeviceSupportVAD(isParent: Boolean): Boolean {
        // With isParent the answer uses the parent's speech flags and the parent bean's own
        // audioCapability; because isParentDeviceSupportSpeech is false for anything but an NVR
        // channel, the parent bean is never read otherwise. Without isParent, this bean's speech
        // check and audio capability decide.
        if (isParent) {
            return isParentDeviceSupportSpeech() && parentDeviceInfo.isSupportVoiceCallMode()
        }
        return isDeviceSupportSpeech() && isSupportVoiceCallMode()
    }

    /**
     * 设备是否支持音频
     */
    fun isSupportSound(): Boolean {
        // A microphone in the module spec, or channel capability 9 (the same bit
        // isDeviceSupportSpeech demands of NVR channels), is enough.
        if (moduleSpec.isSupportMicrophone) return true
        if (isChannelSupport(9)) return true
        return false
    }

    /**
     * 是否支持云台倾斜范围直接转PTZ
     */
    fun isPanRangeDirectPTZ(): Boolean {
        // 非TP协议的NVR通道不支持
        return if (isNVRChannel && !isTPDevice) {
            false
        } else if (!moduleSpec.isSupportPtz) {
            false
        } else {
            // Indexes 0 and 1 are read without a size check, so positionTiltRangeArray must hold
            // two values here; both zero gives true, e.g. tilt [0, 0] with any pan range.
            ptzCapability.positionTiltRangeArray[0] == 0f &&
                    ptzCapability.positionTiltRangeArray[1] == 0f
        }
    }

    /**
     * 是否支持水平转动范围直接转PTZ
     */
    fun isTiltRangDirectPTZ(): Boolean {
        return if (isNVRChannel && !isTPDevice) {
            false
        } else if (!moduleSpec.isSupportPtz) {
            false
        } else {
            // Same guards as isPanRangeDirectPTZ, but tests positionPanRangeArray; pan [0, 0]
            // gives true, and it likewise needs two entries.
            ptzCapability.positionPanRangeArray[0] == 0f &&
                    ptzCapability.positionPanRangeArray[1] == 0f
        }
    }

    /**
     * On-screen display is refused for fisheye modules. When isChannelIPC holds, channel
     * capability 3 decides; otherwise only direct IPCs qualify.
     */
    fun isSupportOSD(): Boolean {
        if (isChannelIPC()) {
            return isChannelSupport(3) && !moduleSpec.isSupportFishEye
        }
        return isDirectIPC && !moduleSpec.isSupportFishEye
    }

    /**
     * 是否支持画面翻转
     */
    fun isSupportSceneFlip(): Boolean {
        // Fisheye modules and NVRs themselves never flip. An NVR channel needs the entrust flag
        // and channel capability 14 or 15, since && binds tighter than || in the test below; e.g.
        // entrust true with only capability 15 set passes. A device that is neither an NVR channel
        // nor a direct IPC is refused.
        if (!moduleSpec.isSupportFishEye && !isNVR) {
            if (isNVRChannel) {
                val isChannelSupport14 = isChannelSupport(14)
                val isChannelSupport15 = isChannelSupport(15)
                if (!moduleSpec.isSupportEntrust || !isChannelSupport14 && !isChannelSupport15) {
                    return false
                }
            } else if (!isDirectIPC) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * 是否支持设备报警
     */
    fun isSupportDeviceAlarm(): Boolean {
        // Only direct IPCs qualify, and then any one of the four alarm flags suffices.
        return isDirectIPC && (moduleSpec.isSupportDeviceLightAlarm || moduleSpec.isSupportDeviceAlarm ||
                moduleSpec.isSupportSeparateSoundAlarm || moduleSpec.isSupportSeparateLightAlarm)
    }

    /**
     * 型号与硬件版本
     */
    fun getModelWithHWVersion(): String {
        // Joins model and hardware version with a single space, e.g. model "A" and hwVersion "1.0"
        // give "A 1.0".
        return "${baseInfo.model} ${baseInfo.hwVersion}"
    }

    /**
     * 模组规范
     */
    private fun setModuleSpec(
        isSupportMotor: Boolean,
        isSupportLdc: Boolean,
        isSupportPeopleEnhance: Boolean,
        isSupportPlanarAi: Boolean,
        maxLdcSensitivity: Int,
        ldcSensitivityStepCount: Int,
        isSupportMicrophone: Boolean,
        isSupportSpeaker: Boolean,
        maxMixVolume: Int,
        maxAlarmVolume: Int,
        isSupportWirelessLed: Boolean,
        timezoneVersion: Int,
        isSupportChannelTalk: Boolean,
        isSupportDoorBell: Boolean,
        isSupportChime: Boolean,
        isSupportFloodligh: Boolean,
        isSupportDoorbellLight: Boolean,
        isSupportLightSetting: Boolean,
        isSupportLightAlarm: Boolean,
        isSupportDeviceAlarm: Boolean,
        isSupportSeparateLightAlarm: Boolean,
        isSupportSeparateSoundAlarm: Boolean,
        isSupportTimeZoneDaylightTime: Boolean,
        isSupportSdCard: Boolean,
        isSupportEvent: Boolean,
        isSupportFishEye: Boolean,
        isSupportThermal: Boolean,
        isSupportRtsp: Boolean,
        isSupportDisarmBeep: Boolean,
        isSupportMirrorDoor: Boolean,
        isSupportDistortionLevel: Boolean,
        isSupportDoorbellRange: Boolean,
        isSupportWiredPIR: Boolean,
        isSupportPciConnectExpiredDetection: Boolean,
        isSupportTimelapseRecording: Boolean,
        isSupportHDRDetection: Boolean,
        isSupportXmotor: Boolean,
        isSupportPtz: Boolean,
        photoSizeVersion: Int,
        isSupportConfigWhiteListInfo: Boolean,
        isSupportBattery: Boolean,
        isSupportSetAlarmSound: Boolean,
        isSupportPersonalizedAudioAlarm: Boolean,
        isSupportSoundDetect: Boolean,
        isSupportMPI: Boolean,
        isSupportEapDevice: Boolean,
        isSupportEapDoorbellRange: Boolean,
        isSupportSupplementLight: Boolean,
        isSupportHardDiskManager: Boolean,
        isSupportVisibleImageFlash: Boolean,
        isSupportAudio: Boolean,
        isSupportWeakLightAlarm: Boolean,
        isSupportWhiteLightAndSiren: Boolean,
        isSupportAiDetection: Boolean,
        isSupportMeiPtz: Boolean,
        isSupportElectronicPtz: Boolean,
        isSupportVoiceSegment: Boolean,
        isSupportMoreSDInfo: Boolean
    ) {
        // Replaces moduleSpec with a new instance built positionally; the argument order must
        // match the SMBCloudSDKModuleSpec constructor exactly, because neighbouring Boolean
        // arguments would be swapped without any compile error if the two drift apart.
        moduleSpec = SMBCloudSDKModuleSpec(
            isSupportMotor,
            isSupportLdc,
            isSupportPeopleEnhance,
            isSupportPlanarAi,
            maxLdcSensitivity,
            ldcSensitivityStepCount,
            isSupportMicrophone,
            isSupportSpeaker,
            maxMixVolume,
            maxAlarmVolume,
            isSupportWirelessLed,
            timezoneVersion,
            isSupportChannelTalk,
            isSupportDoorBell,
            isSupportChime,
            isSupportFloodligh,
            isSupportDoorbellLight,
            isSupportLightSetting,
            isSupportLightAlarm,
            isSupportDeviceAlarm,
            isSupportSeparateLightAlarm,
            isSupportSeparateSoundAlarm,
            isSupportTimeZoneDaylightTime,
            isSupportSdCard,
            isSupportEvent,
            isSupportFishEye,
            isSupportThermal,
            isSupportRtsp,
            isSupportDisarmBeep,
            isSupportMirrorDoor,
            isSupportDistortionLevel,
            isSupportDoorbellRange,
            isSupportWiredPIR,
            isSupportPciConnectExpiredDetection,
            isSupportTimelapseRecording,
            isSupportHDRDetection,
            isSupportXmotor,
            isSupportPtz,
            photoSizeVersion,
            isSupportConfigWhiteListInfo,
            isSupportBattery,
            isSupportSetAlarmSound,
            isSupportPersonalizedAudioAlarm,
            isSupportSoundDetect,
            isSupportMPI,
            isSupportEapDevice,
            isSupportEapDoorbellRange,
            isSupportSupplementLight,
            isSupportHardDiskManager,
            isSupportVisibleImageFlash,
            isSupportAudio,
            isSupportWeakLightAlarm,
            isSupportWhiteLightAndSiren,
            isSupportAiDetection,
            isSupportMeiPtz,
            isSupportElectronicPtz,
            isSupportVoiceSegment,
            isSupportMoreSDInfo
        )
    }

    /**
     * 是否支持 更多SD卡信息 SD整体信息
     */
    fun isSupportMoreSDInfo(): Boolean {
        return moduleSpec.isSupportMoreSDInfo
    }

    /**
     * 是否支持对应类型的通知
     */
    fun isSupportNotifyList(enumType: Int): Boolean {
        // A notification type counts if the linkage capability lists it or message push supports
        // it; the latter answers false for anything but direct IPCs.
        return linkageCapability.isSupportLinkageCapabilityNotifyList(enumType) || isSupportMsgPush(enumType)
    }

    /**
     * 判断是否支持查询存储卡状态信息
     */
    fun isSupportGetFormatStatus(): Boolean {
        // NVRs are excluded even when their module spec reports hard-disk management.
        return !isNVR && isSupportHardDiskManager()
    }

    /**
     * 判断是否支持云台设备的存储卡信息查询
     */
    fun isSupportHardDiskManager(): Boolean {
        return moduleSpec.isSupportHardDiskManager
    }

    /**
     * 是否支持对应报警类型的区域信息
     */
    fun isSupportRegionInfo(alarmType: Int): Boolean {
        // Types 0, 2, 4 to 13, 18 and 24 always have regions, 3 depends on
        // isSupportAddRegionForPPD, and 25 plus every unlisted type, such as 1 or 14, return
        // false.
        when (alarmType) {
            0, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 18 -> {
                return true
            }

            3 -> {
                return moduleSpec.isSupportAddRegionForPPD
            }

            25 -> {
                return false
            }
            24 -> {
                return true
            }
        }
        return false
    }

    /**
     * 播放回看倍数的能力
     */
    private fun setPlaybackScaleCapabilityList(
        playbackScaleList: IntArray,
        playbackScaleStatusList: IntArray
    ) {
        // Pairs each scale with the status at the same index; the status array must be at least as
        // long as the scale array or the read throws, and extra statuses are ignored. Entries are
        // appended, so a second call duplicates them; e.g. scales [1, 2, 4] with statuses [1, 1,
        // 0] add three entries.
        for ((index, playbackScale) in playbackScaleList.withIndex()) {
            val playbackScaleStatus = playbackScaleStatusList[index]
            playbackScaleCapabilityList.add(
                SMBCloudSDKPlaybackScaleCapability(
                    playbackScale,
                    playbackScaleStatus
                )
            )
        }
    }

    /**
     * 设置基础信息
     */
    private fun setBaseInfo(
        shieldAreaNumber: String,
        hardVersion: String,
        mac: String,
        qrCode: String,
        uid: String,
        deviceName: String,
        defaultPassword: String
    ) {
        // Replaces baseInfo, passing the QR code through DeviceDetailsRequest.formatQrCode first.
        // The deviceName parameter shadows the property, so it goes into baseInfo and leaves this
        // bean's deviceName unchanged.
        baseInfo = SMBCloudSDKBaseInfo(
            shieldAreaNumber,
            hardVersion,
            mac,
            DeviceDetailsRequest.formatQrCode(qrCode),
            uid,
            deviceName,
            defaultPassword
        )
    }


    /**
     * 判断应用层变倍范围是否为非混合变倍
     */
    private fun isNotHybridZoomRange(zoomMin: Float, zoomMax: Float): Boolean {
        // True only when appMax is exactly 1 and neither bound is zero; after getZoomScaleList
        // swaps zero bounds for 1 and 3 this reduces to appMax == 1, so (1, 1) is non-hybrid and
        // (1, 3) is hybrid.
        return zoomMin != 0F && zoomMax != 0F && zoomMax == 1F
    }

    /**
     * 是否支持对应告警类型的布防计划
     */
    fun isSupportAlarmSchedule(type: Int): Boolean {
        // Types 2 to 13, 15, 17 to 19 and 24 have schedules; 0, 1, 14, 16, 20 to 23 and any other
        // value return false.
        when (type) {
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 17, 18, 19,
            -> {
                return true
            }


            24 -> {
                return true
            }
            else -> {
                return false
            }
        }
    }

    private fun setAudioCapability(
        bAEC: Boolean,
        bVad: Boolean,
        bSpeakerVolume: Boolean,
        mixVolume: Int,
        bMicrophoneVolume: Boolean,
        alarmVolume: Int,
        bTalkMode: IntArray,
        purchasableTalkModes: IntArray?
    ) {
        // Replaces audioCapability; a null purchasable-mode list becomes an empty array, so
        // readers need no null check.
        audioCapability = SMBCloudSDKAudioCapability(
            bAEC,
            bVad,
            bSpeakerVolume,
            mixVolume,
            bMicrophoneVolume,
            alarmVolume,
            bTalkMode,
            purchasableTalkModes ?: intArrayOf()
        )
    }

    private fun setAICapability(
        peopleEnhanceVersion: Int,
        vehicleEnhanceVersion: Int
    ) {
        // Replaces aiCapability; the two versions are bit fields tested by isSupportPeopleEnhance
        // and isSupportVehicleEnhance.
        aiCapability = SMBCloudSDKAICapability(
            peopleEnhanceVersion,
            vehicleEnhanceVersion
        )
    }

    private fun setPtzCapability(
        zoomMultipleRange: FloatArray,
        positionPanRange: FloatArray,
        positionTiltRange: FloatArray,
        positionZoomRange: FloatArray,
        appZoomMultipleRange: FloatArray,
        isSupportSmoothZoom: Boolean
    ) {
        // Replaces ptzCapability. The zoom and range queries in this class read the ptzCapability
        // arrays at indexes 0 and 1, mostly without a size check, so each range passed here needs
        // two values.
        ptzCapability = SMBCloudSDKPtzCapability(
            zoomMultipleRange,
            positionPanRange,
            positionTiltRange,
            positionZoomRange,
            appZoomMultipleRange,
            isSupportSmoothZoom
        )
    }

    private fun setFishEyeCapability(
        isSupport: Boolean,
        isSupportManual: Boolean,
        type: IntArray,
        installTypeList: IntArray,
        installHeightMinValue: Float,
        isInstallMotionSupport: Boolean,
        isDistortionCorrectlySupport: Boolean,
        isRadarPreviewEnable: Boolean,
        radarPreviewMaxRange: Float,
        ceilingInstallHeightDefault: Float,
        installHeightMaxValue: Float,
    ) {
        // Replaces fishEyeCapability with the given values in parameter order.
        fishEyeCapability = SMBCloudSDKFishEyeCapability(
            isSupport,
            isSupportManual,
            type,
            installTypeList,
            installHeightMinValue,
            isInstallMotionSupport,
            isDistortionCorrectlySupport,
            isRadarPreviewEnable,
            radarPreviewMaxRange,
            ceilingInstallHeightDefault,
            installHeightMaxValue
        )
    }

    private fun setSmartDetectCapability(
        bPetDet: Boolean,
        bBicycleDet: Boolean,
        bMotorDet: Boolean,
        bCrawlDet: Boolean,
        bFireDet: Boolean,
        bClimbDet: Boolean,
        bFallDet: Boolean,
        bLittleStepDet: Boolean,
        bVanDet: Boolean,
        bTruckDet: Boolean,
        bBlockedFaceDet: Boolean,
        bFaceDet: Boolean,
        bLineCrossingDet: Boolean,
        bIntrusionDet: Boolean,
        bPeopleLoopDet: Boolean,
        bGotolunchDet: Boolean,
        bGetupDet: Boolean,
        bLeaveDet: Boolean,
        bPlayPhoneDet: Boolean,
        bSmokeDet: Boolean,
        bHandUpDet: Boolean,
        bCryDet: Boolean,
        bBabyInchubbyDet: Boolean,
        bHeadCount: Boolean,
        bCD: Boolean,
        bBright: Boolean,
        bDark: Boolean
    ) {
        // Replaces smartDetectCapability; the 27 flags are passed positionally in declaration
        // order, so the order must match the constructor.
        smartDetectCapability = SMBCloudSDKSmartDetectCapability(
            bPetDet,
            bBicycleDet,
            bMotorDet,
            bCrawlDet,
            bFireDet,
            bClimbDet,
            bFallDet,
            bLittleStepDet,
            bVanDet,
            bTruckDet,
            bBlockedFaceDet,
            bFaceDet,
            bLineCrossingDet,
            bIntrusionDet,
            bPeopleLoopDet,
            bGotolunchDet,
            bGetupDet,
            bLeaveDet,
            bPlayPhoneDet,
            bSmokeDet,
            bHandUpDet,
            bCryDet,
            bBabyInchubbyDet,
            bHeadCount,
            bCD,
            bBright,
            bDark,
        )
    }

    private fun setSmartMsgPushCapability(
        supportMdPush: Boolean,
        supportOdPush: Boolean,
        supportIdPush: Boolean,
        supportPeopleDetPush: Boolean,
        supportLineCrossingDetPush: Boolean,
        supportRegionEntranceDetPush: Boolean,
        supportRegionExitingDetPush: Boolean,
        supportLoiteringDetPush: Boolean,
        supportGatheringDetPush: Boolean,
        supportFastMovingDetPush: Boolean,
        supportParkingDetPush: Boolean,
        supportUnattendedBaggageDetPush: Boolean,
        supportObjectRemoveDetPush: Boolean,
        supportAbandonAndTakenDetPush: Boolean,
        supportFaceDetPush: Boolean,
        supportVehicleDetPush: Boolean,
        supportSceneChangeDetPush: Boolean,
        supportDeFocusDetPush: Boolean,
        supportAudioExceptionDetPush: Boolean,
        supportCryDetPush: Boolean,
        supportInfraredDetPush: Boolean,
        supportDisassembleDetPush: Boolean,
        supportEBikeDetPush: Boolean,
        supportHighThrowingDetPush: Boolean,
        supportAlarmInput: Boolean
    ) {
        // Unlike the other setters, this one writes into the existing smartMsgPushCapability
        // instead of building a new object, so any holder of that instance sees the new flags.
        // isSupportMsgPush reads most of them, each paired with one alarm type.
        smartMsgPushCapability.isSupportMdPush = supportMdPush
        smartMsgPushCapability.isSupportOdPush = supportOdPush
        smartMsgPushCapability.isSupportIdPush = supportIdPush
        smartMsgPushCapability.isSupportPeopleDetPush = supportPeopleDetPush
        smartMsgPushCapability.isSupportLineCrossingDetPush = supportLineCrossingDetPush
        smartMsgPushCapability.isSupportRegionEntranceDetPush = supportRegionEntranceDetPush
        smartMsgPushCapability.isSupportRegionExitingDetPush = supportRegionExitingDetPush
        smartMsgPushCapability.isSupportLoiteringDetPush = supportLoiteringDetPush
        smartMsgPushCapability.isSupportGatheringDetPush = supportGatheringDetPush
        smartMsgPushCapability.isSupportFastMovingDetPush = supportFastMovingDetPush
        smartMsgPushCapability.isSupportParkingDetPush = supportParkingDetPush
        smartMsgPushCapability.isSupportUnattendedBaggageDetPush = supportUnattendedBaggageDetPush
        smartMsgPushCapability.isSupportObjectRemoveDetPush = supportObjectRemoveDetPush
        smartMsgPushCapability.isSupportAbandonAndTakenDetPush = supportAbandonAndTakenDetPush
        smartMsgPushCapability.isSupportFaceDetPush = supportFaceDetPush
        smartMsgPushCapability.isSupportVehicleDetPush = supportVehicleDetPush
        smartMsgPushCapability.isSupportSceneChangeDetPush = supportSceneChangeDetPush
        smartMsgPushCapability.isSupportDeFocusDetPush = supportDeFocusDetPush
        smartMsgPushCapability.isSupportAudioExceptionDetPush = supportAudioExceptionDetPush
        smartMsgPushCapability.isSupportCryDetPush = supportCryDetPush
        smartMsgPushCapability.isSupportInfraredDetPush = supportInfraredDetPush
        smartMsgPushCapability.isSupportDisassembleDetPush = supportDisassembleDetPush
        smartMsgPushCapability.isSupportEBikeDetPush = supportEBikeDetPush
        smartMsgPushCapability.isSupportHighThrowingDetPush = supportHighThrowingDetPush
        smartMsgPushCapability.isSupportAlarmInput = supportAlarmInput
    }

    private fun setLinkageCapability(
        linkageCapability0: Long,
        linkageCapability1: Long,
        linkageCapability2: Long,
        linkageCapability3: Long
    ) {
        // Replaces linkageCapability with the four Long words; every per-type light, sound, push
        // and notify check in this class goes through this object.
        linkageCapability = SMBCloudSDKLinkageCapability(
            linkageCapability0,
            linkageCapability1,
            linkageCapability2,
            linkageCapability3
        )
    }

    /**
     * 获取可切换的变倍倍数列表
     */
    fun getZoomScaleList(): List<Float> {
        // Reads indexes 0 and 1 of both zoom ranges, so each must hold two values. A missing app
        // range (either bound zero) becomes 1 to 3, and the first entry is base min times app min.
        // For a non-hybrid range the list follows base max: up to 2 gives [min, 2], up to 4 gives
        // [min, 2, baseMax], up to 5 gives [min, 3, baseMax], and above that thirds of base max.
        val baseMinZoom = ptzCapability.zoomMultipleRange[0]
        var baseMaxZoom = ptzCapability.zoomMultipleRange[1]
        var appMinZoom = ptzCapability.appZoomMultipleRange[0]
        var appMaxZoom = ptzCapability.appZoomMultipleRange[1]
        var middleZoom = 3F
        // 应用层变倍范围缺失时使用默认范围
        if (appMinZoom == 0F || appMaxZoom == 0F) {
            appMinZoom = 1F
            appMaxZoom = 3F
        }
        val result = arrayListOf<Float>()

        val minZoom = baseMinZoom * appMinZoom
        var maxZoom = baseMaxZoom * appMaxZoom
        var isAddBaseMaxZoom = false
        var isAddMaxZoom = true
        if (isNotHybridZoomRange(appMinZoom, appMaxZoom)) {
            when {
                baseMaxZoom <= 2 -> {
                    isAddMaxZoom = false
                    middleZoom = 2F
                }
                baseMaxZoom <= 4 -> {
                    isAddMaxZoom = false
                    isAddBaseMaxZoom = true
                    middleZoom = 2F
                }
                baseMaxZoom <= 5 -> {
                    isAddMaxZoom = false
                    isAddBaseMaxZoom = true
                }
                else -> {
                    // Above 5 the steps become thirds of base max, e.g. base max 12 gives middle
                    // 4, intermediate 8 and top 12, so the list is [min, 4, 8, 12].
                    middleZoom = baseMaxZoom / 3
                    maxZoom = baseMaxZoom
                    baseMaxZoom = 2 * baseMaxZoom / 3
                    isAddBaseMaxZoom = true
                }
            }
        } else {
            // Hybrid range: the list is built as [min, 2, baseMax, baseMax × appMax], e.g. base
            // [1, 4] with app [1, 3] builds [1, 2, 4, 12].
            isAddBaseMaxZoom = true
            middleZoom = 2F
        }

        result.add(minZoom)
        result.add(middleZoom)
        if (isAddBaseMaxZoom) {
            result.add(baseMaxZoom)
        }
        if (isAddMaxZoom) {
            result.add(maxZoom)
        }
        // Only for a hybrid range the last entry is dropped, so the example above returns [1, 2,
        // 4] and the hybrid list never ends in the multiplied maximum.
        if (!isNotHybridZoomRange(appMinZoom, appMaxZoom)) {
            result.removeAt(result.lastIndex)
        }
        return result
    }

    /**
     * 是否支持变倍切换
     */
    fun isSupportSwitchZoomMultiple(): Boolean {
        // Needs a non-zero zoom range even where isSupportZoom accepts a zero one, so a non-TP NVR
        // channel with PTZ and range [0, 0] can zoom but cannot switch multiples; smooth zoom must
        // also be declared.
        return isSupportZoom() && ptzCapability.isSupportSmoothZoom &&
                (ptzCapability.positionZoomRangeArray[0] != 0F ||
                        ptzCapability.positionZoomRangeArray[1] != 0F)
    }

    /**
     * 是否支持变倍
     */
    fun isSupportZoom(): Boolean {
        // A range of [0, 0] means no zoom, except that a non-TP NVR channel with PTZ still answers
        // true; any non-zero bound, e.g. [0, 4], means zoom is supported.
        val zoomRangeSupport = !(ptzCapability.positionZoomRangeArray[0] == 0F && ptzCapability.positionZoomRangeArray[1] == 0F)
        if (!zoomRangeSupport) {
            if (isNVRChannel) {
                return !isTPDevice && moduleSpec.isSupportPtz
            }
        }
        return zoomRangeSupport
    }

    /**
     * 判断报警类型是否支持灯联动
     */
    fun isSupportLightAlarm(enumType: Int): Boolean {
        // Maps each alarm type to its linkage light check; types 0 to 20, 24 and 25 are handled,
        // and a failed check or any other type, including 21 to 23, falls through to false.
        when (enumType) {
            0 ->
                if (linkageCapability.isSupportMdLightAlarm()) {
                    return true
                }
            1 ->
                if (linkageCapability.isSupportOdLightAlarm()) {
                    return true
                }
            2 ->
                if (linkageCapability.isSupportIdLightAlarm()) {
                    return true
                }
            3 ->
                if (linkageCapability.isSupportPpdLightAlarm()) {
                    return true
                }
            4 ->
                if (linkageCapability.isSupportLcdLightAlarm()) {
                    return true
                }
            5 ->
                if (linkageCapability.isSupportErLightAlarm()) {
                    return true
                }
            6 ->
                if (linkageCapability.isSupportLrLightAlarm()) {
                    return true
                }
            7 ->
                if (linkageCapability.isSupportWdLightAlarm()) {
                    return true
                }
            8 ->
                if (linkageCapability.isSupportPgLightAlarm()) {
                    return true
                }
            9 ->
                if (linkageCapability.isSupportFmLightAlarm()) {
                    return true
                }
            10 ->
                if (linkageCapability.isSupportPdLightAlarm()) {
                    return true
                }
            11 ->
                if (linkageCapability.isSupportTlLightAlarm()) {
                    return true
                }
            12 ->
                if (linkageCapability.isSupportTtLightAlarm()) {
                    return true
                }
            13 ->
                if (linkageCapability.isSupportTltLightAlarm()) {
                    return true
                }
            14 ->
                if (linkageCapability.isSupportWfdLightAlarm()) {
                    return true
                }
            15 ->
                if (linkageCapability.isSupportScLightAlarm()) {
                    return true
                }
            16 ->
                if (linkageCapability.isSupportAeLightAlarm()) {
                    return true
                }
            17 ->
                if (linkageCapability.isSupportFdLightAlarm()) {
                    return true
                }
            18 ->
                if (linkageCapability.isSupportCdLightAlarm()) {
                    return true
                }
            19 ->
                if (linkageCapability.isSupportCryDetLightAlarm()) {
                    return true
                }
            20 ->
                if (linkageCapability.isSupportPirDetLightAlarm()) {
                    return true
                }
            24 ->
                if (linkageCapability.isSupportEdLightAlarm()) {
                    return true
                }
            25 ->
                if (linkageCapability.isSupportFodLightAlarm()) {
                    return true
                }
        }
        return false
    }


    /**
     * 是否支持声音报警
     */
    fun isSupportSoundAlarm(type: Int): Boolean {
        // Same type mapping as isSupportLightAlarm but against the sound-alarm checks; unhandled
        // types and failed checks return false.
        when (type) {
            0 ->
                if (linkageCapability.isSupportMdSoundAlarm()) {
                    return true
                }
            1 ->
                if (linkageCapability.isSupportOdSoundAlarm()) {
                    return true
                }
            2 ->
                if (linkageCapability.isSupportIdSoundAlarm()) {
                    return true
                }
            3 ->
                if (linkageCapability.isSupportPpdSoundAlarm()) {
                    return true
                }
            4 ->
                if (linkageCapability.isSupportLcdSoundAlarm()) {
                    return true
                }
            5 ->
                if (linkageCapability.isSupportErSoundAlarm()) {
                    return true
                }
            6 ->
                if (linkageCapability.isSupportLrSoundAlarm()) {
                    return true
                }
            7 ->
                if (linkageCapability.isSupportWdSoundAlarm()) {
                    return true
                }
            8 ->
                if (linkageCapability.isSupportPgSoundAlarm()) {
                    return true
                }
            9 ->
                if (linkageCapability.isSupportFmSoundAlarm()) {
                    return true
                }
            10 ->
                if (linkageCapability.isSupportPdSoundAlarm()) {
                    return true
                }
            11 ->
                if (linkageCapability.isSupportTlSoundAlarm()) {
                    return true
                }
            12 ->
                if (linkageCapability.isSupportTtSoundAlarm()) {
                    return true
                }
            13 ->
                if (linkageCapability.isSupportTltSoundAlarm()) {
                    return true
                }
            14 ->
                if (linkageCapability.isSupportWfdSoundAlarm()) {
                    return true
                }
            15 ->
                if (linkageCapability.isSupportScSoundAlarm()) {
                    return true
                }
            16 ->
                if (linkageCapability.isSupportAeSoundAlarm()) {
                    return true
                }
            17 ->
                if (linkageCapability.isSupportFdSoundAlarm()) {
                    return true
                }
            18 ->
                if (linkageCapability.isSupportCdSoundAlarm()) {
                    return true
                }
            19 ->
                if (linkageCapability.isSupportCryDetSoundAlarm()) {
                    return true
                }
            20 ->
                if (linkageCapability.isSupportPirDetSoundAlarm()) {
                    return true
                }
            24 ->
                if (linkageCapability.isSupportEdSoundAlarm()) {
                    return true
                }
            25 ->
                if (linkageCapability.isSupportFodSoundAlarm()) {
                    return true
                }
        }
        return false
    }

    /**
     *  是否支持声音类型调节
     **/
    fun isSupportSoundAlarmType(alarmType: Int): Boolean {
        // Per-type sound adjustment first needs the device to expose sound-alarm info, then the
        // linkage sound check for that type.
        if (!isSupportGetSoundAlarmInfo()) {
            return false
        }
        return isSupportSoundAlarm(alarmType)
    }

    /**
     *  是否支持报警上传云端
     **/
    fun isSupportMsgPush(type: Int): Boolean {
        // Only direct IPCs can push; all others return false. Each type passes if the linkage push
        // bit or the paired smart push flag is set, e.g. type 3 uses isSupportPeopleDetPush and
        // type 24 uses isSupportEBikeDetPush. Types 20 to 23 and unlisted values have no branch
        // and return false.
        if (isDirectIPC) {
            when (type) {
                0 ->
                    if (linkageCapability.isSupportMdMsgPush() || smartMsgPushCapability.isSupportMdPush) {
                        return true
                    }
                1 ->
                    if (linkageCapability.isSupportOdMsgPush() || smartMsgPushCapability.isSupportOdPush) {
                        return true
                    }
                2 ->
                    if (linkageCapability.isSupportIdMsgPush() || smartMsgPushCapability.isSupportIdPush) {
                        return true
                    }
                3 ->
                    if (linkageCapability.isSupportPpdMsgPush() || smartMsgPushCapability.isSupportPeopleDetPush) {
                        return true
                    }
                4 ->
                    if (linkageCapability.isSupportLcdMsgPush() || smartMsgPushCapability.isSupportLineCrossingDetPush) {
                        return true
                    }
                5 ->
                    if (linkageCapability.isSupportErMsgPush() || smartMsgPushCapability.isSupportRegionEntranceDetPush) {
                        return true
                    }
                6 ->
                    if (linkageCapability.isSupportLrMsgPush() || smartMsgPushCapability.isSupportRegionExitingDetPush) {
                        return true
                    }
                7 ->
                    if (linkageCapability.isSupportWdMsgPush() || smartMsgPushCapability.isSupportLoiteringDetPush) {
                        return true
                    }
                8 ->
                    if (linkageCapability.isSupportPgMsgPush() || smartMsgPushCapability.isSupportGatheringDetPush) {
                        return true
                    }
                9 ->
                    if (linkageCapability.isSupportFmMsgPush() || smartMsgPushCapability.isSupportFastMovingDetPush) {
                        return true
                    }
                10 ->
                    if (linkageCapability.isSupportPdMsgPush() || smartMsgPushCapability.isSupportParkingDetPush) {
                        return true
                    }
                11 ->
                    if (linkageCapability.isSupportTlMsgPush() || smartMsgPushCapability.isSupportUnattendedBaggageDetPush) {
                        return true
                    }
                12 ->
                    if (linkageCapability.isSupportTtMsgPush() || smartMsgPushCapability.isSupportObjectRemoveDetPush) {
                        return true
                    }
                13 ->
                    if (linkageCapability.isSupportTltMsgPush() || smartMsgPushCapability.isSupportAbandonAndTakenDetPush) {
                        return true
                    }
                14 ->
                    if (linkageCapability.isSupportWfdMsgPush() || smartMsgPushCapability.isSupportDeFocusDetPush) {
                        return true
                    }
                15 ->
                    if (linkageCapability.isSupportScMsgPush() || smartMsgPushCapability.isSupportSceneChangeDetPush) {
                        return true
                    }
                16 ->
                    if (linkageCapability.isSupportAeMsgPush() || smartMsgPushCapability.isSupportAudioExceptionDetPush) {
                        return true
                    }
                17 ->
                    if (linkageCapability.isSupportFdMsgPush() || smartMsgPushCapability.isSupportFaceDetPush) {
                        return true
                    }
                18 ->
                    if (linkageCapability.isSupportCdMsgPush() || smartMsgPushCapability.isSupportVehicleDetPush) {
                        return true
                    }
                19 ->
                    if (linkageCapability.isSupportCryDetMsgPush() || smartMsgPushCapability.isSupportCryDetPush) {
                        return true
                    }
                24 ->
                    if (linkageCapability.isSupportEdMsgPush() || smartMsgPushCapability.isSupportEBikeDetPush) {
                        return true
                    }
                25 ->
                    if (linkageCapability.isSupportFodMsgPush() || smartMsgPushCapability.isSupportHighThrowingDetPush) {
                        return true
                    }
            }
        }
        return false
    }


    private fun setAlarmAudioTypeCapability(
        audioType: IntArray?,
        isSupportPreset: Boolean,
        isSupportEventSeparateAudioAlarm: Boolean,
        audioTypeVersion: Int
    ) {
        // Replaces audioTypeCapability, turning a null type list into an empty array.
        audioTypeCapability = SMBCloudSDKAlarmAudioTypeCapability(
            audioType ?: intArrayOf(),
            isSupportPreset,
            isSupportEventSeparateAudioAlarm,
            audioTypeVersion
        )
    }

    /**
     *  是否支持声音报警信息获取
     **/
    fun isSupportGetSoundAlarmInfo(): Boolean {
        // Both the module-level personalized audio alarm flag and the per-event separate audio
        // alarm flag must be true.
        return moduleSpec.isSupportPersonalizedAudioAlarm && audioTypeCapability.isSupportEventSeparateAudioAlarm
    }

    /**
     * 返回是否支持对应的人体增强模式
     * @param type AI的人体增强模式
     * @return 是否支持
     */
    fun isSupportPeopleEnhance(type: Int): Boolean {
        // The infix and binds tighter than !=, so this is (version and mask) != 0; e.g. version
        // 0b101 with mask 0b100 gives 4 and is supported, while mask 0b010 gives 0.
        return aiCapability.peopleEnhanceVersion and SMBCloudSDKAICapability.getAIEnhanceBitEvent(
            type
        ) != 0
    }

    /**
     * 返回是否支持对应的车辆增强模式
     * @param type AI的车辆增强模式
     * @return 是否支持
     */
    fun isSupportVehicleEnhance(type: Int): Boolean {
        // Same bit test as isSupportPeopleEnhance, against the vehicle enhance version.
        return aiCapability.vehicleEnhanceVersion and SMBCloudSDKAICapability.getAIEnhanceBitEvent(
            type
        ) != 0
    }

    /**
     * 返回是否支持对应的灵敏度
     *
     * @param type 灵敏度的类型
     * @return 是否支持
     */
    fun isSupportSensitivity(type: Int): Boolean {
        // Types 0, 1, 18 and 19 share the digital-sensitivity flag, 3 uses the people-detection
        // flag, and any other type is unsupported.
        return when (type) {
            0, 1, 18, 19 -> moduleSpec.isSupportDigitalSensitivity
            3 -> moduleSpec.isSupportPeopleDetectSensibility
            else -> false
        }
    }


    override fun toString(): String {
        // Lists the bean's own fields and the nested capability objects through their toString;
        // parentDeviceInfo is left out, so printing a bean never triggers the parent lookup.
        val sb = StringBuilder()
        sb.append("SMBCloudSDKDeviceInfoBean(")
        sb.append("devId='").append(devId).append('\'')
        sb.append(", parentId='").append(parentId).append('\'')
        sb.append(", channelId=").append(channelId)
        sb.append(", isDirectIPC=").append(isDirectIPC)
        sb.append(", isNVRChannel=").append(isNVRChannel)
        sb.append(", isNVR=").append(isNVR)
        sb.append(", deviceName='").append(deviceName).append('\'')
        sb.append(", httpPort=").append(httpPort)
        sb.append(", online=").append(online)
        sb.append(", channelCapability='").append(channelCapability).append('\'')
        sb.append(", isTPDevice=").append(isTPDevice)
        sb.append(", maxChannelNumber=").append(maxChannelNumber)
        sb.append(", baseInfo=").append(baseInfo)
        sb.append(", moduleSpec=").append(moduleSpec)
        sb.append(", smartDetectCapability=").append(smartDetectCapability)
        sb.append(", audioCapability=").append(audioCapability)
        sb.append(", linkageCapability=").append(linkageCapability)
        sb.append(", smartMsgPushCapability=").append(smartMsgPushCapability)
        sb.append(", fishEyeCapability=").append(fishEyeCapability)
        sb.append(", playbackScaleCapabilityList=").append(playbackScaleCapabilityList)
        sb.append(", ptzCapability=").append(ptzCapability)
        sb.append(", aiCapability=").append(aiCapability)
        sb.append(", audioTypeCapability=").append(audioTypeCapability)
        sb.append(')')
        return sb.toString()
    }


}
