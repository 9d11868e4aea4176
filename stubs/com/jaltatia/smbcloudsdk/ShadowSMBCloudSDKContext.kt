// Stand-in for the native methods of SMBCloudSDKContext (libsmbcloudsdk, which no registry serves): a Robolectric
// shadow that answers each call from SMBCloudStandIn's cloud and cameras, the way the native side would.
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.CloudLoginParams
import com.jaltatia.smbcloudsdk.bean.ErrorCodeCallback
import com.jaltatia.smbcloudsdk.bean.ErrorCodeWithStringCallback
import com.jaltatia.smbcloudsdk.bean.GetEnterpriseListCallback
import com.jaltatia.smbcloudsdk.bean.GetProjectListCallback
import com.jaltatia.smbcloudsdk.bean.MonitorLoaderCallback
import com.jaltatia.smbcloudsdk.bean.OnFetchPlaybackListCallback
import com.jaltatia.smbcloudsdk.bean.PlaybackID
import com.jaltatia.smbcloudsdk.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.smbcloudsdk.bean.PrivateLoginParams
import com.jaltatia.smbcloudsdk.bean.ProjectLoaderCallback
import com.jaltatia.smbcloudsdk.bean.RegionLoaderCallback
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKEnterpriseBeanV1
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKProjectBeanV2
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import com.jaltatia.smbcloudsdk.bean.SanityCheckResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(SMBCloudSDKContext::class)
internal class ShadowSMBCloudSDKContext {
    private val cloud = SMBCloudStandIn
    private var requestId = 0L
    private var dataTraffic = 0L
    private var cellularRemind = false
    private var cellularThreshold = 0
    private var networkType = 0
    private var remindState = 0

    private fun nextId() = ++requestId

    /** A response was handled; the SDK decides from its code whether the session has expired. */
    private fun finished(code: Int) {
        val method = SMBCloudSDKContext::class.java.getDeclaredMethod(
            "onResponseHandleFinish", Int::class.javaPrimitiveType, String::class.java
        )
        method.isAccessible = true
        method.invoke(SMBCloudSDKContext, code, if (code == 0) "" else getErrorCodeMsgNative(code))
    }

    private fun field(target: Any, name: String): String {
        val f = target.javaClass.getDeclaredField(name)
        f.isAccessible = true
        return f.get(target)?.toString() ?: ""
    }

    // ---- life cycle ----

    @Implementation protected fun initNative() {
        cloud.sdkStarted = true
    }
    @Implementation protected fun initPipeManager(uuid: String, appVersion: String, appName: String) {}
    @Implementation protected fun deInitNative() {
        cloud.sdkStarted = false
        cloud.logout()
    }
    @Implementation protected fun setMediaFileSavePathNative(path: String) {}
    @Implementation protected fun initProjectRegionTreeDBPathNative(path: String) {}
    @Implementation protected fun devLoadDeviceInfoDatabaseNative(accountName: String) {}
    @Implementation protected fun notifyNetworkChangedNative(hasNetwork: Boolean, firstDns: String, secondDns: String) {}
    @Implementation protected fun setTokenNative(token: String) = cloud.useToken(token, cloud.privateServer)

    // ---- sign-in ----

    @Implementation
    protected fun cloudReqPublicLoginNative(params: CloudLoginParams, callback: ErrorCodeWithStringCallback) {
        // A sub-account signs in as "account@enterprise": the SDK sends the two parts apart.
        val enterprise = field(params, "enterpriseCode")
        val user = field(params, "userName")
        val (code, token) = cloud.publicLogin(if (enterprise.isEmpty()) user else "$user@$enterprise", field(params, "password"))
        callback.callback(code, token)
    }

    @Implementation
    protected fun cloudReqPrivateLoginNative(params: PrivateLoginParams, callback: ErrorCodeWithStringCallback) {
        val (code, token) = cloud.privateLogin(field(params, "userName"), field(params, "password"))
        callback.callback(code, token)
    }

    @Implementation
    protected fun cloudReqGetBizTokenNative(callback: ErrorCodeWithStringCallback) {
        val code = cloud.sessionCode()
        callback.callback(code, if (code == 0) "biz-" + cloud.sessionToken else "")
    }

    @Implementation
    protected fun cloudReqGetStunUrlNative(callback: ErrorCodeWithStringCallback) {
        val code = cloud.sessionCode()
        callback.callback(code, if (code == 0) "stun://127.0.0.1:3478" else "")
    }

    @Implementation
    protected fun cloudPublicLoginWithTokenNative(token: String, bizToken: String, stunUrl: String) =
        cloud.useToken(token, false)

    @Implementation
    protected fun cloudPrivateLoginWithTokenNative(token: String, host: String, port: Int, isHttps: Boolean) =
        cloud.useToken(token, true)

    @Implementation protected fun cloudPublicSetServerInfoNative(serverUrl: String, serverRegion: String) {}
    @Implementation protected fun isInterfaceVersionSupportV2Native(): Boolean = true
    @Implementation protected fun getPrivateLoginAuthKeyNative(): String = ""
    @Implementation protected fun getPrivateLoginAuthTypeNative(): String = "RSA"

    @Implementation
    protected fun cloudReqLogoutNative(callback: ErrorCodeCallback) {
        cloud.logout()
        callback.callback(0)
    }

    @Implementation
    protected fun cloudReqSetOwnPasswordNative(oldPassword: String, newPassword: String, callback: ErrorCodeCallback) {
        val account = cloud.publicAccounts.values.firstOrNull { it.password == oldPassword }
        account?.password = newPassword
        callback.callback(if (account == null) SMBCloudStandIn.EC_WRONG_PASSWORD else 0)
    }

    @Implementation
    protected fun cloudReqGetResetPasswordVerifyCodeNative(cloudUserName: String, type: Int, callback: ErrorCodeCallback) =
        callback.callback(if (type != 0) type else if (cloud.publicAccounts.containsKey(cloudUserName)) 0 else SMBCloudStandIn.EC_ACCOUNT_NOT_FOUND)

    @Implementation
    protected fun cloudReqResetBusinessAccountPasswordNative(
        cloudUserName: String, type: Int, password: String, verifyCode: String, callback: ErrorCodeCallback
    ) {
        val account = cloud.publicAccounts[cloudUserName]
        account?.password = password
        callback.callback(if (type != 0) type else if (account == null) SMBCloudStandIn.EC_ACCOUNT_NOT_FOUND else 0)
    }

    // ---- cloud requests, projects, regions, devices, storages ----

    @Implementation
    protected fun sendSMBCloudRequestNative(method: String, params: String, callback: ErrorCodeWithStringCallback) {
        val (code, data) = cloud.cloudRequest(method, params)
        callback.callback(code, data)
        finished(code)
    }

    @Implementation
    protected fun cloudReqSetCurrentProjectNative(projectId: String, callback: ErrorCodeCallback) =
        callback.callback(cloud.sessionCode())

    @Implementation
    protected fun cloudReqGetAllProjectInfoNative(
        enterpriseId: String, pageIndex: Int, pageSize: Int, projectNameLike: String, callback: GetProjectListCallback
    ) {
        val code = cloud.sessionCode()
        val list = arrayListOf<SMBCloudSDKProjectBeanV2>()
        if (code == 0) {
            list.add(SMBCloudSDKProjectBeanV2("project-1", "Stores", 0L, cloud.devices.size, 0, 0, offlineNum = 0, abnormalNum = 0, unreadMessageNum = 0))
        }
        callback.callback(code, list, list.size)
    }

    @Implementation
    protected fun cloudReqGetEnterpriseListNative(callback: GetEnterpriseListCallback) =
        callback.callback(cloud.sessionCode(), arrayListOf<SMBCloudSDKEnterpriseBeanV1>())

    @Implementation
    protected fun cloudReqLoadProjectNative(
        projectId: String, accountName: String, isPublicServer: Boolean, refresh: Boolean, callback: ProjectLoaderCallback
    ): Long {
        callback.onFinish(cloud.sessionCode())
        return nextId()
    }

    @Implementation
    protected fun cloudReqGetRegionListNative(projectId: String, isPublicServer: Boolean, callback: RegionLoaderCallback): Long {
        val code = cloud.sessionCode()
        if (code == 0) callback.onLoadRegions(cloud.regionBeans(projectId))
        callback.onFinish(code)
        finished(code)
        return nextId()
    }

    @Implementation
    protected fun cloudReqGetDeviceListV2Native(
        projectId: String, regionId: String, refresh: Boolean, callback: MonitorLoaderCallback
    ): Long {
        val code = cloud.sessionCode()
        if (code == 0) callback.onLoadMonitors(cloud.devicesOf(projectId, regionId), regionId)
        callback.onFinish(code)
        finished(code)
        return nextId()
    }

    @Implementation
    protected fun cloudReqGetStorageListNative(devIds: ArrayList<String>, callback: com.jaltatia.smbcloudsdk.bean.StorageLoaderCallback): Long {
        val code = cloud.sessionCode()
        if (code == 0) {
            val pairs = ArrayList<SMBCloudSDKDeviceStoragePair>()
            for (id in devIds) {
                val device = cloud.devices[id] ?: continue
                pairs.add(SMBCloudSDKDeviceStoragePair(id, arrayListOf(cloud.storageBean(device))))
            }
            callback.onLoadStorages(pairs)
        }
        callback.onFinish(code)
        return nextId()
    }

    @Implementation protected fun cloudReqStopDeviceListV2Native(requestId: Long) {}
    @Implementation protected fun cloudReqStopLoadProjectNative(requestId: Long) {}
    @Implementation protected fun cloudReqStopLoadRegionListNative(requestId: Long) {}
    @Implementation protected fun cloudReqStopStorageListNative(requestId: Long) {}

    // ---- the local device database and device settings ----

    @Implementation
    protected fun devGetDeviceInfoBeanNative(devId: String, forSetting: Boolean): SMBCloudSDKDeviceInfoBean? =
        cloud.deviceInfoBean(devId)

    @Implementation protected fun devIsDeviceInfoLoadSuccessNative(devId: String): Boolean = cloud.loadedDevices.contains(devId)
    @Implementation protected fun isNeedUpgradeDeviceInfoDBNative(accountName: String): Boolean = false
    @Implementation protected fun devReSetDeviceInfoLoadStateNative(devId: String) { cloud.loadedDevices.remove(devId) }

    @Implementation
    protected fun devReqLoadDeviceInfoForSettingBlockNative(devId: String, forceRefresh: Boolean): Int {
        val device = cloud.devices[devId] ?: return SMBCloudStandIn.EC_DEVICE_NOT_FOUND
        if (!device.online) return SMBCloudStandIn.EC_DEVICE_OFFLINE
        cloud.loadedDevices.add(devId)
        return 0
    }

    @Implementation protected fun devUpdateDeviceNameNative(devId: String, deviceName: String) { cloud.monitorDb[devId]?.deviceName = deviceName }
    @Implementation protected fun devUpdateDeviceStateNative(devId: String, isOnline: Boolean) { cloud.monitorDb[devId]?.isOnline = isOnline }
    @Implementation protected fun deleteDeviceCoverUriNative(devId: String) {}
    @Implementation protected fun devGetDeviceCoverUriNative(devId: String): String = ""
    @Implementation protected fun getMonitorInfoFromDBNative(devId: String): SMBCloudSDKRegionDeviceBean? = cloud.monitorDb[devId]
    @Implementation protected fun getAllMonitorInfoFromDBNative(): ArrayList<SMBCloudSDKRegionDeviceBean> = ArrayList(cloud.monitorDb.values)

    @Implementation
    protected fun saveAllMonitorInfoToDBNative(deviceBeanList: ArrayList<SMBCloudSDKRegionDeviceBean>) {
        cloud.monitorDb.clear()
        for (bean in deviceBeanList) cloud.monitorDb[bean.deviceId] = bean
    }

    @Implementation
    protected fun updateMonitorInfoFromDBNative(deviceBean: SMBCloudSDKRegionDeviceBean) {
        cloud.monitorDb[deviceBean.deviceId] = deviceBean
    }

    @Implementation
    protected fun sendDeviceRequestNative(
        devId: String, host: String, port: Int, isHttps: Boolean, channelId: Int, request: String, timeout: Int,
        callback: ErrorCodeWithStringCallback
    ) {
        // The arguments are, in order: device id, channel id, channel, gzip, pass-through kind, JSON, timeout.
        val (code, data) = cloud.deviceRequest(devId, channelId, request)
        callback.callback(code, data)
    }

    @Implementation
    protected fun getCipherNative(password: String, type: Int, nonce: String, key: String): String =
        cloud.cipher(password, type, nonce, key)

    // ---- playback ----

    @Implementation
    protected fun cloudReqPlaybackListNative(
        searchTime: Long, playbackIDs: Array<PlaybackID>, isRefresh: Boolean, callback: OnFetchPlaybackListCallback
    ): Int {
        for (id in playbackIDs) {
            val known = cloud.devices.containsKey(id.deviceID)
            if (known) cloud.searchedDay[id.deviceID] = cloud.dayStart(searchTime)
            callback.onFetchPlaybackListCallback(if (known) cloud.sessionCode() else SMBCloudStandIn.EC_DEVICE_NOT_FOUND, id)
        }
        return nextId().toInt()
    }

    @Implementation
    protected fun getPlaybackListNative(playbackID: PlaybackID, eventType: Int): List<PlaybackSearchVideoItemInfo> {
        val day = cloud.searchedDay[playbackID.deviceID] ?: return emptyList()
        return cloud.recordings(playbackID.deviceID, day, eventType)
    }

    @Implementation
    protected fun getPlaybackTimeNative(playbackID: PlaybackID, time: Long): LongArray {
        val list = cloud.recordings(playbackID.deviceID, cloud.dayStart(time))
        val hit = list.firstOrNull { time in it.startTime..it.endTime } ?: return longArrayOf()
        return longArrayOf(hit.startTime, hit.endTime)
    }

    @Implementation protected fun hasEventsOnDateNative(date: Long): Boolean = cloud.devices.isNotEmpty()
    @Implementation protected fun searchYearDatesNative(playbackIDs: Array<PlaybackID>, year: String, callback: ErrorCodeCallback) = callback.callback(cloud.sessionCode())
    @Implementation protected fun getClientIDNative(playbackID: PlaybackID): String = "client-" + playbackID.deviceID
    @Implementation protected fun cancelFetchEventNative(fetchId: Int) {}

    @Implementation
    protected fun getPlayerFinishInfoNative(finishCode: Int, isPlayback: Boolean): String = when (finishCode) {
        -1 -> if (isPlayback) "回放结束" else "预览结束"
        SMBCloudStandIn.EC_DEVICE_OFFLINE -> "设备已离线"
        else -> "播放失败($finishCode)"
    }

    // ---- messages, checks and keys ----

    @Implementation
    protected fun getErrorCodeMsgNative(errorCode: Int): String = when (errorCode) {
        SMBCloudStandIn.EC_WRONG_PASSWORD -> "账号或密码错误"
        SMBCloudStandIn.EC_ACCOUNT_NOT_FOUND -> "账号不存在"
        SMBCloudStandIn.EC_DEVICE_AUTH -> "设备密码错误"
        else -> "未知错误($errorCode)"
    }

    @Implementation
    protected fun sanityCheckNative(value: String, subType: Int, minLength: Int, maxLength: Int): SanityCheckResult =
        if (value.length in minLength..maxLength) SanityCheckResult(0, "") else SanityCheckResult(-1, "length")

    /** A fixed key of the stand-in: the real one comes from the native library. */
    @Implementation fun getDesKeyNative(): String = "STANDIN1"

    @Implementation fun enableCellularRemindNative(enable: Boolean) { cellularRemind = enable }
    @Implementation fun isCellularRemindEnableNative(): Boolean = cellularRemind
    @Implementation fun allowCellularTrafficUsageNative() {}
    @Implementation fun closeCellularRemindNative() { cellularRemind = false }
    @Implementation fun getCellularRemindThresholdNative(): Int = cellularThreshold
    @Implementation fun updateCellularRemindNative(threshold: Int) { cellularThreshold = threshold }
    @Implementation fun increaseDataTrafficUsageNative(usedDataDelta: Long) { dataTraffic += usedDataDelta }
    @Implementation fun getDataTrafficUsageNative(): Long = dataTraffic
    @Implementation fun setNetworkTypeNative(type: Int) { networkType = type }
    @Implementation fun getNetworkTypeNative(): Int = networkType
    @Implementation fun setRemindStateNative(state: Int) { remindState = state }
    @Implementation fun getRemindStateNative(): Int = remindState
}
