/*
 * Completes the Flutter call for cloud SDK initialization. The trace is marked first, then success
 * and failure both reply through result.success with true or false, so the caller never receives a
 * channel error and the exception is not passed on.
 */
package com.galviren.camera.monitor;

import com.hikvision.cloud.sdk.core.OnCommonCallBack;

import io.flutter.plugin.common.MethodChannel;

/** cloudInit 回调 */
class HikCloudInitCallback implements OnCommonCallBack {
    public final StartupTrace trace;
    public final MethodChannel.Result result;

    public HikCloudInitCallback(StartupTrace trace, MethodChannel.Result result) {
        this.trace = trace;
        this.result = result;
    }

    @Override
    public final void onSuccess() {
        this.trace.mark("CLOUD_INIT_CALLBACK_SUCCESS");
        this.result.success(Boolean.TRUE);
    }

    @Override
    public final void onFailed(Exception ex) {
        this.trace.mark("CLOUD_INIT_CALLBACK_FAILURE");
        this.result.success(Boolean.FALSE);
    }
}
