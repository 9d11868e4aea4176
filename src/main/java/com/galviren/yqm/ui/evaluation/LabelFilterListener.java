/*
 * The filter chosen on a scene evaluation (all, unselected, unqualified, qualified items): only the
 * items it names can be answered, and the counter shows it.
 */
package com.galviren.yqm.ui.evaluation;

import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.LabelResult;

import dialogs.DeviceLocationPopup;

public final class LabelFilterListener implements DeviceLocationPopup.OnLabelSelectListener {
    public final SceneEvaluationFragment fragment;

    public LabelFilterListener(SceneEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLabelSelect(LabelResult.DataBean label) {
        fragment.operateMode = label.getLabelId();
        for (EvaluationResult item : fragment.evaluationList) {
            walk(item, 0);
        }
        fragment.tv_type.setText(label.getLabelName());
        fragment.refreshView();
    }

    private void walk(EvaluationResult node, int level) {
        if ("0".equals(node.getItemType())) {
            fragment.updateOperable(node);
        }
        if (level < 2) {
            for (EvaluationResult child : node.getChildren()) {
                walk(child, level + 1);
            }
        }
    }
}
