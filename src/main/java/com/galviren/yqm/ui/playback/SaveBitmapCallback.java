/*
 * The watermarked copy of an LC playback capture is saved: it is shown in the picture preview for
 * three seconds (clearPictureTask then hides it and deletes the copy); a failed save is logged.
 */
package com.galviren.yqm.ui.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galviren.yqm.tools.LogUtils;

public final class SaveBitmapCallback extends Handler {
    public final LcPlayBackActivity activity;
    public final String path;
    public final String watermarkPath;

    public SaveBitmapCallback(LcPlayBackActivity activity, String path, String watermarkPath) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.path = path;
        this.watermarkPath = watermarkPath;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            LogUtils.error("LcPlayBack", "watermark not saved", path);
            return;
        }
        activity.tempPicturePath = watermarkPath;
        activity.ll_picture.setVisibility(View.VISIBLE);
        Glide.with(activity).load(watermarkPath).into(activity.img_picUrl);
        activity.handler.removeCallbacks(activity.clearPictureTask);
        activity.handler.postDelayed(activity.clearPictureTask, 3000L);
    }
}
