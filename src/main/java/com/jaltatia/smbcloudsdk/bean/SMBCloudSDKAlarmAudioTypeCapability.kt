/*
 * Describes which alarm sound options a device supports.
 */
package com.jaltatia.smbcloudsdk.bean

data class SMBCloudSDKAlarmAudioTypeCapability(

    // 支持的报警音类型的int数组
    var supportedAlarmAudioTypeIntArray: IntArray = intArrayOf(),
    // 是否支持区分事件播放报警音
    var isSupportEventSeparateAudioAlarm: Boolean = false,
    // 是否支持自定义报警音
    var isSupportUserCustomAudioAlarm: Boolean = false,
    // 自定义报警音, 最多可添加声音的个数
    var userCustomAudioAlarmMaxNum: Int = 0
) {
    /**
     * Overridden because a data class would compare the IntArray by reference. contentEquals
     * compares its elements instead, so two instances whose arrays hold the same values in the
     * same order are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SMBCloudSDKAlarmAudioTypeCapability

        if (!supportedAlarmAudioTypeIntArray.contentEquals(other.supportedAlarmAudioTypeIntArray)) return false
        if (isSupportEventSeparateAudioAlarm != other.isSupportEventSeparateAudioAlarm) return false
        if (isSupportUserCustomAudioAlarm != other.isSupportUserCustomAudioAlarm) return false
        return userCustomAudioAlarmMaxNum == other.userCustomAudioAlarmMaxNum
    }

    /**
     * Kept consistent with equals by hashing the array contents. The Boolean and Int fields are
     * then folded in with the multiplier 31, and the Int is added as its own hash.
     */
    override fun hashCode(): Int {
        var result = supportedAlarmAudioTypeIntArray.contentHashCode()
        result = 31 * result + isSupportEventSeparateAudioAlarm.hashCode()
        result = 31 * result + isSupportUserCustomAudioAlarm.hashCode()
        result = 31 * result + userCustomAudioAlarmMaxNum
        return result
    }
}
