/*
 * Checks the label name on the device, then sends one create request whose reply is handled by an
 * anonymous callback that reaches back to the activity and dialog held in the fields. On a refusal
 * or failure the dialog stays open, so the user can correct the name and confirm again.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CreateLabelBody;
import com.galviren.yqm.net.result.ShopResult;

import k2.LabelDialog;

/**
 * The name given in the new-label dialog: an empty name is refused with a message; otherwise the
 * label is created, the dialog closes and the list is loaded again.
 */
public class LabelDialogCallback implements LabelDialog.LabelDialogCallback {
    /**
     * Reloaded through loadLabels once the server accepts the label.
     */
    public final LabelManagementActivity activity;
    /**
     * Closed only after a status of 200, never on a refusal or a transport failure.
     */
    public final LabelDialog dialog;

    public LabelDialogCallback(LabelManagementActivity activity, LabelDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(String labelName) {
        // TextUtils.isEmpty catches null and "" but not a name made only of spaces, which still
        // goes to the server.
        if (TextUtils.isEmpty(labelName)) {
            activity.toast(activity.getString(R.string.label_name_empty));
            return;
        }
        activity.showLoading();
        RetrofitManager.instance(true).createLabel(new CreateLabelBody(labelName)).enqueue(new RetrofitManager.SimpleCallback<ShopResult>() {
            @Override
            public void onResponseSuccess(ShopResult result) {
                activity.dismissLoading();
                // Success here is the numeric status 200 on ShopResult, not an isSuccess check as
                // in the other replies.
                if (result.getStatus() == 200) {
                    dialog.dismiss();
                    activity.loadLabels();
                } else {
                    activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.toast_server_busy) : result.getMessage());
                }
            }

            @Override
            public void onResponseFailure(String message) {
                super.onResponseFailure(message);
                activity.dismissLoading();
                // A blank failure message falls back to toast_server_busy, as a blank refusal
                // message does.
                activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.toast_server_busy) : message);
            }
        });
    }
}
