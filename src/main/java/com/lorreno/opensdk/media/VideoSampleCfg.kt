/*
 * Immutable video capture settings whose toString output has the shape of a JSON object.
 */
package com.lorreno.opensdk.media

/**
 * 视频采样配置
 */
data class VideoSampleCfg(
    /**
     * 视频宽
     */
    val width: Int,
    /**
     * 视频高
     */
    val height: Int,
    /**
     * I帧间隔
     */
    @get:JvmName("getI_frame_interval")
    val iFrameInterval: Int,
    /**
     * 视频编码格式
     */
    val encodeType: Int,
    /**
     * 传输帧率
     */
    val frameRate: Int,
    /**
     * 采集状态
     */
    val cameraStatus: Boolean
) {
    override fun toString(): String {
        // Keys are quoted and values are not; iFrameInterval is written under the key
        // I_frame_interval, the same name that @JvmName gives its Java getter.
        return "{ \"width\":" + width +
                ", \"height\":" + height +
                ", \"I_frame_interval\":" + iFrameInterval +
                ", \"encodeType\":" + encodeType +
                ", \"frameRate\":" + frameRate +
                ", \"cameraStatus\":" + cameraStatus +
                '}'
    }
}
