/*
 * Bundles everything one report request sends (event, timing, payload, SDK, app, device and user
 * details, sample rate, session) plus mutable fields for the request's outcome.
 */
package com.aliyun.emas.apm.report

import org.json.JSONObject
import java.io.File

/**
 * 一次上报请求的所有数据
 */
data class ReportData(
    val eventId: String,
    val eventTime: Long,
    val launchTime: Long? = null,
    val payload: JSONObject,
    val sdk: Sdk,
    val appInfo: AppInfo? = null,
    val sampleRate: Float,
    var sessionId: String?,
    var file: File? = null,
    val deviceInfo: DeviceInfo? = null,
    var path: String? = null,
    val needResponse: Boolean = false,
    val user: JSONObject? = null
) {
    /**
     * 上报结果
     * true：上报成功
     */
    var success: Boolean = false

    /**
     * 上报失败的原因
     */
    var errorMsg: String? = null

    /**
     * Declared in the class body, so equals, hashCode, copy and toString ignore it, as they do
     * success and errorMsg.
     */
    var response: String? = null

}
