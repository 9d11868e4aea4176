/*
 * Adapts a callback-based device request to a coroutine by logging the returned string and then
 * resuming the waiting continuation with the error code and string wrapped in a DevResponse.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.DevResponse
import com.jaltatia.smbcloudsdk.bean.ErrorCodeWithStringCallback
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog
import kotlinx.coroutines.CancellableContinuation

class DeviceRequestCallback(private val continuation: CancellableContinuation<DevResponse>) :
    ErrorCodeWithStringCallback {

    override fun callback(errorCode: Int, value: String) {

        SMBCloudSDKLog.fullD(SMBCloudSDKContext.tag, value)

        // Always resumes with success, so a nonzero errorCode reaches the suspended caller inside
        // DevResponse instead of as a thrown exception.
        continuation.resumeWith(
            Result.success(
                DevResponse(
                    errorCode,
                    value
                )
            )
        )
    }
}
