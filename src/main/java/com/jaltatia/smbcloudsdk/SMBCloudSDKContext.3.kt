/*
 * Serves as the process-wide entry point of the SDK. It loads the shared library, holds login and
 * server state, and wraps callback-style JNI calls in coroutines that report back through caller
 * callbacks. Most request methods launch on the caller's scope on Dispatchers.Main, suspend on a
 * native callback or a CloudRequests, DeviceRequests or SmartDetectionRequests helper, and then
 * invoke the callback. Streaming loads keep a native request id, so a finished or cancelled job
 * also stops its native request. setSelectServer fires the login listener events and reapplies
 * per-account storage paths, and session-expiry codes lead to a throttled local logout.
 */
package com.jaltatia.smbcloudsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jaltatia.smbcloudsdk.bean.CloudLoginListener
import com.jaltatia.smbcloudsdk.bean.CloudLoginParams
import com.jaltatia.smbcloudsdk.bean.DeviceFormatCallback
import com.jaltatia.smbcloudsdk.bean.DeviceListLoaderListener
import com.jaltatia.smbcloudsdk.bean.DeviceStorageBean
import com.jaltatia.smbcloudsdk.bean.ErrorCodeCallback
import com.jaltatia.smbcloudsdk.bean.ErrorCodeWithStringCallback
import com.jaltatia.smbcloudsdk.bean.GetEnterpriseListCallback
import com.jaltatia.smbcloudsdk.bean.GetProjectListCallback
import com.jaltatia.smbcloudsdk.bean.IPTZMotorManager
import com.jaltatia.smbcloudsdk.bean.IZoomInOutManager
import com.jaltatia.smbcloudsdk.bean.InputStringType
import com.jaltatia.smbcloudsdk.bean.LongRefVolatile
import com.jaltatia.smbcloudsdk.bean.MonitorLoaderCallback
import com.jaltatia.smbcloudsdk.bean.OnFetchPlaybackListCallback
import com.jaltatia.smbcloudsdk.bean.PlaybackID
import com.jaltatia.smbcloudsdk.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.smbcloudsdk.bean.PrivateLoginParams
import com.jaltatia.smbcloudsdk.bean.ProjectLoaderCallback
import com.jaltatia.smbcloudsdk.bean.ProjectRegionTreeListener
import com.jaltatia.smbcloudsdk.bean.RegionLoaderCallback
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKCloudLoginResponse
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceInfoBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKEnterpriseBeanV1
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKEnterpriseBeanV2
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKImageSwitchBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKPrivateLoginResponse
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKProjectBeanV2
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRoleListResult
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKStorageBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVideoOSDInfo
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKVolumeBean
import com.jaltatia.smbcloudsdk.bean.SanityCheckResult
import com.jaltatia.smbcloudsdk.bean.SelectServer
import com.jaltatia.smbcloudsdk.bean.StorageLoaderCallback
import com.jaltatia.smbcloudsdk.bean.TokenExpiredHandler
import com.jaltatia.smbcloudsdk.manager.CloudRequests
import com.jaltatia.smbcloudsdk.manager.DeviceRequests
import com.jaltatia.smbcloudsdk.manager.SmartDetectionRequests
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog
import com.jaltatia.smbcloudsdk.util.clearGsonInstance
import com.jaltatia.smbcloudsdk.util.toJson
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 组件全局上下文数据源，app启动时调用init函数初始化
 */
object SMBCloudSDKContext {
    /**
     * Result codes shared with callers. EC_OK (0) means success and the negative values are
     * failures; getErrorCodeMessage maps each of the listed ones to a fixed text.
     */
    const val EC_OK = 0
    const val EC_GENERAL = -1
    const val EC_TIMEOUT = -2
    const val EC_BUSY = -3
    const val EC_DEVICE_NOT_FOUND = -6
    const val EC_DEVICE_LIST_FULL = -7
    const val EC_DEVICE_EXISTED = -9
    const val EC_DEVICE_OFFLINE = -19
    const val EC_NOT_SUPPORTED = -14
    const val EC_NET_ERROR = -15
    const val EC_INSUFFICIENT_SPACE = -17

    /**
     * Log tag used by the request helpers below and exposed through the tag property.
     */
    private const val TAG = "SMBCloudSDKContext"

    /**
     * Runs when the object is first accessed, so the library is loaded before any external
     * function below can be called. If the library is absent, System.loadLibrary throws
     * UnsatisfiedLinkError here.
     */
    init {
        System.loadLibrary("smbcloudsdk")
    }

    /**
     * Holds the application context from init until deInit. The context property throws while this
     * is null.
     */
    private var appContext: Context? = null

    /**
     * Codes that mean the current session can no longer be used. isReLoginRequired groups them,
     * and they drive both the re-login message and the token-expired notification.
     */
    private const val EC_SESSION_EXPIRED = -201201
    private const val EC_SESSION_EXPIRED_SECONDARY = -201203
    private const val EC_USER_LOGOUT = -82402
    private const val EC_TOKEN_EXPIRED = -20651
    private const val EC_TOKEN_INVALID = -20652
    private const val EC_LOGIN_EXPIRED = -20852
    private const val EC_BIZ_TOKEN_EXPIRED = -81700
    private const val EC_BIZ_TOKEN_INVALID = -81701

    /**
     * True for exactly the eight session and token codes above. For example, -20651 returns true
     * and EC_GENERAL (-1) returns false.
     */
    private fun isReLoginRequired(code: Int): Boolean {
        return code == EC_USER_LOGOUT ||
                code == EC_SESSION_EXPIRED ||
                code == EC_SESSION_EXPIRED_SECONDARY ||
                code == EC_TOKEN_EXPIRED ||
                code == EC_TOKEN_INVALID ||
                code == EC_LOGIN_EXPIRED ||
                code == EC_BIZ_TOKEN_EXPIRED ||
                code == EC_BIZ_TOKEN_INVALID
    }

    /**
     * 当前选择的服务器
     */
    private var _selectServer = SelectServer.INVALID

    /**
     * Guards the check and update of lastTokenExpiredNotifyTime, so two concurrent expiry reports
     * cannot both pass the one-minute throttle.
     */
    private val lock = Any()

    /**
     * Wall-clock milliseconds of the last token-expired notification. Zero means none has been
     * sent yet, and deInit resets it to zero so the next expiry notifies at once.
     */
    private var lastTokenExpiredNotifyTime: Long = 0

    /**
     * Receives onTokenExpired after a session expiry has been turned into a local logout. deInit
     * clears it.
     */
    private var tokenExpiredHandler: TokenExpiredHandler? = null

    /**
     * Set by registerNetworkChangeReceiverAfterPrivacy and cleared on unregistering.
     * onNetworkChanged does nothing while it is false.
     */
    private var networkReceiverRegistered = false

    // 本地未获取到clientID时使用的默认值
    private const val DEFAULT_CLIENT_ID = "0"

    /**
     * Private-server host. It becomes part of userName for private logins and is cleared when the
     * server becomes INVALID.
     */
    private var privateHost = ""

    /**
     * Private-server port. It also feeds the private userName, and setSelectServer(INVALID) leaves
     * it unchanged.
     */
    private var privatePort = 8888

    /**
     * Private-login auth key. cloudPrivateLoginWithToken overwrites it on every private login.
     */
    private var authKey = ""

    /**
     * Private-login auth type. It starts as "RSA" and is also replaced on every private login.
     */
    private var authType = "RSA"

    private var _initialized = false

    /**
     * Sub-account flag from the last public login. It is reset to false when the server becomes
     * INVALID.
     */
    private var _subAccount = false

    /**
     * 登录账号
     */
    private var _userName = ""

    /**
     * Stored preference that setSelectServer reapplies on each login, so every new account gets
     * its own database setup.
     */
    private var enableDataBase = true

    /**
     * Stored device-cover preference, reapplied on each login the same way as enableDataBase.
     */
    private var enableDeviceCover = true

    private val projectLoadRequest = LongRefVolatile(0)

    /**
     * Hold the latest native ids for the project-tree sub-requests. Each new native call
     * overwrites them, so the stop handlers use a local copy taken right after the call instead of
     * these shared fields.
     */
    private val regionListRequest = LongRefVolatile(0)

    private val deviceListRequest = LongRefVolatile(0)

    private val storageListRequest = LongRefVolatile(0)

    /**
     * Notified by setSelectServer when a session ends (onLastAccountLoginOut) and when one begins
     * (onNewAccountLogin). deInit clears it.
     */
    internal var cloudLoginListener: CloudLoginListener? = null

    /**
     * The receiver currently registered for connectivity broadcasts, kept so it can be
     * unregistered later.
     */
    private var networkChangeReceiver: BroadcastReceiver? = null

    fun setCloudLoginListener(listener: CloudLoginListener) {
        this.cloudLoginListener = listener
    }

    /**
     * Stores only the application context, so the SDK does not keep an Activity alive. It then
     * initialises the native layer before the pipe manager, passing a UUID from
     * SMBCloudSDKCommonUtils plus fixed version and app-name strings.
     */
    fun init(context: Context) {
        this.appContext = context.applicationContext
        initNative()
        val uuid = SMBCloudSDKCommonUtils.getUUID()
        initPipeManager(uuid, "1.0.0", "SMBCloudSDK_Android")
    }

    /**
     * Tears down native state first, then the cached Gson instance, the network receiver and the
     * listeners. cloudLoginListener is already null when setSelectServer(INVALID) runs, so that
     * call clears the user fields without sending any listener event.
     */
    fun deInit() {
        deInitNative()
        clearGsonInstance()
        unRegisterNetworkChangeReceiver()
        appContext = null
        tokenExpiredHandler = null
        cloudLoginListener = null
        lastTokenExpiredNotifyTime = 0L
        setSelectServer(SelectServer.INVALID)
        _initialized = false
    }

    fun getAuthKey(): String {
        return authKey
    }

    /**
     * cloudPrivateLoginWithToken overwrites this value, so a key set here lasts only until the
     * next private login.
     */
    fun setAuthKey(authKey: String) {
        this.authKey = authKey
    }

    fun getAuthType(): String {
        return authType
    }

    fun setAuthType(authType: String) {
        this.authType = authType
    }

    fun getPrivateHost(): String {
        return privateHost
    }

    /**
     * Also set by cloudPrivateLoginWithToken and cleared by setSelectServer(INVALID), which
     * changes what userName returns for a private server.
     */
    fun setPrivateHost(privateHost: String) {
        this.privateHost = privateHost
    }

    fun getPrivatePort(): Int {
        return privatePort
    }

    /**
     * Changing the port while logged in to a private server changes userName, and therefore which
     * per-account paths later calls compute.
     */
    fun setPrivatePort(privatePort: Int) {
        this.privatePort = privatePort
    }

    val tag
        get() = TAG

    /**
     * Throws NullPointerException before init or after deInit. onNetworkChanged and the common
     * utilities reach the application context through it.
     */
    val context: Context
        get() = appContext ?: throw NullPointerException("SmbCloudSDKContext not init yet")

    fun setTokenExpiredHandler(handler: TokenExpiredHandler) {
        this.tokenExpiredHandler = handler
    }

    fun isSubAccount(): Boolean {
        return _subAccount
    }

    /**
     * Passes the tokens and the STUN URL to the native layer first. It then stores the trimmed
     * user name and the sub-account flag before setSelectServer(PUBLIC), so the database and cover
     * paths reapplied there are computed from the new user name.
     */
    fun cloudPublicLoginWithToken(
        userName: String,
        isSubAccount: Boolean,
        token: String,
        bizToken: String,
        stunUrl: String
    ) {
        cloudPublicLoginWithTokenNative(token, bizToken, stunUrl)
        // 重置用户信息
        _userName = userName.trim()
        _subAccount = isSubAccount
        setSelectServer(SelectServer.PUBLIC)
    }

    /**
     * Stores host and port before setSelectServer(PRIVATE) because the private userName is
     * host_port_name. For example, host srv, port 8888 and user admin give srv_8888_admin, and
     * that name chooses the database and media directory. The auth key and type are stored only
     * after the listener's onNewAccountLogin has run.
     */
    fun cloudPrivateLoginWithToken(
        userName: String,
        token: String,
        host: String,
        port: Int,
        isHttps: Boolean,
        privateAuthKey: String,
        privateAuthType: String
    ) {
        cloudPrivateLoginWithTokenNative(token, host, port, isHttps)
        // 重置用户信息
        _userName = userName.trim()
        this.privateHost = host
        this.privatePort = port
        setSelectServer(SelectServer.PRIVATE)
        this.authKey = privateAuthKey
        this.authType = privateAuthType
    }

    fun getSelectServer(): SelectServer {
        return _selectServer
    }

    /**
     * Every switch, even to the same server, first reports the active session as logged out. A
     * valid new server then reapplies the database and cover preferences and reports
     * onNewAccountLogin, while INVALID clears user name, host and sub-account flag. For example,
     * PUBLIC to PRIVATE gives onLastAccountLoginOut(true) and then onNewAccountLogin(false).
     */
    fun setSelectServer(selectServer: SelectServer) {
        if (_selectServer != SelectServer.INVALID) {
            cloudLoginListener?.onLastAccountLoginOut(_selectServer == SelectServer.PUBLIC)
        }
        _selectServer = selectServer
        if (selectServer != SelectServer.INVALID) {
            setEnableDataBase(enableDataBase)
            setEnableDeviceCover(enableDeviceCover)
            cloudLoginListener?.onNewAccountLogin(selectServer == SelectServer.PUBLIC)
        }
        if (selectServer == SelectServer.INVALID) {
            _userName = ""
            privateHost = ""
            _subAccount = false
        }
    }

    /**
     * Key for per-account storage. PUBLIC gives the bare name, PRIVATE prefixes host and port
     * joined by underscores, and INVALID gives an empty string.
     */
    val userName: String
        get() {
            return when (_selectServer) {
                SelectServer.PUBLIC -> {
                    _userName
                }
                SelectServer.PRIVATE -> {
                    privateHost + "_" + privatePort + "_" + _userName
                }
                else -> {
                    ""
                }
            }
        }

    /**
     * Returns true only when the native layer reports no V2 interface support and the current
     * server is private. A public or INVALID server always returns false.
     */
    fun isInterfaceVersionSupportV1(): Boolean {
        return !isInterfaceVersionSupportV2Native() && _selectServer == SelectServer.PRIVATE
    }

    /**
     * 是否启用本地数据库
     */
    fun getEnableDataBase(): Boolean {
        return SMBCloudSDKContext.enableDataBase
    }

    /**
     * 设置是否启用本地数据库，已登录时重新加载对应数据库
     */
    fun setEnableDataBase(enableDataBase: Boolean) {
        // Acts only while logged in. The device-info database gets the account name only on a
        // public server with the flag on, and an empty name otherwise. The project/region tree
        // database path follows the flag alone on both server types.
        SMBCloudSDKContext.enableDataBase = enableDataBase
        if (_selectServer != SelectServer.INVALID) {
            devLoadDeviceInfoDatabase(
                userName,
                SMBCloudSDKContext.enableDataBase && _selectServer == SelectServer.PUBLIC,
                null
            )
            setProjectRegionTreeDBPath(userName, SMBCloudSDKContext.enableDataBase)
        }
    }

    fun getEnableDeviceCover(): Boolean {
        return enableDeviceCover
    }

    fun setEnableDeviceCover(enableDeviceCover: Boolean) {
        // Uses the user's root directory only when covers are enabled and someone is logged in;
        // otherwise the native layer gets an empty path. The flag is stored after the native call.
        val currentUserRootDir = if (enableDeviceCover && _selectServer != SelectServer.INVALID) {
            SMBCloudSDKCommonUtils.getCurrentUserRootDir(userName)
        } else {
            ""
        }
        setMediaFileSavePathNative(currentUserRootDir)
        SMBCloudSDKContext.enableDeviceCover = enableDeviceCover
    }

    private fun setProjectRegionTreeDBPath(accountName: String, enable: Boolean) {
        // An empty path is passed when the tree database is disabled, in place of the per-account
        // path from SMBCloudSDKCommonUtils.
        val dbProjectRegionTreePath = if (enable) {
            SMBCloudSDKCommonUtils.getDbProjectRegionTreePath(accountName)
        } else {
            ""
        }
        initProjectRegionTreeDBPathNative(dbProjectRegionTreePath)
    }

    fun cancelRequests(coroutineScope: CoroutineScope) {
        // Cancels the children of the scope's job but not the job itself, so the scope remains
        // usable. The invokeOnCompletion handlers of streaming loads started in that scope then
        // stop their native requests.
        coroutineScope.coroutineContext.cancelChildren()
    }

    // 公有云登录时，修改项目
    fun cloudReqSetCurrentProject(
        coroutineScope: CoroutineScope,
        projectId: String,
        callback: (Int) -> Unit
    ) {
        // Suspends until the native layer replies, then invokes the callback on the main
        // dispatcher. If the scope is cancelled before the reply, the callback is never invoked.
        coroutineScope.launch(Dispatchers.Main) {
            val resultCode = suspendCancellableCoroutine<Int> { cont ->
                cloudReqSetCurrentProjectNative(projectId) { code ->
                    cont.resume(code)
                }
            }
            callback.invoke(resultCode)
        }
    }

    /*
    请求登出
     */
    fun cloudReqLogout(
        coroutineScope: CoroutineScope,
        requestCallback: (Int) -> Unit
    ) {
        // Logs out locally whatever code the server returns, so local state is cleared even when
        // the request fails. The callback then receives the raw code.
        coroutineScope.launch(Dispatchers.Main) {
            val resultCode = suspendCancellableCoroutine<Int> { cont ->
                cloudReqLogoutNative { code ->
                    cont.resume(code)
                }
            }
            setSelectServer(SelectServer.INVALID)
            requestCallback.invoke(resultCode)
        }
    }

    fun cloudReqCreateSubAccount(
        coroutineScope: CoroutineScope,
        enterpriseId: String,
        userName: String,
        password: String,
        realName: String,
        roleId: String,
        callback: (Int) -> Unit
    ) {
        // The helper takes roleId before realName, which is the reverse of this method's parameter
        // order.
        coroutineScope.launch(Dispatchers.Main) {
            callback.invoke(
                CloudRequests.susCreateSubAccount(enterpriseId, userName, password, roleId, realName)
            )
        }
    }

    fun cloudReqEditProjectName(
        coroutineScope: CoroutineScope,
        projectId: String,
        projectName: String,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The callback receives the code from CloudRequests.susEditProjectName unchanged.
            callback.invoke(CloudRequests.susEditProjectName(projectId, projectName))
        }
    }

    fun cloudReqGetAllProjectInfo(
        coroutineScope: CoroutineScope,
        enterpriseId: String,
        pageIndex: Int,
        pageSize: Int,
        projectNameLike: String,
        callback: (Int, ArrayList<SMBCloudSDKProjectBeanV2>, Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Packs the native callback's three values into a Triple, so a single suspension can
            // carry code, page items and total together.
            val result = suspendCancellableCoroutine<Triple<Int, ArrayList<SMBCloudSDKProjectBeanV2>, Int>> { cont ->
                cloudReqGetAllProjectInfoNative(enterpriseId, pageIndex, pageSize, projectNameLike) { code, projectList, total ->
                    cont.resume(Triple(code, projectList, total))
                }
            }
            callback.invoke(result.first, result.second, result.third)
        }
    }

    fun cloudReqGetBizToken(
        coroutineScope: CoroutineScope,
        requestCallback: (Int, String) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Reuses the internal suspend helper and splits its Pair into the two callback
            // arguments.
            val result = susCloudReqGetBizToken()
            requestCallback.invoke(result.first, result.second)
        }
    }

    fun cloudReqGetStunUrl(
        coroutineScope: CoroutineScope,
        requestCallback: (Int, String) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Follows the same shape as cloudReqGetBizToken, but for the STUN URL.
            val result = susCloudReqGetStunUrl()
            requestCallback.invoke(result.first, result.second)
        }
    }

    fun cloudReqGetDeviceDetails(
        coroutineScope: CoroutineScope,
        devId: String,
        callback: (Pair<Int, SMBCloudSDKRegionDeviceBean>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Passes the helper's code and device Pair straight to the callback.
            callback.invoke(CloudRequests.susGetDeviceDetails(devId))
        }
    }

    fun cloudReqGetDeviceListV2(
        coroutineScope: CoroutineScope,
        projectId: String,
        regionId: String,
        refresh: Boolean,
        loaderListener: DeviceListLoaderListener
    ) {
        // Never loads storages: loadStorage is false, so the empty storage callback is never
        // called.
        cloudReqGetDeviceListV2(coroutineScope, projectId, regionId, refresh, false, loaderListener) { _, _ -> }
    }

    internal fun cloudReqGetDeviceListV2(
        coroutineScope: CoroutineScope,
        projectId: String,
        regionId: String,
        refresh: Boolean,
        loadStorage: Boolean,
        loaderListener: DeviceListLoaderListener,
        storageCallback: (Int, ArrayList<SMBCloudSDKDeviceStoragePair>) -> Unit
    ) {
        // 只保留最新一次的设备列表结果
        val deviceListChannel =
            Channel<Triple<Int, ArrayList<SMBCloudSDKRegionDeviceBean>, Boolean>>(1, BufferOverflow.DROP_OLDEST)
        // Lets the completion handler read the id assigned inside the suspension. It stays 0 if
        // the job is cancelled before the native call returns.
        val requestId = LongRefVolatile(0)
        // The native loader collects every batch and reports once with isFinished set to true.
        // That single report is queued for the listener, and the same list resumes this
        // suspension.
        val job = coroutineScope.launch(Dispatchers.Main) {
            val deviceList = suspendCancellableCoroutine<ArrayList<SMBCloudSDKRegionDeviceBean>> { cont ->
                requestId.pointer = cloudReqGetDeviceListV2Native(projectId, regionId, refresh, monitorLoader { code, list, isFinished ->
                    deviceListChannel.trySend(Triple(code, list, isFinished))
                    // Guards against resuming a continuation that was cancelled or already
                    // resumed; a second resume would throw IllegalStateException.
                    if (isFinished && cont.isActive) {
                        cont.resume(list)
                    }
                })
            }
            // Sends one storage request for all device ids in the list; for example, three devices
            // give a single request carrying three ids. It runs in the same scope, so cancelling
            // the scope stops it too.
            if (loadStorage) {
                cloudReqGetStorageList(coroutineScope, ArrayList(deviceList.map { it.deviceId }), storageCallback)
            }
        }
        // Runs on normal completion and on cancellation. It closes the channel so the consumer
        // loop ends, and stops the native request by its id.
        job.invokeOnCompletion {
            deviceListChannel.close()
            cloudReqStopDeviceListV2Native(requestId.pointer)
        }
        // Runs on the scope's own dispatcher, not forced to Main. Each item goes to onLoadDevices,
        // and onFinish follows only for the finished item. An item still buffered when the channel
        // closes is delivered before the loop exits.
        coroutineScope.launch {
            for ((code, deviceList, isFinished) in deviceListChannel) {
                loaderListener.onLoadDevices(deviceList)
                if (isFinished) {
                    loaderListener.onFinish(code)
                }
            }
        }
    }

    fun cloudReqGetEnterpriseListV1(
        coroutineScope: CoroutineScope,
        enterpriseListCallback: (Int, ArrayList<SMBCloudSDKEnterpriseBeanV1>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Suspends for the V1 enterprise list from the native callback, then calls the
            // callback on Main with code and list.
            val result = suspendCancellableCoroutine<Pair<Int, ArrayList<SMBCloudSDKEnterpriseBeanV1>>> { cont ->
                cloudReqGetEnterpriseListNative { code, enterpriseList ->
                    cont.resume(Pair(code, enterpriseList))
                }
            }
            enterpriseListCallback.invoke(result.first, result.second)
        }
    }

    fun cloudReqGetEnterpriseListV2(
        coroutineScope: CoroutineScope,
        callback: (Int, ArrayList<SMBCloudSDKEnterpriseBeanV2>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The V2 list comes from CloudRequests rather than from a direct native callback.
            val result = CloudRequests.susGetEnterpriseListV2()
            callback.invoke(result.first, result.second)
        }
    }

    fun cloudReqGetRegionList(
        coroutineScope: CoroutineScope,
        projectId: String,
        regionLoaderCallback: RegionLoaderCallback
    ) {
        // Reuses loadRegionList with withDevices false, so the empty device listener and storage
        // callback are never reached.
        loadRegionList(coroutineScope, projectId, false, regionLoaderCallback, object : DeviceListLoaderListener {
            override fun onLoadDevices(deviceList: ArrayList<SMBCloudSDKRegionDeviceBean>) {
            }

            override fun onFinish(errorCode: Int) {
            }
        }) { _, _ -> }
    }

    /**
     * Has the same producer and consumer shape as the device list. The region loader's single
     * finished report feeds both the channel and the suspension. With withDevices set, each region
     * then starts its own device load with storages, all in the same scope.
     */
    private fun loadRegionList(
        scope: CoroutineScope,
        projectId: String,
        withDevices: Boolean,
        callback: RegionLoaderCallback,
        loaderListener: DeviceListLoaderListener,
        storageCallback: (Int, ArrayList<SMBCloudSDKDeviceStoragePair>) -> Unit
    ) {
        // 只保留最新一次的区域列表结果
        val regionListChannel =
            Channel<Triple<Int, ArrayList<SMBCloudSDKRegionBean>, Boolean>>(1, BufferOverflow.DROP_OLDEST)
        // Read by the completion handler to stop the native region request. It stays 0 if the job
        // is cancelled before the call.
        val requestId = LongRefVolatile(0)
        // Launched without a dispatcher, so it runs on whatever dispatcher the scope supplies.
        val job = scope.launch {
            val regionList = suspendCancellableCoroutine<ArrayList<SMBCloudSDKRegionBean>> { cont ->
                requestId.pointer = cloudReqGetRegionListNative(
                    projectId,
                    _selectServer == SelectServer.PUBLIC,
                    regionLoader { code, list, isFinished ->
                    regionListChannel.trySend(Triple(code, list, isFinished))
                    // Resumes only once and only while the continuation is still active.
                    if (isFinished && cont.isActive) {
                        cont.resume(list)
                    }
                })
            }
            if (withDevices) {
                // Starts one device-list request per region, each with loadStorage true. For
                // example, four regions start four device loads and up to four storage loads, each
                // stopped by its own completion handler.
                for (regionBean in regionList) {
                    cloudReqGetDeviceListV2(scope, projectId, regionBean.regionId, false, true, loaderListener, storageCallback)
                }
            }
        }
        // Closes the region channel so the listener loop ends, then stops the native region
        // request.
        job.invokeOnCompletion {
            regionListChannel.close()
            cloudReqStopLoadRegionListNative(requestId.pointer)
        }
        // Forwards each region item to the callback, and calls onFinish with the loader's code for
        // the finished item.
        scope.launch {
            for ((code, regionList, isFinished) in regionListChannel) {
                callback.onLoadRegions(regionList)
                if (isFinished) {
                    callback.onFinish(code)
                }
            }
        }
    }

    fun cloudReqGetResetPasswordVerifyCode(
        coroutineScope: CoroutineScope,
        cloudUserName: String,
        requestCallback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The callback receives the helper's code directly.
            requestCallback.invoke(CloudRequests.susGetResetPasswordVerifyCode(cloudUserName))
        }
    }

    fun cloudReqGetStorageList(
        coroutineScope: CoroutineScope,
        devId: String,
        storageCallback: (Int, ArrayList<SMBCloudSDKStorageBean>) -> Unit
    ) {
        // Wraps the list form with a one-item id list and picks that device's pair. If the result
        // has no pair for devId, an empty list is passed instead.
        cloudReqGetStorageList(coroutineScope, arrayListOf(devId)) { code, storagePairList ->
            val storageList = storagePairList.firstOrNull { it.deviceId == devId }?.storageList ?: arrayListOf()
            storageCallback.invoke(code, storageList)
        }
    }

    internal fun cloudReqGetStorageList(
        coroutineScope: CoroutineScope,
        devIds: ArrayList<String>,
        storageCallback: (Int, ArrayList<SMBCloudSDKDeviceStoragePair>) -> Unit
    ) {
        // Created fresh for each call, so concurrent storage requests never mix results. It
        // gathers every reported pair before the final code is delivered.
        val storagePairList = ArrayList<SMBCloudSDKDeviceStoragePair>()
        val requestId = LongRefVolatile(0)
        val job = coroutineScope.launch(Dispatchers.Main) {
            // Resumes with the final code only. The gathered pairs are read from storagePairList
            // after resumption.
            val resultCode = suspendCancellableCoroutine<Int> { cont ->
                requestId.pointer = cloudReqGetStorageListNative(devIds, storageLoader { code, pairList, isFinished ->
                    storagePairList.addAll(pairList)
                    if (isFinished && cont.isActive) {
                        cont.resume(code)
                    }
                })
            }
            storageCallback.invoke(resultCode, storagePairList)
        }
        // Stops the native storage request on completion or cancellation. If the job was cancelled
        // before the native call, the id passed is 0.
        job.invokeOnCompletion {
            cloudReqStopStorageListNative(requestId.pointer)
        }
    }

    // 切换项目，获取Project信息
    @Suppress("UNCHECKED_CAST")
    fun cloudReqLoadProjectRegionTree(
        coroutineScope: CoroutineScope,
        projectId: String,
        projectRegionTreeListener: ProjectRegionTreeListener
    ) {
        // Fans the tree load out over conflated channels for regions, device batches and storage
        // batches, each drained by its own listener coroutine. A producer awaits the whole load
        // and then sends the "finished" marker on each channel. A conflated channel keeps only the
        // newest unread item, so if items arrive faster than the listener takes them, only the
        // latest one reaches it.
        val projectChannel = Channel<Any>(Channel.CONFLATED)
        // 获取region列表
        val regionListChannel = Channel<Any>(Channel.CONFLATED)
        val deviceListChannel = Channel<Any>(Channel.CONFLATED)
        val storageListChannel = Channel<Any>(Channel.CONFLATED)
        val totalDeviceList = arrayListOf<SMBCloudSDKRegionDeviceBean>()

        coroutineScope.launch {
            // Returns only after every region's devices and their storages have been sent, because
            // each nested load is awaited in turn.
            loadProjectRegionsAndDevices(
                projectId,
                coroutineScope,
                regionListChannel,
                deviceListChannel,
                storageListChannel
            )
            // 通知各处理协程加载结束
            regionListChannel.send("finished")
            deviceListChannel.send("finished")
            storageListChannel.send("finished")
        }

        coroutineScope.launch {
            while (true) {
                // Compares each item with the marker using equals; any other item is cast to the
                // region list type.
                val item = regionListChannel.receive()
                if (item == "finished") {
                    break
                } else {
                    projectRegionTreeListener.onLoadRegions(item as ArrayList<SMBCloudSDKRegionBean>)
                }
            }
        }

        // 中间处理
        coroutineScope.launch {
            while (true) {
                val item = deviceListChannel.receive()
                if (item == "finished") {
                    break
                } else {
                    val deviceBeanList = item as ArrayList<SMBCloudSDKRegionDeviceBean>
                    // Collects every device batch the consumer receives, in arrival order.
                    totalDeviceList.addAll(deviceBeanList)
                    projectRegionTreeListener.onLoadDevices(deviceBeanList)
                }
            }
        }

        // 结束处理
        val job = coroutineScope.launch {
            while (true) {
                val item = storageListChannel.receive()
                if (item == "finished") {
                    // Always reports EC_OK, because the nested loaders ignore the per-request
                    // codes.
                    projectRegionTreeListener.onFinish(EC_OK)
                    break
                } else {
                    projectRegionTreeListener.onLoadStorages(item as ArrayList<SMBCloudSDKDeviceStoragePair>)
                }
            }
        }
        // Runs when the storage consumer ends or the scope is cancelled, and closes all four
        // channels.
        job.invokeOnCompletion {
            projectChannel.close()
            regionListChannel.close()
            deviceListChannel.close()
            storageListChannel.close()
        }
    }

    /**
     * Suspends until the region loader's finished report has been fully handled. By then the
     * region list has been sent and each region's devices and storages awaited in turn.
     */
    private suspend fun loadProjectRegionsAndDevices(
        projectId: String,
        scope: CoroutineScope,
        regionListChannel: Channel<Any>,
        deviceListChannel: Channel<Any>,
        storageListChannel: Channel<Any>
    ) {
        val isPublicServer = _selectServer == SelectServer.PUBLIC
        suspendCancellableCoroutine<Unit> { cont ->
            regionListRequest.pointer = cloudReqGetRegionListNative(projectId, isPublicServer, regionLoader { _, regionList, isFinished ->
                scope.launch {
                    regionListChannel.send(regionList)
                    for (regionBean in regionList) {
                        // Awaits each region before the next one, so devices and storages arrive
                        // region by region.
                        loadRegionDevices(projectId, regionBean.regionId, scope, deviceListChannel, storageListChannel)
                    }
                    if (isFinished && cont.isActive) {
                        cont.resume(Unit)
                    }
                }
            })
            val requestId = regionListRequest.pointer
            cont.invokeOnCancellation { cloudReqStopLoadRegionListNative(requestId) }
        }
    }

    /**
     * Always asks for a refreshed device list, and resumes only after the batch is sent and its
     * storage load has finished.
     */
    private suspend fun loadRegionDevices(
        projectId: String,
        regionId: String,
        scope: CoroutineScope,
        deviceListChannel: Channel<Any>,
        storageListChannel: Channel<Any>
    ) {
        suspendCancellableCoroutine<Unit> { cont ->
            deviceListRequest.pointer = cloudReqGetDeviceListV2Native(projectId, regionId, true, monitorLoader { _, deviceList, isFinished ->
                scope.launch {
                    deviceListChannel.send(deviceList)
                    // Loads storages for this batch's device ids and waits for them before this
                    // region counts as done.
                    loadDeviceStorages(scope, ArrayList(deviceList.map { it.deviceId }), storageListChannel)
                    if (isFinished && cont.isActive) {
                        cont.resume(Unit)
                    }
                }
            })
            val requestId = deviceListRequest.pointer
            cont.invokeOnCancellation { cloudReqStopDeviceListV2Native(requestId) }
        }
    }

    /**
     * Sends the gathered storage pairs for one batch of device ids and resumes after the finished
     * report. Cancellation stops the native request through the local id copy.
     */
    private suspend fun loadDeviceStorages(
        scope: CoroutineScope,
        devIds: ArrayList<String>,
        storageListChannel: Channel<Any>
    ) {
        suspendCancellableCoroutine<Unit> { cont ->
            storageListRequest.pointer = cloudReqGetStorageListNative(devIds, storageLoader { _, storagePairList, isFinished ->
                scope.launch {
                    storageListChannel.send(storagePairList)
                    if (isFinished && cont.isActive) {
                        cont.resume(Unit)
                    }
                }
            })
            val requestId = storageListRequest.pointer
            cont.invokeOnCancellation { cloudReqStopStorageListNative(requestId) }
        }
    }

    internal fun cloudReqPlaybackList(
        coroutineScope: CoroutineScope,
        searchTime: Long,
        playbackIDs: Array<PlaybackID>,
        isRefresh: Boolean,
        onFetchPlaybackListCallback: (Int, PlaybackID) -> Unit
    ) {
        // Captured by the completion handler. It stays 0 if the job ends before the native call
        // returns an id.
        var fetchId = 0
        val job = coroutineScope.launch(Dispatchers.Main) {
            suspendCancellableCoroutine<Unit> { cont ->
                var remaining = playbackIDs.size
                fetchId = cloudReqPlaybackListNative(searchTime, playbackIDs, isRefresh) { code, playbackID ->
                    onFetchPlaybackListCallback.invoke(code, playbackID)
                    remaining--
                    if (remaining <= 0 && cont.isActive) {
                        cont.resume(Unit)
                    }
                }
            }
        }
        // Cancels the native fetch on completion or cancellation, using the id returned by the
        // native call.
        job.invokeOnCompletion {
            cancelFetchEventNative(fetchId)
        }
    }

    fun cloudReqPrivateLogin(
        coroutineScope: CoroutineScope,
        serverHost: String,
        port: Int,
        userName: String,
        password: String,
        requestCallback: (SMBCloudSDKPrivateLoginResponse) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The whole private login response object is passed to the callback.
            requestCallback.invoke(CloudRequests.susPrivateLogin(serverHost, port, userName, password))
        }
    }

    fun cloudReqPublicLogin(
        coroutineScope: CoroutineScope,
        isSubAccount: Boolean,
        userName: String,
        password: String,
        requestCallback: (SMBCloudSDKCloudLoginResponse) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Public login goes through CloudRequests and the callback receives its response
            // object.
            requestCallback.invoke(CloudRequests.susPublicLogin(isSubAccount, userName, password))
        }
    }

    fun cloudReqQueryRoleList(
        coroutineScope: CoroutineScope,
        enterpriseId: String,
        roleNameLike: String?,
        roleListCallback: (SMBCloudSDKRoleListResult) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // A null roleNameLike is passed to the helper as null.
            roleListCallback.invoke(CloudRequests.susQueryRoleList(enterpriseId, roleNameLike))
        }
    }

    fun cloudReqQueryRoleListByPage(
        coroutineScope: CoroutineScope,
        enterpriseId: String,
        roleNameLike: String?,
        pageIndex: Int,
        pageSize: Int,
        callback: (SMBCloudSDKRoleListResult) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Paged form of the role query, with page index and size passed to the helper.
            callback.invoke(CloudRequests.susQueryRoleListByPage(enterpriseId, roleNameLike, pageIndex, pageSize))
        }
    }

    fun cloudReqResetBusinessAccountPassword(
        coroutineScope: CoroutineScope,
        cloudUserName: String,
        password: String,
        verifyCode: String,
        requestCallback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The callback receives the helper's code for the reset request.
            requestCallback.invoke(
                CloudRequests.susResetBusinessAccountPassword(cloudUserName, password, verifyCode)
            )
        }
    }

    fun cloudReqSetOwnPassword(
        coroutineScope: CoroutineScope,
        oldPassword: String,
        newPassword: String,
        requestCallback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Sends both passwords to the native layer and suspends until its result code arrives.
            val resultCode = suspendCancellableCoroutine<Int> { cont ->
                cloudReqSetOwnPasswordNative(oldPassword, newPassword) { code ->
                    cont.resume(code)
                }
            }
            requestCallback.invoke(resultCode)
        }
    }

    fun cloudReqSyncSingleDevInfo(
        coroutineScope: CoroutineScope,
        devId: String,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The callback receives the helper's sync result code.
            callback.invoke(CloudRequests.susSyncSingleDevInfo(devId))
        }
    }

    /**
     * 按父子关系重新排列区域列表，顶层区域默认展开
     */
    fun devBuildRegionTreeList(regionBeanList: ArrayList<SMBCloudSDKRegionBean>) {
        // Works on a copy and rebuilds the caller's list in place, depth first. isSelected marks
        // entries not yet placed: it is set for all, then cleared as each region is added, so no
        // region is placed twice. For example, root A with children B and C, where B has child D,
        // gives A, B, D, C. A region listed before its parent is placed at top level.
        val allRegionList = ArrayList(regionBeanList)
        regionBeanList.clear()
        for (regionBean in allRegionList) {
            regionBean.isSelected = true
            // Cleared so that ancestor lists from an earlier call are not carried over.
            regionBean.parentRegionIdList.clear()
        }
        buildRegionTree(allRegionList, allRegionList, regionBeanList)
        for (regionBean in regionBeanList) {
            // Expanded exactly when no ancestor was recorded, which means top-level entries only.
            regionBean.isExpand = regionBean.parentRegionIdList.isEmpty()
        }
    }

    private fun buildRegionTree(
        allRegionList: List<SMBCloudSDKRegionBean>,
        levelRegionList: List<SMBCloudSDKRegionBean>,
        resultList: ArrayList<SMBCloudSDKRegionBean>
    ) {
        // Appends each region that is still marked, unmarks it, and follows it at once with its
        // subtree. Children are found by scanning the whole list for a matching parentRegionId,
        // and only when the parent's hasChildren is true.
        for (regionBean in levelRegionList) {
            if (regionBean.isSelected) {
                resultList.add(regionBean)
                regionBean.isSelected = false
                if (regionBean.hasChildren) {
                    val childList = allRegionList.filter { it.parentRegionId == regionBean.regionId }
                    if (childList.isNotEmpty()) {
                        for (childBean in childList) {
                            // Records ancestors nearest first. For example, D under B under A gets
                            // the list [B, A].
                            childBean.parentRegionIdList.add(regionBean.regionId)
                            childBean.parentRegionIdList.addAll(regionBean.parentRegionIdList)
                        }
                        buildRegionTree(allRegionList, childList, resultList)
                    }
                }
            }
        }
    }

    fun devDeleteDeviceCoverUri(devId: String) {
        // Deletes only the native record for this device's cover.
        deleteDeviceCoverUriNative(devId)
    }

    fun devGetDeviceCoverUri(devId: String): String {
        // Returns the cover URI string as the native layer reports it.
        return devGetDeviceCoverUriNative(devId)
    }

    fun devGetDeviceInfoBean(devId: String, forSetting: Boolean): SMBCloudSDKDeviceInfoBean {
        // Falls back to a bean built from devId alone when the native layer returns null, so
        // callers never receive null.
        return devGetDeviceInfoBeanNative(devId, forSetting) ?: SMBCloudSDKDeviceInfoBean(devId)
    }

    fun devGetNewZoomInOutManager(
        coroutineScope: CoroutineScope,
        deviceInfo: SMBCloudSDKDeviceInfoBean
    ): IZoomInOutManager {
        // Creates a new manager on every call, bound to the given scope and device info.
        return ZoomInOutManagerImpl(coroutineScope, deviceInfo)
    }

    fun devGetPTZMotorManager(
        coroutineScope: CoroutineScope,
        deviceInfo: SMBCloudSDKDeviceInfoBean
    ): IPTZMotorManager {
        // Also creates a new manager on every call.
        return PTZMotorManagerImpl(coroutineScope, deviceInfo)
    }

    fun devIsDeviceInfoLoadSuccess(devId: String): Boolean {
        // Answers from the native per-device load state, which devResetDeviceInfoLoadState resets.
        return devIsDeviceInfoLoadSuccessNative(devId)
    }

    /**
     * 将通道设备合并到所属NVR的通道列表中
     */
    fun devMergeChannelListToNVR(regionDeviceList: ArrayList<SMBCloudSDKRegionDeviceBean>) {
        // Rebuilds the caller's list in place without channel entries, then gives each NVR its
        // channels by parentId, sorted by ascending channelId. For example, NVR N with channel
        // entries 3 and 1 leaves only N at top level, with channelDeviceList [1, 3]. Channel
        // entries whose NVR is not in the list are dropped.
        val allDeviceList = ArrayList(regionDeviceList)
        regionDeviceList.clear()
        regionDeviceList.addAll(allDeviceList.filter { !it.isChannelIPC() })
        val nvrList = regionDeviceList.filter { it.isNVR() }
        for (nvrBean in nvrList) {
            val channelList = allDeviceList.filter { it.isChannelIPC() && it.parentId == nvrBean.deviceId }
            nvrBean.channelDeviceList.clear()
            nvrBean.channelDeviceList.addAll(channelList)
            nvrBean.channelDeviceList.sortWith { first, second -> first.channelId - second.channelId }
        }
    }

    fun devReqFormatSD(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        deviceStorageBean: DeviceStorageBean,
        diskName: String,
        formatCallback: DeviceFormatCallback
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Calls onRequest on Main before the helper starts. Progress and the result reach
            // formatCallback from inside the helper.
            formatCallback.onRequest()
            DeviceRequests.susFormatSD(deviceForSetting, deviceStorageBean, diskName, formatCallback)
        }
    }

    fun devReqGetAudioVolume(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        callback: (Pair<Int, SMBCloudSDKVolumeBean>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The callback gets the helper's Pair of code and volume bean.
            callback.invoke(DeviceRequests.susGetAudioVolume(deviceForSetting))
        }
    }

    fun devReqGetImageSwitch(
        coroutineScope: CoroutineScope,
        dev: SMBCloudSDKDeviceInfoBean,
        callback: (SMBCloudSDKImageSwitchBean) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The callback gets the image-switch bean as the helper builds it.
            callback.invoke(DeviceRequests.susGetImageSwitch(dev))
        }
    }

    fun devReqGetPTZStatus(
        coroutineScope: CoroutineScope,
        dev: SMBCloudSDKDeviceInfoBean,
        callback: (Int, Float) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Splits the helper's Pair into a code and a float value for the callback.
            val result = DeviceRequests.susGetPTZStatus(dev)
            callback.invoke(result.first, result.second)
        }
    }

    fun devReqGetSDInfo(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        deviceStorageBean: DeviceStorageBean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The callback receives the code; the SD details are written by the helper.
            callback.invoke(DeviceRequests.susGetSDInfo(deviceForSetting, deviceStorageBean))
        }
    }

    fun devReqGetSmartDetectionBean(
        coroutineScope: CoroutineScope,
        deviceInfoBean: SMBCloudSDKDeviceInfoBean,
        detectionType: Int,
        loadSwitchInfo: Boolean,
        loadSensitivityInfo: Boolean,
        loadRegionInfo: Boolean,
        loadScheduleInfo: Boolean,
        loadAlarmModeInfo: Boolean,
        loadMsgPushInfo: Boolean,
        loadAlarmInfo: Boolean,
        callback: (SMBCloudSDKSmartDetectionBean) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Delegates to the suspend form, which loads the detection bean and then its
            // message-push and alarm parts.
            callback.invoke(
                susDevReqGetSmartDetectionBean(
                    deviceInfoBean,
                    detectionType,
                    loadSwitchInfo,
                    loadSensitivityInfo,
                    loadRegionInfo,
                    loadScheduleInfo,
                    loadAlarmModeInfo,
                    loadMsgPushInfo,
                    loadAlarmInfo
                )
            )
        }
    }

    fun devReqGetUserDefAudioAlarmList(
        coroutineScope: CoroutineScope,
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The audio alarm list is written into detectionBean by the helper, and only a code
            // comes back.
            callback.invoke(SmartDetectionRequests.susGetUserDefAudioAlarmList(deviceInfo, detectionBean))
        }
    }

    fun devReqGetVideoOSDInfo(
        coroutineScope: CoroutineScope,
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        callback: (SMBCloudSDKVideoOSDInfo) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The callback gets the OSD info object from the helper.
            callback.invoke(DeviceRequests.susGetVideoOSDInfo(deviceInfo))
        }
    }

    fun devReqLoadDeviceInfoForSetting(
        coroutineScope: CoroutineScope,
        devId: String,
        requestCallback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The callback receives the code from loading the device's settings info.
            requestCallback.invoke(DeviceRequests.susLoadDeviceInfoForSetting(devId))
        }
    }

    fun devReqModifyDeviceName(
        coroutineScope: CoroutineScope,
        devId: String,
        deviceName: String,
        requestCallback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val resultCode = DeviceRequests.susModifyDeviceName(devId, deviceName)
            // Updates the native cache only on success, so a failed rename leaves the cached name
            // as it was.
            if (resultCode == EC_OK) {
                devUpdateDeviceNameNative(devId, deviceName)
            }
            requestCallback.invoke(resultCode)
        }
    }

    fun devReqMotorStop(
        coroutineScope: CoroutineScope,
        dev: SMBCloudSDKDeviceInfoBean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Each motor and zoom request returns the helper's code unchanged.
            callback.invoke(DeviceRequests.susMotorStop(dev))
        }
    }

    fun devReqMotorZoom(
        coroutineScope: CoroutineScope,
        dev: SMBCloudSDKDeviceInfoBean,
        zoomDirection: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            callback.invoke(DeviceRequests.susMotorZoom(dev, zoomDirection))
        }
    }

    fun devReqPTZSwitchZoom(
        coroutineScope: CoroutineScope,
        dev: SMBCloudSDKDeviceInfoBean,
        zoomRatio: Float,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            callback.invoke(DeviceRequests.susPTZSwitchZoom(dev, zoomRatio))
        }
    }

    fun devReqSetAIPeopleEnhance(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        enable: Boolean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Like the other smart-detection setters, this passes detectionBean to
            // SmartDetectionRequests and forwards its code.
            callback.invoke(
                SmartDetectionRequests.susSetAIPeopleEnhance(deviceForSetting, detectionBean, detectionType, enable)
            )
        }
    }

    fun devReqSetAlarmingScheduleBeans(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        recordPlanBeanList: ArrayList<SMBCloudSDKSmartDetectionBean.RecordPlanBean>,
        detectionType: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Sends the whole list of record plans for the given detection type.
            callback.invoke(
                SmartDetectionRequests.susSetAlarmingScheduleBeans(
                    deviceForSetting,
                    detectionBean,
                    recordPlanBeanList,
                    detectionType
                )
            )
        }
    }

    fun devReqSetDetectionSensibility(
        coroutineScope: CoroutineScope,
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        sensibility: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Passes the sensibility value to the helper without checking its range.
            callback.invoke(
                SmartDetectionRequests.susSetDetectionSensibility(deviceInfo, detectionBean, detectionType, sensibility)
            )
        }
    }

    fun devReqSetDetectionSwitch(
        coroutineScope: CoroutineScope,
        deviceForRequest: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        enable: Boolean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            callback.invoke(
                SmartDetectionRequests.susSetDetectionSwitch(deviceForRequest, detectionBean, detectionType, enable)
            )
        }
    }

    fun devReqSetDeviceAlarmEnabled(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        enable: Boolean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // A device-level alarm switch, so no detection type is passed.
            callback.invoke(SmartDetectionRequests.susSetDeviceAlarmEnabled(deviceForSetting, detectionBean, enable))
        }
    }

    fun devReqSetImageSwitch(
        coroutineScope: CoroutineScope,
        dev: SMBCloudSDKDeviceInfoBean,
        switchMode: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Passes switchMode to the helper without checking it.
            callback.invoke(DeviceRequests.susSetImageSwitch(dev, switchMode))
        }
    }

    fun devReqSetLineCrossingDetectRegionInfo(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        regionInfoList: ArrayList<SMBCloudSDKSmartDetectionBean.LineCrossingDetectRegionInfo>,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Line-crossing regions use their own info type, separate from RegionInfo.
            callback.invoke(
                SmartDetectionRequests.susSetLineCrossingDetectRegionInfo(deviceForSetting, detectionBean, regionInfoList)
            )
        }
    }

    fun devReqSetMicrophoneVolume(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        volume: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Passes the volume to the helper without checking its range.
            callback.invoke(DeviceRequests.susSetMicrophoneVolume(deviceForSetting, volume))
        }
    }

    fun devReqSetMsgPushSwitch(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        enable: Boolean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            callback.invoke(SmartDetectionRequests.susSetMsgPushSwitch(deviceForSetting, detectionBean, enable))
        }
    }

    fun devReqSetSmartDetectionRegionInfo(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        regionInfoList: ArrayList<SMBCloudSDKSmartDetectionBean.RegionInfo>,
        detectionType: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Sends region info for the given detection type.
            callback.invoke(
                SmartDetectionRequests.susSetSmartDetectionRegionInfo(
                    deviceForSetting,
                    detectionBean,
                    regionInfoList,
                    detectionType
                )
            )
        }
    }

    fun devReqSetSmartEventAlarmAudioTypeOrPlayTimes(
        coroutineScope: CoroutineScope,
        deviceForRequest: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        audioType: Int,
        playTimes: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Sends audio type and play count together in one request.
            callback.invoke(
                SmartDetectionRequests.susSetSmartEventAlarmAudioTypeOrPlayTimes(
                    deviceForRequest,
                    detectionBean,
                    detectionType,
                    audioType,
                    playTimes
                )
            )
        }
    }

    fun devReqSetSmartEventAlarmMode(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        enableSound: Boolean,
        enableLight: Boolean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Sends the sound and light switches together in one request.
            callback.invoke(
                SmartDetectionRequests.susSetSmartEventAlarmMode(
                    deviceForSetting,
                    detectionBean,
                    detectionType,
                    enableSound,
                    enableLight
                )
            )
        }
    }

    fun devReqSetSmartEventMsgPushSwitch(
        coroutineScope: CoroutineScope,
        deviceForRequest: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        detectionType: Int,
        enable: Boolean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Per-detection-type push switch, unlike the device-level devReqSetMsgPushSwitch.
            callback.invoke(
                SmartDetectionRequests.susSetSmartEventMsgPushSwitch(deviceForRequest, detectionBean, detectionType, enable)
            )
        }
    }

    fun devReqSetSpeakerVolume(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        volume: Int,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Like the microphone setter, this forwards the volume unchanged.
            callback.invoke(DeviceRequests.susSetSpeakerVolume(deviceForSetting, volume))
        }
    }

    fun devReqSetStorageLoopStatus(
        coroutineScope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        deviceStorageBean: DeviceStorageBean,
        loopEnabled: Boolean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Sets the loop flag for the given storage and forwards the helper's code.
            callback.invoke(DeviceRequests.susSetStorageLoopStatus(deviceForSetting, deviceStorageBean, loopEnabled))
        }
    }

    fun devReqSetVideoOSDInfo(
        coroutineScope: CoroutineScope,
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        osdInfo: SMBCloudSDKVideoOSDInfo,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Sends the edited OSD info and forwards the code.
            callback.invoke(DeviceRequests.susSetVideoOSDInfo(deviceInfo, osdInfo))
        }
    }

    fun devReqStartDoManualAlarm(
        coroutineScope: CoroutineScope,
        dev: SMBCloudSDKDeviceInfoBean,
        callback: (Pair<Int, Int>) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // The callback gets the helper's Pair of two integers.
            callback.invoke(DeviceRequests.susStartDoManualAlarm(dev))
        }
    }

    fun devReqStopDoManualAlarm(
        coroutineScope: CoroutineScope,
        dev: SMBCloudSDKDeviceInfoBean,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Stops the manual alarm and forwards the code.
            callback.invoke(DeviceRequests.susStopDoManualAlarm(dev))
        }
    }

    fun devReqUpdateFormatProgress(
        scope: CoroutineScope,
        deviceForSetting: SMBCloudSDKDeviceInfoBean,
        deviceStorageBean: DeviceStorageBean,
        diskName: String,
        formatCallback: DeviceFormatCallback
    ) {
        // Unlike devReqFormatSD, this calls onRequest synchronously on the caller's thread before
        // launching. The scope is also handed to the helper.
        formatCallback.onRequest()
        scope.launch(Dispatchers.Main) {
            DeviceRequests.susUpdateFormatProgress(deviceForSetting, deviceStorageBean, diskName, formatCallback, scope)
        }
    }

    fun devResetDeviceInfoLoadState(devId: String) {
        // Resets the native load state, after which devIsDeviceInfoLoadSuccess reflects a new
        // load.
        devReSetDeviceInfoLoadStateNative(devId)
    }

    private fun devLoadDeviceInfoDatabase(
        accountName: String,
        enable: Boolean,
        function: (() -> Unit)?
    ) {
        // Runs on a new main scope of its own, so cancelling a caller's scope does not stop it. An
        // empty account name is passed when the database is disabled, and function runs after the
        // native call returns.
        getNewMainScope().launch {
            devLoadDeviceInfoDatabaseNative(if (enable) accountName else "")
            function?.invoke()
        }
    }

    fun getAllMonitorInfoFromDB(): ArrayList<SMBCloudSDKRegionDeviceBean> {
        // Returns whatever list the native database layer holds for the current account setup.
        return getAllMonitorInfoFromDBNative()
    }

    fun getMonitorInfoFromDB(devId: String): SMBCloudSDKRegionDeviceBean? {
        // Returns null when the native layer has no record for devId.
        return getMonitorInfoFromDBNative(devId)
    }

    fun saveAllMonitorInfoToDB(deviceBeanList: ArrayList<SMBCloudSDKRegionDeviceBean>) {
        // Flattens each NVR's channel list right after the NVR. For example, [NVR(ch1, ch2), IPC]
        // saves NVR, ch1, ch2, IPC, which undoes the grouping made by devMergeChannelListToNVR.
        val saveList = ArrayList<SMBCloudSDKRegionDeviceBean>()
        for (deviceBean in deviceBeanList) {
            saveList.add(deviceBean)
            if (deviceBean.isNVR()) {
                saveList.addAll(deviceBean.channelDeviceList)
            }
        }
        saveAllMonitorInfoToDBNative(saveList)
    }

    fun updateMonitorInfoFromDB(deviceBean: SMBCloudSDKRegionDeviceBean) {
        // Writes a single device bean back through the native layer.
        updateMonitorInfoFromDBNative(deviceBean)
    }

    internal fun getCipher(password: String, type: Int, nonce: String, key: String): String {
        // Forwards all four values to the native layer and returns its string.
        return getCipherNative(password, type, nonce, key)
    }

    internal fun getClientID(playbackID: PlaybackID): String {
        val clientID = getClientIDNative(playbackID)
        // An empty native result becomes DEFAULT_CLIENT_ID.
        return if (clientID.isEmpty()) DEFAULT_CLIENT_ID else clientID
    }

    internal fun getPlaybackList(playbackID: PlaybackID, eventTypeArray: IntArray): List<PlaybackSearchVideoItemInfo> {
        // Converts the event-type array to a single Int through
        // SMBCloudSDKConstants.Playback.getEventType before the native query.
        return getPlaybackListNative(playbackID, SMBCloudSDKConstants.Playback.getEventType(eventTypeArray))
    }

    internal fun getPlaybackTime(playbackID: PlaybackID, time: Long): LongArray {
        // Returns the LongArray the native layer builds for this playback id and time.
        return getPlaybackTimeNative(playbackID, time)
    }

    internal fun getPlayerFinishInfo(finishCode: Int, isPlayback: Boolean): String {
        // Returns the native text for a player finish code, which differs for playback and live
        // play.
        return getPlayerFinishInfoNative(finishCode, isPlayback)
    }

    internal fun hasEventsOnDate(date: Long): Boolean {
        // Returns the native answer for whether the given date has events.
        return hasEventsOnDateNative(date)
    }

    internal fun sanityCheck(value: String, subType: InputStringType, minLength: Int, maxLength: Int): SanityCheckResult {
        // Passes the enum's ordinal, so reordering InputStringType's constants changes what the
        // native check receives.
        return sanityCheckNative(value, subType.ordinal, minLength, maxLength)
    }

    internal fun searchYearDates(
        coroutineScope: CoroutineScope,
        playbackIDs: Array<PlaybackID>,
        year: String,
        callback: (Int) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            // Suspends until the native year search reports a code, then invokes the callback on
            // Main.
            val resultCode = suspendCancellableCoroutine<Int> { cont ->
                searchYearDatesNative(playbackIDs, year) { code ->
                    cont.resume(code)
                }
            }
            callback.invoke(resultCode)
        }
    }

    /**
     * EC_OK gives an empty string, any re-login code a fixed re-login message, the listed codes
     * their fixed text, and anything else the native message. For example, -20652 takes the
     * re-login branch before the map is consulted.
     */
    fun getErrorCodeMessage(errorCode: Int): String {

        if (errorCode == EC_OK) {
            return ""
        }

        if (isReLoginRequired(errorCode)) {
            return "用户重新登陆"
        }

        val predefinedMessages: Map<Int, String> = mapOf(
            EC_GENERAL to "网络错误",
            EC_TIMEOUT to "操作超时",
            EC_BUSY to "系统忙",
            EC_DEVICE_NOT_FOUND to "设备不存在",
            EC_DEVICE_LIST_FULL to "设备已经达到数量上限",
            EC_DEVICE_EXISTED to "已添加此设备，无需重复添加",
            EC_NOT_SUPPORTED to "设备版本过低",
            EC_NET_ERROR to "网络连接失败，请稍后再试",
            EC_INSUFFICIENT_SPACE to "存储空间不足",
            EC_DEVICE_OFFLINE to "设备已离线，请重新刷新设备列表",
        )
        // 检查是否是预定义的错误代码
        return predefinedMessages[errorCode] ?: getErrorCodeMsgNative(errorCode)
    }

    fun getNewMainScope(): CoroutineScope {
        // Each call creates an independent scope with its own SupervisorJob, so a failing child
        // does not cancel its siblings. Nothing in this object cancels such a scope.
        val mainJob = SupervisorJob()
        return CoroutineScope(Dispatchers.Main + mainJob)
    }

    fun getLifecycleScope(lifecycleOwner: LifecycleOwner): CoroutineScope {
        // Returns the owner's lifecycleScope, which is cancelled when that lifecycle is destroyed.
        return lifecycleOwner.lifecycleScope
    }

    fun isRequestSuccess(code: Int): Boolean {
        // Compares with 0, the same value as EC_OK.
        return code == 0
    }

    fun isRequestTimeout(code: Int): Boolean {
        // Only these three codes count as timeouts; all others, including EC_TIMEOUT, return
        // false.
        return code == -600107 || code == -600103 || code == -20002
    }

    suspend fun susDevReqGetMsgAlarmInfo(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        detectionBean: SMBCloudSDKSmartDetectionBean,
        loadMsgPushInfo: Boolean,
        loadAlarmInfo: Boolean
    ): Int {
        // Fills message-push and alarm info into the given detectionBean and returns the helper's
        // code.
        return SmartDetectionRequests.susGetMsgAlarmInfo(deviceInfo, detectionBean, loadMsgPushInfo, loadAlarmInfo)
    }

    suspend fun susDevReqGetSmartDetectionBean(
        deviceInfo: SMBCloudSDKDeviceInfoBean,
        detectionType: Int,
        loadSwitchInfo: Boolean,
        loadSensitivityInfo: Boolean,
        loadRegionInfo: Boolean,
        loadScheduleInfo: Boolean,
        loadAlarmModeInfo: Boolean,
        loadMsgPushInfo: Boolean,
        loadAlarmInfo: Boolean
    ): SMBCloudSDKSmartDetectionBean {
        // Loads the bean with the requested parts first, then adds message-push and alarm info to
        // the same bean. The second step's code is not used, so the returned bean holds whatever
        // that step managed to set.
        val detectionBean = SmartDetectionRequests.susGetSmartDetectionBean(
            deviceInfo,
            detectionType,
            loadSwitchInfo,
            loadSensitivityInfo,
            loadRegionInfo,
            loadAlarmModeInfo,
            loadScheduleInfo
        )
        susDevReqGetMsgAlarmInfo(deviceInfo, detectionBean, loadMsgPushInfo, loadAlarmInfo)
        return detectionBean
    }

    internal suspend fun susSMBSendCloudRequest(method: String, params: Any): Pair<Int, String> {
        SMBCloudSDKLog.fullD(TAG, "$method $params")
        return suspendCancellableCoroutine { cont ->
            val paramsJson = if (params is String) params else toJson(params)
            sendSMBCloudRequestNative(method, paramsJson) { code, data ->
                cont.resume(Pair(code, data))
            }
        }
    }

    internal suspend fun susSMBSendCloudRequestNotAnalyzeData(method: String, params: Any): Pair<Int, String> {
        return suspendCancellableCoroutine { cont ->
            val paramsJson = if (params is String) params else toJson(params)
            sendSMBCloudRequestNative(method, paramsJson) { code, data ->
                cont.resume(Pair(code, data))
            }
        }
    }

    internal suspend fun susSendDeviceRequest(
        devId: String,
        host: String,
        port: Int,
        isHttps: Boolean,
        channelId: Int,
        request: String,
        timeout: Int
    ): Pair<Int, String> {
        // Logs the raw request, then suspends until the native reply arrives with a code and a
        // data string.
        SMBCloudSDKLog.fullD(TAG, request)
        return suspendCancellableCoroutine { cont ->
            sendDeviceRequestNative(devId, host, port, isHttps, channelId, request, timeout) { code, data ->
                cont.resume(Pair(code, data))
            }
        }
    }

    internal suspend fun susCloudReqGetBizToken(): Pair<Int, String> {
        // Suspends until the native layer reports a code and the business token.
        return suspendCancellableCoroutine { cont ->
            cloudReqGetBizTokenNative { code, bizToken ->
                cont.resume(Pair(code, bizToken))
            }
        }
    }

    internal suspend fun susCloudReqGetStunUrl(): Pair<Int, String> {
        // Suspends until the native layer reports a code and the STUN URL.
        return suspendCancellableCoroutine { cont ->
            cloudReqGetStunUrlNative { code, stunUrl ->
                cont.resume(Pair(code, stunUrl))
            }
        }
    }

    /**
     * 请求处理结束后由native层回调，需要重新登录时通知token过期
     */
    private fun onResponseHandleFinish(code: Int, msg: String?) {
        // Sends every re-login code through the throttle, so a burst of failing responses causes
        // at most one logout per minute.
        if (isReLoginRequired(code)) {
            notifyTokenExpiredThrottled()
        }
    }

    // 一分钟内只通知一次token过期
    private fun notifyTokenExpiredThrottled() {
        synchronized(lock) {
            // The first expiry notifies; another 30 s later is ignored; one 61 s after the first
            // notifies again. The check and timestamp update happen under the lock, while the
            // logout runs later on the main looper.
            if (lastTokenExpiredNotifyTime == 0L || System.currentTimeMillis() - lastTokenExpiredNotifyTime > 60_000) {
                lastTokenExpiredNotifyTime = System.currentTimeMillis()
                Handler(Looper.getMainLooper()).post { expireSessionAndNotify() }
            }
        }
    }

    private fun expireSessionAndNotify() {
        // Clears the native token first, then logs out locally so the listener gets
        // onLastAccountLoginOut, and only then tells the app's handler.
        setTokenNative("")
        setSelectServer(SelectServer.INVALID)
        tokenExpiredHandler?.onTokenExpired()
    }

    /**
     * 网络状态监听
     */
    private fun createNetworkChangeReceiver(): BroadcastReceiver {
        // Every broadcast, whatever its intent, leads to onNetworkChanged. The receiver is stored
        // so unRegisterNetworkChangeReceiver can find it.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                onNetworkChanged()
            }
        }
        networkChangeReceiver = receiver
        return receiver
    }

    fun registerNetworkChangeReceiverAfterPrivacy() {
        // Listens for CONNECTIVITY_ACTION broadcasts. Registration goes through appContext, so
        // init has to run first.
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        appContext?.registerReceiver(createNetworkChangeReceiver(), filter)
        networkReceiverRegistered = true
    }

    internal fun onNetworkChanged() {
        // Returns early until registration, and again after unregistering. deInit unregisters
        // before clearing appContext, so a late call exits here instead of reaching the context
        // property's exception.
        if (!networkReceiverRegistered) {
            return
        }

        // Reads connectivity and the DNS pair, and passes both DNS values to the native layer.
        val hasNetwork = SMBCloudSDKCommonUtils.hasNetworkConnection(context)
        val dnsPair = SMBCloudSDKCommonUtils.getDnsPair(context)
        notifyNetworkChangedNative(hasNetwork, dnsPair.first, dnsPair.second)
    }

    fun unRegisterNetworkChangeReceiver() {
        // A second call finds no stored receiver and only resets the fields.
        networkChangeReceiver?.let {
            appContext?.unregisterReceiver(it)
        }
        networkChangeReceiver = null
        networkReceiverRegistered = false
    }

    /**
     * The native loaders report batches and then the end; these hand the batches, gathered, to the
     * (code, list, isFinished) form once the end comes.
     */
    private fun monitorLoader(cb: (Int, ArrayList<SMBCloudSDKRegionDeviceBean>, Boolean) -> Unit) =
        object : MonitorLoaderCallback {
            // Every loader call gets its own callback object and list, so concurrent loads never
            // share batches. onFinish always passes isFinished as true, which is why each consumer
            // sees a single item.
            private val all = ArrayList<SMBCloudSDKRegionDeviceBean>()
            override fun onLoadMonitors(monitorList: ArrayList<SMBCloudSDKRegionDeviceBean>, groupId: String) {
                all.addAll(monitorList)
            }

            override fun onFinish(err: Int) = cb(err, all, true)
        }

    /**
     * Has the same shape as monitorLoader, but gathers region batches for onFinish.
     */
    private fun regionLoader(cb: (Int, ArrayList<SMBCloudSDKRegionBean>, Boolean) -> Unit) =
        object : RegionLoaderCallback {
            private val all = ArrayList<SMBCloudSDKRegionBean>()
            override fun onLoadRegions(regionItemList: ArrayList<SMBCloudSDKRegionBean>) {
                all.addAll(regionItemList)
            }

            override fun onFinish(err: Int) = cb(err, all, true)
        }

    /**
     * Has the same shape again, for storage pairs. The stored code comes from onFinish's
     * resultCode.
     */
    private fun storageLoader(cb: (Int, ArrayList<SMBCloudSDKDeviceStoragePair>, Boolean) -> Unit) =
        object : StorageLoaderCallback {
            private val all = ArrayList<SMBCloudSDKDeviceStoragePair>()
            override fun onLoadStorages(storages: ArrayList<SMBCloudSDKDeviceStoragePair>) {
                all.addAll(storages)
            }

            override fun onFinish(resultCode: Int) = cb(resultCode, all, true)
        }

    /**
     * Takes the id returned by cloudReqPlaybackListNative.
     */
    private external fun cancelFetchEventNative(fetchId: Int)

    private external fun cloudPrivateLoginWithTokenNative(token: String, host: String, port: Int, isHttps: Boolean)

    private external fun cloudPublicLoginWithTokenNative(token: String, bizToken: String, stunUrl: String)

    private external fun cloudPublicSetServerInfoNative(serverUrl: String, serverRegion: String)

    @JvmName("cloudReqGetAllProjectInfoNative")
    internal external fun cloudReqGetAllProjectInfoNative(
        enterpriseId: String,
        pageIndex: Int,
        pageSize: Int,
        projectNameLike: String,
        callback: GetProjectListCallback
    )

    private external fun cloudReqGetBizTokenNative(callback: ErrorCodeWithStringCallback)

    /**
     * Returns the request id later passed to cloudReqStopDeviceListV2Native.
     */
    private external fun cloudReqGetDeviceListV2Native(
        projectId: String,
        regionId: String,
        refresh: Boolean,
        callback: MonitorLoaderCallback
    ): Long

    @JvmName("cloudReqGetEnterpriseListNative")
    internal external fun cloudReqGetEnterpriseListNative(callback: GetEnterpriseListCallback)

    /**
     * Returns the request id later passed to cloudReqStopLoadRegionListNative.
     */
    @JvmName("cloudReqGetRegionListNative")
    internal external fun cloudReqGetRegionListNative(
        projectId: String,
        isPublicServer: Boolean,
        callback: RegionLoaderCallback
    ): Long

    @JvmName("cloudReqGetResetPasswordVerifyCodeNative")
    internal external fun cloudReqGetResetPasswordVerifyCodeNative(
        cloudUserName: String,
        type: Int,
        callback: ErrorCodeCallback
    )

    /**
     * Returns the request id later passed to cloudReqStopStorageListNative.
     */
    @JvmName("cloudReqGetStorageListNative")
    internal external fun cloudReqGetStorageListNative(devIds: ArrayList<String>, callback: StorageLoaderCallback): Long

    private external fun cloudReqGetStunUrlNative(callback: ErrorCodeWithStringCallback)

    private external fun cloudReqLoadProjectNative(
        projectId: String,
        accountName: String,
        isPublicServer: Boolean,
        refresh: Boolean,
        callback: ProjectLoaderCallback
    ): Long

    private external fun cloudReqLogoutNative(callback: ErrorCodeCallback)

    private external fun cloudReqPlaybackListNative(
        searchTime: Long,
        playbackIDs: Array<PlaybackID>,
        isRefresh: Boolean,
        callback: OnFetchPlaybackListCallback
    ): Int

    @JvmName("cloudReqPrivateLoginNative")
    internal external fun cloudReqPrivateLoginNative(params: PrivateLoginParams, callback: ErrorCodeWithStringCallback)

    @JvmName("cloudReqPublicLoginNative")
    internal external fun cloudReqPublicLoginNative(params: CloudLoginParams, callback: ErrorCodeWithStringCallback)

    @JvmName("cloudReqResetBusinessAccountPasswordNative")
    internal external fun cloudReqResetBusinessAccountPasswordNative(
        cloudUserName: String,
        type: Int,
        password: String,
        verifyCode: String,
        callback: ErrorCodeCallback
    )

    @JvmName("cloudReqSetCurrentProjectNative")
    internal external fun cloudReqSetCurrentProjectNative(projectId: String, callback: ErrorCodeCallback)

    @JvmName("cloudReqSetOwnPasswordNative")
    internal external fun cloudReqSetOwnPasswordNative(
        oldPassword: String,
        newPassword: String,
        callback: ErrorCodeCallback
    )

    /**
     * Called with a stored id from completion and cancellation handlers, which pass 0 when no
     * request was started.
     */
    @JvmName("cloudReqStopDeviceListV2Native")
    internal external fun cloudReqStopDeviceListV2Native(requestId: Long)

    private external fun cloudReqStopLoadProjectNative(requestId: Long)

    @JvmName("cloudReqStopLoadRegionListNative")
    internal external fun cloudReqStopLoadRegionListNative(requestId: Long)

    @JvmName("cloudReqStopStorageListNative")
    internal external fun cloudReqStopStorageListNative(requestId: Long)

    private external fun deInitNative()

    private external fun deleteDeviceCoverUriNative(devId: String)

    private external fun devGetDeviceCoverUriNative(devId: String): String

    /**
     * May return null, which devGetDeviceInfoBean replaces with a bean built from the id.
     */
    private external fun devGetDeviceInfoBeanNative(devId: String, forSetting: Boolean): SMBCloudSDKDeviceInfoBean?

    private external fun devIsDeviceInfoLoadSuccessNative(devId: String): Boolean

    @JvmName("devLoadDeviceInfoDatabaseNative")
    internal external fun devLoadDeviceInfoDatabaseNative(accountName: String)

    @JvmName("devReSetDeviceInfoLoadStateNative")
    internal external fun devReSetDeviceInfoLoadStateNative(devId: String)

    /**
     * Returns its code directly rather than through a callback.
     */
    @JvmName("devReqLoadDeviceInfoForSettingBlockNative")
    internal external fun devReqLoadDeviceInfoForSettingBlockNative(devId: String, forceRefresh: Boolean): Int

    @JvmName("devUpdateDeviceNameNative")
    internal external fun devUpdateDeviceNameNative(devId: String, deviceName: String)

    @JvmName("devUpdateDeviceStateNative")
    internal external fun devUpdateDeviceStateNative(devId: String, isOnline: Boolean)

    private external fun getAllMonitorInfoFromDBNative(): ArrayList<SMBCloudSDKRegionDeviceBean>

    private external fun getCipherNative(password: String, type: Int, nonce: String, key: String): String

    private external fun getClientIDNative(playbackID: PlaybackID): String

    private external fun getErrorCodeMsgNative(errorCode: Int): String

    private external fun getMonitorInfoFromDBNative(devId: String): SMBCloudSDKRegionDeviceBean?

    private external fun getPlaybackListNative(playbackID: PlaybackID, eventType: Int): List<PlaybackSearchVideoItemInfo>

    private external fun getPlaybackTimeNative(playbackID: PlaybackID, time: Long): LongArray

    private external fun getPlayerFinishInfoNative(finishCode: Int, isPlayback: Boolean): String

    @JvmName("getPrivateLoginAuthKeyNative")
    internal external fun getPrivateLoginAuthKeyNative(): String

    @JvmName("getPrivateLoginAuthTypeNative")
    internal external fun getPrivateLoginAuthTypeNative(): String

    private external fun hasEventsOnDateNative(date: Long): Boolean

    private external fun initNative()

    /**
     * Called by init right after initNative.
     */
    private external fun initPipeManager(uuid: String, appVersion: String, appName: String)

    private external fun initProjectRegionTreeDBPathNative(path: String)

    @JvmName("isInterfaceVersionSupportV2Native")
    internal external fun isInterfaceVersionSupportV2Native(): Boolean

    @JvmName("isNeedUpgradeDeviceInfoDBNative")
    internal external fun isNeedUpgradeDeviceInfoDBNative(accountName: String): Boolean

    /**
     * Receives the connectivity flag and both DNS strings from onNetworkChanged.
     */
    private external fun notifyNetworkChangedNative(hasNetwork: Boolean, firstDns: String, secondDns: String)

    private external fun sanityCheckNative(value: String, subType: Int, minLength: Int, maxLength: Int): SanityCheckResult

    private external fun saveAllMonitorInfoToDBNative(deviceBeanList: ArrayList<SMBCloudSDKRegionDeviceBean>)

    @JvmName("searchYearDatesNative")
    internal external fun searchYearDatesNative(playbackIDs: Array<PlaybackID>, year: String, callback: ErrorCodeCallback)

    private external fun sendDeviceRequestNative(
        devId: String,
        host: String,
        port: Int,
        isHttps: Boolean,
        channelId: Int,
        request: String,
        timeout: Int,
        callback: ErrorCodeWithStringCallback
    )

    private external fun sendSMBCloudRequestNative(method: String, params: String, callback: ErrorCodeWithStringCallback)

    private external fun setMediaFileSavePathNative(path: String)

    private external fun setTokenNative(token: String)

    private external fun updateMonitorInfoFromDBNative(deviceBean: SMBCloudSDKRegionDeviceBean)

    /**
     * Public native calls with no Kotlin-side state around them; SDK users call them directly.
     */
    external fun enableCellularRemindNative(enable: Boolean)
    external fun isCellularRemindEnableNative(): Boolean
    external fun allowCellularTrafficUsageNative()
    external fun closeCellularRemindNative()

    external fun getCellularRemindThresholdNative(): Int

    external fun updateCellularRemindNative(threshold: Int)

    /**
     * Takes a delta, not a total; getDataTrafficUsageNative reads the accumulated value.
     */
    external fun increaseDataTrafficUsageNative(usedDataDelta: Long)
    external fun getDataTrafficUsageNative(): Long

    external fun getDesKeyNative(): String

    /**
     * Network type and remind state are stored and read only on the native side.
     */
    external fun setNetworkTypeNative(networkType: Int)
    external fun getNetworkTypeNative(): Int

    external fun setRemindStateNative(remindState: Int)
    external fun getRemindStateNative(): Int
}
