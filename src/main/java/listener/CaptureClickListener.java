/*
 * The LC live fragment's capture, once storage may be written: a frame of the window playing is
 * saved and sent on as a CaptureResult (status "1"); a full phone or no frame only tells so.
 */
package listener;

import com.galviren.yqm.R;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;

import config.AppConstants;

public final class CaptureClickListener implements PermissionHelper.PermissionCallback {
    public final DeviceOnlineMediaPlayFragment fragment;

    public CaptureClickListener(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        if (AppConstants.isStorageFull()) {
            fragment.toast(fragment.getString(R.string.storage_full_capture));
        } else if (fragment.snapShot("1") == null) {
            fragment.toast(fragment.getString(R.string.capture_not_ready));
        } else {
            fragment.toast(fragment.getString(R.string.capture_success));
        }
    }

    @Override
    public void onDenied(boolean neverAsked) {
        EvaluationUtils.showPermissionDeniedDialog(fragment.getContext(), neverAsked);
    }
}
