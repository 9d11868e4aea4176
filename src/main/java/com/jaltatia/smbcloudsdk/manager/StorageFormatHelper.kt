/*
 * Formats device storage, refreshes the cached storage list and switches loop recording by sending
 * requests through susSendDeviceRequest and parsing the JSON replies into StorageManage or
 * FormatStatusBean. formatStorage chooses one of three paths: polling a per-disk format status,
 * NVR formatting that polls disk info until the disk leaves FORMATTING, or a single SD format
 * request. Refreshes and successful NVR formats replace the contents of
 * deviceStorage.deviceStorageInfo in place, and refreshes and loop changes set isLoop, so the
 * passed DeviceStorageBean is mutable state written here. Both polling loops suspend with delay
 * between queries and allow TIMEOUT_RETRY_COUNT consecutive timeouts. Results are either a request
 * error code or the fixed values 162 and 163.
 */
package com.jaltatia.smbcloudsdk.manager

import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext
import com.jaltatia.smbcloudsdk.TableNames
import com.jaltatia.smbcloudsdk.bean.DeviceFormatCallback
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean
import com.jaltatia.smbcloudsdk.bean.DeviceStorageInfo
import com.jaltatia.smbcloudsdk.bean.DiskDetectStatusStr
import com.jaltatia.smbcloudsdk.bean.FormatStatusBean
import com.jaltatia.smbcloudsdk.bean.FormatStatusStr
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SdRwAttrStr
import com.jaltatia.smbcloudsdk.bean.SdStatusStr
import com.jaltatia.smbcloudsdk.util.fromJson
import com.jaltatia.smbcloudsdk.util.susSendDeviceRequest

import kotlinx.coroutines.delay

object StorageFormatHelper {

// -----------------------------------------------------------------------
// Status parsers
// -----------------------------------------------------------------------

/** Maps a [SdRwAttrStr] value to its read/write attribute code. */
private fun parseRwAttr(s: String): Int = when (s) {
    // An unrecognised string maps to -1, while toStorageInfo separately turns a null into 0.
    SdRwAttrStr.RW.value -> 0
    SdRwAttrStr.R.value -> 1
    SdRwAttrStr.W.value -> 2
    else -> -1
}

/** Maps a [DiskDetectStatusStr] value to its detect status code. */
private fun parseDiskDetectStatus(s: String): Int = when (s) {
    // Codes follow the order of the branches, from 0 for NORMAL up to 8 for ABNORMAL.
    DiskDetectStatusStr.NORMAL.value -> 0
    DiskDetectStatusStr.DETECTING.value -> 1
    DiskDetectStatusStr.DILATANT.value -> 2
    DiskDetectStatusStr.DILATANT_SUSPECT.value -> 3
    DiskDetectStatusStr.LOW_SPEED.value -> 4
    DiskDetectStatusStr.FAILED.value -> 5
    DiskDetectStatusStr.CID_ILLEGAL.value -> 6
    DiskDetectStatusStr.BROKEN.value -> 7
    DiskDetectStatusStr.ABNORMAL.value -> 8
    else -> -1
}

/** Maps a [SdStatusStr] value to its storage status code. */
private fun parseSdStatus(s: String): Int = when (s) {
    // canEnableLoop accepts only codes 2 (NORMAL) and 3 (INSUFFICIENT), so those two mappings must
    // not shift.
    SdStatusStr.NONE.value -> 0
    SdStatusStr.UNFORMATTED.value -> 1
    SdStatusStr.NORMAL.value -> 2
    SdStatusStr.INSUFFICIENT.value -> 3
    SdStatusStr.FORMATTING.value -> 4
    SdStatusStr.OFFLINE.value -> 5
    SdStatusStr.ABNORMAL.value -> 6
    SdStatusStr.FULL.value -> 7
    SdStatusStr.MISS.value -> 8
    SdStatusStr.DATA_ERROR.value -> 9
    SdStatusStr.HIBERNATION.value -> 10
    else -> -1
}

// -----------------------------------------------------------------------
// Format entry point — selects polling vs direct-send strategy
// -----------------------------------------------------------------------

suspend fun formatStorage(
    bean: SMBCloudSDKDeviceInfoBean,
    deviceStorage: DeviceStorageBean,
    diskName: String,
    callback: DeviceFormatCallback,
): Int = when {
    // Order matters: a device that supports format status is polled even if it is also an NVR, and
    // isNVR is consulted only otherwise.
    bean.isSupportGetFormatStatus() -> pollHardDiskFormat(bean, diskName, callback)
    // The NVR path takes a list, so the single disk name is wrapped in a one-element list.
    bean.isNVR                    -> formatHardDisks(bean, deviceStorage, arrayListOf(diskName), callback)
    else                          -> sendSdFormat(bean, diskName)
}

// -----------------------------------------------------------------------
// Format a single disk and poll the format status
// -----------------------------------------------------------------------

private suspend fun pollHardDiskFormat(
    bean: SMBCloudSDKDeviceInfoBean,
    diskName: String,
    callback: DeviceFormatCallback,
): Int {
    // DO: trigger format
    val startResp = susSendDeviceRequest(
        bean,
        HardDiskManagerDo(HardDiskManage(formatHd = diskName)),
        false, 0
    )
    // A failed trigger returns its own error code and no status query is sent.
    if (!SMBCloudSDKContext.isRequestSuccess(startResp.error)) {
        return startResp.error
    }

    // Counts consecutive timed-out status queries; it is reset by every successful reply.
    var timeoutCount = 0
    // The delay comes before the first status query as well as before each later one.
    delay(SMBCloudSDKConstants.DeviceStorageConstants.DELAY_ONE_SECOND.toLong())

    // GET: poll result
    var response = susSendDeviceRequest(
        bean,
        HardDiskManagerDo(HardDiskManage(formatStatus = DiskNameBean(diskName = diskName))),
        false, 0
    )
    // The loop ends only through a return; each pass handles exactly one status reply.
    while (true) {
        if (SMBCloudSDKContext.isRequestSuccess(response.error)) {
            timeoutCount = 0
            val resultBean = fromJson(response.data, FormatStatusBean::class.java)
            when (resultBean.result) {
                // Success returns the status query's own error code, not 162.
                FormatStatusStr.SUCCESS.value -> return response.error
                // WAITING with a percent reports progress and keeps polling; WAITING with a null
                // percent falls through the elvis and ends with 163.
                FormatStatusStr.WAITING.value ->
                    resultBean.percent?.let { callback.onProgress(it) }
                        ?: return 163
                else -> return 163
            }
        } else if (SMBCloudSDKContext.isRequestTimeout(response.error)) {
            // For example, with TIMEOUT_RETRY_COUNT at 3, the fourth timeout in a row returns 163,
            // while a success in between starts the count again.
            timeoutCount++
            if (timeoutCount > SMBCloudSDKConstants.DeviceStorageConstants.TIMEOUT_RETRY_COUNT) return 163
        } else {
            // Errors other than a timeout end with 163 rather than the reply's error code.
            return 163
        }
        delay(SMBCloudSDKConstants.DeviceStorageConstants.DELAY_ONE_SECOND.toLong())
        // Re-queries the same disk; the reply is handled at the top of the next pass.
        response = susSendDeviceRequest(
            bean,
            HardDiskManagerDo(HardDiskManage(formatStatus = DiskNameBean(diskName = diskName))),
            false, 0
        )
    }
}

// -----------------------------------------------------------------------
// Format SD card with a single request
// -----------------------------------------------------------------------

private suspend fun sendSdFormat(bean: SMBCloudSDKDeviceInfoBean, sdName: String): Int {
    // One request with no progress reporting or polling, and deviceStorage is not refreshed; the
    // result is 162 on success and 163 otherwise.
    val response = susSendDeviceRequest(bean, SDManagerDo(SdManageConfig(formatSd = sdName)), false, 0)
    return if (SMBCloudSDKContext.isRequestSuccess(response.error)) 162
    else 163
}

// -----------------------------------------------------------------------
// Format multiple NVR hard disks (called from formatStorage for NVR)
// -----------------------------------------------------------------------

private suspend fun formatHardDisks(
    bean: SMBCloudSDKDeviceInfoBean,
    deviceStorage: DeviceStorageBean,
    hardDiskNames: ArrayList<String>,
    callback: DeviceFormatCallback
): Int {
    // Level 1: fire DO format requests for all disks
    for (name in hardDiskNames) {
        // Disks are triggered one after another; the first failure returns its error, so later
        // disks are never sent while earlier ones already were.
        val resp = susSendDeviceRequest(
            bean,
            HardDiskManagerDo(HardDiskManage(formatHd = name)),
            false, 0
        )
        if (!SMBCloudSDKContext.isRequestSuccess(resp.error)) return resp.error
    }

    // Level 2: poll storage info while the disk status is FORMATTING
    val startTimestamp = System.currentTimeMillis()
    // Same consecutive-timeout rule as in pollHardDiskFormat.
    var timeoutCount = 0
    delay(SMBCloudSDKConstants.DeviceStorageConstants.DELAY_ONE_SECOND.toLong())
    // Only the hd_info table is requested, which is what the status check and buildStorageInfoList
    // read.
    var storageResp = susSendDeviceRequest(
        bean,
        StorageAssistantInfoGet(TableNames(tables = arrayListOf("hd_info"))),
        false, 0
    )
    while (true) {
        if (SMBCloudSDKContext.isRequestSuccess(storageResp.error)) {
            timeoutCount = 0
            val manage = fromJson(storageResp.data, StorageManage::class.java)
            val diskList = manage.harddiskManage?.hdInfo
            // Stays empty when no disk name matches, which falls to the else branch and returns
            // 163; with several names, the last match in iteration order wins.
            var diskStatus = ""
            diskList?.forEach { devNumObj ->
                devNumObj.values.forEach { disk ->
                    hardDiskNames.forEach { name ->
                        if (disk.diskName == name) diskStatus = disk.status ?: ""
                    }
                }
            }
            when (diskStatus) {
                SdStatusStr.FORMATTING.value -> {
                    // Progress is estimated from elapsed time, not reported by the device. For
                    // example, with a timeout of 100 and a maximum of 100, 30 elapsed seconds give
                    // 30; once elapsed reaches the timeout, the ratio is at least 1 and the
                    // maximum is sent.
                    val elapsedSeconds = ((System.currentTimeMillis() - startTimestamp) /
                            SMBCloudSDKConstants.DeviceStorageConstants.DURATION_ONE_SECOND).toInt()
                    val timeoutSeconds = SMBCloudSDKConstants.DeviceStorageConstants.DEV_FORMAT_DISK_WAITING_TIMEOUT_TIME
                    val percent = if (elapsedSeconds / timeoutSeconds < 1)
                        elapsedSeconds * SMBCloudSDKConstants.DeviceStorageConstants.DEV_FORMAT_DISK_MAX_PROGRESS / timeoutSeconds
                    else SMBCloudSDKConstants.DeviceStorageConstants.DEV_FORMAT_DISK_MAX_PROGRESS
                    callback.onProgress(percent)
                }
                // The list is rebuilt from this reply's entire disk list, not just the formatted
                // disks, and replaces the cached contents; isLoop is left as it was.
                SdStatusStr.NORMAL.value -> {
                    val diskInfo = buildStorageInfoList(diskList, bean)
                    deviceStorage.deviceStorageInfo.clear()
                    deviceStorage.deviceStorageInfo.addAll(diskInfo)
                    return 162
                }
                else -> return 163
            }
        } else if (SMBCloudSDKContext.isRequestTimeout(storageResp.error)) {
            timeoutCount++
            if (timeoutCount > SMBCloudSDKConstants.DeviceStorageConstants.TIMEOUT_RETRY_COUNT) return 163
        } else {
            return 163
        }
        delay(SMBCloudSDKConstants.DeviceStorageConstants.DELAY_ONE_SECOND.toLong())
        storageResp = susSendDeviceRequest(
            bean,
            StorageAssistantInfoGet(TableNames(tables = arrayListOf("hd_info"))),
            false, 0
        )
    }
}

// -----------------------------------------------------------------------
// Refresh storage info
// -----------------------------------------------------------------------

suspend fun refreshStorageInfo(
    bean: SMBCloudSDKDeviceInfoBean,
    deviceStorage: DeviceStorageBean
): Int {
    // The same capability check must select both the tables requested here and the branch of the
    // reply read below, or the parsed list comes back null and the cache is emptied.
    val request = if (bean.isSupportHardDiskManager()) {
        StorageAssistantInfoGet(TableNames(names = arrayListOf("harddisk"), tables = arrayListOf("hd_info")))
    } else {
        StorageAssistantInfoGet(sdManage = TableNames(names = arrayListOf("sd"), tables = arrayListOf("sd_info")))
    }

    val response = susSendDeviceRequest(bean, request, false, 0)
    if (SMBCloudSDKContext.isRequestSuccess(response.error)) {
        val manage = fromJson(response.data, StorageManage::class.java)
        val diskList: List<Map<String, StorageDiskItem>>?
        val loopEnabled: Boolean
        if (bean.isSupportHardDiskManager()) {
            diskList = manage.harddiskManage?.hdInfo
            // Missing parts at any level give false.
            loopEnabled = manage.harddiskManage?.hardDisk?.loop?.let { isLoopOn(it) } ?: false
        } else {
            diskList = manage.sdManage?.sdInfo
            loopEnabled = manage.sdManage?.loop?.loop?.let { isLoopOn(it) } ?: false
        }
        // On a failed request deviceStorage is left unchanged; the error code is returned in both
        // cases.
        val infoList = buildStorageInfoList(diskList, bean)
        deviceStorage.deviceStorageInfo.clear()
        deviceStorage.deviceStorageInfo.addAll(infoList)
        deviceStorage.isLoop = loopEnabled
    }
    return response.error
}

// -----------------------------------------------------------------------
// Setup / cancel loop recording
// -----------------------------------------------------------------------

suspend fun setLoopRecord(
    bean: SMBCloudSDKDeviceInfoBean,
    deviceStorage: DeviceStorageBean,
    enable: Boolean
): Int {
    val onOff = if (enable) "on" else "off"
    val request = when {
        // The SD setting is used only for a direct IPC without hard-disk management; every other
        // device, NVRs included, gets the hard-disk setting.
        bean.isDirectIPC && !bean.isSupportHardDiskManager() ->
            StorageManageSet(sdManage = SdManageConfig(loop = StatusParam(loop = onOff)))
        else ->
            StorageManageSet(hardDiskManage = HardDiskManage(hardDisk = StatusParam(loop = onOff)))
    }
    val response = susSendDeviceRequest(bean, request, false, 0)
    if (SMBCloudSDKContext.isRequestSuccess(response.error)) {
        // The cached flag changes only when the device accepts the request.
        deviceStorage.isLoop = enable
    }
    return response.error
}

// -----------------------------------------------------------------------
// Helpers
// -----------------------------------------------------------------------

private fun buildStorageInfoList(
    diskList: List<Map<String, StorageDiskItem>>?,
    bean: SMBCloudSDKDeviceInfoBean
): ArrayList<DeviceStorageInfo> {
    // A null list gives an empty list, and callers then clear the cache with it.
    if (diskList == null) return ArrayList()
    val result = arrayListOf<DeviceStorageInfo>()
    // Each map is flattened and its keys are ignored; output order follows the list and then each
    // map's iteration order.
    diskList.forEach { devNumObj ->
        devNumObj.values.forEach { disk ->
            if (bean.isDirectIPC && bean.isSupportHardDiskManager()) {
                // For a direct IPC with hard-disk management, only disks whose type is
                // "local" are kept.
                if (disk.type == "local") result.add(toStorageInfo(disk, bean))
            } else {
                result.add(toStorageInfo(disk, bean))
            }
        }
    }
    return result
}

private fun toStorageInfo(m: StorageDiskItem, bean: SMBCloudSDKDeviceInfoBean): DeviceStorageInfo {
    // A missing video total falls back to the total space, and a missing video free space to the
    // free space. A missing status, rwAttr or detectStatus becomes 0, whereas an unrecognised
    // string becomes -1.
    return DeviceStorageInfo(
        m.diskName ?: "",
        m.rwAttr?.let { parseRwAttr(it) } ?: 0,
        m.status?.let { parseSdStatus(it) } ?: 0,
        m.detectStatus?.let { parseDiskDetectStatus(it) } ?: 0,
        m.model ?: "",
        m.freeSpace?.let { parseSizeToBytes(it) } ?: 0L,
        m.totalSpace?.let { parseSizeToBytes(it) } ?: 0L,
        (m.videoTotalSpace ?: m.totalSpace)?.let { parseSizeToBytes(it) } ?: 0L,
        (m.videoFreeSpace ?: m.freeSpace)?.let { parseSizeToBytes(it) } ?: 0L,
        m.pictureFreeSpace?.let { parseSizeToBytes(it) } ?: 0L,
        m.pictureTotalSpace?.let { parseSizeToBytes(it) } ?: 0L,
        m.quotaSpaceAccurate?.let { parseSizeToBytes(it) } ?: 0L,
        m.pictureUnitSpaceAccurate?.let { parseSizeToBytes(it) } ?: 0L,
        m.videoUnitSpaceAccurate?.let { parseSizeToBytes(it) } ?: 0L,
        m.recordDuration ?: 0L,
        m.recordFreeDuration ?: 0L,
        m.recordStartTime ?: 0L,
        m.loopRecordStatus == 1,
        bean.isSupportMoreSDInfo(),
        bean.isSupportHardDiskManager(),
        false,
        // False when the free space or status is missing.
        if (m.freeSpace != null && m.status != null) {
            // The free space is what canEnableLoop receives as its capacity.
            canEnableLoop(bean, m.freeSpace, m.status)
        } else {
            false
        },
        m.writeProtect == 1,
        false,
        false,
    )
}

/**
 * Only an exact, case-sensitive "on" counts as enabled.
 */
private fun isLoopOn(status: String): Boolean = "on" == status

/**
 * Strips the unit suffix and multiplies the numeric value by the
 * corresponding power-of-1024 constant.
 */
private fun parseSizeToBytes(sizeStr: String): Long {
    // Suffixes are checked in the order T, G, M, K, and the number is cut at the first occurrence
    // of the unit letter. For example, "1.5G" gives 1.5 × 1073741824 = 1610612736, and "512MB"
    // gives 512 × 1048576.
    val (numStr, multiplier) = when {
        sizeStr.endsWith("T") || sizeStr.endsWith("TB") ->
            sizeStr.substring(0, sizeStr.indexOf("T")) to 1099511627776L
        sizeStr.endsWith("G") || sizeStr.endsWith("GB") ->
            sizeStr.substring(0, sizeStr.indexOf("G")) to 1073741824L
        sizeStr.endsWith("M") || sizeStr.endsWith("MB") ->
            sizeStr.substring(0, sizeStr.indexOf("M")) to 1048576L
        sizeStr.endsWith("K") || sizeStr.endsWith("KB") ->
            sizeStr.substring(0, sizeStr.indexOf("K")) to 1024L
        else ->
            // No known unit: drop the last character and use the value as bytes
            sizeStr.substring(0, sizeStr.length - 1) to 1L
    }
    // A numeric part that does not parse becomes 0; for example, "1024B" takes the else branch and
    // gives 1024 × 1.
    return (numStr.toFloatOrNull() ?: 0f).times(multiplier).toLong()
}

/**
 * Returns true when the SD card / IPC qualifies for loop recording.
 */
private fun canEnableLoop(
    bean: SMBCloudSDKDeviceInfoBean,
    capacity: String,
    status: String
): Boolean {
    // Not applicable to NVR or channel-IPC
    if (bean.isNVR || bean.isChannelIPC()) return false
    // The capacity must be nonzero and below 2147483648 bytes (2^31). For example, "1.5G" at
    // 1610612736 passes, while "2G" at exactly 2147483648 fails.
    val capacityBytes = parseSizeToBytes(capacity)
    // Unrecognised strings map to -1 and therefore fail the status check.
    val statusVal = parseSdStatus(status)
    return (statusVal == 2 || statusVal == 3) && capacityBytes < 2147483648L && capacityBytes != 0L
}
}
