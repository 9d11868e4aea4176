/*
 * Reads the LC camera's SD card state and acts on it in DeviceOnlineMediaPlayFragment: the status
 * text picks one of two toasts or a confirmation dialog, and only a confirmed dialog sends the
 * second request, recoverSDCard, whose own anonymous callback reports the result. The fragment's
 * loading indicator is shown before that request and dismissed on each response path.
 */
package callback;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SnResult;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;

import dialog.ConfirmDialog;

/**
 * The SD card state of the LC live screen's camera, from the server: without a card it says so,
 * while a format runs it says that; otherwise it asks to format the card and has the server do it
 * (recoverSDCard).
 */
public final class DeviceSdcardStatusCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<SnResult>> {
    public final DeviceOnlineMediaPlayFragment fragment;

    public DeviceSdcardStatusCallback(DeviceOnlineMediaPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<SnResult> result) {
        fragment.dismissLoading();
        if (!result.isSuccess() || result.getData() == null) {
            fragment.toast(result.getMessage());
            return;
        }
        // Any status other than "empty" or "recovering", including null, leads to the format
        // prompt.
        String status = result.getData().getStatus();
        if ("empty".equals(status)) {
            fragment.toast(fragment.getString(R.string.tp_storage_none));
        } else if ("recovering".equals(status)) {
            fragment.toast(fragment.getString(R.string.lc_storage_formatting));
        } else {
            // The dialog only holds the listener; nothing is sent until the user confirms.
            ConfirmDialog dialog = new ConfirmDialog(fragment.getContext());
            dialog.listener = new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    fragment.showLoading();
                    // fragment.device is read when the user confirms, not when the status arrived.
                    RetrofitManager.instance(true).recoverSDCard(fragment.device.deviceId, "LC")
                            .enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult>() {
                                @Override
                                public void onResponseSuccess(BaseCodeResult recovered) {
                                    fragment.dismissLoading();
                                    // A refused format shows the server message instead of
                                    // completed_format.
                                    fragment.toast(recovered.isSuccess() ? fragment.getString(R.string.completed_format)
                                            : recovered.getMessage());
                                }

                                @Override
                                public void onResponseFailure(String message) {
                                    fragment.dismissLoading();
                                    fragment.toast(message);
                                }
                            });
                }
            };
            dialog.showMessage(fragment.getString(R.string.storage_formatted));
        }
    }

    @Override
    public void onResponseFailure(String message) {
        fragment.dismissLoading();
        // Falls back to request_fail when the message is null or empty, while the format request's
        // own failure handler shows the message as is.
        fragment.toast(message == null || message.isEmpty() ? fragment.getString(R.string.request_fail) : message);
    }
}
