/*
 * Turns device-add requests into suspending calls that report back through result lambdas. Each
 * continuation class keeps its request arguments from the constructor, and its invoke() must be
 * called from a coroutine. The request-based flows (QR code, IP, device status) suspend in
 * suspendCancellableCoroutine and hand the continuation to a small callback class, which resumes
 * it with a Pair once the request answers. The remaining flows await a DeviceAddCloudApi call and
 * pass its result either directly to the lambda or through CallbackDispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.BindDevCallback
import com.jaltatia.smbcloudsdk.bean.DeviceAddStatus
import com.jaltatia.smbcloudsdk.bean.GetDeviceStatusCallback
import com.jaltatia.smbcloudsdk.bean.PrivateServerBean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal object SMBCloudSDKDeviceAddContext {

    /**
     * Adds a device by QR code and reports the result code and device ID from the binding callback
     * to the caller's lambda.
     */
    internal class AddDeviceByQrcodeContinuation(
        private val callback: (result: Int, deviceID: String?) -> Unit,
        private val qrCode: String, private val thingName: String?,
        private val nonce: String, private val random: String,
        private val mcAccount: String?
    ) {
        suspend fun invoke() {
            // The coroutine stays suspended until AddDeviceByQrcodeCallback resumes it. If the
            // coroutine is cancelled first, invoke throws CancellationException and the lambda is
            // never called.
            suspendCancellableCoroutine<Pair<Int, String>> { continuation ->
                reqAddDeviceByQrcode(
                    qrCode, thingName, nonce, random,
                    mcAccount, AddDeviceByQrcodeCallback(continuation)
                )
            }.also {
                callback.invoke(it.first, it.second)
            }
        }
    }

    /**
     * Bridges BindDevCallback to the coroutine. It keeps only result and deviceID, so accountID
     * and addDeviceResult never reach the caller.
     */
    internal class AddDeviceByQrcodeCallback(private val continuation: CancellableContinuation<Pair<Int, String>>) : BindDevCallback {
        override fun callback(result: Int, deviceID: String, accountID: Int, addDeviceResult: Int) {
            continuation.resume(Pair(result, deviceID))
        }
    }

    internal class AddDeviceByIpContinuation(
        private val callback: (result: Int, deviceID: String?) -> Unit,
        private val deviceIp: String, private val deviceUsername: String,
        private val devicePort: Int, private val password: String,
        private val thingName: String?, private val mcAccount: String?,
    ) {
        suspend fun invoke() {
            // Unlike the QR-code flow, this one also checks the value returned by the request
            // itself.
            suspendCancellableCoroutine<Pair<Int, String>> { continuation ->
                val res = reqAddDeviceByIP(
                    deviceIp, deviceUsername, devicePort, password,
                    thingName, mcAccount, AddDeviceByIpResultCallback(continuation)
                )
                // A negative error from the request itself is reported at once
                if (res.error < 0) {
                    // The empty device ID marks a failure. For example, an error of -1 reaches the
                    // lambda as (-1, "") without waiting for AddDeviceByIpResultCallback.
                    continuation.resume(Pair(res.error, ""))
                }
            }.also {
                callback.invoke(it.first, it.second)
            }
        }
    }

    internal class GetDeviceStatusContinuation(
        private val callback: (result: Int, deviceAddStatus: DeviceAddStatus?) -> Unit,
        private val deviceID: String?, private val timeout: String
    ) {
        /**
         * Suspends until GetDeviceStatusCallback2 answers, then passes the status code and
         * DeviceAddStatus to the lambda.
         */
        suspend fun invoke() {
            suspendCancellableCoroutine<Pair<Int, DeviceAddStatus?>> { continuation ->
                reqGetDeviceStatus(deviceID, timeout, GetDeviceStatusCallback2(continuation))
            }.also {
                callback.invoke(it.first, it.second)
            }
        }
    }

    /**
     * The continuation's type allows a null status, but this callback always resumes with the
     * non-null status it was given.
     */
    internal class GetDeviceStatusCallback2(private val continuation: CancellableContinuation<Pair<Int, DeviceAddStatus?>>) : GetDeviceStatusCallback {
        override fun callback(result: Int, deviceAddStatus: DeviceAddStatus) {
            continuation.resume(Pair(result, deviceAddStatus))
        }
    }

    internal class DeviceIdNotifyContinuation(
        private val callback: (result: Int) -> Unit, private val deviceID: String,
        private val provinceCode: Int, private val tip: Int
    ) {
        /**
         * The cloud call's result is handed to CallbackDispatcher.callback inside coroutineScope,
         * rather than being invoked on the lambda directly.
         */
        suspend fun invoke() {
            DeviceAddCloudApi.notifyDeviceIdToCloud(deviceID, provinceCode, tip).also {
                coroutineScope {
                    CallbackDispatcher.callback(it, callback)
                }
            }
        }
    }

    internal class RegisterDeviceContinuation(
        private val callback: (result: Int, thingName: String) -> Unit, private val devModel: String,
        private val devVersion: String, private val devMac: String, private val mcAccount: String, private val timeout: Long
    ) {
        /**
         * Awaits a pair from addDeviceToPrivateServer and splits it into the result code and thing
         * name.
         */
        suspend fun invoke() {
            DeviceAddCloudApi.addDeviceToPrivateServer(devModel, devVersion, devMac, mcAccount, timeout).also {
                callback.invoke(it.first, it.second)
            }
        }
    }

    internal class DeviceListAltContinuation(
        private val callback: (result: Int) -> Unit, private val projectID: String, private val deviceIDList: ArrayList<String>
    ) {
        suspend fun invoke() {
            // The project ID is the second argument here, although it is the first constructor
            // parameter after the lambda.
            DeviceAddCloudApi.moveDevicesToProject(deviceIDList, projectID).also {
                CallbackDispatcher.callback(it, callback)
            }
        }
    }

    internal class DeviceListActionContinuation(
        private val callback: (result: Int) -> Unit,
        private val deviceIDList: ArrayList<String>, private val provinceCode: String
    ) {
        suspend fun invoke() {
            // Moves the listed devices to the given province code and routes the result through
            // CallbackDispatcher.
            DeviceAddCloudApi.moveDevicesToRegion(deviceIDList, provinceCode).also {
                CallbackDispatcher.callback(it, callback)
            }
        }
    }

    internal class GetPrivateServersContinuation(
        private val callback: (result: Int, privateServerBeanList: List<PrivateServerBean>?) -> Unit,
        private val pageIndex: Int, private val pageSize: Int, private val timeout: String
    ) {
        /**
         * Forwards the paging arguments unchanged, then passes the result code and server list
         * from the returned pair to the lambda.
         */
        suspend fun invoke() {
            DeviceAddCloudApi.getServerList(pageIndex, pageSize, timeout).also {
                callback.invoke(it.first, it.second)
            }
        }
    }

    /**
     * Resumes the IP-add continuation with result and deviceID. Like the QR-code callback, it
     * drops accountID and addDeviceStatus.
     */
    internal class AddDeviceByIpResultCallback(private val continuation: CancellableContinuation<Pair<Int, String>>) : BindDevCallback {
        override fun callback(result: Int, deviceID: String, accountID: Int, addDeviceStatus: Int) {
            continuation.resume(Pair(result, deviceID))
        }
    }

}
