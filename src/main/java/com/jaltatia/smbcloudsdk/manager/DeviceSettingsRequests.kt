/*
 * Builds device setting requests for audio volume, on-screen display (OSD) overlays and main/minor
 * video streams, and turns the JSON replies into SDK bean types. Most functions resolve table
 * names with getSensorName, wrap them in a request object, and send it through
 * susSendDeviceRequest. The OSD and video getters check isRequestSuccess before parsing, and on
 * failure they return a bean that carries only the error code. The font-size and display-mode
 * converters are used in pairs by getOsdInfo and setOsdInfo, so each pair must stay an exact
 * inverse. syncSingleDeviceInfo is the one function that calls a cloud endpoint instead of the
 * device.
 */
package com.jaltatia.smbcloudsdk.manager

import com.google.gson.reflect.TypeToken
import com.jaltatia.smbcloudsdk.AudioConfig
import com.jaltatia.smbcloudsdk.DeviceSettings
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.TableNames
import com.jaltatia.smbcloudsdk.VolumeInfo
import com.jaltatia.smbcloudsdk.bean.DevResponse
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKMainMinorInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVideoInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVideoOSDCapability
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVideoOSDInfo
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVideoOSDLabelInfo
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVolumeBean
import com.jaltatia.smbcloudsdk.util.decodeToUTF8
import com.jaltatia.smbcloudsdk.util.fromJson
import com.jaltatia.smbcloudsdk.util.getSensorName
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequest
import com.jaltatia.smbcloudsdk.util.toJson
import java.util.Locale

object DeviceSettingsRequests {

/**
 * 设置音频配置（麦克风音量）
 */
suspend fun setMicrophoneVolume(deviceInfo: SMBCloudSDKDeviceInfoBean, volume: Int): Int {
    // Microphone volume goes in the first AudioConfig slot, while setSpeakerVolume puts speaker
    // volume in the second. Only the error code is returned to the caller.
    val audioConfigSet = AudioConfigSet(AudioConfig(VolumeInfo(volume)))
    val deviceSettings = deviceInfo.susSendDeviceRequest(audioConfigSet, true)
    return deviceSettings.error
}

suspend fun setSpeakerVolume(deviceInfo: SMBCloudSDKDeviceInfoBean,volume: Int): Int {
    val audioConfigSet = AudioConfigSet(AudioConfig(null, VolumeInfo(volume)))
    val deviceSettings = deviceInfo.susSendDeviceRequest(audioConfigSet, true)
    return deviceSettings.error
}

/**
 * Maps the device's font-size string to an index from 1 to 4. Any other string, including "auto"
 * or an empty string, gives 0, which formatFontSize turns back into "auto". For example, "32*32"
 * gives 2, and 2 gives "32*32" again.
 */
private fun parseFontSize(str: String): Int {
    return when (str) {
        "16*16" -> 1
        "32*32" -> 2
        "48*48" -> 3
        "64*64" -> 4
        else -> 0 //auto
    }
}

private fun formatFontSize(num: Int): String {
    return when (num) {
        1 -> "16*16"
        2 -> "32*32"
        3 -> "48*48"
        4 -> "64*64"
        else -> "auto"
    }
}

suspend fun getOsdCapability(deviceInfo: SMBCloudSDKDeviceInfoBean): SMBCloudSDKVideoOSDCapability {
    val sensor = deviceInfo.getSensorName("capability", false)
    val osdCapabilityGet = OSDCapabilityGet(TableNames(mutableListOf(sensor)))
    val deviceSettings = deviceInfo.susSendDeviceRequest(osdCapabilityGet, false)
    return if (SMBCloudSDKContext.isRequestSuccess(deviceSettings.error)) {
        // response 中的数组可能被包成 "[...]" 字符串的形式，
        // Gson 无法直接解析到对应字段，
        // 所以先去掉数组外层的引号再解析
        val result = decodeToUTF8(deviceSettings.data)
            .replace("\"[", "[")
            .replace("]\"", "]")

        // 解析结果
        val data = fromJson(result, OsdCapability::class.java)
        // If the reply has no entry for the sensor, a default PlayerDisplayConfig is used and the
        // result still reports success. labelInfoNum is clamped to at least 1, so 0 becomes 1.
        // Each support flag is true only when the value is exactly 1.
        val capability = data.osdCapability[sensor] ?: PlayerDisplayConfig()

        // SMBCloudSDKVideoOSDCapability
        SMBCloudSDKVideoOSDCapability(
            0,
            maxOf(capability.labelInfoNum, 1),
            capability.positionLock == 1,
            capability.dateSupport == 1,
            capability.weekSupport == 1,
            parseDisplayModes(capability.displayMode),
            capability.linkChnToDevSupport == 1
        )

    } else {
        // dummy SMBCloudSDKVideoOSDCapability
        SMBCloudSDKVideoOSDCapability(
            deviceSettings.error
        )
    }
}

suspend fun getOsdInfo(deviceInfo: SMBCloudSDKDeviceInfoBean): SMBCloudSDKVideoOSDInfo {
    val fontSensor = deviceInfo.getSensorName("font", false)
    val weekSensor = deviceInfo.getSensorName("week", false)
    val dateSensor = deviceInfo.getSensorName("date", false)

    // For channel IPC devices, the label table is requested under the literal name "label_info"
    // instead of a sensor-resolved name.
    val labelInfoSensor = if (deviceInfo.isChannelIPC()) {
        "label_info"
    } else {
        deviceInfo.getSensorName("label_info", false)
    }

    val osdInfoGet = deviceInfo.run {
        // Font, week and date go in the first TableNames list, and the label table goes in the
        // second list.
        OSDInfoGet(TableNames(mutableListOf(fontSensor, weekSensor, dateSensor), mutableListOf(labelInfoSensor)))
    }
    val deviceSettings = deviceInfo.susSendDeviceRequest(osdInfoGet, false)

    return if (SMBCloudSDKContext.isRequestSuccess(deviceSettings.error)) {
        val videoOsdInfo = fromJson(deviceSettings.data, OsdSettings::class.java).run {
            // Each entry of osd is serialized back with toJson and then parsed into its typed
            // class, which turns a generic parsed value into OsdPosition or OsdStyle.
            val date = fromJson(toJson(osd[dateSensor]), OsdPosition::class.java)
            val week = fromJson(toJson(osd[weekSensor]), OsdPosition::class.java)
            val fontStyle = fromJson(toJson(osd[fontSensor]), OsdStyle::class.java)
            val labelInfoJson = toJson(osd[labelInfoSensor], "[]")
            // A TypeToken is needed because the generic List<Map<String, OsdItem>> type is erased
            // at runtime, and Gson needs it to build typed elements.
            val type = object : TypeToken<List<Map<String, OsdItem>>>() {}.type
            val labelInfoList = fromJson<List<Map<String, OsdItem>>>(labelInfoJson, type)

            val labelStrList = arrayListOf<String>()
            val infoList = arrayListOf<SMBCloudSDKVideoOSDLabelInfo>()
            // Every map value in every list entry is flattened in order, adding one entry to
            // labelStrList and one to infoList, so the two lists stay aligned by index. A null
            // text becomes "". A label counts as enabled only when its flag is exactly "on".
            labelInfoList.forEach {
                it.values.forEach { osdItem ->
                    val result = osdItem.text?.let { decodeToUTF8(it) } ?: ""
                    labelStrList.add(result)

                    infoList.add(
                        SMBCloudSDKVideoOSDLabelInfo(
                            osdItem.xCoor,
                            osdItem.yCoor,
                            osdItem.enabled == "on"
                        )
                    )
                }
            }

            // 返回 SMBCloudSDKVideoOSDInfo
            SMBCloudSDKVideoOSDInfo(
                errorCode = deviceSettings.error,
                displayMode = parseDisplayMode(fontStyle.display),
                dateLabelInfo = SMBCloudSDKVideoOSDLabelInfo(
                    date.xCoor,
                    date.yCoor,
                    date.enabled == "on"
                ),
                weekLabelInfo = SMBCloudSDKVideoOSDLabelInfo(
                    week.xCoor,
                    week.yCoor,
                    week.enabled == "on"
                ),
                labelStrList = labelStrList,
                customLabelInfoList = infoList,
                fontSize = parseFontSize(fontStyle.size ?: ""),
                colorType = fontStyle.colorType,
                color = fontStyle.color,
                isSupportOsdCapability = deviceInfo.moduleSpec.isSupportOSDCapability
            )
        }

        videoOsdInfo
    } else {
        // dummy SMBCloudSDKVideoOSDInfo
        SMBCloudSDKVideoOSDInfo(deviceSettings.error)
    }
}

/**
 * Inverse of parseDisplayMode: 0 or any unknown value becomes "ntnb".
 */
private fun formatDisplayMode(num: Int): String {
    return when (num) {
        1 -> "tnb"
        2 -> "ntb"
        3 -> "tb"
        else -> "ntnb" // 0 及其他
    }
}

suspend fun setOsdInfo(deviceInfo: SMBCloudSDKDeviceInfoBean, osdInfo: SMBCloudSDKVideoOSDInfo): Int {
    val fontSensor = deviceInfo.getSensorName("font", false)
    val weekSensor = deviceInfo.getSensorName("week", false)
    val dateSensor = deviceInfo.getSensorName("date", false)
    val labelInfoSensor = deviceInfo.getSensorName("label_info", false)

    val style = OsdStyle(formatDisplayMode(osdInfo.displayMode), formatFontSize(osdInfo.fontSize), osdInfo.colorType, osdInfo.color)
    val week = osdInfo.weekLabelInfo.toLabelSettings()
    val date = osdInfo.dateLabelInfo.toLabelSettings()
    val labels = mutableListOf<OsdItem>()

    // Sets the number of custom label slots: the capability's maximum when OSD capability is
    // supported, otherwise 1.
    val labelMaxNum = if (deviceInfo.moduleSpec.isSupportOSDCapability) {
        osdInfo.osdCapability.customLabelMaxNum
    } else {
        1
    }

    // Only min(labelMaxNum, customLabelInfoList.size) labels are built. For example, a maximum of
    // 4 with 2 labels gives 2 items. labelStrList is read with the same index, so it must be at
    // least as long as the labels being built.
    for (i in 0 until labelMaxNum) {
        if (i < osdInfo.customLabelInfoList.size) {
            val labelI = osdInfo.customLabelInfoList[i]
            labels.add(
                OsdItem(
                    xCoor = labelI.xCoordinate,
                    yCoor = labelI.yCoordinate,
                    enabled = if (labelI.enabled) "on" else "off",
                    text = osdInfo.labelStrList[i],
                    linkChnToDev = null
                )
            )
        }
    }

    // Style, week, date and the numbered labels are all keyed by their resolved table names in one
    // map, which becomes the OSDInfoSet payload.
    val osdInfoSet = HashMap<String, Any>().apply {
        this[fontSensor] = style
        this[weekSensor] = week
        this[dateSensor] = date
        for (i in labels.indices) {
            // Keys are numbered from 1, so labels[0] is sent under "${labelInfoSensor}_1". Only
            // the labels that were built are sent.
            this["${labelInfoSensor}_${i+1}"] = labels[i]
        }
    }.run {
        OSDInfoSet(this)
    }

    val deviceSettings = deviceInfo.susSendDeviceRequest(osdInfoSet, false)

    return deviceSettings.error
}

suspend fun getMainMinorInfo(deviceInfo: SMBCloudSDKDeviceInfoBean): SMBCloudSDKMainMinorInfoBean {
    val mainSensor = deviceInfo.getSensorName("main", false)
    val minorSensor = deviceInfo.getSensorName("minor", false)

    val videoInfoGet = VideoGet(TableNames(mutableListOf(mainSensor, minorSensor)))
    val deviceSettings = deviceInfo.susSendDeviceRequest(videoInfoGet, false)

    return if (SMBCloudSDKContext.isRequestSuccess(deviceSettings.error)) {
        val result = fromJson(deviceSettings.data, VideoResponse::class.java)

        // 关键数据 VideoEncodeConfig 转成 SMBCloudSDKVideoInfoBean
        val map = result.video
        // A missing video map or a missing sensor key leaves that stream's info null, while the
        // error code can still report success.
        val mainVideoInfo = if (map != null) {
            map[mainSensor]?.toVideoInfoBean()
        } else {
            null
        }
        val minorVideoInfo = if (map != null) {
            map[minorSensor]?.toVideoInfoBean()
        } else {
            null
        }

        // SMBCloudSDKMainMinorInfoBean
        SMBCloudSDKMainMinorInfoBean(
            deviceSettings.error,
            mainVideoInfo,
            minorVideoInfo
        )
    } else {
        // dummy SMBCloudSDKMainMinorInfoBean
        SMBCloudSDKMainMinorInfoBean(deviceSettings.error, null, null)
    }
}

/**
 * 获取音频配置音量
 */
suspend fun getVolume(deviceInfo: SMBCloudSDKDeviceInfoBean): Pair<Int, SMBCloudSDKVolumeBean> {

    // When neither volume is supported, the function returns the not-supported code without
    // sending a request.
    return if (!deviceInfo.isSupportMicrophoneVolume() && !deviceInfo.isSupportSpeakerVolume()) {
        // 麦克风和扬声器音量都不支持
        Pair(SMBCloudSDKConstants.DefaultError.TPWCOMM_EC_DEV_NOT_SUPPORT, SMBCloudSDKVolumeBean())
    } else {
        val sensorValGet = DeviceControlComboGet()

        // Only the tables for supported volumes are requested, so the reply can lack either key.
        mutableListOf<String>().apply {
            if (deviceInfo.isSupportMicrophoneVolume()) {
                add("microphone")
            }
            if (deviceInfo.isSupportSpeakerVolume()) {
                add("speaker")
            }
        }.run {
            sensorValGet.audioConfig = TableNames(this)
        }

        val deviceSettings = deviceInfo.susSendDeviceRequest(sensorValGet, true)
        val response = deviceSettings

        val gsonResponse = fromJson(response.data, DeviceSettings::class.java)

        val sensorValBean = SMBCloudSDKVolumeBean()

        // If audioConfig is absent, the bean keeps its default values. A missing or null entry
        // sets that volume to 0.
        gsonResponse.audioConfig?.let { audioConfig ->
            (audioConfig["microphone"] as VolumeInfo?).let {
                sensorValBean.microphoneVolume = it?.volume?:0
            }
            (audioConfig["speaker"] as VolumeInfo?).let {
                sensorValBean.speakerVolume = it?.volume?:0
            }
        }

        Pair(response.error, sensorValBean)
    }
}

/**
 * Posts a JSON object of the form {"devId": deviceId} to the cloud sync path and returns the first
 * element of the reply pair as the result code.
 */
suspend fun syncSingleDeviceInfo(deviceId: String): Int {
    return SMBCloudSDKContext.susSMBSendCloudRequest(
        "/tums/deviceManager/v1/syncSingleDevInfo",
        toJson(HashMap<String, String>().apply { put("devId", deviceId) })
    ).first
}

/**
 * Null strings become "" and null numbers become 0. smartCodec maps "off" to 0, "on" to 1, and
 * anything else, including null, to 2. encodeType is upper-cased, so "h265" gives 2; any other
 * value, or null, gives 1.
 */
private fun VideoEncodeConfig.toVideoInfoBean(): SMBCloudSDKVideoInfoBean {
    return SMBCloudSDKVideoInfoBean().apply {
        bitrateTypeStr = bitrateType?:""
        resolutionStr = resolution?:""
        frameRate = this@toVideoInfoBean.frameRate?:0
        bitrate = this@toVideoInfoBean.bitrate?:0
        quality = this@toVideoInfoBean.quality?:0
        smartCodec = when (this@toVideoInfoBean.smartCodec) {
            "off" -> 0
            "on" -> 1
            else -> 2
        }
        encodeType = this@toVideoInfoBean.encodeType?.run { uppercase(Locale.getDefault()) }?.let {
            if (it == "H265") 2 else 1
        } ?: 1
    }
}

/**
 * A null list gives an empty array. Each mode string is mapped through parseDisplayMode, so ["tb",
 * "x"] becomes [3, 0].
 */
private fun parseDisplayModes(jsonStringList: ArrayList<String>?): IntArray {
    return jsonStringList?.map { jsonString -> jsonString.run { parseDisplayMode(jsonString) } }?.toIntArray() ?: IntArray(0)
}

private fun parseDisplayMode(jsonString: String?): Int {
    return when (jsonString) {
        "tnb" -> 1
        "ntb" -> 2
        "tb" -> 3
        else -> 0 //"ntnb" 及其他
    }
}

/**
 * Converts a label back to the device's position form, writing "on" or "off" for the enabled flag,
 * which is the form getOsdInfo reads.
 */
private fun SMBCloudSDKVideoOSDLabelInfo.toLabelSettings() = OsdPosition(
    xCoordinate,
    yCoordinate,
    if (enabled) "on" else "off")
}
