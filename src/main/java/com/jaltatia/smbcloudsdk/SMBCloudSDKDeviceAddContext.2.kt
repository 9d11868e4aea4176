/*
 * Wraps device-onboarding requests in small classes whose suspend invoke runs one request and
 * hands its outcome to a caller-supplied callback. The SmartConfig and QR-code discovery classes
 * turn callback-based requests into suspensions and store the returned handle in the shared
 * smartConfigHandle field. The Wi-Fi and connect-status classes deliver results on the Main
 * dispatcher.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DeviceBeanForOnboarding
import com.jaltatia.smbcloudsdk.bean.DeviceBeanFromOnvif
import com.jaltatia.smbcloudsdk.bean.SmartConfigCallback
import com.jaltatia.smbcloudsdk.bean.TPWifiScanResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object SMBCloudSDKDeviceAddContext {
    class SmartConfigLambda(
        private val callback:(errorCode:Int, bean:DeviceBeanFromOnvif?) -> Unit,
        private val initCode:String,
        private val passwd:String,
        private val preInstallPasswd:String,
        private val tmoutMs:Int,
        private val usrTk:String
    ) {
        suspend fun invoke() {
            // The coroutine stays suspended until the SmartConfigCallback fires and resumes it
            // with the error code and bean packed into a Pair.
            val r: Pair<Int, DeviceBeanFromOnvif?> = suspendCancellableCoroutine {
                // Both discovery classes write this same field, so starting one overwrites the
                // handle of any earlier one.
                SMBCloudSDKDeviceAddContext.smartConfigHandle = reqPrivateServerSmartConfigDev(
                    initCode, passwd, preInstallPasswd, tmoutMs, usrTk,
                        SmartConfigCallback { errorCode, bean ->
                        it.resume(Pair(errorCode, bean))
                    })

            }
            // Runs on the invoking coroutine's dispatcher, not on Main as in the Wi-Fi and status
            // classes.
            callback(r.first, r.second)
        }
    }

    class PrivateServerQrcodeDiscoverLambda(
        private val callback:(errorCode:Int, bean: DeviceBeanFromOnvif?) -> Unit,
        private val qrCodeBuff:String,
        private val tmoutMs:Int,
        private val usrTk:String
    ) {
        suspend fun invoke() {
            val r: Pair<Int, DeviceBeanFromOnvif?> = suspendCancellableCoroutine {
                SMBCloudSDKDeviceAddContext.smartConfigHandle = reqPrivateServerDiscoverDeviceByQRCode(qrCodeBuff, tmoutMs, usrTk,
                        SmartConfigCallback { errorCode, bean ->
                        it.resume(Pair(errorCode, bean))
                    })
            }
            callback(r.first, r.second)
        }
    }

    class QrcodeByIpLambda(private val callback: (errorCode: Int, s: String?) -> Unit, val cid: String, val http_PortNumb: Int, val native_ip: String, val usrTk: String) {
        suspend fun invoke() {
            // The request runs on the IO dispatcher, and the callback then runs back in the
            // caller's context with the result's error and data.
            val result = withContext(Dispatchers.IO) {
                reqGetQrcodeByIP(cid, http_PortNumb, native_ip, usrTk)
            }
            callback(result.error, result.data)
        }
    }

    class SendWifiInfoLambda(
        val cid: String,
        val http_PortNumb: Int,
        val tmoutMs: Int,
        val wifiInfo: TPWifiScanResult,
        val callback: (errorCode: Int, bean: DeviceBeanForOnboarding) -> Unit) {
        suspend fun invoke() {
            // The request runs in the calling context, and only the callback moves to Main,
            // receiving the whole result alongside its errorCode.
            val result = onboardReqSendWifiInfo(cid, http_PortNumb, tmoutMs, wifiInfo)
            withContext(Dispatchers.Main) {
                callback(result.errorCode, result)
            }
        }
    }

    class ConnectStatusQueryLambda(
        private val cid: String,
        private val http_PortNumb: Int,
        private val callback: (Int, Int) -> Unit) {
        suspend fun invoke() {
            // Queries in the caller's context, then delivers errorCode and status on Main.
            val result = onboardReqQueryConnectStatus(cid, http_PortNumb)
            withContext(Dispatchers.Main) {
                callback(result.errorCode, result.status)
            }
        }
    }
}
