/*
 * Collects helpers around device and cloud traffic: percent-encoding of device text, flag strings,
 * reduction of a cloud response to an (error code, text) pair, and per-channel sensor names.
 * Device requests flow from susSendDeviceRequest, which picks a pass-through type, into
 * susSendDeviceRequestByThroughType, which maps the device to IDs, serializes the payload and
 * hands it to SMBCloudSDKContext. The request functions suspend, so they must be called from a
 * coroutine.
 */
package com.jaltatia.smbcloudsdk.util

import android.net.Uri
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.bean.CloudResponseBean
import com.jaltatia.smbcloudsdk.bean.DevResponse
import com.jaltatia.smbcloudsdk.bean.IDeviceForRequest

/**
 * 一些基本工具类
 */
fun String.decodeToUTF8(): String {
    // 将设备返回的编码转成UTF-8系统通用编码
    return try {
        // Uri.decode turns %XX sequences into UTF-8 characters, so "a%20b" becomes "a b"; if
        // decoding throws, the original text is returned.
        Uri.decode(this)
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

@JvmName("decodeTextToUTF8")
fun decodeToUTF8(text: String): String = text.decodeToUTF8()

@JvmName("encodeTextFromUTF8")
fun encodeFromUTF8(text: String): String = text.encodeFromUTF8()

fun String.encodeFromUTF8(): String {
    // 将UTF-8编码转成设备需要的编码
    return try {
        // Uri.encode escapes characters other than letters, digits and a few unreserved marks as
        // UTF-8 %XX, so "a b" becomes "a%20b"; on failure the text is returned as is.
        Uri.encode(this)
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

/**
 * Only the exact lowercase "on" counts as enabled; null, "ON" or "off" give false, and the reverse
 * helper maps null to "off".
 */
fun isEnable(status: String?): Boolean {
    return "on" == status
}

fun getToEnableStr(status: Boolean?): String {
    return if (status == true) "on" else "off"
}

/**
 * Only "1" counts as true; null, "0" or "true" give false.
 */
fun isTrue(status: String?): Boolean {
    return "1" == status
}

fun getToTrueStr(status: Boolean?): String {
    return if (status == true) "1" else "0"
}

/**
 * With err 0, a string result yields its unquoted text and any other non-empty result its JSON
 * text, e.g. {"a":1} gives (0, "{\"a\":1}"). A null or empty-array result falls through to
 * failList, and a non-zero err returns (err, "") without reading result.
 */
fun parseCloudBean(cloudResponseBean: CloudResponseBean): Pair<Int, String> {
    if (cloudResponseBean.err == 0) {
        val result = cloudResponseBean.result
        val pair: Pair<Int, String>? = when (result) {
            null -> null
            else -> {
                val isEmptyArray = (result is JsonArray) && (result.size() == 0)
                if (!isEmptyArray) {
                    (result as? JsonPrimitive)?.takeIf { it.isString }?.let {
                        // 字符串
                        Pair(cloudResponseBean.err, it.asString)
                    } ?: Pair(cloudResponseBean.err, result.toString())
                } else null
            }
        }

        if (pair != null) {
            return pair
        }
        // 如果没有结果，那么 result 就为 null 或者空数组
    } else {
        return Pair(cloudResponseBean.err, "")
    }

    return parseErrorPair(cloudResponseBean.failList)
}

@JvmName("parseCloudBeanOf")
fun CloudResponseBean.parseCloudBean(): Pair<Int, String> = parseCloudBean(this)

/**
 * Takes the first numeric errorCode, error_code or errCode, in that order, from the first object
 * of failList, e.g. [{"error_code":-1}] gives (-1, "[{\"error_code\":-1}]"). Without a match the
 * code stays 0, and a null failList becomes the text "null".
 */
private fun parseErrorPair(jsonElement: JsonElement?): Pair<Int, String> {
    var errCode = 0
    if (jsonElement is JsonArray && jsonElement.size() > 0) {
        (jsonElement[0] as? JsonObject)?.let { firstJsonObj ->
            if (firstJsonObj["errorCode"] is JsonPrimitive && (firstJsonObj["errorCode"] as JsonPrimitive).isNumber) {
                errCode = (firstJsonObj["errorCode"] as JsonPrimitive).asNumber.toInt()
            } else if (firstJsonObj["error_code"] is JsonPrimitive && (firstJsonObj["error_code"] as JsonPrimitive).isNumber) {
                errCode = (firstJsonObj["error_code"] as JsonPrimitive).asNumber.toInt()
            } else if (firstJsonObj["errCode"] is JsonPrimitive && (firstJsonObj["errCode"] as JsonPrimitive).isNumber) {
                errCode = (firstJsonObj["errCode"] as JsonPrimitive).asNumber.toInt()
            } else {
                null
            }
        }
    }
    // 没有解析到错误码时，错误码为 0，返回整个 failList 的字符串
    return Pair(errCode, jsonElement.toString())
}

/**
 * Only a channel IPC with allowEmpty false is renamed: a leading "chn1_" is stripped and the
 * device's channel prefix added, so with channelID 2 both "chn1_temp" and "temp" become
 * "chn3_temp".
 */
fun IDeviceForRequest.getSensorName(sensorName: String, allowEmpty: Boolean = true): String {
    var workName = sensorName
    return if (isChannelIPC() && !allowEmpty) {
        // 去掉 "chn1_" 前缀后再加上对应通道的前缀
        if (workName.startsWith("chn1_")) {
            workName.indexOf("chn1_").takeIf { it != -1 }?.let { workName = workName.substring(it + 5) }
        }
        "chn${channelID + 1}_$workName"
    } else workName
}

/**
 * Codes passed as the type argument of susSendDeviceRequestByThroughType; this file itself selects
 * only Default and ForContentCheck.
 */
const val SMBDevicePassThroughType_Default = 0
const val SMBDevicePassThroughType_ForSpecDevConf = 1
const val SMBDevicePassThroughType_ForRequestP2P = 2
const val SMBDevicePassThroughType_ForMediaEncrypt = 3
const val SMBDevicePassThroughType_ForGetEncryptInfo = 4
const val SMBDevicePassThroughType_ForCheckUserInfo = 5
const val SMBDevicePassThroughType_ForContentCheck = 6

suspend fun sendPassThroughContentCheckRequest(
    requestDevice: IDeviceForRequest, requestData: Any?, gzipRequest: Boolean = false, timeoutSec: Int = -1
): DevResponse {
    return susSendDeviceRequestByThroughType(requestDevice, requestData, gzipRequest, SMBDevicePassThroughType_ForContentCheck, timeoutSec)
}

/**
 * 所有设备的透传请求都使用挂起函数来发送，使用 methodGet 以及接口版本是否支持 V1 来判断走普通透传还是 contentCheck 透传
 *
 * @param [requestDevice] 本次请求的设备
 * @param [requestData] 请求数据 可为 null
 * @param [gzipRequest] 是否以 gzip 压缩的形式发送
 * @param [timeoutSec] 设置接收设备回包的超时时间
 * @return 接收到的结果 的 JSON 字符串 或者 list
 */
suspend fun susSendDeviceRequest(
    requestDevice: IDeviceForRequest,
    requestData: Any?,
    gzipRequest: Boolean = false,
    timeoutSec: Int = -1,
): DevResponse {
    // content only decides the type; the callee serializes requestData again.
    val content = if (requestData is String) requestData else toJson(requestData)
    // The match needs Gson's compact form, e.g. {"method":"get",...}; such a request uses the
    // content-check type unless the interface supports V1, and everything else uses the default
    // type.
    val type = if (content.contains("\"method\":\"get\"") && !SMBCloudSDKContext.isInterfaceVersionSupportV1()) {
        SMBDevicePassThroughType_ForContentCheck
    } else SMBDevicePassThroughType_Default
    return susSendDeviceRequestByThroughType(requestDevice, requestData, gzipRequest, type, timeoutSec)
}

suspend fun susSendDeviceRequestByThroughType(
    requestDevice: IDeviceForRequest,
    requestData: Any?,
    gzipRequest: Boolean,
    type: Int,
    timeoutSec: Int
): DevResponse {
    // channelID 从 0 开始，这里+1
    val channelID = requestDevice.channelID + 1
    // Gzip applies only to channel IPC devices; for others gzipRequest is ignored.
    val gzip = gzipRequest && requestDevice.isChannelIPC()
    val (devID, chID) = when {
        // IPC 的子通道设备，parentID 是 IPC 设备 ID
        requestDevice.isChannelIPC() -> Pair(requestDevice.parentID, "0")
        // 普通设备，devID 为要请求的设备 ID，chID 传 parentID
        else -> Pair(requestDevice.devID, requestDevice.parentID)
    }
    val requestStr = if (requestData is String) {
        requestData
    } else {
        toJson(requestData)
    }
    // The error code and data from the context are wrapped unchanged into a DevResponse.
    val (error, data) = SMBCloudSDKContext.susSendDeviceRequest(devID, chID, channelID, gzip, type, requestStr, timeoutSec)
    return DevResponse(error, data)
}

/**
 * isEncrypt is forwarded in the gzipRequest position and timeout as timeoutSec.
 */
@JvmName("susSendRequestToDevice")
suspend fun IDeviceForRequest.susSendDeviceRequest(requestData: Any?, isEncrypt: Boolean = false, timeout: Int = -1) =
    susSendDeviceRequest(this, requestData, isEncrypt, timeout)

suspend fun IDeviceForRequest.sendPassThroughContentCheckRequest(requestData: Any?, gzipRequest: Boolean = false) =
    sendPassThroughContentCheckRequest(this, requestData, gzipRequest)

@JvmName("getSensorNameOf")
fun getSensorName(device: IDeviceForRequest, sensorName: String, allowEmpty: Boolean = true): String =
    device.getSensorName(sensorName, allowEmpty)
