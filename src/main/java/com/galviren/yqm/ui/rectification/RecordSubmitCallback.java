/*
 * Answer to the rectification record PictureEditActivity saved: the hosts hear that a problem
 * record was submitted (SubmittedSuccessfully(true): the inspection takes its pictures out of its
 * list) and the screen closes; a refusal is shown.
 */
package com.galviren.yqm.ui.rectification;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SubmittedSuccessfully;

import org.greenrobot.eventbus.EventBus;

public final class RecordSubmitCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final PictureEditActivity activity;

    public RecordSubmitCallback(PictureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        activity.toast(activity.getString(R.string.submit_success));
        EventBus.getDefault().post(new SubmittedSuccessfully(true));
        activity.finish();
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
