/*
 * Handles a finished recording on the UI thread. With captureMode "2", the path, the recording
 * flag and the callback's mode go out as a VideoResult. Otherwise loading is shown, and without
 * watermarking the file goes straight to saveWatermarkedPicture. With watermarking, FileUtils
 * builds an ffmpeg command that combines the portrait launcher image with the file into a new
 * hik_watermark file in the capture folder, and RxFFmpegCallback takes over with both paths.
 */
package com.galviren.yqm.ui.fragment;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.LogUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import v2.ErrorToastRunnable;
import v2.RxFFmpegCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class RecordDownloadTask implements Runnable {

    private final RecordDownloadCallback callback;
    private final String filePath;

    public RecordDownloadTask(RecordDownloadCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        if ("2".equals(callback.fragment.captureMode)) {
            EventBus.getDefault().post(new VideoResult(this.filePath, callback.fragment.recording, callback.mode));
        } else {
            callback.fragment.showLoading();
            if (!AppConfig.watermarkEnabled) {
                callback.fragment.saveWatermarkedPicture(filePath);
                return;
            }
            String fileName = String.format("hik_watermark_%s.mp4", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            String destPath = callback.fragment.getContext().getExternalCacheDir().getPath() + "/capture/" + fileName;

            File destFile = new File(destPath);
            // Any file already at the destination is deleted, so the output path holds no older
            // file when the command starts.
            if (destFile.exists()) {
                destFile.delete();
            }
            String[] commands = FileUtils.buildWatermarkCommand(callback.fragment.getContext().getExternalCacheDir().getPath() + "/capture/launcher.png", filePath, destPath, "1");
            new Thread(() -> {
                try {
                    RxFFmpegInvoke.getInstance().runCommand(commands, new RxFFmpegCallback(callback.fragment, filePath, destPath));
                } catch (Exception e) {
                    LogUtils.error(e);
                    Activity activity = callback.fragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new ErrorToastRunnable(callback.fragment));
                    }
                }
            }).start();
        }
    }
}
