/*
 * Relays the outcome of an EZOpenSDK record-stream download to the main thread by posting a
 * MethodTask on the handler's mainHandler, carrying the download key, the DownloadTask and either
 * the SDK error or the target path.
 */
package com.galviren.camera.monitor;

import com.videogo.openapi.EZOpenSDKListener;

class DownloadCallback extends EZOpenSDKListener.EZStreamDownloadCallbackEx {

    public final OblatixMethodHandler handler;
    public final String key;
    public final OblatixMethodHandler.DownloadTask task;
    public final String targetPath;

    public DownloadCallback(OblatixMethodHandler handler, String key, OblatixMethodHandler.DownloadTask task, String targetPath) {
        super();
        this.handler = handler;
        this.key = key;
        this.task = task;
        this.targetPath = targetPath;
    }

    @Override  // com.videogo.openapi.EZOpenSDKListener$EZStreamDownloadCallbackEx
    public final void onError(EZOpenSDKListener.EZStreamDownloadError error) {
        this.handler.mainHandler.post(new MethodTask(4, this.key, this, this.task, error));
    }

    @Override  // com.videogo.openapi.EZOpenSDKListener$EZStreamDownloadCallbackEx
    public final void onSuccess(String path) {
        // The success path passes targetPath, the file this download was started with, and ignores
        // the path argument the SDK reports.
        this.handler.mainHandler.post(new MethodTask(this, this.key, this.task, this.targetPath, 3));
    }
}
