/*
 * Fetches a device's details from the cloud and fills a SMBCloudSDKRegionDeviceBean from them.
 * SMBCloudSDKContext.isInterfaceVersionSupportV1() chooses between the v1 and v2 endpoints and
 * their request keys. On the v1 path the cloud supplies basic fields, and capability flags and
 * protocol versions then come from the device itself through a module_spec request. On the v2 path
 * a single cloud response supplies everything, including permissions and a channel list sorted by
 * ChannelIdComparator. Other functions rename a device, check media encryption and unlock it with
 * an encrypted password, and query low-power state.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.IDeviceForRequest
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import com.jaltatia.smbcloudsdk.util.decodeToUTF8
import com.jaltatia.smbcloudsdk.util.fromJson
import com.jaltatia.smbcloudsdk.util.isEnable
import com.jaltatia.smbcloudsdk.util.sendPassThroughContentCheckRequest
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequest
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequestByThroughType
import org.json.JSONObject

/**
 * A singleton holding only functions, with no fields, so nothing is kept between calls.
 */
object DeviceDetailsRequest {

/**
 * Returns the cloud error code paired with a bean that always carries deviceIndex. All other
 * fields are filled only when the cloud call succeeds, so callers must check the first value
 * before trusting the bean.
 */
suspend fun getDeviceDetails(deviceIndex: String): Pair<Int, SMBCloudSDKRegionDeviceBean> {
    val info : Pair<Any, Any>
    var p2pSupportVersionsArray: java.util.ArrayList<String>
    var relaySupportVersionsArray: java.util.ArrayList<String>
    var streamSupportVersionsArray:java.util.ArrayList<String>
    // The body key and the path come from the same version check and must agree; sending a v1 key
    // to the v2 path, or the reverse, would not match the request the endpoint takes.
    val req = if (SMBCloudSDKContext.isInterfaceVersionSupportV1()) {
        "{\"devId\": \"$deviceIndex\"}"
    } else {
        "{\"deviceIndex\": \"$deviceIndex\"}"
    }
    val path = if (SMBCloudSDKContext.isInterfaceVersionSupportV1()) {
        "/tums/deviceManager/v1/getDeviceDetails"
    } else {
        "/tums/deviceManager/v2/getDeviceDetails"
    }
    info = SMBCloudSDKContext.susSMBSendCloudRequest(
        path ,
        req
    )
    val error = info.first as Int

    val device = SMBCloudSDKRegionDeviceBean(deviceIndex)

    // On failure the bean keeps only its ID and default field values.
    if (SMBCloudSDKContext.isRequestSuccess(error)) {
        if (SMBCloudSDKContext.isInterfaceVersionSupportV1()) {
            val response =
                info.second.toString().fromJson(DeviceDetailsV1Response::class.java)
            device.userName = response.username
            device.password = response.password
            // The cloud reports channels 1-based and the bean stores them 0-based, so channel 1
            // becomes 0.
            device.channelId = response.channel - 1
            device.deviceName = response.deviceName
            device.deviceType = response.deviceCategory
            device.deviceModel = response.deviceModel
            device.projectId = response.projectId
            device.parentId = response.parentId
            device.mac = response.ethernet
            device.ip = response.ip
            // Only status 1 counts as online; any other value, including an unknown one, is
            // treated as offline.
            device.isOnline = response.deviceStatus == 1
            device.devBrand = response.protocol

            device.firmwareVer = response.firmVersion
            device.hardwareVer = response.hardVersion

            //handle module spec
            val requestIDevice = object : IDeviceForRequest {
                override fun getDevID(): String {
                    return deviceIndex
                }

                // These overrides read the bean live, so channelId and parentId must be assigned
                // above before requestModuleSpec runs, or the request would be built from default
                // values.
                override fun isChannelIPC(): Boolean {
                    return device.isChannelIPC()
                }

                override fun getChannelID(): Int {
                    return device.channelId
                }

                override fun getParentID(): String {
                    return device.parentId
                }
            }
            // This second request goes to the device. If it fails, the capability flags keep their
            // defaults, but the returned error is still the cloud's.
            val pair = requestModuleSpec(requestIDevice)
            val moduleSpec = pair.errorCode
            if (SMBCloudSDKContext.isRequestSuccess(moduleSpec)) {
                val function = pair.function.moduleSpec
                // Module spec flags arrive as strings, so only the exact text "1" turns a feature
                // on.
                device.isSupportFishEye =
                    function.fishEye == "1"
                device.isSupportLower =
                    function.lowPower == "1"
                // The v1 module spec has no separate wake-up flag, so wake-up support mirrors
                // low-power support.
                device.isSupportWakeUp = device.isSupportLower
                device.isSupportMsgPush =
                    function.msgPush == "1"
                device.isSupportMediaEncrypt =
                    function.mediaEncrypt == "1"
                device.isSupportAuthEncrypt =
                    function.authEncrypt == "1"
                device.downloadType = function.download.downloadTypeFlags()
                device.playbackVideoNetwork = function.playback.videoNetworkFlags()
                device.previewVideoNetwork = function.preview.videoNetworkFlags()
                // An empty version list falls back to one default, so a spec with no P2P versions
                // yields ["1.1"].
                p2pSupportVersionsArray =
                    function.p2pSupportVersions.defaultIfEmpty("1.1")
                relaySupportVersionsArray =
                    function.relaySupportVersions.defaultIfEmpty("1.3")
                streamSupportVersionsArray =
                    function.streamingSupportVersions.defaultIfEmpty(
                        "1.0"
                    )
                // addAll appends to the bean's existing lists instead of replacing them.
                device.p2pSupportVersions.addAll(p2pSupportVersionsArray)
                device.relaySupportVersions.addAll(relaySupportVersionsArray)
                device.streamSupportVersions.addAll(streamSupportVersionsArray)
            }
        } else {
            val response =
                info.second.toString().fromJson(DeviceDetailsV2Response::class.java)
            device.parentId = response.parentId
            device.channelId = response.extendInfo.channel - 1
            device.deviceType = response.deviceType
            device.projectId = response.projectId
            device.regionId = response.regionId
            device.deviceName = response.deviceName
            device.isOnline = response.deviceStatus == 1
            // v2 capability flags are integers and are compared with 1.
            device.isSupportMediaEncrypt =
                response.extendInfo.previewCapability.mediaEncrypt == 1
            device.isSupportAuthEncrypt =
                response.extendInfo.previewCapability.authEncrypt == 1
            device.isSupportMsgPush =
                response.extendInfo.previewCapability.msgPush == 1
            device.isSupportFishEye =
                response.extendInfo.previewCapability.fishEye == 1
            device.cloudStorageVersion =
                response.extendInfo.cloudStorageVersion
            // Values 1 and 0 pass through unchanged, and any other auth type becomes -1.
            device.managePermission =
                when (response.managerAuthType) {
                    1 -> 1
                    0 -> 0
                    else -> -1
                }

            device.downloadType = response.extendInfo.previewCapability.download
                    .downloadTypeFlags()
            device.playbackVideoNetwork =
                response.extendInfo.previewCapability.playback.videoNetworkFlags()
            device.previewVideoNetwork =
                response.extendInfo.previewCapability.preview.videoNetworkFlags()
            // Codes 0, 1 and 2 grant preview, playback and PTZ; other codes are ignored. This loop
            // only ever sets permissions to true and never clears them.
            response.extendInfo.permissionList
                .forEach {
                    when (it) {
                        0 -> {
                            device.hasPreviewPermission = true
                        }
                        1 -> {
                            device.hasPlaybackPermission = true
                        }
                        2 -> {
                            device.hasPTZPermission = true
                        }
                    }
                }
            // Any non-negative manager auth type grants preview and playback even when
            // permissionList omits them, while PTZ still needs code 2.
            if (response.managerAuthType >= 0) {
                device.hasPreviewPermission = true
                device.hasPlaybackPermission = true
            }

            device.p2pSupportVersions.addAll(
                response.extendInfo.previewCapability.p2pSupportVersions
                    .defaultIfEmpty("1.1")
            )
            device.relaySupportVersions.addAll(
                response.extendInfo.previewCapability.relaySupportVersions
                    .defaultIfEmpty("1.3")
            )
            device.streamSupportVersions.addAll(
                response.extendInfo.previewCapability.streamingSupportVersions
                    .defaultIfEmpty("1.0")
            )
            //export streams
            device.exStreams.addAll(response.extendInfo.previewCapability.exstreams)
            // Normalizes the QR code to the 23-character form, as formatQrCode describes.
            device.qrCode = formatQrCode(response.qrCode)

            device.ip = response.ip
            device.mac = response.mac
            device.firmwareVer = response.firmwareVer
            device.hardwareVer = response.hardwareVer
            device.deviceModel = response.deviceModel
            device.projectName = response.projectName
            device.devBrand = response.devBrand
            device.userName = response.extendInfo.username
            device.password = response.extendInfo.password
            device.isSupportWakeUp =
                response.extendInfo.wakeUp == 1
            device.isSupportLower =
                response.extendInfo.lowPower == 1
            device.wakeupTime =
                response.extendInfo.wakeUpTime
            // Sub-channels get only their ID, channel, name and region, and channelIndex is copied
            // as given, without the 1-based adjustment used for the parent.
            val list = ArrayList<SMBCloudSDKRegionDeviceBean>()
            for (channelInfo in response.extendInfo.ipcList) {
                val subDevice =
                    SMBCloudSDKRegionDeviceBean(channelInfo.deviceIndex)
                subDevice.channelId = channelInfo.channelIndex
                subDevice.deviceName = channelInfo.deviceName
                subDevice.regionId = channelInfo.regionId

                list.add(subDevice)
            }
            // Sorted by ascending channel ID before being appended, so channelDeviceList keeps
            // that order only if it was empty.
            list.sortWith(ChannelIdComparator)
            device.channelDeviceList.addAll(list)
        }
    }

    // Returns the raw cloud error, not the module spec error.
    return info.first as Int to device
}
/**
 * ORs each string's converted value into one mask. If the result is zero or negative, 6 is ORed
 * in, so an empty list yields 6.
 */
private fun ArrayList<String>.videoNetworkFlags(): Int {
    var flags = 0
    for (flag in this) {
        flags = flags or SMBCloudSDKConstants.VideoNetwork.convertToVideoNetworkTypeStr(flag)
    }
    if (flags <= 0) {
        flags = flags or 6
    }
    return flags
}

/**
 * There is no default here: an empty list yields 0.
 */
private fun ArrayList<String>.downloadTypeFlags(): Int {
    var flags = 0
    for (flag in this) {
        flags = flags or SMBCloudSDKConstants.DownloadType.convertToDownloadType(flag)
    }
    return flags
}

/**
 * Returns the same list instance when it is not empty, so callers copy straight from the
 * response's own list.
 */
private fun <T> ArrayList<T>.defaultIfEmpty(value: T): ArrayList<T> {
    return if (this.isEmpty()) {
        arrayListOf(value)
    } else {
        this
    }
}

/**
 * Empty and 23-character codes pass through unchanged. A 17-character code becomes 3 + 17 + 3 = 23
 * characters; any other length gets four trailing zeros, so a 16-character code also reaches 23.
 */
fun formatQrCode(qrCode: String): String {
    return when (qrCode.length) {
        0 -> {
            qrCode
        }
        23 -> {
            qrCode
        }
        17 -> {
            "TP1${qrCode}000"
        }
        else -> {
            "TP1${qrCode}0000"
        }
    }
}
/**
 * Always uses the v2 path and the deviceIndex key whatever the version check says, and returns
 * only the cloud error code.
 */
suspend fun modifyDeviceName(
    deviceIndex: String,
    deviceName: String
): Int {
    // JSONObject escapes quotes in the name, unlike the hand-built strings elsewhere in this code.
    val request = JSONObject().apply {
        put("deviceIndex", deviceIndex)
        put("deviceName", deviceName)
    }.toString()
    val pair = SMBCloudSDKContext.susSMBSendCloudRequest(
        "/tums/deviceManager/v2/modifyDeviceName",
        request
    )
    return pair.first
}

/**
 * Returns 0 when encryption is unsupported, disabled or absent from the reply, and 35 when it is
 * enabled but no password was given. It returns 1 when the device answers the password as
 * unauthenticated, and otherwise the request or send error.
 */
suspend fun enableMediaEncryption(
    smbCloudSDKRegionDeviceBean: SMBCloudSDKRegionDeviceBean,
    password: String
): Int{
    if (!smbCloudSDKRegionDeviceBean.isSupportMediaEncrypt){
        return 0
    }
    // Routes to the bean's device with its channel ID, but isChannelIPC is fixed to false.
    val device = object : IDeviceForRequest {
        override fun getDevID(): String {
            return smbCloudSDKRegionDeviceBean.deviceId
        }

        override fun isChannelIPC(): Boolean {
            return false
        }

        override fun getChannelID(): Int {
            return smbCloudSDKRegionDeviceBean.channelId
        }

        override fun getParentID(): String {
            return smbCloudSDKRegionDeviceBean.parentId
        }
    }
    val req = "{\"method\":\"get\",\"cet\":{\"name\":\"media_encrypt\"}}"
    val res = susSendDeviceRequest(device, req, false, -1)

    return if (!SMBCloudSDKContext.isRequestSuccess(res.error)) {
        res.error
    } else {
        val resp = res.data.fromJson(CetInfo::class.java).cetData
        val mediaEncrypt = resp?.mediaEncrypt
        val enabled = mediaEncrypt?.enabled
        // All three parts must be present; a reply missing any of them is treated as not enabled
        // and returns 0.
        if (resp != null && mediaEncrypt != null && enabled != null) {
            if (isEnable(enabled)){
                if (password.isEmpty()){
                    35
                }else{
                    val ret = sendEncryptedPassword(smbCloudSDKRegionDeviceBean, password)
                    // -40401 is reported to the caller as 1
                    if(ret == SMBCloudSDKConstants.DefaultError.TPWCOMM_EC_UNAUTH){
                        1
                    }else{
                        ret
                    }
                }
            }else{
                0
            }
        }else{
            0
        }
    }
}

/**
 * Makes two ordered pass-through calls, with through types 4 and then 5. The first fetches the
 * encryption version, nonce and key, and the second sends the password encrypted with those
 * values, so the second call cannot be made without the first.
 */
suspend fun sendEncryptedPassword(
    smbCloudSDKRegionDeviceBean: SMBCloudSDKRegionDeviceBean,
    password: String
): Int {
    // Addresses the device itself, with channel -1 and a blank parent ID.
    val device = object : IDeviceForRequest {
        override fun getDevID(): String {
            return smbCloudSDKRegionDeviceBean.deviceId
        }

        override fun isChannelIPC(): Boolean {
            return false
        }

        override fun getChannelID(): Int {
            return -1
        }

        override fun getParentID(): String {
            return ""
        }
    }

    //get encrypted content
    val getReq = "{\"method\":\"do\",\"user_management\":{\"get_encrypt_info\":null}}"
    val getRes = susSendDeviceRequestByThroughType(device, getReq, false, 4, -1)
    // Success is judged by errorCode in the decoded payload, not by getRes.error.
    val getData = getRes.data.decodeToUTF8().fromJson(EncryptionInfo::class.java)
    //return error code if get encrypted content failed
    if (!SMBCloudSDKContext.isRequestSuccess(getData.errorCode)){
        return getData.errorCode
    }
    //get success delivery password with cipher text
    val json = JSONObject().apply {
        val encryptVersion = getData.encryptVersion
        // The cipher depends on the version, nonce and key from the first call, and encrypt_type
        // reports the same version to the device.
        val cipherText = SMBCloudSDKContext.getCipher(password, encryptVersion, getData.nonce, getData.key)
        put("username", smbCloudSDKRegionDeviceBean.userName)
        put("encrypt_type", encryptVersion.toString())
        put("password", cipherText)
    }.toString()
    val sendRes =  susSendDeviceRequestByThroughType(device, json, false, 5, -1)
    // Only the transport-level error of the send is returned, and the reply body is not inspected.
    return sendRes.error
}
/**
 * A public wrapper that exposes the private module_spec request.
 */
suspend fun getModuleSpec(device: IDeviceForRequest)  : ApiResponseWithFunction{
    return requestModuleSpec(device)
}
/**
 * Sends a low-power do request and returns only its error, discarding any data.
 */
suspend fun getErrorCode(device: IDeviceForRequest): Int {
    val req = LowPowerDoRequest()
    val res = sendPassThroughContentCheckRequest(
        device,
        req
    )
    return res.error

}
/**
 * Parses the reply data without checking res.error first.
 */
suspend fun getWakeupStatus(device: IDeviceForRequest): LowPowerResponse {
    val req = LowPowerGetRequest(lowPower = LowPowerName("wakeup_status"))
    val res = sendPassThroughContentCheckRequest(
        device,
        req
    )
    return res.data.fromJson(LowPowerResponse::class.java)
}

/**
 * On failure it returns a response built from the error code alone, so callers must check
 * errorCode before reading function.
 */
private suspend fun requestModuleSpec(
    device: IDeviceForRequest,
): ApiResponseWithFunction {
    val ret = susSendDeviceRequest(
        device,
        "{\"method\":\"get\",\"function\":{\"name\":[\"module_spec\"]}}"
    )

    return if (SMBCloudSDKContext.isRequestSuccess(ret.error)) {
        ret.data.fromJson(ApiResponseWithFunction::class.java)
    } else {
        ApiResponseWithFunction(ret.error)
    }
}
}
