/*
 * Handles the answer to an SD card format request. The loading indicator closes, a refusal shows
 * the server message, and success shows completed_format, reports the device status and reloads
 * the card status.
 */
package callback;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.video.DeviceInfoActivity;

/** The server's SD card recovery (format) of an LC device: once done, the card's status is read again. */
public final class RecoverCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final DeviceInfoActivity activity;

    public RecoverCallback(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            activity.toast(result.getMessage());
            return;
        }
        activity.toast(activity.getString(R.string.completed_format));
        // The status report is sent before the card status reload, and both happen only after the
        // format succeeds.
        DeviceInfoActivity.reportDeviceStatus(activity);
        activity.loadSdcardStatus();
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(message);
    }
}
