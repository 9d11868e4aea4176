/*
 * The choice made in StoreFeedbackListActivity's capture list: once the camera and storage may be
 * used, the picker opens for the step's pictures and videos; they come back to its
 * onActivityResult.
 */
package callback;

import android.Manifest;

import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.StoreTask.StoreFeedbackListActivity;
import com.luck.picture.lib.config.PictureConfig;

import dialog.DeviceLocationPopup;

public final class PopupItemListener implements DeviceLocationPopup.LabelSelectCallback {
    public final StoreFeedbackListActivity activity;

    public PopupItemListener(StoreFeedbackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceLocationSelect(DeviceLocationResult.DataBean bean) {
        activity.permissionHelper.request(() -> PictureSelectorHelper.create(activity).pick(PictureConfig.CHOOSE_REQUEST),
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    public void onSelect(DictDetailResult.ContentBean bean) {
    }

    @Override
    public void onLabelSelect(LabelResult.DataBean bean) {
    }
}
