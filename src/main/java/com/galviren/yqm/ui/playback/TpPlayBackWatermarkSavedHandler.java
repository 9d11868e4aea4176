/*
 * The watermarked copy of a TpPlayBackActivity capture has been written (FileUtils.saveBitmap):
 * it is put into the phone's album, the plain capture is dropped, and a failure is told.
 */
package com.galviren.yqm.ui.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galviren.yqm.R;
import com.galviren.yqm.tools.FileUtils;

import java.io.File;

public final class TpPlayBackWatermarkSavedHandler extends Handler {
    public final TpPlayBackActivity activity;
    public final String capturePath;
    public final String watermarkPath;

    public TpPlayBackWatermarkSavedHandler(TpPlayBackActivity activity, String capturePath, String watermarkPath) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.capturePath = capturePath;
        this.watermarkPath = watermarkPath;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            FileUtils.notifyMediaScanner(activity, watermarkPath);
            new File(capturePath).delete();
        } else {
            activity.toast(activity.getString(R.string.watermark_failed));
        }
    }
}
