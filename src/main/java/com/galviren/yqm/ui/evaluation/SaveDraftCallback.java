/*
 * Answer to a draft saved by EvaluationFragment or SceneEvaluationFragment: the user is told and
 * the screen closes. A scene evaluation's step submitted (submitRequested) keeps the draft's id
 * for the record sent at sign-out, and moves on to the conclusion instead. The V2 saves
 * (EvaluationFragment2) answer the draft's id instead of the draft.
 */
package com.galviren.yqm.ui.evaluation;

import base.BaseFragment;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.SaveDraft;

public final class SaveDraftCallback<T> extends RetrofitManager.SimpleCallback<BaseCodeResult<T>> {
    public final BaseFragment fragment;

    public SaveDraftCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<T> result) {
        fragment.dismissLoading();
        if (result.isSuccess() && fragment instanceof SceneEvaluationFragment
                && ((SceneEvaluationFragment) fragment).submitRequested) {
            SceneEvaluationActivity activity = ((SceneEvaluationFragment) fragment).activity;
            if (result.getData() instanceof SaveDraft && ((SaveDraft) result.getData()).getId() != null) {
                activity.draftId = ((SaveDraft) result.getData()).getId();
            }
            activity.stepItems.get(1).setSelected(true);
            activity.setCurrentStep(2);
        } else if (result.isSuccess()) {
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
