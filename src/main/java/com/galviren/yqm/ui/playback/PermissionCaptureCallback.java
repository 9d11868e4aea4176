/*
 * Permission callback for screenshots: once granted, it starts CapturePictureTask, but only while
 * playback is live.
 */
package com.galviren.yqm.ui.playback;

import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.PermissionHelper;

/**
 * 请求截图权限
 */
public final class PermissionCaptureCallback implements PermissionHelper.PermissionCallback {
    public final PlayBackActivity activity;//回放
    public final String captureType;//抓拍方式

    public PermissionCaptureCallback(PlayBackActivity activity, String captureType) {
        this.activity = activity;
        this.captureType = captureType;
    }

    @Override
    public void onGranted() {
        // A grant that arrives after playback has stopped is dropped silently.
        if (!activity.playing) {
            return;
        }
        new Thread(new CapturePictureTask(this)).start();//截图（抓拍）任务
    }

    @Override
    public void onDenied(boolean zoomin) {
        EvaluationUtils.showPermissionDeniedDialog(activity, zoomin);
    }
}
