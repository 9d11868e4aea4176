/*
 * InspectionRecordActivity's capture choice: a photo from the watermark camera, a video from the
 * recorder or media from the album; each answers to onActivityResult under CHOOSE_REQUEST. The
 * captures are kept under dir.
 */
package com.galviren.yqm.ui.rectification;

import android.content.Intent;

import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.RecorderActivity;
import com.galviren.yqm.ui.WatermarkCameraActivity;
import com.luck.picture.lib.config.PictureConfig;

import dialog.CaptureDialog;

import java.io.File;

public final class CapturePathListener implements CaptureDialog.DirCallback {
    public final InspectionRecordActivity activity;
    public final String dir;

    public CapturePathListener(InspectionRecordActivity activity, String dir) {
        this.activity = activity;
        this.dir = dir;
    }

    @Override
    public void onCapture(int type) {
        new File(dir).mkdirs();
        if (type == CaptureDialog.CAMERA) {
            activity.startActivityForResult(new Intent(activity, WatermarkCameraActivity.class), PictureConfig.CHOOSE_REQUEST);
        } else if (type == CaptureDialog.VIDEO) {
            activity.startActivityForResult(new Intent(activity, RecorderActivity.class), PictureConfig.CHOOSE_REQUEST);
        } else {
            PictureSelectorHelper.create(activity).pick(PictureConfig.CHOOSE_REQUEST);
        }
    }
}
