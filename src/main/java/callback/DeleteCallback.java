/*
 * Closes DeviceInfoActivity after a successful delete and shows delete_success; a refused delete
 * or a transport failure only shows the message and leaves the page open, and loading is dismissed
 * on every path.
 */
package callback;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.video.DeviceInfoActivity;

/** The device page's delete: on success the device is gone and the page closes. */
public final class DeleteCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final DeviceInfoActivity activity;

    public DeleteCallback(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        activity.dismissLoading();
        // The early return keeps the page open when the server refuses.
        if (!result.isSuccess()) {
            activity.toast(result.getMessage());
            return;
        }
        activity.toast(activity.getString(R.string.delete_success));
        activity.finish();
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(message);
    }
}
