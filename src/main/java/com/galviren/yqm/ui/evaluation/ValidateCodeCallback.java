/*
 * Answer to the evaluation models for EvaluationActivity2: they are kept for the model dialog,
 * and the model the evaluation names (its task's or its draft's) is taken, else the first one,
 * until the user picks another.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationModelResult;

import dialog.RegionTitleSelectListener;

/**
 * Holds the activity it reads `modelId` from and writes `modelContents` to, and whose loading and
 * toasts it controls.
 */
public final class ValidateCodeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<EvaluationModelResult.DataBean>> {
    public final EvaluationActivity2 activity;

    public ValidateCodeCallback(EvaluationActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<EvaluationModelResult.DataBean> result) {
        // A failed result, missing data or a missing content list all end the loading and show the
        // server's message, or the `request_failed` string when that message is empty.
        if (!result.isSuccess() || result.getData() == null || result.getData().getContent() == null) {
            activity.dismissLoading();
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        // The list is stored before any choice is made, so the model dialog can use it even when
        // no model is picked below.
        activity.modelContents = result.getData().getContent();
        EvaluationModelResult.DataBean.ContentBean model = null;
        // The loop never breaks, so if several entries share the id the last match is kept; an
        // empty `modelId` matches nothing.
        for (EvaluationModelResult.DataBean.ContentBean content : activity.modelContents) {
            if (!TextUtils.isEmpty(activity.modelId) && activity.modelId.equals(content.getEvaluationModelId())) {
                model = content;
            }
        }
        // The first entry is the fallback only when no id was set at all; an id that is set but
        // not found leaves `model` null.
        if (model == null && TextUtils.isEmpty(activity.modelId) && !activity.modelContents.isEmpty()) {
            model = activity.modelContents.get(0);
        }
        // With no model chosen, the loading is closed and nothing is applied.
        if (model == null) {
            activity.dismissLoading();
            return;
        }
        // The chosen model goes on through `RegionTitleSelectListener.onModelSelected`; the
        // loading is not dismissed on this path.
        new RegionTitleSelectListener(1, activity).onModelSelected(model);
    }

    @Override
    public void onResponseFailure(String message) {
        // The base class's failure handling runs first, then the loading ends and the message, or
        // `request_failed`, is shown.
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }
}
