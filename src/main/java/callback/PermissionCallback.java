/*
 * Once StoreImproveContentActivity may use the camera and storage, opens the picker for the
 * pictures and videos of the correction; they come back to its onActivityResult.
 */
package callback;

import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.StoreTask.StoreImproveContentActivity;
import com.luck.picture.lib.config.PictureConfig;

public final class PermissionCallback implements PermissionHelper.PermissionCallback {
    public final StoreImproveContentActivity activity;

    public PermissionCallback(StoreImproveContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        PictureSelectorHelper.create(activity).pick(PictureConfig.CHOOSE_REQUEST);
    }
}
