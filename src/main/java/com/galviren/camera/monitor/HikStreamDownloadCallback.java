/*
 * Receives the outcome of a recording download and hands it to mainHandler. onSuccess and onError
 * each post a MethodTask built from this callback, filePath and downloadTask, plus fileName on
 * success or the SDK error object on failure. onErrorCode only logs.
 */
package com.galviren.camera.monitor;

import com.videogo.openapi.EZOpenSDKListener;

// ==================== 录像下载 ====================
/** 录像下载回调 */
class HikStreamDownloadCallback extends EZOpenSDKListener.EZStreamDownloadCallbackEx {
    public final HikCloudMethodHandler handler;
    public final String filePath;
    public final HikCloudMethodHandler.DownloadTask downloadTask;
    public final String fileName;

    public HikStreamDownloadCallback(HikCloudMethodHandler handler, String filePath, HikCloudMethodHandler.DownloadTask downloadTask, String fileName) {
        this.handler = handler;
        this.filePath = filePath;
        this.downloadTask = downloadTask;
        this.fileName = fileName;
    }

    @Override
    public final void onSuccess(String result) {
        HikCloudMethodHandler.mainHandler.post(new MethodTask(this, filePath, downloadTask, fileName, 7));
    }

    @Override
    public final void onError(EZOpenSDKListener.EZStreamDownloadError error) {
        HikCloudMethodHandler.mainHandler.post(new MethodTask(8, filePath, this, downloadTask, error));
    }

    /**
     * Only logs the numeric code; no task is posted, so onSuccess and onError are the only
     * callbacks here that post a task.
     */
    @Override
    public final void onErrorCode(int code) {
        MonitorLog.warning("MonitorHik", "Download error code: " + code);
    }
}
