// Stand-in for the native side of the TP-Link cloud SDK (libsmbcloudsdk): the cloud account service and the
// cameras it reaches, played from in-memory state. The Robolectric shadows of SMBCloudSDKContext,
// SMBCloudSDKDeviceAddContext and SMBCloudSDKPlayer hand their native calls to this object.
package com.jaltatia.smbcloudsdk

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaltatia.smbcloudsdk.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKModuleSpec
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKPtzCapability
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKStorageBean
import java.security.MessageDigest
import java.util.TimeZone

object SMBCloudStandIn {
    const val EC_OK = 0
    const val EC_WRONG_PASSWORD = -20601
    const val EC_ACCOUNT_NOT_FOUND = -20600
    const val EC_TOKEN_EXPIRED = -20651
    const val EC_DEVICE_OFFLINE = -19
    const val EC_DEVICE_NOT_FOUND = -6
    const val EC_DEVICE_AUTH = -40401
    const val EC_NOT_SUPPORTED = -14

    /** A camera: its identity, account, capabilities, whether it is online and its settings (device JSON). */
    class Device(
        val id: String,
        var name: String,
        val mac: String,
        val qrCode: String,
        val model: String,
        val ptz: Boolean,
        val hardDisk: Boolean,
        var online: Boolean,
        var password: String,
        val state: JsonObject
    ) {
        var projectId = "project-1"
        var regionId = "region-1"
        var activated = true
        /** Where the camera answers on the LAN (loopback addresses only). */
        var ip = "127.0.0.1"
        /** The Wi-Fi network the camera joined by smart config or soft AP, and whether it is on it. */
        var wifiSsid = ""
        var wifiJoined = false
        /** A fisheye lens, whose picture the app can unwarp. */
        var fishEye = false
    }

    /** An account of the public cloud or of a private server. */
    class Account(val name: String, var password: String)

    val publicAccounts = LinkedHashMap<String, Account>()
    val privateAccounts = LinkedHashMap<String, Account>()
    val devices = LinkedHashMap<String, Device>()

    /** Devices found on the LAN that are not yet added: found by ONVIF discovery, smart config or soft AP. */
    val lanDevices = ArrayList<Device>()

    /** Tokens issued by sign-in; a token that has expired is refused with [EC_TOKEN_EXPIRED]. */
    private val tokens = HashMap<String, Boolean>()
    private var tokenCounter = 0
    var sessionToken = ""
        private set
    var privateServer = false
        private set

    /** The SDK's native side is up (from initNative to deInitNative): its renderer takes the streams that play. */
    var sdkStarted = false

    /** Devices whose settings were loaded and the saved device list (the SDK's local database). */
    val loadedDevices = HashSet<String>()
    val monitorDb = LinkedHashMap<String, SMBCloudSDKRegionDeviceBean>()

    /** The day each playback source was last searched (seconds). */
    val searchedDay = HashMap<String, Long>()

    init {
        reset()
    }

    /** Back to the first state: one account of each kind, two online cameras (the second's hard disk unformatted) and one camera on the LAN. */
    fun reset() {
        publicAccounts.clear()
        privateAccounts.clear()
        devices.clear()
        lanDevices.clear()
        tokens.clear()
        loadedDevices.clear()
        monitorDb.clear()
        searchedDay.clear()
        sessionToken = ""
        privateServer = false
        publicAccounts["owner@example.com"] = Account("owner@example.com", "Camera#2024")
        privateAccounts["admin"] = Account("admin", "Admin#2024")
        addDevice(newDevice("DEV-IPC-0001", "Front door", "A0-B1-C2-D3-E4-01", ptz = true, hardDisk = false))
        addDevice(newDevice("DEV-IPC-0002", "Warehouse", "A0-B1-C2-D3-E4-02", ptz = false, hardDisk = true).apply {
            fishEye = true
            // A new hard disk, not yet formatted.
            state.getAsJsonObject("harddisk_manage").getAsJsonArray("hd_info")[0].asJsonObject
                .getAsJsonObject("hd_info_1").addProperty("status", "unformatted")
        })
        lanDevices.add(newDevice("DEV-IPC-0003", "New camera", "A0-B1-C2-D3-E4-03", ptz = false, hardDisk = false).apply {
            activated = false
            ip = "127.0.0.3"
            password = "admin"
            projectId = ""
            regionId = ""
        })
    }

    fun addDevice(device: Device) {
        devices[device.id] = device
    }

    fun newDevice(id: String, name: String, mac: String, ptz: Boolean, hardDisk: Boolean): Device {
        val state = JsonParser().parse(
            """{
              "image": {"switch": {"flip_type": "off", "rotate_type": "off"}},
              "audio_config": {"speaker": {"volume": "50"}, "microphone": {"volume": "50"}},
              "ptz": {"status": {"position_pan": "0.0", "position_tilt": "0.0", "position_zoom": "0.0"}},
              "sd_manage": {"loop": {"loop": "on"}, "sd_info": [{"sd1": {"disk_name": "sd1", "rw_attr": "rw",
                 "status": "normal", "detect_status": "normal", "type": "local", "total_space": "29.7G",
                 "free_space": "18.2G", "video_total_space": "27.5G", "video_free_space": "16.0G",
                 "picture_total_space": "2.2G", "picture_free_space": "2.2G", "record_duration": 86400,
                 "record_free_duration": 51000, "record_start_time": 1700000000, "loop_record_status": 1,
                 "write_protect": 0, "model": "SD-32G"}}]},
              "harddisk_manage": {"harddisk": {"loop": "on"}, "hd_info": [{"hd_info_1": {"disk_name": "hd1",
                 "rw_attr": "rw", "status": "normal", "detect_status": "normal", "type": "local",
                 "total_space": "931.5G", "free_space": "400.0G", "loop_record_status": 1, "model": "HDD-1T"}}]},
              "function": {"module_spec": {"fish_eye": "0", "low_power_capability": "0", "msg_push": "1",
                 "media_encrypt": "0", "auth_encrypt": "1"}},
              "osd": {"date": {"enabled": "on", "x_coor": "0", "y_coor": "0"},
                      "week": {"enabled": "off", "x_coor": "0", "y_coor": "0"},
                      "font": {"size": "auto", "display": "ntnb", "color_type": "auto"},
                      "label_info": [{"label_info_1": {"enabled": "on", "x_coor": "0", "y_coor": "9000", "text": "$name"}}]}
            }"""
        ).asJsonObject
        return Device(id, name, mac, "TPQR$id", "C320WS", ptz, hardDisk, true, "DevPass#1", state)
    }

    // ---- sign-in and tokens ----

    /** Public sign-in: returns (code, token). */
    fun publicLogin(userName: String, password: String): Pair<Int, String> {
        val account = publicAccounts[userName] ?: return Pair(EC_ACCOUNT_NOT_FOUND, "")
        if (account.password != password) {
            return Pair(EC_WRONG_PASSWORD, "")
        }
        privateServer = false
        return Pair(EC_OK, issueToken())
    }

    /** Private-server sign-in: returns (code, token). */
    fun privateLogin(userName: String, password: String): Pair<Int, String> {
        val account = privateAccounts[userName] ?: return Pair(EC_ACCOUNT_NOT_FOUND, "")
        if (account.password != password) {
            return Pair(EC_WRONG_PASSWORD, "")
        }
        privateServer = true
        return Pair(EC_OK, issueToken())
    }

    private fun issueToken(): String {
        val token = "token-" + (++tokenCounter)
        tokens[token] = true
        sessionToken = token
        return token
    }

    /** Signs in again with a token issued earlier; an unknown token stays unusable. */
    fun useToken(token: String, privateServer: Boolean) {
        sessionToken = token
        this.privateServer = privateServer
    }

    fun logout() {
        tokens.remove(sessionToken)
        sessionToken = ""
    }

    /** The cloud ends every session that is open now: the next request with its token is refused. */
    fun expireTokens() {
        for (key in tokens.keys) {
            tokens[key] = false
        }
    }

    /** The code a request made with the current token gets before it is served. */
    fun sessionCode(): Int = if (tokens[sessionToken] == true) EC_OK else EC_TOKEN_EXPIRED

    // ---- regions, devices and storages ----

    fun regionBeans(projectId: String): ArrayList<SMBCloudSDKRegionBean> =
        arrayListOf(SMBCloudSDKRegionBean("region-1", "Head office", "", projectId, false, 0, 1, 0L))

    fun regionDeviceBean(device: Device): SMBCloudSDKRegionDeviceBean = SMBCloudSDKRegionDeviceBean(
        deviceId = device.id,
        parentId = "0",
        deviceType = "SMBCLOUD.IPC",
        projectId = device.projectId,
        regionId = device.regionId,
        deviceName = device.name,
        isOnline = device.online,
        isSupportAuthEncrypt = true,
        isSupportFishEye = device.fishEye,
        managePermission = 1,
        hasPreviewPermission = true,
        hasPlaybackPermission = true,
        hasPTZPermission = device.ptz,
        userName = "admin",
        password = device.password,
        qrCode = device.qrCode,
        mac = device.mac,
        ip = "127.0.0.1",
        deviceModel = device.model,
        storageList = arrayListOf(storageBean(device))
    )

    fun devicesOf(projectId: String, regionId: String): ArrayList<SMBCloudSDKRegionDeviceBean> {
        val list = ArrayList<SMBCloudSDKRegionDeviceBean>()
        for (device in devices.values) {
            if (device.projectId == projectId && (regionId.isEmpty() || device.regionId == regionId)) {
                list.add(regionDeviceBean(device))
            }
        }
        return list
    }

    fun storageBean(device: Device) =
        SMBCloudSDKStorageBean("storage-" + device.id, "Cloud storage", 1, "http")

    /** The device's capabilities, as the native side fills SMBCloudSDKDeviceInfoBean. */
    fun deviceInfoBean(devId: String): SMBCloudSDKDeviceInfoBean? {
        val device = devices[devId] ?: return null
        return SMBCloudSDKDeviceInfoBean(device.id).apply {
            deviceName = device.name
            online = device.online
            isDirectIPC = true
            moduleSpec = SMBCloudSDKModuleSpec(
                isSupportPtz = device.ptz,
                isSupportMotor = device.ptz,
                isSupportLocalStorage = true,
                isSupportHardDiskManager = device.hardDisk,
                isSupportMoreSDInfo = true,
                isSupportManualAlarm = true,
                isSupportFishEye = device.fishEye,
                isSupportSpeaker = device.state.getAsJsonObject("audio_config").has("speaker"),
                isSupportMicrophone = device.state.getAsJsonObject("audio_config").has("microphone")
            )
            if (device.ptz) {
                ptzCapability = SMBCloudSDKPtzCapability(
                    positionPanRangeArray = floatArrayOf(-1f, 1f),
                    positionTiltRangeArray = floatArrayOf(-1f, 1f),
                    positionZoomRangeArray = floatArrayOf(0f, 1f),
                    zoomMultipleRange = floatArrayOf(1f, 4f),
                    appZoomMultipleRange = floatArrayOf(1f, 4f),
                    isSupportSmoothZoom = true
                )
            }
        }
    }

    // ---- cloud requests (method path, JSON parameters) -> (code, JSON result) ----

    fun cloudRequest(method: String, params: String): Pair<Int, String> {
        val code = sessionCode()
        if (code != EC_OK) {
            return Pair(code, "")
        }
        val body = parse(params)
        return when (method.substringAfterLast('/')) {
            "getDeviceDetails" -> deviceDetails(body)
            "modifyDeviceName" -> {
                val device = devices[body.str("deviceIndex")] ?: return Pair(EC_DEVICE_NOT_FOUND, "")
                device.name = body.str("deviceName")
                Pair(EC_OK, "{}")
            }
            "syncSingleDevInfo" -> if (devices.containsKey(body.str("devId"))) Pair(EC_OK, "{}") else Pair(EC_DEVICE_NOT_FOUND, "")
            "getServiceList" -> Pair(EC_OK, """{"list":[{"config":{},"enable":true,"id":"server-1","ip":"127.0.0.1",
                "isInternalService":true,"name":"Local server","port":8888,"status":"1","type":"vms"}],"total":"1"}""")
            "startDeviceDiscover" -> Pair(EC_OK, """{"key":"discover-1"}""")
            "getDeviceDiscoverResult" -> {
                val items = JsonArray()
                for (device in lanDevices) {
                    items.add(JsonObject().apply {
                        addProperty("devId", device.id)
                        addProperty("deviceName", device.name)
                        addProperty("ethernet", device.mac)
                        addProperty("ip", "127.0.0.1")
                    })
                }
                Pair(EC_OK, JsonObject().apply { add("list", items); addProperty("status", 0) }.toString())
            }
            "addDeviceList" -> {
                // The reply of a batch request is the whole envelope.
                val ids = body.getAsJsonArray("devIdList")
                val projectId = body.str("projectId")
                for (id in ids ?: JsonArray()) {
                    val device = lanDevices.firstOrNull { it.id == id.asString } ?: continue
                    if (device.password != body.str("password")) {
                        continue
                    }
                    lanDevices.remove(device)
                    device.projectId = projectId
                    device.regionId = "region-1"
                    device.activated = true
                    addDevice(device)
                }
                Pair(EC_OK, """{"error_code":0}""")
            }
            "getAddingDeviceListResult" -> {
                val success = JsonArray()
                for (device in devices.values) {
                    success.add(JsonObject().apply {
                        addProperty("devId", device.id)
                        addProperty("discoverDevId", device.id)
                        addProperty("deviceType", "SMBCLOUD.IPC")
                    })
                }
                Pair(EC_OK, """{"error_code":0,"result":{"status":0},"successList":$success,"failList":[]}""")
            }
            "getDeviceActivateStatus" -> {
                val qr = body.str("qrCode")
                val device = (devices.values + lanDevices).firstOrNull { it.qrCode.contains(qr) || it.id == qr }
                    ?: return Pair(EC_DEVICE_NOT_FOUND, "")
                // 1: not yet activated, 2: activated.
                Pair(EC_OK, """{"deviceId":"${device.id}","activateStatus":${if (device.activated) 2 else 1}}""")
            }
            "moveDeviceListToProject", "moveDeviceListToRegion" -> {
                for (id in body.getAsJsonArray("deviceIndexList") ?: JsonArray()) {
                    val device = devices[id.asString] ?: continue
                    body.get("projectId")?.let { device.projectId = it.asString }
                    body.get("regionId")?.let { device.regionId = it.asString }
                }
                Pair(EC_OK, "{}")
            }
            "queryRoleList" -> Pair(EC_OK, """{"list":[{"roleId":"role-1","roleName":"Viewer"}],"total":1}""")
            "fastCreateAccount", "editProject" -> Pair(EC_OK, "{}")
            "getEnterpriseList", "getEnterpriseListV2" -> Pair(EC_OK, """[{"enterpriseId":"enterprise-1","enterpriseName":"Stores"}]""")
            else -> Pair(EC_NOT_SUPPORTED, "")
        }
    }

    private fun deviceDetails(body: JsonObject): Pair<Int, String> {
        val id = body.str("deviceIndex").ifEmpty { body.str("devId") }
        val device = devices[id] ?: return Pair(EC_DEVICE_NOT_FOUND, "")
        val details = JsonObject().apply {
            addProperty("parentId", "0")
            addProperty("deviceName", device.name)
            addProperty("deviceType", "SMBCLOUD.IPC")
            addProperty("deviceModel", device.model)
            addProperty("regionId", device.regionId)
            addProperty("projectId", device.projectId)
            addProperty("projectName", "Stores")
            addProperty("ip", "127.0.0.1")
            addProperty("mac", device.mac)
            addProperty("qrCode", device.qrCode)
            addProperty("managerAuthType", 1)
            addProperty("deviceStatus", if (device.online) 1 else 0)
            add("extendInfo", JsonObject().apply {
                addProperty("channel", 0)
                addProperty("username", "admin")
                addProperty("password", device.password)
                add("previewCapability", JsonObject().apply {
                    addProperty("authEncrypt", 1)
                    addProperty("msgPush", 1)
                    addProperty("fishEye", if (device.fishEye) 1 else 0)
                })
                add("permissionList", JsonParser().parse(if (device.ptz) "[0,1,2]" else "[0,1]"))
            })
        }
        return Pair(EC_OK, details.toString())
    }

    // ---- device requests (pass-through JSON) ----

    /** Answers one request of the device's JSON protocol from its state: returns (code, reply). */
    fun deviceRequest(devId: String, type: Int, request: String): Pair<Int, String> {
        val device = devices[devId] ?: lanDevices.firstOrNull { it.id == devId } ?: return Pair(EC_DEVICE_NOT_FOUND, "")
        if (!device.online) {
            return Pair(EC_DEVICE_OFFLINE, "")
        }
        val req = parse(request)
        val reply = JsonObject()
        val method = req.str("method")
        for ((module, value) in req.entrySet()) {
            if (module == "method" || value !is JsonObject) continue
            val moduleState = device.state.getAsJsonObject(module) ?: JsonObject().also { device.state.add(module, it) }
            when (method) {
                "get" -> {
                    val out = JsonObject()
                    for (key in listOf("name", "table")) {
                        for (name in value.getAsJsonArray(key) ?: JsonArray()) {
                            val section = moduleState.get(name.asString)
                            if (section != null) {
                                out.add(name.asString, section)
                            } else {
                                // A name the module has no section of stands for its settings as a whole.
                                for ((k, v) in moduleState.entrySet()) if (v is JsonObject) out.add(k, v)
                            }
                        }
                    }
                    reply.add(module, out)
                }
                "set" -> for ((section, fields) in value.entrySet()) {
                    val current = moduleState.get(section)
                    if (current is JsonObject && fields is JsonObject) {
                        for ((k, v) in fields.entrySet()) if (v !is JsonNull) current.add(k, v)
                    } else {
                        moduleState.add(section, fields)
                    }
                }
                "do" -> {
                    val code = doAction(device, module, value, reply)
                    if (code != EC_OK) return Pair(code, """{"error_code":$code}""")
                }
            }
        }
        // Pass-through kinds 4 and 5 carry the device's own sign-in (user_management).
        if (type == 5) {
            val cipher = req.str("password")
            if (cipher != cipher(device.password, req.str("encrypt_type").toIntOrNull() ?: 1, NONCE, KEY)) {
                return Pair(EC_DEVICE_AUTH, """{"error_code":$EC_DEVICE_AUTH}""")
            }
        }
        reply.addProperty("error_code", 0)
        return Pair(EC_OK, reply.toString())
    }

    private fun doAction(device: Device, module: String, value: JsonObject, reply: JsonObject): Int {
        when (module) {
            "ptz", "motor" -> {
                if (!device.ptz) return EC_NOT_SUPPORTED
                val status = device.state.getAsJsonObject("ptz").getAsJsonObject("status")
                value.getAsJsonObject("absolute_move")?.let { move ->
                    for ((k, v) in move.entrySet()) if (!v.isJsonNull) status.add(k, v)
                }
                value.getAsJsonObject("continuous_move")?.let { move ->
                    move.get("velocity_zoom")?.takeIf { !it.isJsonNull }?.let {
                        // A continuous move here shifts the position once per request, by a tenth
                        // of the velocity, whereas a camera keeps moving until it is told to stop.
                        // For example, velocity 1.0 from zoom 0.0 gives 0.1, and the result is
                        // held between 0 and 1.
                        val zoom = (status.str("position_zoom").toFloatOrNull() ?: 0f) + it.asString.toFloat() * 0.1f
                        status.addProperty("position_zoom", zoom.coerceIn(0f, 1f).toString())
                    }
                    // A pan or tilt velocity turns the camera a step that way (positions run from -1 to 1).
                    for (axis in listOf("pan", "tilt")) {
                        move.get("velocity_$axis")?.takeIf { !it.isJsonNull }?.let {
                            val position = (status.str("position_$axis").toFloatOrNull() ?: 0f) + it.asString.toFloat() * 0.1f
                            status.addProperty("position_$axis", position.coerceIn(-1f, 1f).toString())
                        }
                    }
                }
                if (value.has("get_ptz_status")) {
                    reply.add("ptz", JsonObject().apply { add("status", status.deepCopy()) })
                }
            }
            "sd_manage" -> value.get("format_sd")?.let { format(device, "sd_manage", "sd_info", it.asString) }
            "harddisk_manage" -> {
                value.get("format_hd")?.let { format(device, "harddisk_manage", "hd_info", it.asString) }
                if (value.has("get_format_status")) {
                    // In this stub a format is finished at once, so the status is always complete
                    // at 100 percent, whereas a disk being formatted reports its progress until it
                    // is done.
                    reply.addProperty("result", "success")
                    reply.addProperty("percent", 100)
                }
            }
            "msg_alarm" -> value.getAsJsonObject("manual_msg_alarm")?.let {
                device.state.add("manual_alarm", it)
                reply.addProperty("timer", if (it.str("action") == "start") 300 else 0)
            }
            "user_management" -> if (value.has("get_encrypt_info")) {
                reply.add("encrypt_type", JsonParser().parse("[\"1\",\"2\"]"))
                reply.addProperty("nonce", NONCE)
                reply.addProperty("key", KEY)
            }
        }
        return EC_OK
    }

    /** Formatting frees the disk: its free space becomes its total space. */
    private fun format(device: Device, module: String, table: String, diskName: String) {
        val disks = device.state.getAsJsonObject(module).getAsJsonArray(table)
        for (entry in disks) {
            for ((_, disk) in entry.asJsonObject.entrySet()) {
                val d = disk.asJsonObject
                if (d.str("disk_name") == diskName) {
                    d.add("free_space", d.get("total_space"))
                    d.add("video_free_space", d.get("video_total_space") ?: d.get("total_space"))
                    d.addProperty("record_duration", 0)
                    d.addProperty("status", "normal")
                }
            }
        }
    }

    private const val NONCE = "4f2a9c"
    private const val KEY = "k1"

    /** The device-password cipher both sides compute from the nonce and key the device hands out. */
    fun cipher(password: String, type: Int, nonce: String, key: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest("$type:$nonce:$password:$key".toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    // ---- playback: recordings per day ----

    /**
     * The recordings a camera holds on a day (seconds, device time zone) whose type is in the mask (1 timing,
     * 2 motion): 08:00-08:10 by timing and 12:30-12:45 by motion, listed as the device keeps them, newest first.
     */
    fun recordings(devId: String, dayStart: Long, typeMask: Int = 3): List<PlaybackSearchVideoItemInfo> {
        if (!devices.containsKey(devId)) return emptyList()
        // In this stub every known camera holds the same two clips on every day, whatever was
        // recorded, whereas a camera lists the recordings it actually keeps.
        return listOf(
            PlaybackSearchVideoItemInfo(intArrayOf(2), dayStart + 12 * 3600 + 1800, dayStart + 12 * 3600 + 2700),
            PlaybackSearchVideoItemInfo(intArrayOf(1), dayStart + 8 * 3600, dayStart + 8 * 3600 + 600)
        ).filter { item -> item.type.any { it and typeMask != 0 } }
    }

    fun dayStart(seconds: Long): Long {
        val offset = TimeZone.getDefault().getOffset(seconds * 1000) / 1000
        return (seconds + offset) / 86400 * 86400 - offset
    }

    // ---- helpers ----

    fun parse(json: String): JsonObject =
        try {
            JsonParser().parse(json).let { if (it is JsonObject) it else JsonObject() }
        } catch (e: Exception) {
            JsonObject()
        }

    private fun JsonObject.str(key: String): String {
        val v: JsonElement? = get(key)
        return if (v == null || v.isJsonNull || !v.isJsonPrimitive) "" else v.asString
    }
}
