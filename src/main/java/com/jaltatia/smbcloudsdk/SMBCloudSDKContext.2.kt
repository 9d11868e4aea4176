/*
 * Turns native cloud SDK callbacks into coroutine results and listener updates for the singleton
 * context. It covers loading a project and region tree, logging out, fetching playback lists and
 * handling a private login reply. Native calls start the requests and answer through callback
 * interfaces. The classes here resume suspended coroutines or consume channel items, then write
 * shared fields on SMBCloudSDKContext such as selectServer, the token and login details. Each
 * request pointer or id doubles as an in-flight flag: it is non-zero while a request is pending
 * and is reset to 0 once stopped or answered.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.ErrorCodeCallback
import com.jaltatia.smbcloudsdk.bean.ErrorCodeWithStringCallback
import com.jaltatia.smbcloudsdk.bean.OnFetchPlaybackListCallback
import com.jaltatia.smbcloudsdk.bean.PlaybackID
import com.jaltatia.smbcloudsdk.bean.ProjectRegionTreeListener
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKDeviceStoragePair
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKPrivateLoginResponse
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKProjectBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionBean
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKRegionDeviceBean
import com.jaltatia.smbcloudsdk.bean.SelectServer

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal object SMBCloudSDKContext {
    /**
     * 加载结束：关闭通道并停止未完成的请求
     */
    class CloudReqLoadProjectRegionTree5(
        private val projectChannel: Channel<ArrayList<SMBCloudSDKProjectBean>>,
        private val regionChannel: Channel<ArrayList<SMBCloudSDKRegionBean>>,
        private val deviceChannel: Channel<ArrayList<SMBCloudSDKRegionDeviceBean>>,
        private val storageChannel: Channel<ArrayList<SMBCloudSDKDeviceStoragePair>>
    ) : (Throwable?) -> Unit {

        /**
         * The throwable is ignored, so cleanup is the same whether loading finished, failed or was
         * cancelled. Closing the four channels first ends any consumeEach loop reading them. Each
         * stop call is followed by resetting its pointer to 0, so a repeated invocation skips
         * requests already stopped. The context is then marked as not initialized.
         */
        override fun invoke(p1: Throwable?) {
            projectChannel.close()
            regionChannel.close()
            deviceChannel.close()
            storageChannel.close()
            if (projectLoadRequest.pointer != 0L) {
                cloudReqStopLoadProjectNative(projectLoadRequest.pointer)
                projectLoadRequest.pointer = 0L
            }
            if (regionListRequest.pointer != 0L) {
                cloudReqStopLoadRegionListNative(regionListRequest.pointer)
                regionListRequest.pointer = 0L
            }
            if (deviceListRequest.pointer != 0L) {
                cloudReqStopDeviceListV2Native(deviceListRequest.pointer)
                deviceListRequest.pointer = 0L
            }
            if (storageListRequest.pointer != 0L) {
                cloudReqStopStorageListNative(storageListRequest.pointer)
                storageListRequest.pointer = 0L
            }
            SMBCloudSDKContext.initialized = false
        }
    }

    /**
     * 将存储列表合并到设备并通知监听
     */
    class CloudReqLoadProjectRegionTree4(
        private val channel: Channel<ArrayList<SMBCloudSDKDeviceStoragePair>>,
        private val regionList: ArrayList<SMBCloudSDKRegionDeviceBean>,
        private val listener: ProjectRegionTreeListener
    ) : suspend CoroutineScope.() -> Unit {
        /**
         * The loop runs until the channel is closed. After each batch, the listener is notified on
         * the main dispatcher with the whole regionList, so it sees cumulative rather than
         * per-batch results.
         */
        override suspend fun invoke(p1: CoroutineScope) {
            channel.consumeEach { pair ->
                pair.forEach {
                    // Only the first device with a matching deviceId receives the storage; pairs
                    // with no matching device are dropped.
                    val region = regionList.firstOrNull { device ->
                        device.deviceId == it.deviceId
                    }
                    // A null storageList on the device means nothing is added.
                    region?.storageList?.addAll(it.storageList)
                }
                p1.launch(Dispatchers.Main) {
                    notifyRegionTree(listener, regionList)
                }
            }
        }
    }

    /**
     * 退出登录
     */
    class CloudReqLogout1(private val callback: (Int) -> Unit) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            // Waits at most 2000 ms for the native logout callback. On timeout the result falls
            // back to 0, so a timeout is treated like success and local state is still cleared.
            val errorCode = withTimeoutOrNull(
                timeMillis = 2000
            )
            {
                suspendCancellableCoroutine<Int> { cancellableContinuation ->
                    cloudReqLogoutNative(object : ErrorCodeCallback {
                        override fun callback(code: Int) {
                            cancellableContinuation.resume(code)
                        }
                    })
                }
            } ?: 0

            // Only on code 0 are the server selection reset and the native token set to an empty
            // string.
            if (errorCode == 0) {
                selectServer = SelectServer.INVALID
                setTokenNative("")
            }

            LogFormatter.invokeCallback(errorCode, callback)
        }
    }

    /**
     * 获取云端回放列表
     */
    class CloudReqPlaybackList1(
        private val requestID: Ref.IntRef,
        private val callback: (errorCode: Int, playbackId: PlaybackID?) -> Unit,
        private val startTime: Long,
        private val playbackIds: Array<PlaybackID>,
        private val playbackEvent: Boolean
    ) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            // The request id returned by the native call is stored in the shared IntRef, so
            // CloudReqPlaybackList2 can cancel it while it is pending. The callback resumes this
            // coroutine with the error code and playback id as a pair.
            suspendCancellableCoroutine<Pair<Int, PlaybackID>> {
                requestID.element = cloudReqPlaybackListNative(
                    startTime,
                    playbackIds,
                    playbackEvent,
                    object : OnFetchPlaybackListCallback {
                        override fun onFetchPlaybackListCallback(
                            errorCode: Int,
                            playbackID: PlaybackID
                        ) {
                            it.resume(Pair(errorCode, playbackID))
                        }
                    })
            }.also {
                // Resetting the id to 0 after the reply tells the cancel handler there is nothing
                // left to cancel.
                requestID.element = 0
                callback.invoke(it.first, it.second)
            }
        }
    }

    class CloudReqPlaybackList2(
        private val requestID: Ref.IntRef
    ) : (Throwable?) -> Unit {
        override fun invoke(p1: Throwable?) {
            // Zero means no request was started or it has already been answered, so no cancel is
            // sent.
            if (requestID.element != 0) {
                cancelFetchEventNative(requestID.element)
            }
        }
    }

    class CloudLoginResponseCallback(
        private val inputUserName: String,
        private val host: String,
        private val port: Int,
        private val continuation: CancellableContinuation<SMBCloudSDKPrivateLoginResponse>
    ) : ErrorCodeWithStringCallback {
        /**
         * Builds the response from the callback's code and string plus values read back from
         * native getters. Only on code 0 does it store the trimmed user name, host, port, auth key
         * and type, and select the private server. On failure the shared state is left untouched,
         * but the response is still resumed.
         */
        override fun callback(code: Int, value: String) {
            val response = SMBCloudSDKPrivateLoginResponse().apply {
                this.errorCode = code
                this.token = value
                this.supportV2 = isInterfaceVersionSupportV2Native()
                this.authKey = getPrivateLoginAuthKeyNative()
                this.authType = getPrivateLoginAuthTypeNative()
            }

            if (response.errorCode == 0) {
                userName = inputUserName.trim()
                privateHost = host
                privatePort = port
                authKey = response.authKey
                authType = response.authType

                selectServer = SelectServer.PRIVATE
            }
            continuation.resume(response)
        }
    }
}
