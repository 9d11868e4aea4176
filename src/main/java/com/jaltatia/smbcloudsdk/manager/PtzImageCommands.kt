/*
 * Builds zoom, PTZ stop and move, image flip and rotate, and manual-alarm requests for one device,
 * sends them through the device request helpers, and returns the device's error code, paired with
 * a parsed value for the getters. Callers see zoom as a multiple. setZoomMultiple and
 * getZoomMultiple convert linearly between that multiple range and the device's position-zoom
 * range, and both ranges come from deviceInfo.ptzCapability. stopPtz and startContinuousMove
 * choose their request shape from moduleSpec.isSupportPtz. Nothing is kept between calls: each
 * function builds its request, sends it and reads only that response.
 */
package com.jaltatia.smbcloudsdk.manager

import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.jaltatia.smbcloudsdk.ChannelStop
import com.jaltatia.smbcloudsdk.DeviceSettings
import com.jaltatia.smbcloudsdk.MotorPtzRequest
import com.jaltatia.smbcloudsdk.PtzCoordinates
import com.jaltatia.smbcloudsdk.PtzMotorRequest
import com.jaltatia.smbcloudsdk.PtzPosition
import com.jaltatia.smbcloudsdk.PtzRequest
import com.jaltatia.smbcloudsdk.PtzVelocity
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.TableNames
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKImageSwitchBean
import com.jaltatia.smbcloudsdk.util.fromJson
import com.jaltatia.smbcloudsdk.util.getSensorName
import com.jaltatia.smbcloudsdk.util.sendPassThroughContentCheckRequest
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequest
import com.jaltatia.smbcloudsdk.util.toJson
import org.json.JSONException

object PtzImageCommands {

/**
 * Returns -1 without sending when the multiple is outside the range. For example, with a multiple
 * range of [1,4], a position range of [0,100] and a zoomMultiple of 2.5, positionZoom is 0 +
 * (1.5/3)*100 = 50, which is sent as "50.0" under absolute_move.
 */
suspend fun setZoomMultiple(deviceInfo: SMBCloudSDKDeviceInfoBean, zoomMultiple: Float): Int {
    val zoomMultipleRange = deviceInfo.ptzCapability.zoomMultipleRange
    // Index 0 is taken as the lower bound and index 1 as the upper, and the check is inclusive, so
    // both ends are accepted.
    val zoomMin = zoomMultipleRange[0]
    val zoomMax = zoomMultipleRange[1]
    if (zoomMultiple < zoomMin || zoomMultiple > zoomMax) {
        return -1
    }
    // Map the zoom multiple linearly onto the device's position zoom range
    val positionZoom =
        deviceInfo.ptzCapability.positionZoomRangeArray[0] + (zoomMultiple - zoomMin) / (zoomMax - zoomMin) * (deviceInfo.ptzCapability.positionZoomRangeArray[1] - deviceInfo.ptzCapability.positionZoomRangeArray[0])
    val ptzPositionMap = mutableMapOf<String, PtzPosition>()
    ptzPositionMap["absolute_move"] =
        PtzPosition(positionZoom = positionZoom.toString())
    val moveRequest = MotorPtzRequest(ptz = ptzPositionMap)
    return deviceInfo.susSendDeviceRequest(moveRequest, true).error
}

/**
 * The single value is split by the constants helper into a flip string and a rotate string, which
 * go together under the sensor name from getSensorName. The request is sent unencrypted with a
 * timeout of 10000.
 */
suspend fun setImageSwitch(deviceInfo: SMBCloudSDKDeviceInfoBean, value: Int): Int {
    val flipStr = SMBCloudSDKConstants.ImageSwitchType.getFlipTypeStr(value)
    val rotateStr = SMBCloudSDKConstants.ImageSwitchType.getRotateTypeStr(value)
    val imageSwitchMap = mutableMapOf<String, ImageSwitch>()
    val sensorName = getSensorName(deviceInfo, "switch", false)
    imageSwitchMap[sensorName] =
        ImageSwitch(flipStr, rotateStr)
    val imageSwitchReq = ImageSwitchSet(imageSwitchMap)
    var response =
        deviceInfo.susSendDeviceRequest(
            imageSwitchReq,
            isEncrypt = false,
            timeout = 10000
        )
    // Retry once on timeout
    if (SMBCloudSDKContext.isRequestTimeout(response.error)) {
        // The second attempt's error is returned whatever it is; there is no further retry.
        response = deviceInfo.susSendDeviceRequest(
            imageSwitchReq,
            isEncrypt = false,
            timeout = 10000
        )
    }
    return response.error
}

/**
 * PTZ-capable devices get "stop" with empty coordinates under ptzSettings, while others get "stop"
 * with ChannelStop under motorSettings, both in one PtzRequest.
 */
suspend fun stopPtz(deviceInfo: SMBCloudSDKDeviceInfoBean): Int {
    val model =
        if (deviceInfo.moduleSpec.isSupportPtz) {
            val ptzSettingsMap = mutableMapOf<String, PtzCoordinates>()
            ptzSettingsMap["stop"] = PtzCoordinates()
            PtzRequest(ptzSettings = ptzSettingsMap)
        } else {
            val motorSettingsMap = mutableMapOf<String, ChannelStop>()
            motorSettingsMap["stop"] = ChannelStop()
            PtzRequest(motorSettings = motorSettingsMap)
        }
    return deviceInfo.susSendDeviceRequest(model, true).error
}

suspend fun startContinuousMove(deviceInfo: SMBCloudSDKDeviceInfoBean, zoomMultiple: Int): Int {
    // Returns -80391 without sending anything when the device lacks PTZ support.
    if (!deviceInfo.moduleSpec.isSupportPtz) return -80391
    val zoomOneSpeedFb = 0.5714286f
    // The velocity scales with the integer argument: for example 1 gives "0.5714286", 2 gives
    // "1.1428572" and -1 gives "-0.5714286".
    val velocity =
        PtzVelocity(velocityZoom = (zoomMultiple.toFloat() * zoomOneSpeedFb).toString())
    val ptzMap = mutableMapOf<String, PtzVelocity>()
    ptzMap["continuous_move"] = velocity
    val ptzRequest = PtzMotorRequest(ptz = ptzMap)
    return deviceInfo.susSendDeviceRequest(ptzRequest, true).error
}

suspend fun setManualAlarm(deviceInfo: SMBCloudSDKDeviceInfoBean, stop: Boolean): Pair<Int, Int> {
    val manualAlarmProf = mutableMapOf<String, ManualAlarmMsg>()
    manualAlarmProf["manual_msg_alarm"] =
        ManualAlarmMsg(if (stop) "stop" else "start")
    val manualAlarmList =
        ManualAlarmList(manualAlarmProf)
    val response = deviceInfo.susSendDeviceRequest(manualAlarmList, true)
    // The result comes from the response body, not response.error. error_code and timer are read
    // only when they are numbers; otherwise each stays -1, as it does when the body is not a JSON
    // object.
    val respJson = JsonParser().parse(response.data)
    var errorCode = -1
    var timer = -1
    if (respJson is JsonObject) {
        val pErrorCode = respJson["error_code"]
        if (pErrorCode is JsonPrimitive && pErrorCode.isNumber) {
            errorCode = pErrorCode.asInt
        }
        val pTimer = respJson["timer"]
        if (pTimer is JsonPrimitive && pTimer.isNumber) {
            timer = pTimer.asInt
        }
    }
    return Pair(errorCode, timer)
}

/**
 * Returns the request's error code together with the multiple, which stays 0 when the request
 * fails, when the multiple range is [0,0], or when parsing throws. The mapping inverts
 * setZoomMultiple: a position of 50 with a position range of [0,100] and a multiple range of [1,4]
 * gives 50*3/100 + 1 = 2.5.
 */
suspend fun getZoomMultiple(deviceInfo: SMBCloudSDKDeviceInfoBean): Pair<Int, Float> {
    var zoomMultiple = 0f
    val ptzStatusProf = hashMapOf<String, String>()
    // The value sent is the literal string "null", not a JSON null.
    ptzStatusProf["get_ptz_status"] = "null"
    val ptzStatusGet =
        GetPTZStatus(ptzStatusProf)
    val response = deviceInfo.sendPassThroughContentCheckRequest(ptzStatusGet, true)
    if (SMBCloudSDKContext.isRequestSuccess(response.error)) {
        val zoomMultipleRange = deviceInfo.ptzCapability.zoomMultipleRange
        try {
            val zoomMin = zoomMultipleRange[0]
            val zoomMax = zoomMultipleRange[1]
            val deviceZoomMin = deviceInfo.ptzCapability.positionZoomRangeArray[0]
            val deviceZoomMax = deviceInfo.ptzCapability.positionZoomRangeArray[1]
            if (zoomMin != 0f || zoomMax != 0f) {
                val positionZoomText = parsePositionZoom(response.data)
                zoomMultiple =
                    (positionZoomText - deviceZoomMin) * (zoomMax - zoomMin) / (deviceZoomMax - deviceZoomMin) + zoomMin
            }
        } catch (e: JSONException) {
            Log.d("zoomMultiple", "req get ptz status json exception")
        } catch (e: JsonParseException) {
            Log.d("zoomMultiple", "req get ptz status json exception")
        } catch (e: NumberFormatException) {
            Log.d("zoomMultiple", "req get ptz status number format exception")
        }
    }
    return Pair(response.error, zoomMultiple)
}

/**
 * Requests only the image table for the switch sensor, then reads that sensor's entry from
 * DeviceSettings.imageConfig. The orientation is 0 when the request fails or imageConfig is null.
 */
suspend fun getImageSwitch(deviceInfo: SMBCloudSDKDeviceInfoBean): SMBCloudSDKImageSwitchBean {
    val comboGet = DeviceControlComboGet()
    val sensorName = getSensorName(deviceInfo, "switch", false)
    comboGet.image = TableNames(
        names = arrayListOf(sensorName)
    )
    val errorCodeTable = deviceInfo.susSendDeviceRequest(comboGet, false)
    return if (SMBCloudSDKContext.isRequestSuccess(errorCodeTable.error)) {
        val deviceSettings =
            fromJson<DeviceSettings>(
                errorCodeTable.data,
                DeviceSettings::class.java
            )
        val imageMap = deviceSettings.imageConfig
        if (imageMap != null) {
            // Serializing the map entry and parsing it again converts it into ImageSwitch whatever
            // type the map holds, so getOrientation can be called on it.
            val imageSwitchJson = toJson(imageMap[sensorName])
            val imageSwitch = fromJson<ImageSwitch>(
                imageSwitchJson,
                ImageSwitch::class.java
            )
            return SMBCloudSDKImageSwitchBean(
                errorCodeTable.error,
                imageSwitch.getOrientation()
            )
        } else {
            SMBCloudSDKImageSwitchBean(errorCodeTable.error, 0)
        }
    } else {
        SMBCloudSDKImageSwitchBean(errorCodeTable.error, 0)
    }
}

// Reads ptz.status.position_zoom from the response with surrounding quotes removed; 0 when the status object is missing
private fun parsePositionZoom(respData: String): Float {
    var ptzObj = ""
    var statusObj = ""
    var positionZoomText = ""
    // Invalid JSON throws JsonSyntaxException here, which getZoomMultiple catches as a
    // JsonParseException.
    val json = JsonParser().parse(respData)
    if (json is JsonObject) {
        val ptz = json["ptz"]
        ptzObj = ptz.toString()
    }
    // Each level is parsed again from the toString of the level above. A missing key yields
    // "null", which parses to a JSON null rather than an object, so that level is skipped.
    val ptz = JsonParser().parse(ptzObj)
    if (ptz is JsonObject) {
        val status = ptz["status"]
        statusObj = status.toString()
    }
    val status = JsonParser().parse(statusObj)
    if (status is JsonObject) {
        val positionZoomJsonText = status["position_zoom"]
        positionZoomText = positionZoomJsonText.toString()
        // The quote trimming handles string and number values alike. For example, "\"37.5\"" gives
        // startTrim 1 and endTrim 4, leaving "37.5", while a bare 37.5 has no quotes and stays
        // unchanged.
        val startTrim =
            (positionZoomText.firstOrNull { !charArrayOf('"').contains(it) })?.let {
                positionZoomText.indexOf(
                    it
                )
            } ?: 0
        val endTrim =
            (positionZoomText.lastOrNull { !charArrayOf('"').contains(it) })?.let {
                positionZoomText.lastIndexOf(
                    it
                )
            } ?: 0
        positionZoomText = positionZoomText.subSequence(startTrim, endTrim + 1).toString()
        // Missing or non-numeric text, such as "null", throws NumberFormatException, which the
        // caller catches.
        return positionZoomText.toFloat()
    }
    return 0f
}
}
