/*
 * Answer to an evaluation record submitted by EvaluationFragment or EvaluationFragment2: a saved record is announced on
 * the event bus (the screen then moves on).
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import base.BaseFragment;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SubmittedSuccessfully;

import org.greenrobot.eventbus.EventBus;

/**
 * The payload type T is never read; only the result's success flag and message decide what
 * happens.
 */
public final class SaveRecordCallback<T> extends RetrofitManager.SimpleCallback<BaseCodeResult<T>> {
    public final BaseFragment fragment;

    public SaveRecordCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<T> result) {
        // Loading is hidden first, so it closes on both the success branch and the error branch.
        fragment.dismissLoading();
        if (result.isSuccess()) {
            // Nothing here leaves the screen; whatever subscribes to SubmittedSuccessfully on the
            // default bus does that.
            EventBus.getDefault().post(new SubmittedSuccessfully());
        } else {
            fragment.toast(TextUtils.isEmpty(result.getMessage()) ? fragment.getString(R.string.request_failed) : result.getMessage());
        }
    }

    @Override
    public void onResponseFailure(String message) {
        // The base handling runs first. Then the fragment shows the transport message, or the
        // generic request-failed text when that message is empty.
        super.onResponseFailure(message);
        fragment.dismissLoading();
        fragment.toast(TextUtils.isEmpty(message) ? fragment.getString(R.string.request_failed) : message);
    }
}
