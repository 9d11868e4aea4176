/*
 * Answer to an evaluation record submitted by EvaluationFragment: a saved record is announced on
 * the event bus (the screen then moves on).
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SubmittedSuccessfully;

import org.greenrobot.eventbus.EventBus;

public final class SaveRecordCallback extends RetrofitManager.SimpleCallback<BaseCodeResult> {
    public final EvaluationFragment fragment;

    public SaveRecordCallback(EvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult result) {
        fragment.dismissLoading();
        if (result.isSuccess()) {
            EventBus.getDefault().post(new SubmittedSuccessfully());
        } else {
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.request_failed) : result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        fragment.dismissLoading();
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
    }
}
