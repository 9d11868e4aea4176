/*
 * Hears FileUtils.saveBitmap for InspectionRecordActivity's long screenshot: what 0 means the
 * picture was written to path, which the gallery is then told of.
 */
package com.galviren.yqm.ui.rectification;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galviren.yqm.R;
import com.galviren.yqm.tools.FileUtils;

public final class SaveImageCallback extends Handler {
    public final InspectionRecordActivity activity;
    public final String path;

    public SaveImageCallback(InspectionRecordActivity activity, String path) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            FileUtils.notifyMediaScanner(activity, path);
        }
        activity.toast(activity.getString(msg.what == 0 ? R.string.share_picture_saved : R.string.share_picture_failed));
    }
}
