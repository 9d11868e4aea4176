/*
 * Answer to the sign status of the store that SceneEvaluationActivity2 opens: a sign-in already
 * made today counts as the sign-in step done and the flow of steps shows; otherwise the sign-in
 * step shows. Then the evaluation models are fetched: the one the screen was opened with (else the
 * first) is taken, and its items become the evaluation the flow data holds.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.net.result.MonitorSignResult;
import com.galviren.yqm.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the SceneEvaluationActivity2 whose flowData, fragments, model list and modelId it reads
 * and writes. Three answers arrive in this order: sign status, then model list, then model items.
 * Each request is started by the previous answer.
 */
public final class SignCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<MonitorSignResult>> {
    public final SceneEvaluationActivity2 activity;

    public SignCallback(SceneEvaluationActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<MonitorSignResult> result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
            return;
        }
        MonitorSignResult sign = result.getData();
        // A non-empty sign-in time counts as signed in. The parsed time goes in as text, in the
        // slot where SignInFragment2Callback puts a millisecond timestamp. Latitude and longitude
        // go in empty, and "1" fills the slot that SignInFragment2Callback fills from
        // locationStatus.
        if (sign != null && !TextUtils.isEmpty(sign.getSignInTime())) {
            activity.flowData.signInCompleteAndData(String.valueOf(DateUtils.parseDateTime(sign.getSignInTime())),
                    "", "", sign.getSignInAddress(), "1");
            activity.switchFragment(activity.flowFragment, R.id.fg_container);
        } else {
            // A null sign or an empty sign-in time leaves flowData untouched and opens the sign-in
            // step instead.
            activity.switchFragment(activity.signInFragment, R.id.fg_container);
        }
        // The models are fetched whatever the sign state, after the step fragment has been
        // switched. The flag sent is "1" when canSelectNewModel is set, else "0". A failed model
        // request is dropped silently, since this inner callback overrides only the success case.
        RetrofitManager.instance(true).evaluationModel(activity.canSelectNewModel ? "1" : "0").enqueue(
                new RetrofitManager.SimpleCallback<BaseCodeResult<EvaluationModelResult.DataBean>>() {
                    @Override
                    public void onResponseSuccess(BaseCodeResult<EvaluationModelResult.DataBean> models) {
                        if (!models.isSuccess() || models.getData() == null || models.getData().getContent() == null) {
                            return;
                        }
                        activity.modelContents = models.getData().getContent();
                        EvaluationModelResult.DataBean.ContentBean chosen = null;
                        // The first model is taken, then replaced by any later model whose id
                        // equals activity.modelId, so the last match wins. For example, with ids
                        // [5, 7, 7] and modelId 7, chosen moves from the first to the third. With
                        // modelId null or unmatched, the first model stays.
                        for (EvaluationModelResult.DataBean.ContentBean model : activity.modelContents) {
                            if (chosen == null || (model.getEvaluationModelId() != null && model.getEvaluationModelId().equals(activity.modelId))) {
                                chosen = model;
                            }
                        }
                        // Chosen stays null only for an empty list. Then no model is chosen and
                        // the items are not fetched.
                        if (chosen != null) {
                            chooseModel(activity, chosen);
                        }
                    }
                });
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
    }

    /**
     * The model the evaluation is made with: its items are fetched and become the flow data's
     * evaluation (scores given with another model are dropped), shown by the evaluation step.
     */
    public static void chooseModel(SceneEvaluationActivity2 activity, EvaluationModelResult.DataBean.ContentBean model) {
        // Both fields are set before the request because modelItem is called with modelId. They
        // stay changed even if the item request fails.
        activity.currentModel = model;
        activity.modelId = model.getEvaluationModelId();
        // The loading indicator shown here is hidden by both handlers of the item request.
        activity.showLoading();
        RetrofitManager.instance(true).modelItem(activity.modelId).enqueue(
                new RetrofitManager.SimpleCallback<BaseCodeResult<ModelItemDetailResult>>() {
                    @Override
                    public void onResponseSuccess(BaseCodeResult<ModelItemDetailResult> result) {
                        activity.dismissLoading();
                        if (!result.isSuccess() || result.getData() == null) {
                            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
                            return;
                        }
                        // A null item list becomes an empty list, so evaluationData always
                        // receives a list.
                        List<EvaluationResult> items = result.getData().getItemList() == null ? new ArrayList<>() : result.getData().getItemList();
                        EvaluationFlowData flowData = activity.flowData;
                        // Only the items and the model are replaced. The period and the check,
                        // rectify and copy users are passed back unchanged from flowData, so
                        // switching models keeps them.
                        flowData.evaluationData(items, flowData.getPeriod(), flowData.getCheckUsers(), flowData.getRectifyUsers(),
                                flowData.getCopyUsers(), result.getData().getModel());
                        // initData runs only when the evaluation fragment is prepared and still
                        // has a view. Otherwise that fragment is not touched here.
                        if (activity.evaluationFragment.prepared && activity.evaluationFragment.getView() != null) {
                            activity.evaluationFragment.initData();
                        }
                        // The step views are refreshed on every successful item answer, whatever
                        // state the evaluation fragment is in.
                        activity.flowFragment.refreshStepViews();
                    }

                    @Override
                    public void onResponseFailure(String message) {
                        super.onResponseFailure(message);
                        activity.dismissLoading();
                        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
                    }
                });
    }
}
