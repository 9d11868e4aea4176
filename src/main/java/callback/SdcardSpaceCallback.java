/*
 * Turns the server's SD card space answer into a storage state on the device page. State 3 means a
 * failed request or refused answer, 0 means the total is null or "0", and 1 carries the total and
 * used space and also starts a card status reload.
 */
package callback;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DeviceSdcardSpaceResult;
import com.galviren.yqm.ui.video.DeviceInfoActivity;

/**
 * An LC device's SD card space from the server: no card shows state 0, a card its used and total
 * space; then the card's status decides the format button.
 */
public final class SdcardSpaceCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<DeviceSdcardSpaceResult>> {
    public final DeviceInfoActivity activity;

    public SdcardSpaceCallback(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<DeviceSdcardSpaceResult> result) {
        activity.dismissLoading();
        if (!result.isSuccess() || result.getData() == null) {
            activity.showStorageState(3, "", "");
            activity.toast(result.getMessage());
            return;
        }
        DeviceSdcardSpaceResult space = result.getData();
        // A total of "0" counts the same as no total, so a card that reports zero space is shown
        // as absent and no status is loaded.
        if (space.getTotal() == null || "0".equals(space.getTotal())) {
            activity.showStorageState(0, "", "");
            return;
        }
        activity.showStorageState(1, space.getTotal(), space.getUsed());
        activity.loadSdcardStatus();
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.showStorageState(3, "", "");
        activity.toast(message == null || message.isEmpty() ? activity.getString(R.string.request_fail) : message);
    }
}
