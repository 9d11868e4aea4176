/*
 * Hears FileUtils.saveBitmap for the watermark camera: a saved photo (what 0) goes back to the
 * caller as the picked medium and the camera closes; a failure says so.
 */
package com.galviren.yqm.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.galviren.yqm.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;

public final class SaveCallback extends Handler {
    public final WatermarkCameraActivity activity;
    public final String filePath;

    public SaveCallback(WatermarkCameraActivity activity, String filePath) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoading();
        if (msg.what != 0) {
            Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(filePath);
        media.setRealPath(filePath);
        media.setMimeType("image/jpeg");
        activity.setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        activity.finish();
    }
}
