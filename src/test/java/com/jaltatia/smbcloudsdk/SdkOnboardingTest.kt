/*
 * Drives SMBCloudSDKDeviceAddContext through three ways of adding a camera and then checks the
 * UUID-keyed DES round trip. The three ways are SmartConfig from a QR string, soft-AP Wi-Fi
 * hand-over to the camera's local address, and cloud activation with the camera's password. Each
 * SDK call stores its callback result in a local variable, and the main looper is run before any
 * assertion, since results arrive only then. SMBCloudStandIn keeps its state for the whole test,
 * so activation changes what the later status query returns.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif
import com.jaltatia.smbcloudsdk.bean.TPWOnboardWifiInfo
import com.jaltatia.smbcloudsdk.bean.TPWifiScanResult
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Finding a new camera, handing it the Wi-Fi and adding it to the signed-in account's project. */
@RunWith(RobolectricTestRunner::class)
class SdkOnboardingTest : SdkTestBase() {
    private val add = SMBCloudSDKDeviceAddContext

    @Before
    fun signIn() {
        assertEquals(0, publicLogin())
    }

    @Test
    fun smartConfigFindsTheCameraOfTheQrCodeUntilStopped() {
        var found: Pair<Int, DeviceBeanFromOnvif?>? = null
        // The QR string is the device id behind a TPQR prefix: the status query below returns
        // DEV-IPC-0003 for TPQRDEV-IPC-0003.
        add.reqSmartConfig(scope, "TPQRDEV-IPC-0003", "Shop-WiFi", "wifi-pass", "project-1", 1) { code, dev -> found = Pair(code, dev) }
        idle()
        assertEquals(0, found!!.first)
        assertEquals("A0-B1-C2-D3-E4-03", found!!.second!!.mac)
        // Discovery runs until it is stopped, so it is stopped before a second search starts.
        add.reqStopSmartConfig()

        add.reqSmartConfig(scope, "TPQR-UNKNOWN", "Shop-WiFi", "wifi-pass", "project-1", 1) { code, dev -> found = Pair(code, dev) }
        idle()
        // found is overwritten by the second search, so the earlier success cannot pass this
        // check; any non-zero code is accepted.
        assertNotEquals(0, found!!.first)
    }

    @Test
    fun softApHandsTheScannedNetworkToTheCameraWhichThenReportsItJoined() {
        var networks: List<TPWOnboardWifiInfo>? = null
        // The scan answers from off the main thread, so idleUntil polls here instead of a single
        // idle().
        add.getScannedWifiList(scope, "127.0.0.3", 80) { _, list -> networks = list }
        idleUntil { networks != null }
        assertEquals(listOf("Shop-WiFi", "Office"), networks!!.map { it.ssid })

        var before = -1
        add.onboardReqQueryConnectStatus(scope, "127.0.0.3", 80) { _, status -> before = status }
        idleUntil { before != -1 }
        var sent = -1
        add.onboardReqSendWifiInfo(scope, "127.0.0.3", 80, 0, TPWifiScanResult("Shop-WiFi", "02:00:00:00:00:01", -48, 3, 4)) { code, _ -> sent = code }
        idleUntil { sent != -1 }
        var after = -1
        add.onboardReqQueryConnectStatus(scope, "127.0.0.3", 80) { _, status -> after = status }
        idleUntil { after != -1 }
        // -1 means no answer yet. Status 0 before the send and 1 after it shows that the camera
        // joined.
        assertEquals(listOf(0, 0, 1), listOf(before, sent, after))
    }

    @Test
    fun activationNeedsTheCamerasPasswordAndPutsItInTheProject() {
        var code = Int.MIN_VALUE
        add.cloudReqActivateDeviceByQrcode(scope, "DEV-IPC-0003", "project-1", "admin", "wrong", 0) { code = it }
        idle()
        assertEquals(SMBCloudStandIn.EC_DEVICE_AUTH, code)

        add.cloudReqActivateDeviceByQrcode(scope, "DEV-IPC-0003", "project-1", "admin", "admin", 0) { code = it }
        idle()
        assertEquals(0, code)
        assertTrue(SMBCloudStandIn.devices.containsKey("DEV-IPC-0003"))
        var status: Triple<Int, String, Int>? = null
        add.getDeviceActivateStatusByQrCode(scope, "TPQRDEV-IPC-0003", "project-1") { c, id, s -> status = Triple(c, id, s) }
        idle()
        // 2 is activated (1 not yet).
        assertEquals(Triple(0, "DEV-IPC-0003", 2), status)
    }

    @Test
    fun theTokenCacheTextRoundTripsThroughTheDeviceKeyedCipher() {
        val bundle = """{"token":"token-1","bizToken":"biz"}"""
        val sealed = SMBCloudSDKCommonUtils.desEncryptWithUUID(bundle)
        // This only shows that the text was changed; the next line shows that nothing was lost.
        assertNotEquals(bundle, sealed)
        assertEquals(bundle, SMBCloudSDKCommonUtils.desDecryptWithUUID(sealed))
    }
}
