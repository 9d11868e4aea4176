/*
 * Receives the SDK's stream-download results for a local recording and passes a successful path to
 * StreamDownloadTask on the UI thread.
 */
package com.galviren.yqm.ui.playback;

import com.videogo.openapi.EZOpenSDKListener;

/**
 * 视频保存流下载回调
 */
public final class StreamDownloadCallback implements EZOpenSDKListener.EZStreamDownloadCallback {
    public final PlayBackActivity activity;

    public StreamDownloadCallback(PlayBackActivity activity) {
        this.activity = activity;
    }

    /**
     * 视频保存成功
     *
     * @param path 文件路径
     */
    @Override
    public void onSuccess(final String path) {
        StreamDownloadTask task = new StreamDownloadTask(this, path);
        // StreamDownloadTask touches views and dialogs, so it runs through runOnUiThread.
        activity.runOnUiThread(task);//视频保存成功处理
    }

    @Override
    public void onError(EZOpenSDKListener.EZStreamDownloadError error) {
        activity.toast("onError");
    }
}
