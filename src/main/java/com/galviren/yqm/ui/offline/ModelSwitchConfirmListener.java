/*
 * The confirmation of InspectionTemplateActivity's template switch (items were chosen already):
 * the picked template is applied and its items loaded, dropping the choices.
 */
package com.galviren.yqm.ui.offline;

import android.app.Dialog;
import android.view.View;

public final class ModelSwitchConfirmListener implements View.OnClickListener {
    public final InspectionTemplateActivity activity;
    public final int index;
    public final Dialog dialog;

    public ModelSwitchConfirmListener(InspectionTemplateActivity activity, int index, Dialog dialog) {
        this.activity = activity;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.selectedModelIndex = index;
        InspectionTemplateActivity.loadEvaluations(activity, activity.models.get(index).getEvaluationModelId());
        activity.tv_model.setText(activity.models.get(index).getModelName());
        dialog.dismiss();
    }
}
