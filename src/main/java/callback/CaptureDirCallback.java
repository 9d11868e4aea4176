/*
 * The capture dialog's choice on the patrol screen: a photo or a video taken into dir, or pictures
 * picked from the album; the results come back to the activity under PictureConfig.CHOOSE_REQUEST (188).
 */
package callback;

import android.app.Activity;
import android.content.Intent;

import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.RecorderActivity;
import com.galviren.yqm.ui.WatermarkCameraActivity;
import com.luck.picture.lib.config.PictureConfig;

import java.io.File;

import dialog.CaptureDialog;

public final class CaptureDirCallback implements CaptureDialog.DirCallback {
    public final Activity activity;
    public final String dir;

    public CaptureDirCallback(Activity activity, String dir) {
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
