/*
 * Runs a native search for year-month recording dates and reports its result code.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.CallbackDispatcher.dispatch
import com.jaltatia.smbcloudsdk.bean.ErrorCodeCallback
import com.jaltatia.smbcloudsdk.bean.PlaybackID
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 根据播放源搜索存在录像的年月列表
 *
 * @param playbackIDArray 播放源列表
 * @param searchText 查询参数
 * @param onResult 查询结果回调
 */
suspend fun searchYearDates(
    playbackIDArray: Array<PlaybackID>,
    searchText: String,
    onResult: (Int) -> Unit
) {
    // Suspends until the native layer calls back with an error code.
    val code = suspendCancellableCoroutine<Int> { continuation ->
        SMBCloudSDKContext.searchYearDatesNative(
            playbackIDArray,
            searchText,
            object : ErrorCodeCallback {
                override fun callback(errorCode: Int) {
                    continuation.resume(errorCode)
                }
            })
    }

    // After resuming, the code is handed to dispatch together with onResult, instead of onResult
    // being called inside the native callback.
    dispatch(code, onResult)
}
