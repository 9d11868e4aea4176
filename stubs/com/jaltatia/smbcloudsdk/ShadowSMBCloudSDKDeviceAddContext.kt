// Stand-in for the native methods of SMBCloudSDKDeviceAddContext (libsmbcloudsdk): a Robolectric shadow that plays
// onboarding (ONVIF discovery, smart config, soft AP, sound-wave config) and adding devices against SMBCloudStandIn.
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.BindDevCallback
import com.jaltatia.smbcloudsdk.bean.DevLoginGetDataResponse
import com.jaltatia.smbcloudsdk.bean.DevLoginResponse
import com.jaltatia.smbcloudsdk.bean.DeviceAddStatus
import com.jaltatia.smbcloudsdk.bean.DeviceBeanForOnboarding
import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif
import com.jaltatia.smbcloudsdk.bean.GetDeviceStatusCallback
import com.jaltatia.smbcloudsdk.bean.SmartConfigCallback
import com.jaltatia.smbcloudsdk.bean.SoftApConnectStatus
import com.jaltatia.smbcloudsdk.bean.TPWOnboardWifiInfo
import com.jaltatia.smbcloudsdk.bean.TPWifiScanResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import kotlin.math.PI
import kotlin.math.sin

@Implements(SMBCloudSDKDeviceAddContext::class)
internal class ShadowSMBCloudSDKDeviceAddContext {
    private val cloud = SMBCloudStandIn
    private var handles = 0L
    private val running = HashSet<Long>()

    private fun all() = cloud.lanDevices + cloud.devices.values

    private fun byIp(ip: String) = all().firstOrNull { it.ip == ip }

    private fun byQr(qrCode: String) = all().firstOrNull { it.qrCode == qrCode || qrCode.contains(it.id) }

    private fun onvif(device: SMBCloudStandIn.Device) = DeviceBeanFromOnvif(
        device.mac, device.id.hashCode().toLong(), 80, 0, device.name, device.ip, 1,
        isAdded = cloud.devices.containsKey(device.id), qrCode = device.qrCode,
        activateType = if (device.activated) 1 else 0, featureType = 0, username = "admin", model = device.model
    )

    /** Adds a LAN camera to the cloud project once its password is proven. */
    private fun bind(device: SMBCloudStandIn.Device?, projectId: String, pwd: String): Int {
        if (device == null) return SMBCloudStandIn.EC_DEVICE_NOT_FOUND
        if (cloud.devices.containsKey(device.id)) return -9
        if (device.password != pwd) return SMBCloudStandIn.EC_DEVICE_AUTH
        cloud.lanDevices.remove(device)
        device.projectId = projectId
        device.regionId = "region-1"
        device.activated = true
        cloud.addDevice(device)
        return 0
    }

    @Implementation
    protected fun devReqDiscover(ip: String?, devices: ArrayList<DeviceBeanFromOnvif>, discoveryMode: Int): Int {
        for (device in cloud.lanDevices) devices.add(onvif(device))
        return 0
    }

    @Implementation
    protected fun devReqActivate(ip: String, port: Int, userName: String, type: Int, oldPwd: String, newPwd: String): Int {
        val device = byIp(ip) ?: return SMBCloudStandIn.EC_DEVICE_NOT_FOUND
        // A camera not yet activated takes its first password whatever key comes with it.
        if (device.activated && device.password != oldPwd) return SMBCloudStandIn.EC_DEVICE_AUTH
        device.password = newPwd
        device.activated = true
        return 0
    }

    /** The camera with this QR code joins the network and is found; config runs until it is stopped. */
    @Implementation
    protected fun reqSmartConfigDev(
        qrcode: String, ssid: String, wifiPwd: String, userName: String, sysType: Int, phoneIp: String,
        callback: SmartConfigCallback
    ): Long = smartConfig(qrcode, ssid, callback)

    @Implementation
    protected fun reqPrivateServerSmartConfigDev(
        qrCode: String, ssid: String, wifiPwd: String, version: Int, phoneIP: String, callback: SmartConfigCallback
    ): Long = smartConfig(qrCode, ssid, callback)

    private fun smartConfig(qrCode: String, ssid: String, callback: SmartConfigCallback): Long {
        val handle = ++handles
        running.add(handle)
        val device = byQr(qrCode)
        if (device == null) {
            callback.callback(SMBCloudStandIn.EC_DEVICE_NOT_FOUND, null)
        } else {
            device.wifiSsid = ssid
            device.wifiJoined = true
            callback.callback(0, onvif(device))
        }
        return handle
    }

    @Implementation
    protected fun reqPrivateServerDiscoverDeviceByQRCode(qrCode: String, port: Int, phoneIP: String, callback: SmartConfigCallback): Long {
        val device = byQr(qrCode)
        callback.callback(if (device == null) SMBCloudStandIn.EC_DEVICE_NOT_FOUND else 0, device?.let { onvif(it) })
        return ++handles
    }

    @Implementation protected fun reqStopSmartConfig(handle: Long) { running.remove(handle) }

    @Implementation
    protected fun reqSendServerConfig(
        devIP: String, devPort: Int, userName: String, pwd: String, openCustom: Boolean, priServerIP: String,
        priServerPort: Int, tmmId: String, remark: String
    ): DevLoginGetDataResponse {
        val device = byIp(devIP) ?: return DevLoginGetDataResponse(SMBCloudStandIn.EC_DEVICE_NOT_FOUND, 0, 0, "")
        if (device.password != pwd) return DevLoginGetDataResponse(SMBCloudStandIn.EC_DEVICE_AUTH, 5, 4, "")
        device.state.add("server_config", cloud.parse("""{"ip":"$priServerIP","port":$priServerPort,"enabled":$openCustom}"""))
        // The camera answers with its MAC, by which the private server then finds it.
        return DevLoginGetDataResponse(0, 5, 5, device.mac)
    }

    @Implementation
    protected fun reqGetQrcodeByIP(devIP: String, devPort: Int, userName: String, pwd: String): DevLoginGetDataResponse {
        val device = byIp(devIP) ?: return DevLoginGetDataResponse(SMBCloudStandIn.EC_DEVICE_NOT_FOUND, 0, 0, "")
        if (device.password != pwd) return DevLoginGetDataResponse(SMBCloudStandIn.EC_DEVICE_AUTH, 5, 4, "")
        return DevLoginGetDataResponse(0, 5, 5, device.qrCode)
    }

    @Implementation
    protected fun getScannedWifiList(result: ArrayList<TPWOnboardWifiInfo>, devIP: String, devPort: Int): Int {
        val device = byIp(devIP) ?: return SMBCloudStandIn.EC_DEVICE_NOT_FOUND
        result.add(TPWOnboardWifiInfo("Shop-WiFi", "02:00:00:00:00:01", -48, 6, 3, device.name))
        result.add(TPWOnboardWifiInfo("Office", "02:00:00:00:00:02", -67, 11, 3, device.name))
        return 0
    }

    @Implementation
    protected fun onboardReqSendWifiInfo(devIP: String, devPort: Int, secondLogin: Int, wifiInfo: TPWifiScanResult): DeviceBeanForOnboarding {
        val device = byIp(devIP) ?: return DeviceBeanForOnboarding(false, 0, "", SMBCloudStandIn.EC_DEVICE_NOT_FOUND, 0L)
        device.wifiSsid = wifiInfo.ssid ?: ""
        device.wifiJoined = true
        return DeviceBeanForOnboarding(true, 30, device.mac, 0, device.id.hashCode().toLong())
    }

    /** 1 once the camera has joined the network it was sent, 0 before. */
    @Implementation
    protected fun onboardReqQueryConnectStatus(devIP: String, devPort: Int): SoftApConnectStatus {
        val device = byIp(devIP) ?: return SoftApConnectStatus(SMBCloudStandIn.EC_DEVICE_NOT_FOUND, 0)
        return SoftApConnectStatus(0, if (device.wifiJoined) 1 else 0)
    }

    @Implementation
    protected fun reqGetDeviceStatus(deviceId: String, projectId: String, callback: GetDeviceStatusCallback) {
        val device = all().firstOrNull { it.id == deviceId || it.qrCode == deviceId }
        if (device == null) {
            callback.callback(SMBCloudStandIn.EC_DEVICE_NOT_FOUND, DeviceAddStatus(false, 0, 0, 0))
        } else {
            val bound = cloud.devices.containsKey(device.id)
            // Device type 0 is a camera (1 would be an NVR).
            callback.callback(0, DeviceAddStatus(device.online, if (bound) 1 else 0, 0, 0, device.model, device.mac.takeLast(5)))
        }
    }

    @Implementation
    protected fun reqActivateDevice(
        deviceId: String, projectId: String, token: String, userName: String, pwd: String, deviceType: Int,
        callback: BindDevCallback
    ) {
        val code = cloud.sessionCode().takeIf { it != 0 } ?: bind(all().firstOrNull { it.id == deviceId }, projectId, pwd)
        callback.callback(code, deviceId, 0, 0)
    }

    @Implementation
    protected fun reqAddDeviceByQrcode(qrcode: String, projectId: String, sysType: String, userName: String, pwd: String, callback: BindDevCallback) {
        val device = byQr(qrcode)
        val code = cloud.sessionCode().takeIf { it != 0 } ?: bind(device, projectId, pwd)
        callback.callback(code, device?.id ?: "", 0, 0)
    }

    @Implementation
    protected fun reqAddDeviceByIP(
        devIP: String, projectId: String, devPort: Int, userName: String, pwd: String, sysType: String, callback: BindDevCallback
    ): DevLoginResponse {
        val device = byIp(devIP)
        val code = cloud.sessionCode().takeIf { it != 0 } ?: bind(device, projectId, pwd)
        callback.callback(code, device?.id ?: "", 0, 0)
        return DevLoginResponse(code, 5, if (code == SMBCloudStandIn.EC_DEVICE_AUTH) 4 else 5, device?.id ?: "")
    }

    /**
     * The sound a phone plays to hand Wi-Fi settings to a camera: 16 kHz 16-bit PCM, one 40 ms tone per
     * 4-bit symbol of "ssid\npassword\nqrcode" (1 kHz plus 200 Hz per symbol value), at the given volume (0-100).
     */
    @Implementation
    protected fun reqGenerateAudioWifiConfigVoice(
        version: Int, name: String, wifiPwd: String, qrcode: String, volume: Int, isSave: Boolean
    ): ByteArray {
        val data = "$name\n$wifiPwd\n$qrcode".toByteArray()
        val rate = 16000
        val perSymbol = rate * 40 / 1000
        val out = ByteArray(data.size * 2 * perSymbol * 2)
        var pos = 0
        val amplitude = 32767.0 * volume.coerceIn(0, 100) / 100
        for (b in data) {
            for (symbol in intArrayOf((b.toInt() shr 4) and 0xf, b.toInt() and 0xf)) {
                val freq = 1000.0 + 200.0 * symbol
                for (i in 0 until perSymbol) {
                    val v = (amplitude * sin(2 * PI * freq * i / rate)).toInt()
                    out[pos++] = v.toByte()
                    out[pos++] = (v shr 8).toByte()
                }
            }
        }
        return out
    }
}
