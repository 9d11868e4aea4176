/*
 * Gives the app calls to add, activate, onboard, discover and move devices, each forwarding to a
 * native function of this object or to CloudDevServerUtil and handing the result to a caller's
 * lambda. Native calls that answer through a callback object are awaited inside a launch on
 * Dispatchers.Main. Natives that return their answer directly run on IO or Default and switch to
 * Main before the lambda runs. The one mutable field, smartConfigHandle, is written by both smart
 * config starters and cleared by reqStopSmartConfig. Smart config and QR discovery first need the
 * phone's IP address and answer -15 at once without it.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.BindDevCallback
import com.jaltatia.smbcloudsdk.bean.DevLoginGetDataResponse
import com.jaltatia.smbcloudsdk.bean.DevLoginResponse
import com.jaltatia.smbcloudsdk.bean.DeviceAddStatus
import com.jaltatia.smbcloudsdk.bean.DeviceBeanForOnboarding
import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif
import com.jaltatia.smbcloudsdk.bean.GetDeviceStatusCallback
import com.jaltatia.smbcloudsdk.bean.PrivateServerBean
import com.jaltatia.smbcloudsdk.bean.SmartConfigCallback
import com.jaltatia.smbcloudsdk.bean.SoftApConnectStatus
import com.jaltatia.smbcloudsdk.bean.TPWOnboardWifiInfo
import com.jaltatia.smbcloudsdk.bean.TPWifiScanResult
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume

/**
 * 添加设备sdk接口
 */
object SMBCloudSDKDeviceAddContext {

    /**
     * 通过局域网ip添加设备
     * @param projectId     项目id
     * @param ip    设备ip
     * @param deviceInfoAPIPort  设备端口
     * @param callback  添加结果回调
     */
    fun cloudReqAddDeviceByIP(coroutineScope: CoroutineScope,
                              projectId: String,
                              ip: String,
                              deviceInfoAPIPort: Int,
                              userName: String,
                              pwd: String,
                              sysType: String,
                              callback: (errorCode: Int, soCode: String) -> Unit) {
        // Launching on Main means the continuation resumes there, so the caller's lambda at the
        // end runs on the main thread. If the scope is cancelled before the native answer arrives,
        // the suspension throws CancellationException and the lambda is never called.
        coroutineScope.launch(Dispatchers.Main) {
            // The native call hands its answer to AddDeviceByIpResultCallback, which resumes this
            // suspension with the pair of error code and device ID. The native takes the IP before
            // the project id, the reverse of this method's own parameter order. The
            // DevLoginResponse it returns is discarded.
            val result = suspendCancellableCoroutine { continuation->
                //C代码通过回调获取设备信息
                SMBCloudSDKDeviceAddContext.reqAddDeviceByIP(
                    ip,
                    projectId,
                    deviceInfoAPIPort,
                    userName,
                    pwd,
                    sysType,
                    AddDeviceByIpResultCallback(continuation)
                )
            }
            // first is the native error code and second the device ID string, passed on as
            // errorCode and soCode.
            callback.invoke(result.first, result.second)
        }
    }

    /**
     * Bridges one BindDevCallback answer into a waiting coroutine. It must be answered once: a
     * second resume on the same continuation throws IllegalStateException, while a resume after
     * cancellation is ignored.
     */
    private class AddDeviceByIpResultCallback(private val cont: CancellableContinuation<Pair<Int, String>>): BindDevCallback {
        override fun callback(
            errorCode: Int,
            deviceID: String,
            arg1: Int,
            arg2: Int,
        ) {
            // arg1 and arg2 are dropped; only the error code and device ID reach the caller.
            cont.resume(Pair(errorCode, deviceID))
        }
    }

    /**
     * 通过二维码添加设备
     * @param qrcode 设备二维码
     * @param projectId 项目id
     * @param userName  设备用户名
     * @param pwd  设备密码
     * @param callback  添加结果回调
     */
    fun cloudReqAddDeviceByQrcode(coroutineScope: CoroutineScope,
                                  qrcode: String,
                                  projectId: String,
                                  sysType: String,
                                  userName: String,
                                  pwd: String,
                                  callback: (errorCode: Int, deviceID: String) -> Unit) {
        // Same shape as cloudReqAddDeviceByIP: because of the launch on Main, the final lambda
        // runs on the main thread once the native BindDevCallback resumes the suspension.
        coroutineScope.launch(Dispatchers.Main) {
            val result = suspendCancellableCoroutine<Pair<Int, String>> { continuation ->
                //C代码通过回调获取设备信息
                reqAddDeviceByQrcode(
                    qrcode,
                    projectId,
                    sysType,
                    userName,
                    pwd,
                    object: BindDevCallback {
                        // The anonymous callback keeps error code and device ID and drops arg1 and
                        // arg2, under the same single-resume rule as AddDeviceByIpResultCallback.
                        override fun callback(errorCode: Int, deviceID: String, arg1: Int, arg2: Int) {
                            continuation.resume(Pair(errorCode, deviceID))
                        }
                    }
                )
            }
            callback.invoke(result.first, result.second)
        }
    }

    /**
     * 通过wifi配网
     * @param projectId    项目id
     * @param qrcode 设备二维码
     * @param ssid  连接的wifi ssid
     * @param pwd  连接的wifi密码
     * @param version 配网算法选择
     * @param callback  配网广播结果回调
     */
    fun reqSmartConfig(coroutineScope: CoroutineScope,
                       qrcode: String,
                       ssid: String,
                       pwd: String,
                       projectId: String,
                       version: Int,
                       callback: (errorCode: Int, devBeanFromOnvif: DeviceBeanFromOnvif?) -> Unit) {

        // The phone's own IP is looked up first, on the caller's thread, because the native smart
        // config call needs it as phoneIp.
        val mPhoneIp: String? = SMBCloudSDKCommonUtils.getIPAddress(SMBCloudSDKContext.context)
        if(mPhoneIp == null) {
            // -15 is delivered synchronously on the calling thread, before any coroutine is
            // launched, so this early answer is not switched to Main and no native run starts.
            callback.invoke(-15, null)
            return
        }

        coroutineScope.launch(Dispatchers.Main) {
            // This block gets onReceivedDevInfo from CallbackDispatcher.dispatch and wraps it in
            // SmartConfigCallbackLambda, which is the object the native code calls with its
            // results.
            CallbackDispatcher.dispatch(callback) { onReceivedDevInfo ->
                //C代码通过回调获取设备信息
                reqStopSmartConfig()
                // The handle returned here is the one reqStopSmartConfig later passes to the
                // native stop; a returned 0 leaves nothing for it to stop. Project id and version
                // fill the fourth and fifth native slots.
                smartConfigHandle = SMBCloudSDKDeviceAddContext.reqSmartConfigDev(
                    qrcode,
                    ssid,
                    pwd,
                    projectId,
                    version,
                    mPhoneIp,
                    SmartConfigCallbackLambda(onReceivedDevInfo)
                )
            }
        }
    }

    /**
     * 通过wifi配网私有服务器版本
     * @param qrcode 设备二维码
     * @param ssid  连接的wifi ssid
     * @param pwd  连接的wifi密码
     * @param version 配网算法选择
     * @param callback  配网广播结果回调
     */
    fun reqPrivateServerSmartConfig(coroutineScope: CoroutineScope,
                                    qrcode: String,
                                    ssid: String,
                                    pwd: String,
                                    version: Int,
                                    callback: (errorCode: Int, devBeanFromOnvif: DeviceBeanFromOnvif?) -> Unit) {
        // Same flow as reqSmartConfig but without a project id: IP lookup, -15 on failure, then a
        // native run whose handle replaces smartConfigHandle.
        val mPhoneIp: String? = SMBCloudSDKCommonUtils.getIPAddress(SMBCloudSDKContext.context)
        if(mPhoneIp == null) {
            callback.invoke(-15, null)
            return
        }

        coroutineScope.launch(Dispatchers.Main) {
            CallbackDispatcher.dispatch(callback) { onReceivedDevInfo ->
                //C代码通过回调获取设备信息
                reqStopSmartConfig()
                // This native takes version and phone IP but no project id. Its handle shares
                // smartConfigHandle with reqSmartConfigDev runs, so both kinds are stopped through
                // the same field.
                smartConfigHandle = SMBCloudSDKDeviceAddContext.reqPrivateServerSmartConfigDev(
                    qrcode,
                    ssid,
                    pwd,
                    version,
                    mPhoneIp,
                    SmartConfigCallbackLambda(onReceivedDevInfo)
                )
            }
        }
    }

    /**
     * 停止配网
     */
    fun reqStopSmartConfig() {
        // Only one handle is kept for both smart config variants. Starting a second run stops the
        // first run before its handle is replaced. The discovery by QR code never stores its
        // handle, so this method does not reach it.
        if(smartConfigHandle != 0L) {
            // The overload taking a Long is the private native stop; this no-argument method
            // reaches it through the argument type.
            reqStopSmartConfig(smartConfigHandle)
            // Resetting to 0 makes a repeated call a no-op, since the check above then skips the
            // native stop.
            smartConfigHandle = 0L
        }
    }

    /**
     * 通过二维码及当前租户发现设备局域网ip
     * @param qrcode 设备二维码
     * @param callback  回调发现局域网设备信息
     */
    fun reqPrivateServerDiscoverDeviceByQRCode(coroutineScope: CoroutineScope,
                                               qrcode: String,
                                               port: Int,
                                               callback: (errorCode: Int, devBeanFromOnvif: DeviceBeanFromOnvif?) -> Unit) {
        // Needs the phone IP like the smart config calls; on failure -15 reaches the lambda
        // synchronously on the calling thread.
        val mPhoneIp: String? = SMBCloudSDKCommonUtils.getIPAddress(SMBCloudSDKContext.context)
        if(mPhoneIp == null) {
            callback.invoke(-15, null)
            return
        }

        coroutineScope.launch(Dispatchers.Main) {
            // The call below resolves to the private native overload by its argument list (qrcode,
            // port, phone IP, callback), not to this public method.
            CallbackDispatcher.dispatch(callback) { onReceivedDevInfo ->
                //C代码通过回调获取设备信息
                SMBCloudSDKDeviceAddContext.reqPrivateServerDiscoverDeviceByQRCode(
                    qrcode,
                    port,
                    mPhoneIp,
                    SmartConfigCallbackLambda(onReceivedDevInfo)
                )
            }
        }
    }

    /**
     * 发送server config
     * @param devIp 设备ip
     * @param devPort 设备port
     * @param userName 用户名
     * @param pwd 密码
     * @param serverIp 自有服务器ip
     * @param serverPort 自有服务器pot
     */
    fun reqSendPrivateServerConfig(coroutineScope: CoroutineScope,
                                   devIp: String,
                                   devPort: Int,
                                   userName: String,
                                   pwd: String,
                                   serverIp: String,
                                   serverPort: Int,
                                   mfrsId: String,
                                   comment: String,
                                   callback: (errorCode: Int, result: String) -> Unit) {

        // The native server config call returns its answer directly, so it runs on Dispatchers.IO
        // and only the lambda goes back to Main. openCustom is always passed as true; mfrsId fills
        // the tmmId slot and comment the remark slot.
        coroutineScope.launch(Dispatchers.IO) {
            //C代码通过回调获取设备信息
            val ret = SMBCloudSDKDeviceAddContext.reqSendServerConfig(
                devIp,
                devPort,
                userName,
                pwd,
                true,
                serverIp,
                serverPort,
                mfrsId,
                comment)

                // Both branches pass errorMsg as the result string. On success the code passed is
                // 0, which equals ret.error there.
                if(ret.error != 0) {
                    // On failure the native error code and its data string are passed on as they
                    // are.
                    withContext(Dispatchers.Main) {
                        callback.invoke(ret.error, ret.data)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        callback.invoke(0, ret.data)
                    }
                }
        }
    }

    /**
     * 通过二维码激活绑定
     * @param deviceId  设备 id
     * @param projectId  项目id
     * @param userName  设备用户名
     * @param pwd  设备密码
     * @param deviceType  0or1 1-->支持私有服务器激活
     * @param callback  激活结果回调
     */
    fun cloudReqActivateDeviceByQrcode(coroutineScope: CoroutineScope,
                                       deviceId: String,
                                       projectId: String,
                                       userName: String,
                                       pwd: String,
                                       deviceType: Int = 0,
                                       callback: (Int) -> Unit){

        // Activation answers through a BindDevCallback; the suspension waits for its error code,
        // and the result goes to CallbackDispatcher.notifyResult on Main instead of straight to
        // the lambda.
        coroutineScope.launch(Dispatchers.Main) {
            val result = suspendCancellableCoroutine { continuation ->
                //C代码通过回调获取设备信息
                reqActivateDevice(
                    deviceId,
                    projectId,
                    "",
                    userName,
                    pwd,
                    deviceType,
                    object: BindDevCallback {
                        override fun callback(errorCode: Int, deviceID: String, arg1: Int, arg2: Int) {
                            // Only the error code is kept; the device ID and the two int arguments
                            // are dropped.
                            continuation.resume(errorCode)
                        }
                    }
                )
            }

            CallbackDispatcher.notifyResult(result, callback)
        }
    }

    /**
     * 通过ip激活设备
     * @param ip 设备ip
     * @param port 设备端口
     * @param userName 设备用户名
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @param callback 激活结果回调
     */
    fun devReqActivateDeviceByIP(coroutineScope: CoroutineScope,
                                 ip: String,
                                 port: Int,
                                 userName: String,
                                 type: Int,
                                 oldPwd: String,
                                 newPwd: String,
                                 callback: (errorCode: Int) -> Unit) {
        // devReqActivate returns its error code directly, so the call runs on IO and only the
        // lambda runs on Main.
        coroutineScope.launch(Dispatchers.IO) {
            val ret = devReqActivate(ip, port, userName, type, oldPwd, newPwd)
            withContext(Dispatchers.Main) {
                callback.invoke(ret)
            }
        }
    }

    /**
     * 局域网发现设备
     * @param callback 发现结果回调
     */
    fun devReqDiscover(scope: CoroutineScope,
                       callback: (errorCode: Int, devices: ArrayList<DeviceBeanFromOnvif>) -> Unit) {
        // The list starts empty and is filled by the native discovery on IO. The same list object
        // is then handed to the lambda together with the return code.
        scope.launch(Dispatchers.IO) {
            val devices = ArrayList<DeviceBeanFromOnvif>()
            val ret = discoverDevices("", devices)
            withContext(Dispatchers.Main) {
                callback.invoke(ret, devices)
            }
        }
    }

    /**
     * 查询设备激活状态
     * @param qrcode 二维码
     * @param projectId 项目id
     * @param callback 查询结果
     */
    fun getDeviceActivateStatusByQrCode(coroutineScope: CoroutineScope,
                                        qrcode: String,
                                        projectId: String,
                                        callback: (Int, String, Int) -> Unit){
        // A 16-character code is used as the device id unchanged. Any other length takes the 16
        // characters at indices 3 through 18: a 20-character code, for example, loses its first
        // three characters and its last one.
        var deviceId = qrcode

        if(qrcode.length != 16){
            deviceId = qrcode.substring(3, 19)
        }

        coroutineScope.launch(Dispatchers.Main) {
            // The object is not stored. Building it starts the query, because its handle field
            // initializer makes the native request with the object itself as callback.
            QueryTripleResult(deviceId, projectId = projectId, callback)
        }
    }

    /**
     * Receives the activation status answer. Each answer stops the native query, then passes error
     * code, device ID and code on to the listener; detailCode is dropped.
     */
    private class QueryTripleResult(qrCode: String, projectId: String, private val listener: (Int, String, Int) -> Unit): TripleAuthStatusCallback {

        /**
         * The query starts while the object is still being built, passing this as the callback;
         * the returned handle is what callback uses to stop it.
         */
        private val handle: Long = CloudDevServerUtil.getDeviceActivateStatusByQrCode(qrCode, projectId, this)

        override fun callback(errorCode: Int, deviceID: String, code: Int, detailCode: Int) {
            // The stop is sent only for a nonzero handle, so a 0 from the start call leads
            // straight to the listener.
            if(handle != 0L) {
                CloudDevServerUtil.reqStopTripleAuthStatus(handle)
            }

            // No dispatcher switch happens in this class, so the listener runs on the thread that
            // delivers callback.
            listener(errorCode, deviceID, code)
        }
    }

    /**
     * 查询设备扫描到的wifi列表
     * @param ip 设备ip
     * @param port 设备port
     * @param callback 查询结果
     */
    fun getScannedWifiList(coroutineScope: CoroutineScope,
                           ip: String,
                           port: Int,
                           callback: (errorCode: Int, wifiList: ArrayList<TPWOnboardWifiInfo>) -> Unit) {
        // The native getScannedWifiList, picked by its argument types (list, ip, port), fills the
        // new list and returns a code on IO. The filled list then goes to the lambda on Main.
        coroutineScope.launch(Dispatchers.IO) {
            val wifiList = ArrayList<TPWOnboardWifiInfo>()
            val ret = getScannedWifiList(wifiList, ip, port)
            withContext(Dispatchers.Main) {
                callback.invoke(ret, wifiList)
            }
        }
    }

    /**
     * 设备入网模式获取当前连接状态
     * @param ip 设备ip
     * @param port 设备port
     * @param callback 查询结果
     */
    fun onboardReqQueryConnectStatus(coroutineScope: CoroutineScope,
                                     ip: String,
                                     port: Int,
                                     callback: (errorCode: Int, status: Int) -> Unit) {
        // The native answer is one SoftApConnectStatus. Its errorCode and connectStatus are split
        // into the lambda's two arguments on Main.
        coroutineScope.launch(Dispatchers.IO) {
            // This two-argument call resolves to the private native overload, not to this method.
            val status = onboardReqQueryConnectStatus(ip, port)
            withContext(Dispatchers.Main) {
                callback.invoke(status.errorCode, status.connectStatus)
            }
        }
    }

    /**
     * 入网模式给设备发送wifi信息
     * @param ip 设备ip
     * @param port 设备port
     * @param wifiInfoEntity 要连接的wifi
     * @param callback 配网设备信息回调
     */
    fun onboardReqSendWifiInfo(coroutineScope: CoroutineScope,
                               ip: String,
                               port: Int,
                               secondLogin: Int,
                               wifiInfoEntity: TPWifiScanResult,
                               callback: (errorCode: Int, devBean: DeviceBeanForOnboarding) -> Unit) {
        // The native returns a DeviceBeanForOnboarding. Its errorCode is passed alongside the
        // whole bean, so the caller receives the code twice.
        coroutineScope.launch(Dispatchers.IO) {
            val devBean = onboardReqSendWifiInfo(ip, port, secondLogin, wifiInfoEntity)
            withContext(Dispatchers.Main) {
                callback.invoke(devBean.errorCode, devBean)
            }
        }
    }

    /**
     * 通过ip获取设备二维码
     * @param ip 设备地址
     * @param port 设备端口
     * @param userName 设备用户名
     * @param pwd 设备密码
     * @param callback 查询结果
     */
    fun reqGetQrcodeByIP(coroutineScope: CoroutineScope,
                         ip: String,
                         port: Int,
                         userName: String,
                         pwd: String,
                         callback: (errorCode: Int, qrcode: String) -> Unit) {
        // The four-argument call inside resolves to the private native reqGetQrcodeByIP. Its
        // DevLoginGetDataResponse carries an error code and a data string.
        coroutineScope.launch(Dispatchers.Main) {
            CallbackDispatcher.dispatch(callback) { onReceivedQrCode ->
                val devInfo = reqGetQrcodeByIP(ip, port, userName, pwd)

                // On a nonzero error the data string is not passed, and the lambda gets an empty
                // qrcode instead.
                if(devInfo.error != 0) {
                    onReceivedQrCode.invoke(devInfo.error, "")
                    // return@dispatch leaves only this block, so the success call below is
                    // skipped.
                    return@dispatch
                }

                // Here error is 0, so the code passed is 0 and data is the QR code.
                onReceivedQrCode.invoke(devInfo.error, devInfo.data)
            }
        }
    }

    /**
     * 查询设备状态
     * @param qrcode 二维码
     * @param projectId 项目id
     * @param callback 查询结果
     */
    fun cloudReqGetDeviceStatus(coroutineScope: CoroutineScope,
                                qrcode: String,
                                projectId: String,
                                callback: (errorCode: Int, em: DeviceAddStatus) -> Unit) {
            coroutineScope.launch(Dispatchers.Main) {
                // The native status query answers through a GetDeviceStatusCallbackLambda that
                // wraps the function dispatch hands to this block.
                CallbackDispatcher.dispatch(callback) {onSensorNotify ->
                    reqGetDeviceStatus(qrcode, projectId, GetDeviceStatusCallbackLambda(onSensorNotify))
                }
            }
    }

    /**
     * 获得私有服务器列表
     * @param pageNo 页码
     * @param pageSize 每页数量
     * @param projectId 项目ID
     * @param callback 查询结果
     */
    fun cloudReqGetServerList(coroutineScope: CoroutineScope,
                              pageNo: Int,
                              pageSize: Int,
                              projectId: String,
                              callback: (errorCode: Int, serverList: MutableList<PrivateServerBean>?) -> Unit) {
        coroutineScope.launch(Dispatchers.Main) {
            // The paging values and project id go straight to CloudDevServerUtil, with the
            // dispatch-supplied function as the receiver of the answer.
            CallbackDispatcher.dispatch(callback) { onSensorNotify ->
                CloudDevServerUtil.cloudReqGetAllDevServers(pageNo, pageSize, projectId, onSensorNotify)
            }
        }
    }

    /**
     * 迁移设备列表到项目
     * @param devIds 要迁移的设备列表
     * @param projectId 目标项目
     * @param callback 迁移结果
     */
    fun cloudReqMoveDeviceListToProject(coroutineScope: CoroutineScope,
                                        devIds: ArrayList<String>,
                                        projectId: String,
                                        callback: (errorCode: Int) -> Unit) {

        // The launch starts on Main, the CloudDevServerUtil call is moved to Dispatchers.Default,
        // and the nested withContext brings only the lambda back to Main.
        coroutineScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.Default) {
                val ret = CloudDevServerUtil.cloudReqMoveDeviceListToProject(devIds, projectId)
                withContext(Dispatchers.Main) {
                    callback.invoke(ret)
                }
            }
        }
    }

    /**
     * 迁移设备列表到归属地
     * @param devIds 要迁移的设备列表
     * @param regionId 目标归属地
     * @param callback 迁移结果
     */
    fun cloudReqMoveDeviceListToRegion(coroutineScope: CoroutineScope,
                                       devIds: ArrayList<String>,
                                       regionId: String,
                                       callback: (errorCode: Int) -> Unit) {

        // Same thread hops as cloudReqMoveDeviceListToProject, with a region id in place of the
        // project id.
        coroutineScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.Default) {
                val ret = CloudDevServerUtil.cloudReqMoveDeviceListToRegion(devIds, regionId)
                withContext(Dispatchers.Main) {
                    callback.invoke(ret)
                }
            }
        }
    }

    /**
     * 局域网及私有服务器新协议类型配网注册
     * @param projectId    项目id
     * @param mac 设备mac
     * @param userName  用户名
     * @param password  密码
     * @param callback  注册结果回调
     */
    fun cloudReqPrivateServerAddDevice(coroutineScope: CoroutineScope,
                                       projectId: String,
                                       mac: String,
                                       userName: String,
                                       password: String,
                                       timeout: Long,
                                       callback: (errorCode: Int, deviceID: String) -> Unit) {

        // timeout is passed through unchanged to CloudDevServerUtil. The suspension ends only when
        // RegisterAlohaDeviceCallback resumes it, and the lambda then runs on Main.
        coroutineScope.launch(Dispatchers.Main) {
            val result = suspendCancellableCoroutine { continuation->
                CloudDevServerUtil.cloudReqPrivateServerAddDevice(
                    projectId, mac, userName, password, timeout,
                    RegisterAlohaDeviceCallback(continuation)
                )
            }
            callback.invoke(result.first, result.second)
        }
    }

    /**
     * Same single-resume bridge as AddDeviceByIpResultCallback: error code and device ID are kept,
     * arg1 and arg2 are dropped.
     */
    private class RegisterAlohaDeviceCallback(private val cont: CancellableContinuation<Pair<Int, String>>): BindDevCallback {
        override fun callback(
            errorCode: Int,
            deviceID: String,
            arg1: Int,
            arg2: Int,
        ) {
            cont.resume(Pair(errorCode, deviceID))
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    internal var smartConfigHandle: Long = 0

    // 以发现模式 7 扫描局域网设备
    internal fun discoverDevices(ip: String, devices: ArrayList<DeviceBeanFromOnvif>): Int =
        devReqDiscover(ip, devices, 7)

    /**
     * Internal members get a module suffix in their JVM name. JvmName keeps the plain name, which
     * JNI needs to find the native symbol.
     */
    @JvmName("devReqActivate")
    internal external fun devReqActivate(ip: String, port: Int, userName: String, type: Int, oldPwd: String, newPwd: String): Int

    /**
     * Returns an error code and writes the devices it finds into the passed list. ip is nullable
     * here, but discoverDevices passes a non-null string.
     */
    private external fun devReqDiscover(ip: String?, devices: ArrayList<DeviceBeanFromOnvif>, discoveryMode: Int): Int

    /**
     * Takes a handle from reqSmartConfigDev or reqPrivateServerSmartConfigDev. Its only caller is
     * the no-argument reqStopSmartConfig, which passes only nonzero handles.
     */
    private external fun reqStopSmartConfig(handle: Long)

    /**
     * JvmName keeps the plain JVM name for this internal native. The returned handle is stored in
     * smartConfigHandle.
     */
    @JvmName("reqSmartConfigDev")
    internal external fun reqSmartConfigDev(Qrcode: String, ssid: String, wifiPwd: String, userName:String, sysType:Int, phoneIp:String, callback: SmartConfigCallback): Long

    /**
     * Answers through the BindDevCallback; cloudReqAddDeviceByIP does not read the
     * DevLoginResponse it returns.
     */
    private external fun reqAddDeviceByIP(devIP: String, projectId: String, devPort: Int, userName: String, pwd: String, sysType: String, callback: BindDevCallback): DevLoginResponse

    /**
     * Returns nothing; its only answer goes through the GetDeviceStatusCallback.
     */
    private external fun reqGetDeviceStatus(deviceId: String, projectId: String, callback: GetDeviceStatusCallback)

    /**
     * 入网模式获取配网设备状和配网设备信息
     * @param devIP
     * @param devPort
     * @param secondLogin
     * @param wifiInfo
     */
    private external fun onboardReqSendWifiInfo(
        devIP: String,
        devPort: Int,
        secondLogin: Int,
        wifiInfo: TPWifiScanResult
    ): DeviceBeanForOnboarding

    /**
     * 入网模式获取设备二维码
     * @param devIP
     * @param devPort
     * @param userName
     * @param pwd
     */
    private external fun reqGetQrcodeByIP(devIP: String, devPort: Int, userName: String, pwd: String): DevLoginGetDataResponse

    /**
     * 设备入网模式获取当前前连接状态
     * 入网模式获取配网设备状和配网设备信息
     */
    private external fun onboardReqQueryConnectStatus(
        devIP: String,
        devPort: Int
    ): SoftApConnectStatus

    /**
     * 发送私有服务器信息
     * @param devIP                  设备上放机IP
     * @param devPort                设备上放机port
     * @param userName               设备上放机用户名
     * @param pwd                    设备上放机密码
     * @param openCustom             是否开启自有服务器
     * @param priServerIP            自由服务器ip
     * @param priServerPort          自由服务器port
     * @param tmmId                  私有服务器id
     * @param remark                 私有服务器别名
     * @return
     */
    @JvmName("reqSendServerConfig")
    internal external fun reqSendServerConfig(
        devIP: String,
        devPort: Int,
        userName: String,
        pwd: String,
        openCustom: Boolean,
        priServerIP: String,
        priServerPort: Int,
        tmmId: String,
        remark: String
    ): DevLoginGetDataResponse

    /**
     * 三连认证终端发现
     */
    private external fun reqPrivateServerSmartConfigDev(qrCode: String, ssid: String, wifiPwd: String, version: Int, phoneIP: String, callback: SmartConfigCallback): Long

    /**
     * Answers through a SmartConfigCallback, like the two smart config natives.
     */
    private external fun reqPrivateServerDiscoverDeviceByQRCode(qrCode: String, port: Int, phoneIP: String, callback: SmartConfigCallback): Long

    /**
     * 查询wifi扫描结果
     * @param result 扫描结果
     * @param devIP 设备ip
     * @param devPort 设备port
     */
    @JvmName("getScannedWifiList")
    internal external fun getScannedWifiList(result: ArrayList<TPWOnboardWifiInfo>, devIP: String, devPort: Int): Int

    /**
     * 激活设备
     * @param deviceId 设备id
     * @param projectId 项目id
     * @param userName 设备用户名
     * @param pwd 设备密码
     * @param callback 激活回调
     */
    private external fun reqActivateDevice(deviceId: String,
                                   projectId: String,
                                   token: String,
                                   userName: String,
                                   pwd: String,
                                   deviceType: Int,
                                   callback: BindDevCallback)

    /**
     * 通过二维码给设备绑定账号
     * @param qrcode 二维码内容
     * @param userName 个人登录用户名
     * @param pwd 个人登录密码
     * @param callback 配网回调
     */
    private external fun reqAddDeviceByQrcode(qrcode: String,
                                                projectId: String,
                                                sysType: String,
                                                userName: String,
                                                pwd: String,
                                                callback: BindDevCallback)

    /**
     * Builds the audio wifi config data in native code and returns it as a byte array,
     * synchronously and with no callback.
     */
    private external fun reqGenerateAudioWifiConfigVoice(version: Int,
                                                 name: String,
                                                 wifiPwd: String,
                                                 qrcode: String,
                                                 volume: Int,
                                                 isSave: Boolean): ByteArray

    /**
     * Runs on the caller's thread with no coroutine or dispatcher switch, so the native work
     * happens wherever this is called. ssid and password map to the native name and wifiPwd
     * parameters.
     */
    fun onboardAudioWifiConfigGenerator(version: Int,
                              ssid: String,
                              password: String,
                              qrCode: String,
                              volume: Int,
                              isSave: Boolean) = reqGenerateAudioWifiConfigVoice(version, ssid, password, qrCode, volume, isSave)

}
