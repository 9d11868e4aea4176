/*
 * The model chosen for a scene evaluation: its items are fetched and shown on the evaluation step,
 * each scored item with its evidence list, grouped by problem type.
 */
package com.galviren.yqm.ui.evaluation;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.EvaluationTypeResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;

import java.util.ArrayList;
import java.util.List;

import k2.ModelSelectDialog;

/**
 * Picking a model first records it on the activity, then loads the model's items. The scene
 * fragment is filled only when that request succeeds.
 */
public final class ModelChosenListener implements ModelSelectDialog.ModelSelectListener {
    public final SceneEvaluationActivity activity;

    public ModelChosenListener(SceneEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModelSelected(EvaluationModelResult.DataBean.ContentBean model) {
        // currentModel and modelId are set before the request is sent, so they keep the new model
        // even if the request then fails.
        activity.currentModel = model;
        activity.modelId = model.getEvaluationModelId();
        activity.showLoading();
        RetrofitManager.instance(true).modelItem(activity.modelId).enqueue(
                new RetrofitManager.SimpleCallback<BaseCodeResult<ModelItemDetailResult>>() {
                    @Override
                    public void onResponseSuccess(BaseCodeResult<ModelItemDetailResult> result) {
                        activity.dismissLoading();
                        // On an unsuccessful or empty answer, the server's message is shown, or
                        // request_failed when that message is empty. Nothing on the fragment
                        // changes.
                        if (!result.isSuccess() || result.getData() == null) {
                            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.request_failed) : result.getMessage());
                            return;
                        }
                        show(model, result.getData());
                    }

                    @Override
                    public void onResponseFailure(String message) {
                        super.onResponseFailure(message);
                        activity.dismissLoading();
                        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.request_failed) : message);
                    }
                });
    }

    private void show(EvaluationModelResult.DataBean.ContentBean model, ModelItemDetailResult detail) {
        // sceneFragment must already exist on the activity, because show writes its model, item
        // list and adapter directly.
        SceneEvaluationFragment fragment = activity.sceneFragment;
        fragment.modelId = activity.modelId;
        fragment.modelBean = detail.getModel();
        // A null item list becomes an empty list, so the loop below and any later walk over
        // evaluationList do not meet null.
        fragment.evaluationList = detail.getItemList() == null ? new ArrayList<>() : detail.getItemList();
        List<EvaluationResult> major = new ArrayList<>();
        List<EvaluationResult> dangerous = new ArrayList<>();
        List<EvaluationResult> general = new ArrayList<>();
        // Each top-level item is normalized first and then sorted by problemType. "2" goes into
        // major, "1" into dangerous, and anything else, null included, goes into general.
        for (EvaluationResult item : fragment.evaluationList) {
            normalize(fragment, item, 0);
            if ("2".equals(item.getProblemType())) {
                major.add(item);
            } else if ("1".equals(item.getProblemType())) {
                dangerous.add(item);
            } else {
                general.add(item);
            }
        }
        // Groups are added in the fixed order "2", "1", "0", and empty groups are left out. For
        // example, items of types 0, 2, 0 give two groups: "2" with one item, then "0" with two.
        List<EvaluationTypeResult> groups = new ArrayList<>();
        if (!major.isEmpty()) {
            groups.add(new EvaluationTypeResult("2", major));
        }
        if (!dangerous.isEmpty()) {
            groups.add(new EvaluationTypeResult("1", dangerous));
        }
        if (!general.isEmpty()) {
            groups.add(new EvaluationTypeResult("0", general));
        }
        // The options and the comment come from the loaded model detail, not from the entry picked
        // in the list. They are set on the adapter before setData hands it the groups.
        fragment.evaluationAdapter.evaluateOptions = fragment.modelBean.getEvaluateOptions();
        fragment.evaluationAdapter.evaluateComment = fragment.modelBean.getEvaluateComment();
        fragment.evaluationAdapter.setData(groups);
        // The model info shown on the fragment comes from the entry that was picked, while the
        // items come from the detail.
        fragment.bindModelInfo(model);
    }

    /**
     * Walks at most three levels, from the top item at level 0 down to children at level 2. Only
     * nodes with itemType "0" get updateOperable and normalizeAttachments, and a null children
     * list ends the walk at that node.
     */
    private static void normalize(SceneEvaluationFragment fragment, EvaluationResult node, int level) {
        if ("0".equals(node.getItemType())) {
            fragment.updateOperable(node);
            fragment.normalizeAttachments(node);
        }
        if (level < 2 && node.getChildren() != null) {
            for (EvaluationResult child : node.getChildren()) {
                normalize(fragment, child, level + 1);
            }
        }
    }
}
