/*
 * Holds a read-only set of boolean support flags and integer limits, each defaulting to false or
 * 0, so an instance built with no arguments reports nothing as supported. Most members are plain
 * values read directly by callers. The integer downloadType is a bit mask that the two helper
 * methods test one bit at a time, so both can be true at once.
 */
package com.jaltatia.smbcloudsdk.bean

/**
 * As a data class, equality, hashCode and copy cover every constructor property, so copy can
 * change one flag and keep the rest.
 */
data class SMBCloudSDKModuleSpec(
    val isSupportLed:Boolean = false,
    val isSupportMotor:Boolean = false,
    val isSupportPtz:Boolean = false,
    val isSupportLocalStorage:Boolean = false,
    val maxChannelNum:Int = 0,
    val recordPlanMaxSection:Int = 0,
    val isSupportMsgPush:Boolean = false,
    val isSupportFishEye:Boolean = false,
    val playbackVideoNetwork:Int = 0,
    val previewVideoNetwork:Int = 0,
    val isSupportH265:Boolean = false,
    val downloadType:Int = 0,
    val isSupportRecordTiming:Boolean = false,
    val isSupportRecordMotion:Boolean = false,//动检录像是否支持平台
    val isSupportRecordPlan:Boolean = false,
    val isSupportHardDiskManager:Boolean = false,
    val isSupportMoreSDInfo:Boolean = false,
    val isSupportTimingReboot:Boolean = false,
    val isSupportBacklightCoexistence:Boolean = false,
    val isSupportLensMask:Boolean = false,
    val isSupportTargetTrack:Boolean = false,//追踪配置是否支持平台
    val isSupportPlaybackScale:Boolean = false,
    val isSupportDigitalSensitivity:Boolean = false,
    val isSupportDeviceAlarm:Boolean = false,
    val isSupportDeviceSoundAlarm:Boolean = false,
    val isSupportDeviceLightAlarm:Boolean = false,
    val isSupportManualAlarm:Boolean = false,
    val isSupportSmartDetection:Boolean = false,
    val isSupportSmartMsgPushCapability:Boolean = false,
    val isSupportAddRegionForPPD:Boolean = false,
    val isSupportPeopleDetectSensibility:Boolean = false,
    val isSupportAudioLib:Boolean = false,
    val isSupportMediaEncrypt:Boolean = false,
    val isSupportReOnBoarding:Boolean = false,
    val isSupportAIEnhance:Boolean = false,
    val isSupportLinkageCapability:Boolean = false,
    val isSupportVerificationChangePwd:Boolean = false,
    val isSupportCorridor:Boolean = false,
    val alarmScheduleMaxNum:Int = 0,
    val isSupportPersonalizedAudioAlarm:Boolean = false,
    val isSupportMultiSensor:Boolean = false,
    val isSupportSmartCodec:Boolean = false,
    val isSupportChannelTalk:Boolean = false,
    val isSupportLTE:Boolean = false,
    val isSupportLowPower:Boolean = false,
    val isSupportEntrust:Boolean = false,
    val isSupportStitch:Boolean = false,
    val isSupportSystemCapability:Boolean = false,
    val isSupportSpeaker:Boolean = false,
    val isSupportMicrophone:Boolean = false,
    val isSupportAudio:Boolean = false,
    val isSupportCloudStorage:Boolean = false,
    val isSupportGreeter:Boolean = false,
    val isSupportHeatMap:Boolean = false,
    val isSupportPassengerFlow:Boolean = false,
    val isSupportSeparateSoundAlarm:Boolean = false,
    val isSupportSeparateLightAlarm:Boolean = false,
    val isSupportOSDCapability:Boolean = false

) {
    /*下载方式（第一位 1 云录像下载, 第六位 32 缩略图下载，可叠加）*/
    fun isSupportDownloadVideo(): Boolean {
        // Kotlin's infix and binds tighter than !=, so this is (downloadType and 1) != 0, testing
        // only the lowest bit; downloadType 33 gives 33 and 1 = 1, so true, while 32 gives 0, so
        // false.
        return downloadType and 1 != 0
    }

    fun isSupportThumbnail():Boolean{
        // Tests bit value 32 alone; downloadType 33 gives 33 and 0x20 = 32, so true, while 1 gives
        // 0, so false.
        return downloadType and 0x20 != 0
    }
}
