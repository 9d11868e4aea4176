/*
 * Answer to a draft saved by EvaluationFragment: the user is told and the screen closes.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SaveDraft;

public final class SaveDraftCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<SaveDraft>> {
    public final EvaluationFragment fragment;

    public SaveDraftCallback(EvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<SaveDraft> result) {
        fragment.dismissLoading();
        if (result.isSuccess()) {
            fragment.toast(fragment.getString(R.string.draft_saved));
            fragment.requireActivity().finish();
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
