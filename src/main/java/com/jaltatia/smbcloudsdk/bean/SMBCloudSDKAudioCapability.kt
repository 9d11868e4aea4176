/*
 * Holds a device's audio capability flags, its maximum microphone and speaker volumes, and its
 * supported capture encodings and speaker sample rates. Equality and hashing are written by hand
 * so that the two IntArray fields compare by their elements rather than by reference.
 */
package com.jaltatia.smbcloudsdk.bean

/**
 * 设备音频能力信息
 * @property bVad    是否支持VAD，0：不支持，1：支持
 * @property bAEC    是否支持回声消除，0：不支持，1：支持
 * @property bMicrophoneVolume    是否支持麦克风音量控制，0：不支持，1：支持
 * @property iMicrophoneVolume    麦克风最大音量值
 * @property bSpeakerVolume    是否支持喇叭音量控制，0：不支持，1：支持
 * @property iSpeakerVolume    喇叭最大音量值
 * @property micEncodeType    设备支持声音采集的格式 如：G711a等
 * @property speakerSampleRate    设备支持的喇叭格式采样率如:8000,8002等
 * */
data class SMBCloudSDKAudioCapability(
    var bVad: Boolean = false,
    var bAEC: Boolean = false,
    var bMicrophoneVolume: Boolean = false,
    var iMicrophoneVolume: Int = 0,
    var bSpeakerVolume: Boolean = false,
    var iSpeakerVolume: Int = 0,
    var micEncodeType: IntArray = intArrayOf(),
    var speakerSampleRate: IntArray = intArrayOf()
) {
    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null or any other type fails here, before the cast below.
        if (javaClass != other?.javaClass) return false

        other as SMBCloudSDKAudioCapability

        if (bVad != other.bVad) return false
        if (bAEC != other.bAEC) return false
        if (bMicrophoneVolume != other.bMicrophoneVolume) return false
        if (iMicrophoneVolume != other.iMicrophoneVolume) return false
        if (bSpeakerVolume != other.bSpeakerVolume) return false
        if (iSpeakerVolume != other.iSpeakerVolume) return false
        // IntArray's own equals compares identity, so contentEquals is needed; two separate arrays
        // that both hold 8000 then count as equal.
        if (!micEncodeType.contentEquals(other.micEncodeType)) return false
        if (!speakerSampleRate.contentEquals(other.speakerSampleRate)) return false

        return true
    }

    override fun hashCode(): Int {
        // Must stay consistent with equals: every field compared there feeds the hash, arrays
        // through contentHashCode, and each step multiplies the running value by 31.
        var result = bVad.hashCode()
        result = 31 * result + bAEC.hashCode()
        result = 31 * result + bMicrophoneVolume.hashCode()
        result = 31 * result + iMicrophoneVolume
        result = 31 * result + bSpeakerVolume.hashCode()
        result = 31 * result + iSpeakerVolume
        result = 31 * result + micEncodeType.contentHashCode()
        result = 31 * result + speakerSampleRate.contentHashCode()
        return result
    }
}
