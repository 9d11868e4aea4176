package com.galviren.camera.monitor;

import com.videogo.openapi.EZOpenSDKListener;

// ==================== 录像下载 ====================
/** 录像下载回调 */
class HikStreamDownloadCallback extends EZOpenSDKListener.EZStreamDownloadCallbackEx {
    public final HikCloudMethodHandler handler;
    public final String val$filePath;
    public final HikCloudMethodHandler.DownloadTask downloadTask;
    public final String val$fileName;

    public HikStreamDownloadCallback(HikCloudMethodHandler this$0, String val$filePath, HikCloudMethodHandler.DownloadTask val$downloadTask, String val$fileName) {
        this.handler = this$0;
        this.val$filePath = val$filePath;
        this.downloadTask = val$downloadTask;
        this.val$fileName = val$fileName;
    }

    /**
     * Success and error both go to MethodTask on mainHandler, carrying the file path, task and
     * name.
     */
    @Override
    public final void onSuccess(String result) {
        HikCloudMethodHandler.mainHandler.post(new MethodTask(this, val$filePath, downloadTask, val$fileName, 7));
    }

    @Override
    public final void onError(EZOpenSDKListener.EZStreamDownloadError error) {
        HikCloudMethodHandler.mainHandler.post(new MethodTask(8, val$filePath, this, downloadTask, error));
    }

    /**
     * This is only logged. Nothing is posted, so this callback never updates downloadTask.
     */
    @Override
    public final void onErrorCode(int code) {
        MonitorLog.warning("MonitorHik", "Download error code: " + code);
    }
}
