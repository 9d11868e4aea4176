/*
 * Tests the device requests SMBCloudSDKContext sends to SMBCloudStandIn and how it reads their
 * replies, using scope, idle and publicLogin from SdkTestBase. Each test first signs in and must
 * get code 0. Each request is then launched on scope with a callback that stores its result, and
 * idle() runs the work before the assertions read it. Most tests write a setting and read it back,
 * and others check error codes, offline handling, and value conversions. The last test calls the
 * internal region-list collector directly by reflection to check that batches arriving one at a
 * time all reach the callback.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceFormatCallback
import com.jaltatia.smbcloudsdk.bean.DeviceListLoaderListener
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean
import com.jaltatia.smbcloudsdk.bean.RegionLoaderCallback
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKImageSwitchBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean.RecordPlanBean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

/** Requests the SDK builds for the cloud and the cameras, and how it reads their replies. */
@RunWith(RobolectricTestRunner::class)
class SdkDeviceRequestsTest : SdkTestBase() {

    @Before
    fun signIn() {
        // Each test starts from a successful login; a non-zero code fails before the test body
        // runs.
        assertEquals(0, publicLogin())
    }

    @Test
    fun aRegionsDeviceListComesInOneBatchBeforeItsEnd() {
        // Events are recorded in arrival order so the test can tell that the device batch came
        // before the finish.
        val events = ArrayList<String>()
        SMBCloudSDKContext.cloudReqGetDeviceListV2(scope, "project-1", "region-1", true, object : DeviceListLoaderListener {
            override fun onLoadDevices(deviceItemList: ArrayList<SMBCloudSDKRegionDeviceBean>) {
                events.add("devices " + deviceItemList.joinToString(",") { it.deviceId })
            }

            override fun onFinish(err: Int) {
                events.add("finish $err")
            }
        })
        idle()
        assertEquals(listOf("devices DEV-IPC-0001,DEV-IPC-0002", "finish 0"), events)
    }

    @Test
    fun storageInfoIsReadFromTheSdCardOrTheHardDiskAndFormattingFreesIt() {
        val sdDevice = SMBCloudSDKContext.devGetDeviceInfoBean("DEV-IPC-0001", true)
        val storage = DeviceStorageBean()
        var code = -1
        // -1 is a sentinel; the callback replaces it with the request's code.
        SMBCloudSDKContext.devReqGetSDInfo(scope, sdDevice, storage) { code = it }
        idle()
        assertEquals(0, code)
        val card = storage.deviceStorageInfo.single()
        assertEquals("sd1", card.diskName)
        assertEquals(2, card.status)
        // Expected bytes are the GiB figure times 1073741824 (2^30), multiplied in float and then
        // truncated, so the expected value carries the same float rounding.
        assertEquals((29.7f * 1073741824L).toLong(), card.totalSpace)
        assertEquals((18.2f * 1073741824L).toLong(), card.freeSpace)
        // isLoop is set from the same reply.
        assertTrue(storage.isLoop)

        val results = ArrayList<Int>()
        SMBCloudSDKContext.devReqFormatSD(scope, sdDevice, storage, "sd1", object : DeviceFormatCallback {
            override fun onRequest() {
                // onRequest adds -1 so its place relative to the finish code is visible in the
                // list.
                results.add(-1)
            }
            override fun onProgress(progress: Int) {}
            override fun onFinish(errorCode: Int) {
                results.add(errorCode)
            }
        })
        idle()
        // An SD card is formatted by one request (told once), reported as 162.
        assertEquals(listOf(-1, 162), results)
        SMBCloudSDKContext.devReqGetSDInfo(scope, sdDevice, storage) { code = it }
        idle()
        // After formatting, the card reads back with free space equal to total space.
        assertEquals(storage.deviceStorageInfo.single().totalSpace, storage.deviceStorageInfo.single().freeSpace)

        // A camera with hard disk management is asked for its disks instead.
        val diskDevice = SMBCloudSDKContext.devGetDeviceInfoBean("DEV-IPC-0002", true)
        // The same storage bean is reused; single() shows the disk list is replaced, not appended.
        SMBCloudSDKContext.devReqGetSDInfo(scope, diskDevice, storage) { code = it }
        idle()
        assertEquals("hd1", storage.deviceStorageInfo.single().diskName)
    }

    @Test
    fun anImageFlipSetIsReadBackAsTheSameSwitchValue() {
        val device = SMBCloudSDKContext.devGetDeviceInfoBean("DEV-IPC-0001", true)
        var setCode = -1
        SMBCloudSDKContext.devReqSetImageSwitch(scope, device, 2) { setCode = it }
        idle()
        assertEquals(0, setCode)
        var read: SMBCloudSDKImageSwitchBean? = null
        SMBCloudSDKContext.devReqGetImageSwitch(scope, device) { read = it }
        idle()
        // Data-class equality compares every field with the expected bean.
        assertEquals(SMBCloudSDKImageSwitchBean(0, 2), read)
    }

    @Test
    fun zoomMultiplesMapOntoThePtzPositionRangeAndBack() {
        val device = SMBCloudSDKContext.devGetDeviceInfoBean("DEV-IPC-0001", true)
        var code = -1
        SMBCloudSDKContext.devReqPTZSwitchZoom(scope, device, 2.5f) { code = it }
        idle()
        assertEquals(0, code)
        var status: Pair<Int, Float>? = null
        // The status callback receives a code and the zoom multiple converted back from the PTZ
        // position.
        SMBCloudSDKContext.devReqGetPTZStatus(scope, device) { c, zoom -> status = Pair(c, zoom) }
        idle()
        assertEquals(0, status!!.first)
        // A small tolerance covers rounding in the mapping onto the position range and back.
        assertEquals(2.5f, status!!.second, 0.001f)

        // Outside the device's multiple range nothing is sent.
        SMBCloudSDKContext.devReqPTZSwitchZoom(scope, device, 5f) { code = it }
        // code was 0 after the first move, so reading -1 shows that the callback ran with -1 for
        // the out-of-range multiple.
        idle()
        assertEquals(-1, code)
        // A camera without PTZ refuses a zoom move.
        val fixed = SMBCloudSDKContext.devGetDeviceInfoBean("DEV-IPC-0002", true)
        SMBCloudSDKContext.devReqMotorZoom(scope, fixed, 1) { code = it }
        idle()
        // The test pins -80391 as the code a camera without PTZ returns for a zoom move.
        assertEquals(-80391, code)
    }

    @Test
    fun anOfflineCameraAnswersNothingAndItsCodeIsShown() {
        // getValue throws if the registry has no such device, so a wrong serial fails at once.
        SMBCloudStandIn.devices.getValue("DEV-IPC-0001").online = false
        val device = SMBCloudSDKContext.devGetDeviceInfoBean("DEV-IPC-0001", true)
        var read: SMBCloudSDKImageSwitchBean? = null
        SMBCloudSDKContext.devReqGetImageSwitch(scope, device) { read = it }
        idle()
        // The offline code arrives in the bean's errorCode rather than as a separate callback
        // code.
        assertEquals(SMBCloudSDKContext.EC_DEVICE_OFFLINE, read!!.errorCode)
        assertEquals("设备已离线，请重新刷新设备列表", SMBCloudSDKContext.getErrorCodeMessage(read!!.errorCode))
        // isRequestSuccess rejects the offline code.
        assertFalse(SMBCloudSDKContext.isRequestSuccess(read!!.errorCode))
    }

    @Test
    fun anAlarmScheduleSetIsReadBackWithTheSameTimes() {
        val device = SMBCloudSDKContext.devGetDeviceInfoBean("DEV-IPC-0002", true)
        var code = -1
        // Times are written as minutes: 8 * 60 = 480 to 12 * 60 = 720, and 18 * 60 + 30 = 1110 to
        // 20 * 60 = 1200.
        val plans = arrayListOf(RecordPlanBean(1, 1, 8 * 60, 12 * 60), RecordPlanBean(1, 1, 18 * 60 + 30, 20 * 60))
        SMBCloudSDKContext.devReqSetAlarmingScheduleBeans(scope, device, SMBCloudSDKSmartDetectionBean(2, 0), plans, 2) { code = it }
        idle()
        assertEquals(0, code)
        var read: SMBCloudSDKSmartDetectionBean? = null
        SMBCloudSDKContext.devReqGetSmartDetectionBean(scope, device, 2, false, false, false, true, false, false, false) { read = it }
        idle()
        // The read-back is filtered to dayIndex 1 because the bean may hold plans for other days
        // too; what remains must equal the sent list in order.
        assertEquals(plans, read!!.msgAlarmPlans.filter { it.dayIndex == 1 })
    }

    @Test
    fun aCameraWithoutUserDefinedAudioLeavesTheListEmpty() {
        val device = SMBCloudSDKContext.devGetDeviceInfoBean("DEV-IPC-0001", true)
        val bean = SMBCloudSDKSmartDetectionBean(0, 0)
        // A stale entry is added first, so the empty result shows that the read cleared the list.
        bean.userDefineAudioList.add(SMBCloudSDKSmartDetectionBean.UserDefineAudioBean(1, "old"))
        var code = -1
        SMBCloudSDKContext.devReqGetUserDefAudioAlarmList(scope, device, bean) { code = it }
        idle()
        assertEquals(0, code)
        assertTrue(bean.userDefineAudioList.isEmpty())
    }

    @Test
    fun eachSensitivityLevelReadsBackAsTheSameLevel() {
        // Each of levels 0 to 2 inclusive is turned into a digital sensitivity and back.
        for (level in 0..2) {
            val digital = SMBCloudSDKSmartDetectionBean.getDigitalSensitivityFromLevel(level)
            val detection = SMBCloudSDKSmartDetectionBean.DetectionInfoBean(digitalSensitivity = digital)
            assertEquals(level, detection.getSensibilityLevel(0))
        }
    }

    @Test
    fun regionListsArrivingOneAtATimeAllReachTheCallback() {
        // The collector is reached by reflection and made accessible, since the test calls it
        // directly.
        val collect = Class.forName("com.jaltatia.smbcloudsdk.RegionListCollectorKt").declaredMethods
            .single { it.name == "collectRegionLists" }.apply { isAccessible = true }
        var batches = 0
        val callback = object : RegionLoaderCallback {
            override fun onLoadRegions(regionList: ArrayList<SMBCloudSDKRegionBean>) {
                batches++
            }

            override fun onFinish(code: Int) {}
        }
        runBlocking {
            // An unlimited channel means send never suspends, so only yield hands control to the
            // collector.
            val channel = Channel<ArrayList<SMBCloudSDKRegionBean>>(Channel.UNLIMITED)
            val collector = launch {
                // A suspend function called by reflection takes its continuation as the last
                // argument. suspendCoroutineUninterceptedOrReturn supplies that continuation and
                // returns whatever the call returns, the suspended marker included.
                suspendCoroutineUninterceptedOrReturn<Unit> { collect.invoke(null, channel, callback, Ref.LongRef(), it) }
            }
            channel.send(arrayListOf())
            // The first batch is taken and the channel is empty until the next one comes.
            yield()
            // The second batch arrives after the first was taken, so the collector must wait on an
            // empty channel and then continue.
            channel.send(arrayListOf())
            // Closing the channel ends the collection so join can return.
            channel.close()
            collector.join()
        }
        // Both batches count, even though each list is empty.
        assertEquals(2, batches)
    }
}
