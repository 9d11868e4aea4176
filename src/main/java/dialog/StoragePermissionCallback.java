/*
 * The LC playback screen's capture, once storage may be written: a full phone only tells so,
 * else a frame is saved and sent on (status "1").
 */
package dialog;

import com.galviren.yqm.R;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.playback.LcPlayBackActivity;

import config.AppConstants;

public final class StoragePermissionCallback implements PermissionHelper.PermissionCallback {
    public final LcPlayBackActivity activity;

    public StoragePermissionCallback(LcPlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        if (AppConstants.isStorageFull()) {
            activity.toast(activity.getString(R.string.storage_full_capture));
        } else if (activity.capturePicture(false) != null) {
            activity.toast(activity.getString(R.string.capture_success));
        } else {
            activity.toast(activity.getString(R.string.capture_not_ready));
        }
    }

    @Override
    public void onDenied(boolean neverAsked) {
        EvaluationUtils.showPermissionDeniedDialog(activity, neverAsked);
    }
}
