/*
 * Answer of changeStore: the device now belongs to the chosen store, so the transfer screen says so
 * and closes with RESULT_OK; a refusal shows the server's message.
 */
package callback;


import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.deice.TransferDeviceActivity;

public final class ChangeStoreCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<String>> {
    public final TransferDeviceActivity activity;

    public ChangeStoreCallback(TransferDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<String> result) {
        activity.dismissLoading();
        if (result.isSuccess()) {
            activity.toast(activity.getString(R.string.transfer_success));
            // 188 tells the device page that opened this screen to close too.
            activity.setResult(188);
            activity.finish();
        } else {
            activity.toast(result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        activity.dismissLoading();
        activity.toast(message);
    }
}
