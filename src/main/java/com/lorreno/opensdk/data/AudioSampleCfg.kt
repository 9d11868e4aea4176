/*
 * Immutable audio sampling settings with defaults; @JvmField exposes each value as a public Java
 * field, and each Alt getter returns its field unchanged.
 */
package com.lorreno.opensdk.data

data class AudioSampleCfg(
    // 编码格式
    @JvmField  val encodeType:  Int = 14,
    // 打包类型
    @JvmField  val packType:  Int = 0,
    //采样位数
    @JvmField  val sampleDepth:  Int = 16,
    //采样 频率
    @JvmField  val sampleRate:  Int = 8000
){
    // 获取编码格式
    fun getEncodeTypeAlt(): Int  = encodeType

    // 获取打包类型
    fun getPackTypeAlt(): Int  = packType

    // 获取采样位数
    fun getSampleDepthAlt(): Int  = sampleDepth

    // 获取采样频率
    fun getSampleRateAlt(): Int  = sampleRate
}
