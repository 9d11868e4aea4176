/*
 * Hears FileUtils.saveBitmap for ShareActivity's long screenshot: what 0 means the picture of the
 * record was written to path.
 */
package com.galviren.yqm.ui.evaluation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galviren.yqm.R;

public final class SaveBitmapCallback extends Handler {
    public final ShareActivity activity;
    public final String path;

    public SaveBitmapCallback(ShareActivity activity, String path) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoading();
        activity.toast(activity.getString(msg.what == 0 ? R.string.share_picture_saved : R.string.share_picture_failed));
    }
}
