/*
 * Mutable microphone and speaker volume pair, each defaulting to zero.
 */
package com.jaltatia.smbcloudsdk.bean

data class SMBCloudSDKVolumeBean(
    var microphoneVolume: Int = 0, // 麦克风音量
    var speakerVolume: Int = 0 // 扬声器音量
)
