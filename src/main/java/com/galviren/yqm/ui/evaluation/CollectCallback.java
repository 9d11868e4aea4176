/*
 * Answer to the models asked for by EvaluationFragment: its model's item count is shown as the
 * first filter label.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.EvaluationModelResult;

public final class CollectCallback extends RetrofitManager.SimpleCallback<EvaluationModelResult> {
    public final EvaluationFragment fragment;

    public CollectCallback(EvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseSuccess(EvaluationModelResult result) {
        // A missing payload returns quietly, and so does a fragment no longer added, because
        // getString and the label need an attached fragment.
        if (result.getData() == null || result.getData().getContent() == null || !fragment.isAdded()) {
            return;
        }
        // Every model is checked, so if the id appears more than once, the last match sets the
        // count.
        for (EvaluationModelResult.DataBean.ContentBean model : result.getData().getContent()) {
            if (model.getEvaluationModelId() != null && model.getEvaluationModelId().equals(fragment.modelId)) {
                // The count arrives as text: for example "12" becomes itemCount 12, and the label
                // is formatted with "12".
                fragment.itemCount = Integer.parseInt(model.getEvaluationItemCount());
                fragment.tv_type.setText(String.format(fragment.getString(R.string.evaluation_select_item), fragment.itemCount + ""));
            }
        }
    }
}
