/*
 * Takes a JPEG snapshot of the current playback on a background thread and reports the SDK result
 * code to CaptureResultTask on the UI thread.
 */
package com.galviren.yqm.ui.playback;

import android.content.Context;

import com.videogo.openapi.EZPlayer;

import d3.CaptureResultTask;

import java.text.SimpleDateFormat;

/**
 * 截图/抓拍任务
 */
public final class CapturePictureTask implements Runnable {
    public final PermissionCaptureCallback callback;

    public CapturePictureTask(PermissionCaptureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String format = "hik_%s.jpg";
        // Milliseconds are included so that captures taken quickly one after another get different
        // file names.
        format = String.format(format, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date()));
        PermissionCaptureCallback callback = this.callback;
        Context context = callback.activity;
        String method = callback.captureType;//抓拍方式
        PlayBackActivity playbackActivity = callback.activity;
        String path = context.getExternalCacheDir().getPath() + "/capture/" + format;
        try {
            EZPlayer ezPlayer = playbackActivity.player.getEzPlayer();
            int resultCode = ezPlayer.capturePicture(path);//截图
            playbackActivity.runOnUiThread(new CaptureResultTask(resultCode, playbackActivity, method, path));
        } catch (Exception exception) {
            playbackActivity.runOnUiThread(new CaptureResultTask(-1, playbackActivity, method, path));
        }
    }
}
