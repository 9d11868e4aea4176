/*
 * Adds a device to a private cloud server by chaining cloud requests: it starts device discovery,
 * polls the discovery result for the wanted serial, sends an add request carrying the discovery
 * key, then polls the add result until the device shows up in a success or fail list. Each step
 * returns the cloud error code first, and addDeviceToPrivateServer stops at the first non-success
 * code; only discovery is retried. Both polls share one start time and one timeout, so within an
 * attempt the timeout covers discovery and adding together. The remaining members list servers,
 * move devices and query activation status, and wrap these calls in coroutine launches that report
 * through callbacks.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants.DeviceAddConstants
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants.DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_ADD_DEVICE_LIST
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants.DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_GET_ADD_DEVICE_LIST_RESULT
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants.DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_START_DEVICE_DISCOVER
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants.DeviceAddConstants.DEVICE_ADD_START_DEVICE_DISCOVER_DEVICE_CATAGORY_VALUE
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants.DeviceAddConstants.DEVICE_ADD_START_DEVICE_DISCOVER_DISCOVER_TYPE_VALUE
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants.DeviceAddConstants.GET_SERVER_LIST_URL
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants.DeviceAddConstants.MOVE_DEVICE_LIST_TO_PROJECT
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants.DeviceAddConstants.MOVE_DEVICE_LIST_TO_REGION
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants.DefaultError
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants.getResourceUrlV1
import com.jaltatia.smbcloudsdk.SMBCloudSDKConstants.getResourceUrlV2
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext.getAuthKey
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext.isRequestSuccess
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext.susSMBSendCloudRequest
import com.jaltatia.smbcloudsdk.SMBCloudSDKContext.susSMBSendCloudRequestNotAnalyzeData
import com.jaltatia.smbcloudsdk.bean.BindDevCallback
import com.jaltatia.smbcloudsdk.bean.CloudResponseBean
import com.jaltatia.smbcloudsdk.bean.PrivateServerBean
import com.jaltatia.smbcloudsdk.util.decryptBASE64
import com.jaltatia.smbcloudsdk.util.decryptByPublicKey
import com.jaltatia.smbcloudsdk.util.encryptBASE64
import com.jaltatia.smbcloudsdk.util.encryptByPublicKey
import com.jaltatia.smbcloudsdk.util.fromJson
import com.jaltatia.smbcloudsdk.util.toJson
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Calendar
import java.util.TimeZone

object CloudDevServerUtil {

/**
 * 获取私有云服务器列表
 *
 */
suspend fun getServerList(
    start: Int,
    limit: Int,
    projectId: String
): Pair<Int, List<PrivateServerBean>?> {
    val url =
        SMBCloudSDKConstants.getResourceUrlV1("serviceComponent") + GET_SERVER_LIST_URL
    val data = ProjectPageQuery(start, limit, ProjectInfo(projectId))
    val result = susSMBSendCloudRequest(url, data)
    // On failure the second value is an empty list rather than null, so callers can iterate it
    // without checking the code.
    return if(isRequestSuccess(result.first)){
        val serverListObj = fromJson(result.second, PrivateServerList::class.java)
        Pair(result.first, serverListObj.list)
    } else {
        Pair(result.first, arrayListOf())
    }
}

/**
 * 第1步 - 触发设备发现 - 设备发现结果查询
 *
 */
private suspend fun startDeviceDiscover(): Pair<Int, String> {
    val url =
        getResourceUrlV1("deviceManager") + DEVICE_ADD_PRIVATE_SERVER_START_DEVICE_DISCOVER
    val obj = JSONObject()
    obj.put("discoverType", DEVICE_ADD_START_DEVICE_DISCOVER_DISCOVER_TYPE_VALUE)
    obj.put(
        "deviceCatagory",
        DEVICE_ADD_START_DEVICE_DISCOVER_DEVICE_CATAGORY_VALUE
    )
    val result = susSMBSendCloudRequest(url, obj.toString())
    // The returned key ties the later poll and add requests to this discovery run; on failure it
    // is an empty string, which callers only reach after checking the code.
    if(isRequestSuccess(result.first)){
        val key = fromJson(result.second, KeyRequest::class.java).key
        return Pair(result.first, key)
    }
    return Pair(result.first, "")
}

/**
 * 第1步 - 触发设备发现 - 设备发现结果轮询
 *
 * key: startDeviceDiscover接口返回
 * sn: 设备sn号
 * exposedTime: 开始时间（时间戳）
 * timeoutTime: 配网超时时间（毫秒）
 */
private suspend fun pollDiscoverResult(key: String, sn: String, exposedTime: Long, timeoutTime: Long) : Pair<Int, DeviceDetail> {
    // timeInMillis is epoch milliseconds whatever time zone is set, so the zone does not shift the
    // check. For example, with exposedTime 1,000,000 and timeoutTime 60,000, a call at 1,060,001
    // returns the timeout code without sending a request.
    if (Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).timeInMillis - exposedTime > timeoutTime) {
        return Pair(DefaultError.TPWCOMM_EC_REQUEST_TIMEOUT, DeviceDetail())
    }
    val url =
        SMBCloudSDKConstants.getResourceUrlV1("deviceManager") + SMBCloudSDKConstants.DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_GET_DEVICE_DISCOVER_RESULT
    val obj = JSONObject()
    obj.put("key", key)
    val result = susSMBSendCloudRequest(url, obj.toString())
    if(isRequestSuccess(result.first)){
        val pRespList = fromJson(result.second, ProjectListResponse::class.java)
        // Status 0 means the discovery result is ready, and the device is chosen by a
        // case-insensitive substring match of sn against its ethernet field. Any other status
        // waits and recurses, and each call re-checks the timeout, so polling ends at most one
        // delay and one request after the deadline.
        when(pRespList.status) {
            0 -> {
                // 轮询到数据
                val foundProductDetail = pRespList.items.find { it.ethernet.contains(sn, true) }
                if(foundProductDetail != null){
                    return Pair(result.first, foundProductDetail)
                }
                // 未找到设备
                return Pair(DefaultError.IPC_EC_DEVICE_NOT_FOUND, DeviceDetail())
            }
            else -> {
                // 未轮询到数据，进行延时轮询处理
                delay(DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_DELAY_TIME)
                return pollDiscoverResult(key, sn, exposedTime, timeoutTime)
            }
        }
    }
    // A failed request ends the poll at once with its own error code and an empty DeviceDetail; it
    // does not retry.
    return Pair(result.first, DeviceDetail())
}

/**
 * 第2步 - 配网流程 - 云端请求添加设备 - 轮询云端的添加设备数据
 *
 * exposedTime: 开始时间（时间戳）
 * timeoutTime: 配网超时时间（毫秒）
 */
private suspend fun pollAddDeviceListResult(key: String, sn: String, exposedTime: Long, timeoutTime: Long) : Pair<Int, RetryDevice> {
    if (Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).timeInMillis - exposedTime > timeoutTime) {
        return Pair(DefaultError.TPWCOMM_EC_REQUEST_TIMEOUT, RetryDevice())
    }
    val url =
        getResourceUrlV1("deviceManager") + DEVICE_ADD_PRIVATE_SERVER_GET_ADD_DEVICE_LIST_RESULT
    val obj = JSONObject()
    obj.put("key", key)
    val result = susSMBSendCloudRequestNotAnalyzeData(url, obj.toString()).second
    // The raw reply carries two codes. The outer errorCode is the request status. The inner
    // result.status is 0 only once the add result is ready, and any other value keeps polling.
    val bResponse = fromJson(result, BatchResponse::class.java)
    if(isRequestSuccess(bResponse.errorCode)){// 当前请求success
        if(bResponse.result.status == 0){
            // 轮询到数据
            // CASE1: success字段
            val successDevice = bResponse.successList.find { it.discoverDevId == sn }
            if(successDevice != null){
                // success字段
                return Pair(
                    bResponse.errorCode,
                    RetryDevice(successDevice.devId, 0, successDevice.deviceType)
                )
            } else {
                // CASE2: failed字段
                val failedDevice = bResponse.failList.find { it.devId == sn }
                // For a failed device, its own errorCode becomes the first value, so the caller
                // sees the add as failed even though the request itself succeeded.
                if(failedDevice != null){
                    return Pair(
                        failedDevice.errorCode,
                        RetryDevice(failedDevice.devId, failedDevice.time, "")
                    )
                } else {
                    // 未找到设备
                    return Pair(DefaultError.IPC_EC_DEVICE_NOT_FOUND, RetryDevice())
                }
            }
        } else {
            // 进行延时轮询处理
            delay(DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_DELAY_TIME)
            return pollAddDeviceListResult(key, sn, exposedTime, timeoutTime)
        }
    }
    // Reached only when the outer errorCode is not a success; that code is returned with an empty
    // RetryDevice.
    return Pair(bResponse.errorCode, RetryDevice())
}

/**
 * 第2步 - 配网流程 - 云端请求添加设备
 *
 * deviceId: 发现的设备
 * projectId: 项目id
 * username: 用户名
 * password: 密码
 * initUsername: 初始化用户名
 * initPassword: 初始化密码
 * key: startDeviceDiscover接口返回
 */
private suspend fun sendAddDeviceList(
    deviceId: DeviceDetail,
    projectId: String,
    username: String,
    password: String,
    initUsername: String,
    initPassword: String,
    key: String
): Int {
    val url =
        getResourceUrlV2("deviceManager") + DEVICE_ADD_PRIVATE_SERVER_ADD_DEVICE_LIST
    // The caller passes the same username and password as the init credentials.
    val data = hashMapOf(
        "devIdList" to arrayListOf(deviceId.devId),
        "projectId" to projectId,
        "username" to username,
        "password" to password,
        "initUsername" to initUsername,
        "initPassword" to initPassword,
        "key" to key
    )
    // When an auth key is present, the JSON body is encrypted with that key and then Base64
    // encoded. If either step yields null, the function returns -15 locally without sending
    // anything.
    var reqStr = toJson(data)
    val authKey = getAuthKey()
    if(authKey.isNotEmpty()){
        val aByteArray = reqStr.toByteArray(Charsets.UTF_8)
        val encByte = encryptByPublicKey(aByteArray, authKey) ?: return -15
        reqStr = encryptBASE64(encByte) ?: return -15
    }
    // The raw reply is read without parsing because it may be cipher text. With an auth key it is
    // Base64 decoded and decrypted with the same key before parsing, and -15 is returned if either
    // step yields null.
    var response = susSMBSendCloudRequestNotAnalyzeData(url, reqStr).second
    if(authKey.isNotEmpty()){
        val tmpByteArray = decryptBASE64(response) ?: return -15
        val decByte = decryptByPublicKey(tmpByteArray, authKey) ?: return -15
        response = String(decByte, Charsets.UTF_8)
    }
    val bResponse = fromJson(response, CloudResponseBean::class.java)
    // Only the err field of the reply is returned; any payload is dropped.
    return bResponse.err
}

/**
 * 获取设备激活状态
 *
 * qrCode: 二维码
 * projectId: 项目id
 */
suspend fun getDeviceActivateStatus(qrCode: String, projectId: String): Triple<Int, String?, Int> {
    val url =
        getResourceUrlV1("deviceManager") + DeviceAddConstants.GET_DEVICE_ACTIVATE_STATUS
    val reqStrObj = JSONObject()
    reqStrObj.put("qrCode", qrCode)
    reqStrObj.put("projectId", projectId)
    val result = susSMBSendCloudRequest(url, reqStrObj.toString())
    // On failure the device id is an empty string and the status 0, so callers must check the
    // first value before trusting the others.
    if(isRequestSuccess(result.first)){
        val resp = fromJson(result.second, DeviceActivation::class.java)
        return Triple(result.first, resp.deviceId, resp.activateStatus)
    }
    return Triple(result.first, "", 0)
}

/**
 *
 *    将设备添加到项目下
 *
 * deviceIds :设备id列表
 * projectId :项目
 */
suspend fun moveDevicesToProject(
    deviceIds: ArrayList<*>,
    projectId: String
): Int {
    val url =
        getResourceUrlV2("deviceManager") + MOVE_DEVICE_LIST_TO_PROJECT
    val data = hashMapOf(
        "deviceIndexList" to deviceIds,
        "projectId" to projectId
    )
    // Only the cloud error code is returned; any reply body is ignored.
    val result = susSMBSendCloudRequest(url, data)
    return result.first
}

suspend fun moveDevicesToRegion(
    deviceIds: ArrayList<*>,
    regionId: String
): Int {
    val url =
        getResourceUrlV2("deviceManager") + MOVE_DEVICE_LIST_TO_REGION
    val data = hashMapOf(
        "deviceIndexList" to deviceIds,
        "regionId" to regionId
    )
    // Same request shape as moveDevicesToProject, keyed by regionId instead of projectId.
    val result = susSMBSendCloudRequest(url, data)
    return result.first
}

/**
 * 以下配网逻辑包含上面所有逻辑，并进行处理
 *
 */
suspend fun addDeviceToPrivateServer(
    projectId: String,
    sn: String,
    username: String,
    password: String,
    timeout: Long
): Pair<Int, String?> {
    // The counter grows by the retry step on each failed discovery attempt, and retries stop once
    // it reaches the maximum; with a step of 1 and a maximum of 3, discovery runs at most three
    // times.
    var currentApiRetryTime = 0
    do {
        // The start time is reset on each attempt, so every retry gets the full timeout for its
        // discovery and add polls.
        val exposedTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).timeInMillis
        val deviceIdRes = startDeviceDiscover()
        if(isRequestSuccess(deviceIdRes.first)){
            val key = deviceIdRes.second
            val deviceListRes = pollDiscoverResult(key, sn, exposedTime, timeout)
            // Only device-not-found leads to a delayed rediscovery, while a timeout or request
            // error returns at once. Not-found is also returned once the retry limit is hit.
            if (!isRequestSuccess(deviceListRes.first)){
                currentApiRetryTime += DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_RETRY_COUNT
                // 未找到设备时延时后重新发现
                if(deviceListRes.first == DefaultError.IPC_EC_DEVICE_NOT_FOUND && currentApiRetryTime < DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_RETRY_MAX_TIME){
                    delay(DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_DELAY_TIME)
                    continue
                } else {
                    return Pair(deviceListRes.first, "")
                }
            }
            val productDetail = deviceListRes.second
            // The discovery key must be the one from this attempt, because pollAddDeviceListResult
            // later polls with that same key.
            val addDeviceRes = sendAddDeviceList(productDetail, projectId, username, password, username, password, key)
            if(!isRequestSuccess(addDeviceRes)){
                return Pair(addDeviceRes, "")
            }
            // The discovered devId is passed where the poll expects a serial, because success
            // entries are matched on discoverDevId.
            val addDeviceListRes = pollAddDeviceListResult(key, productDetail.devId, exposedTime, timeout)
            if(!isRequestSuccess(addDeviceListRes.first)){
                return Pair(addDeviceListRes.first, "")
            }
            return Pair(addDeviceListRes.first, addDeviceListRes.second.devId)
        } else {
            // A failed discovery start is retried at once, with no delay, until the counter
            // reaches the maximum.
            currentApiRetryTime += DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_RETRY_COUNT
            if (currentApiRetryTime >= DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_RETRY_MAX_TIME){
                return Pair(deviceIdRes.first, "")
            }
        }
    } while (currentApiRetryTime < DeviceAddConstants.DEVICE_ADD_PRIVATE_SERVER_RETRY_MAX_TIME)
    return Pair(DefaultError.TPWCOMM_EC_REQUEST_TIMEOUT, "")
}

// The entry points of SMBCloudSDKDeviceAddContext: each runs the steps above and reports through
// the callback it is given.

fun cloudReqGetAllDevServers(
    pageNo: Int,
    pageSize: Int,
    projectId: String,
    callback: (Int, MutableList<PrivateServerBean>?) -> Unit
) {
    // Each call launches its own coroutine in a new scope, so calls do not share cancellation. The
    // list is copied into a mutable list, and a null list stays null.
    SMBCloudSDKContext.getNewMainScope().launch {
        val result = getServerList(pageNo, pageSize, projectId)
        callback(result.first, result.second?.toMutableList())
    }
}

fun cloudReqPrivateServerAddDevice(
    projectId: String,
    mac: String,
    userName: String,
    password: String,
    timeout: Long,
    callback: BindDevCallback
) {
    // The mac argument is used as the serial to match during discovery; a null device id becomes
    // an empty string, and the last two callback values are always 0.
    SMBCloudSDKContext.getNewMainScope().launch {
        val result = addDeviceToPrivateServer(projectId, mac, userName, password, timeout)
        callback.callback(result.first, result.second ?: "", 0, 0)
    }
}

/**
 * These wrappers pass the call straight through and add no scope or callback, so callers must
 * already be in a coroutine.
 */
suspend fun cloudReqMoveDeviceListToProject(devIds: ArrayList<String>, projectId: String): Int =
    moveDevicesToProject(devIds, projectId)

suspend fun cloudReqMoveDeviceListToRegion(devIds: ArrayList<String>, regionId: String): Int =
    moveDevicesToRegion(devIds, regionId)

/**
 * Running activation-status queries by handle, so a query can be stopped.
 */
private val tripleAuthJobs = HashMap<Long, Job>()

/**
 * Handles start at 1 because of the pre-increment, so 0 is never returned for a real query.
 */
private var nextTripleAuthHandle = 0L

fun getDeviceActivateStatusByQrCode(qrCode: String, projectId: String, callback: TripleAuthStatusCallback): Long {
    val handle = ++nextTripleAuthHandle
    // The job is stored under its handle so reqStopTripleAuthStatus can cancel it. It removes
    // itself only after the callback has run, so a finished query does not stay in the map.
    tripleAuthJobs[handle] = SMBCloudSDKContext.getNewMainScope().launch {
        val result = getDeviceActivateStatus(qrCode, projectId)
        callback.callback(result.first, result.second ?: "", result.third, 0)
        tripleAuthJobs.remove(handle)
    }
    return handle
}

fun reqStopTripleAuthStatus(handle: Long) {
    // Removing first and then cancelling means an unknown or already finished handle does nothing.
    // Cancelling before the reply arrives stops the callback from ever running.
    tripleAuthJobs.remove(handle)?.cancel()
}
}
