/*
 * Answer to the record without problems that InspectionFragment.patrolOk saves: once saved, the
 * hosts hear it on the event bus (not a problem record), else the server's message is shown.
 */
package com.galviren.yqm.ui.offline;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SubmittedSuccessfully;

import org.greenrobot.eventbus.EventBus;

public final class PatrolOkCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final InspectionFragment fragment;

    public PatrolOkCallback(InspectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        fragment.isUploading = false;
        fragment.dismissLoading();
        if (result.isSuccess()) {
            EventBus.getDefault().post(new SubmittedSuccessfully(false));
        } else {
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.request_failed) : result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        fragment.isUploading = false;
        fragment.dismissLoading();
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
    }
}
