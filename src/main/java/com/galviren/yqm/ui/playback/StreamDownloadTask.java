/*
 * Handles a finished local recording on the UI thread, after StreamDownloadCallback receives its
 * path. In capture mode "2" it only posts a VideoResult. Otherwise it shows a non-cancelable
 * loading dialog and either copies the file to the album through addWatermark, when watermarking
 * is off, or runs an RxFFmpeg command that overlays the cached launcher.png image into a new file.
 * WatermarkCallback handles the result of that command, and dismissCaptureDialog closes the dialog
 * when that path ends.
 */
package com.galviren.yqm.ui.playback;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.LogUtils;

import d3.WatermarkCallback;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 流下载完成任务
 */
public final class StreamDownloadTask implements Runnable {
    public final StreamDownloadCallback callback;
    public final String path;//录像文件路径

    public StreamDownloadTask(StreamDownloadCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    /**
     * 流下载完成处理视频结果保存及水印
     */
    @Override
    public void run() {
        StreamDownloadCallback callback = this.callback;
        final String path = this.path;
        // Mode "2" skips the dialog and saving entirely; the path is handed on as a VideoResult
        // with the current recording flag.
        if (callback.activity.captureMode.equals("2")) {
            EventBus.getDefault().post(new VideoResult(path, callback.activity.recording));
            return;
        }
        PlayBackActivity activity = callback.activity;
        String message = activity.getString(R.string.recording_ing);
        // 显示加载弹窗
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null, false);
        // The dialog is kept on the activity so dismissCaptureDialog can close it from
        // addWatermark or the failure path below.
        activity.downloadDialog = new Dialog(activity, R.style.LoadingDialogStyle);
        activity.downloadDialog.setCancelable(false);
        activity.downloadDialog.setCanceledOnTouchOutside(false);
        activity.loadImageView = (ImageView) view.findViewById(R.id.loading_image);
        ((TextView) view.findViewById(R.id.title_text)).setText(message);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
        if (animation != null) {
            activity.loadImageView.startAnimation(animation);
        }
        activity.downloadDialog.setContentView(view);
        activity.downloadDialog.show();
        if (!AppConfig.watermarkEnabled) {//加不加水印
            // With watermarking off, the dialog shown above is closed by addWatermark once the
            // copy is saved.
            activity.addWatermark(path);
            return;
        }
        // 设置存放目标文件的路径
        String targetPath = String.format("hik_watermark_%s.mp4",
                new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        targetPath = activity.getExternalCacheDir().getPath() + "/capture/" + targetPath;
        final File file = new File(targetPath);
        // A file with the same second-resolution name would already exist if two runs fell in the
        // same second, so it is removed first.
        if (file.exists()) {
            file.delete();
        }
        String[] commands = FileUtils.buildWatermarkCommand(activity.getExternalCacheDir().getPath() + "/capture/" + "launcher.png", path, targetPath, "1");
        try {
            String output = targetPath;
            new Thread(() -> RxFFmpegInvoke.getInstance().runCommand(commands, new WatermarkCallback(activity, path, output))).start();
        } catch (Exception exception) {
            LogUtils.error("CONG", "添加水印失败 " + exception);
            activity.toggleCaptureMode();
            activity.dismissCaptureDialog();
            activity.toast(activity.getString(R.string.playback_screenshot_add_watermark_failed));
        }
    }
}
